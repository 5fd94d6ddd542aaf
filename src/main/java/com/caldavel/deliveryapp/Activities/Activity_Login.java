/*
 * Login screen. Pressing the button checks that both fields are filled and that the phone entry is
 * 11 characters long, then posts the phone and the MD5 of the password to the login service
 * through RetrofitWithoutRefreshToken. A body with statusCode 200 stores the login flag, status
 * code, token, user name and password hash in Paper, opens the order list and closes this screen.
 * A 403 shows a toast; every other code is only stored as StatusCode, which the refreshing
 * interceptor in MyApplication reads.
 */
package com.caldavel.deliveryapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.caldavel.deliveryapp.FontManager;
import com.caldavel.deliveryapp.MyApplication;
import com.caldavel.deliveryapp.R;
import com.caldavel.deliveryapp.Utils;
import com.caldavel.deliveryapp.WebServices.LoginClass;
import com.caldavel.deliveryapp.WebServices.ServiceApi;
import com.caldavel.deliveryapp.WebServices.WebModels;

import io.paperdb.Paper;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Login extends AppCompatActivity {
    @BindView(R.id.LoginTitle)
    TextView LoginTitle;
    /**
     * Index 0 is the phone field and index 1 is the password, following the order of the ids.
     */
    @BindViews({R.id.LoginUserPhone , R.id.LoginPassword})
    List<EditText> LoginEdtView;
    @BindView(R.id.LoginBtn)
    Button LoginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        Init();
    }

    /*1- Sets Up TypeFace
     * 2- Checks Network Connection
     * 3- Checks UserName & Password
     * 4- Checks Response StatusChanged
     * */
    private void Init() {
        SetTypeFace();

        // The button works even when the screen opens offline; a failed request shows a toast.
        if(!Utils.IsNetworkAvailable(this))
            Toast.makeText(this, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();

        LoginBtn.setOnClickListener(view -> {

            // Emptiness is tested on the raw text while the sent values are trimmed, so a field
            // holding only spaces passes this test.
            if (!LoginEdtView.get(0).getText().toString().isEmpty() &&
                    !LoginEdtView.get(1).getText().toString().isEmpty()) {

                // Only the length of the untrimmed text is compared, so any 11 characters reach
                // the request.
                if (LoginEdtView.get(0).getText().toString().length() != 11)
                    Toast.makeText(getBaseContext(), "شماره موبایل 11 رقمی می باشد", Toast.LENGTH_SHORT).show();
                else {
                    WebModels webModels = new WebModels();
                    webModels.UserName = LoginEdtView.get(0).getText().toString().trim();
                    // The password is hashed here, and the same hash is stored on success, so the
                    // token refresh in MyApplication can log in again without the plain text.
                    webModels.Password = Utils.Md5(LoginEdtView.get(1).getText().toString().trim());

                    // Retrofit delivers this callback on the main thread, so the toasts and
                    // startActivity below run directly.
                    MyApplication.RetrofitWithoutRefreshToken.create(ServiceApi.class).GetLoginData(webModels).enqueue(new Callback<LoginClass>() {
                        @Override
                        public void onResponse(Call<LoginClass> call, Response<LoginClass> response) {

                            // Retrofit returns a null body for non-2xx HTTP responses, and those
                            // end here with no toast and nothing stored. The outcome is read from
                            // statusCode inside the JSON body.
                            if (response.body() != null) {
                                if (response.body().statusCode == HttpURLConnection.HTTP_OK) {
                                    // Storing StatusCode as 200 keeps the refreshing interceptor
                                    // from logging in again before each request.
                                    Paper.book().write("IsUserLogged", true);

                                    Paper.book().write("StatusCode", response.body().statusCode);
                                    Paper.book().write("Token", response.body().data.token);
                                    Paper.book().write("UserName", LoginEdtView.get(0).getText().toString().trim());
                                    Paper.book().write("UserPassword", Utils.Md5(LoginEdtView.get(1).getText().toString().trim()));

                                    startActivity(new Intent(getBaseContext(), Activity_OrderList.class));
                                    // Finishing removes the login screen from the back stack, so
                                    // Back from the order list does not return here.
                                    finish();
                                } else if (response.body().statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                                    Toast.makeText(getBaseContext(), "نام کاربری یا کلمه عبور صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                                    Paper.book().write("StatusCode", response.body().statusCode);
                                } else
                                    Paper.book().write("StatusCode", response.body().statusCode);
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginClass> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else
                Toast.makeText(getBaseContext(), "لطفا اطلاعات درخواستی را وارد نمایید", Toast.LENGTH_SHORT).show();
        });
    }

    /*Set Fonts*/
    private void SetTypeFace() {
        LoginBtn.setTypeface(FontManager.GetTypeface(this, FontManager.IranSans));
        LoginEdtView.get(0).setTypeface(FontManager.GetTypeface(this, FontManager.Vazir_FD_Font));
        LoginEdtView.get(1).setTypeface(FontManager.GetTypeface(this, FontManager.Vazir_FD_Font));
        LoginTitle.setTypeface(FontManager.GetTypeface(this, FontManager.IranSans));
    }
}
