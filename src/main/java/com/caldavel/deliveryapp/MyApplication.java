/*
 * Sets up shared state when the process starts: the default EventBus, Paper storage, a static
 * context, and two Retrofit clients on Const.BaseWebServiceUrl, built by an AsyncTask off the main
 * thread. RetrofitWithoutRefreshToken sends requests as they are and serves the login call.
 * RetrofitWithRefreshToken adds the stored Token header and logs in again with the stored user
 * name and password hash when the stored StatusCode is 401; TokenAuthenticator does the same when
 * a response comes back 401. Both Retrofit fields stay null until that task's background work has
 * run.
 */
package com.caldavel.deliveryapp;

import android.content.Context;
import android.os.AsyncTask;

import androidx.multidex.MultiDexApplication;

import com.caldavel.deliveryapp.WebServices.LoginClass;
import com.caldavel.deliveryapp.WebServices.ServiceApi;
import com.caldavel.deliveryapp.WebServices.WebModels;
import com.localebro.okhttpprofiler.OkHttpProfilerInterceptor;

import io.paperdb.Paper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends MultiDexApplication {

    public static Context context;
    public static EventBus EvBus;
    public static Retrofit RetrofitWithoutRefreshToken,RetrofitWithRefreshToken;
    private OkHttpClient clientWithoutRefreshToken, clientWithRefreshToken;
    private String Token;

    @Override
    public void onCreate() {
        super.onCreate();

        if (EvBus == null){
            EvBus = EventBus.getDefault();
        }

        // Runs alongside the rest of onCreate; the interceptors touch Paper only while a request
        // runs, not during this setup.
        new SetUpRetrofitConnection().execute();

        Paper.init(this);

        this.context = this;

    }

    /*It Creates Retrofit Connection*/
    private class SetUpRetrofitConnection extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            OkHttpClient.Builder httpClientWithoutRefreshToken = new OkHttpClient.Builder();
            httpClientWithoutRefreshToken.addInterceptor(new InterceptorWithoutRefreshToken())
                    .addInterceptor(new OkHttpProfilerInterceptor())
                    .callTimeout(10,TimeUnit.SECONDS)
                    .readTimeout(30,TimeUnit.SECONDS);

            clientWithoutRefreshToken = httpClientWithoutRefreshToken.build();
            RetrofitWithoutRefreshToken = new Retrofit.Builder()
                    .baseUrl(Const.BaseWebServiceUrl)
                    .client(clientWithoutRefreshToken)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            OkHttpClient.Builder httpClientWithRefreshToken = new OkHttpClient.Builder();
            httpClientWithRefreshToken.addInterceptor(new InterceptorWithRefreshToken())
                    .addInterceptor(new OkHttpProfilerInterceptor())
                    .authenticator(new TokenAuthenticator())
                    .callTimeout(10,TimeUnit.SECONDS)
                    .readTimeout(30,TimeUnit.SECONDS);

            clientWithRefreshToken = httpClientWithRefreshToken.build();
            RetrofitWithRefreshToken = new Retrofit.Builder()
                    .baseUrl(Const.BaseWebServiceUrl)
                    .client(clientWithRefreshToken)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            return null;
        }

        class InterceptorWithoutRefreshToken implements Interceptor {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                Request.Builder req = request.newBuilder();

                return  chain.proceed(req.build());
            }
        }

        class InterceptorWithRefreshToken implements Interceptor {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder req = original.newBuilder();
                // Token and StatusCode are read again for every request, so a token saved by the
                // login screen or by a refresh applies at once. With no StatusCode stored yet, the
                // default is 401.
                Token = Paper.book().read("Token");
                int StatusCode = Paper.book().read("StatusCode", HttpURLConnection.HTTP_UNAUTHORIZED);

                if (Token != null)
                    req.header("Token", Token);

                Request ServiceRequest = req.build();

                // The request always goes out once first. Whether to log in again depends on the
                // StatusCode read before sending, not on this response.
                Response response = chain.proceed(ServiceRequest);

                // Example: with the default 401, the request is sent, a login follows with the
                // stored credentials, and on success the request is sent a second time with the
                // new token.
                if (StatusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    WebModels webModels = new WebModels();
                    webModels.UserName = Paper.book().read("UserName");
                    // The stored password is already hashed at login
                    webModels.Password = Paper.book().read("UserPassword");

                    String NewToken = null;

                    // The login uses the client without this interceptor, so it cannot start
                    // another refresh. execute blocks the current request's thread until the login
                    // returns.
                    Call<LoginClass> call = RetrofitWithoutRefreshToken.create(ServiceApi.class).GetLoginData(webModels);
                    if (call != null) {
                        LoginClass loginClass = call.execute().body();
                        // A failed login leaves NewToken null and the first response stands.
                        if (loginClass != null && loginClass.data != null)
                            NewToken = loginClass.data.token;
                    }

                    if (NewToken != null) {
                        // Built from the original request, so the retry carries only the new
                        // token; saving the token lets later requests use it directly.
                        Request.Builder NewRequest = chain.request().newBuilder();
                        NewRequest.header("Token", NewToken);
                        Paper.book().write("Token", NewToken);

                        // OkHttp rejects another proceed on the same call while the earlier
                        // response is still open, so that response is closed first.
                        response.close();
                        response = chain.proceed(NewRequest.build());
                    }
                }
                return response;
            }
        }

        class TokenAuthenticator implements Authenticator {
            /**
             * Called for a 401 response: it logs in with the stored user name and password hash
             * and resends the request with the new token. If the server keeps answering 401,
             * OkHttp stops at its limit of 20 follow-ups and fails the call.
             */
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                WebModels webModels = new WebModels();
                webModels.UserName = Paper.book().read("UserName");
                // The stored password is already hashed at login
                webModels.Password = Paper.book().read("UserPassword");

                String NewToken = null;

                Call<LoginClass> call = RetrofitWithoutRefreshToken.create(ServiceApi.class).GetLoginData(webModels);
                if (call != null) {
                    LoginClass loginClass = call.execute().body();
                    // A failed login leaves NewToken null, so the 401 response stands.
                    if (loginClass != null && loginClass.data != null)
                        NewToken = loginClass.data.token;
                }

                if (NewToken != null) {
                    return response.request().newBuilder()
                            .header("Token", NewToken)
                            .build();
                }

                return null;
            }
        }
    }

    public static EventBus GetEventBus() {
        return EvBus;
    }
}
