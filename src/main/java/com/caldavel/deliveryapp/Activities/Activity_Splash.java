/*
 * Shows the splash layout, then after one second opens either the order list or the login screen,
 * chosen by Paper's IsUserLogged flag, which defaults to false.
 */
package com.caldavel.deliveryapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.caldavel.deliveryapp.R;
import com.caldavel.deliveryapp.Utils;

import io.paperdb.Paper;

public class Activity_Splash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Init();

    }

    private void Init() {
        // Offline, only a toast is shown and the splash stays on screen; no retry is scheduled.
        if (Utils.IsNetworkAvailable(this)) {
            // The no-argument Handler uses the creating thread's looper, so the delayed code runs
            // on the main thread; each branch finishes the splash so Back never returns to it.
            new Handler().postDelayed(() -> {
                // Back during the delay has finished the splash: open nothing then.
                if (isFinishing()) return;
                if (Paper.book().read("IsUserLogged", false)) {
                    startActivity(new Intent(this, Activity_OrderList.class));
                    finish();
                } else {
                    startActivity(new Intent(this, Activity_Login.class));
                    finish();
                }
            }, 1000);
        } else
            Toast.makeText(this, "خطا در اتصال به  اینترننت", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
