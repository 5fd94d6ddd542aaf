package com.caldavel.deliveryapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.caldavel.deliveryapp.Activities.Activity_Login;
import com.caldavel.deliveryapp.Activities.Activity_OrderList;

import deliveryserver.DeliveryServer;

import io.paperdb.Paper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: the stand-in server for the class (Const points at it before
 * MyApplication builds Retrofit), and for each test fresh server data, an empty Paper book and
 * Retrofit built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * PHONE is a courier with three open orders; EMPTY_PHONE is one with none.
     */
    static final String PHONE = "09121234567", PASSWORD = "peyk1234";
    static final String EMPTY_PHONE = "09351230000", EMPTY_PASSWORD = "khali99";
    static DeliveryServer Server;

    @BeforeClass
    public static void StartServer() throws IOException {
        Server = new DeliveryServer();
        Const.BaseWebServiceUrl = Server.BaseUrl();
    }

    @AfterClass
    public static void StopServer() {
        Server.Stop();
    }

    @Before
    public void Clean() {
        // Restores orders and tokens and zeroes Logins, so no test sees another's changes.
        Server.Reset();
        // Drops the session that an earlier test stored.
        Paper.book().destroy();
        // Retrofit may not be built yet when the test starts; the URL check makes sure it points
        // at this class's server.
        Await(() -> MyApplication.RetrofitWithRefreshToken != null
                && MyApplication.RetrofitWithRefreshToken.baseUrl().toString().equals(Const.BaseWebServiceUrl));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void Await(BooleanSupplier condition) {
        // Wall-clock limit of 10 000 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            // Looper time moves 10 ms per round so delayed posts run; the real sleep gives the
            // network threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Types into the login screen and presses its button. */
    static void TypeAndLogin(Activity_Login login, String phone, String password) {
        ((EditText) login.findViewById(R.id.LoginUserPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.LoginPassword)).setText(password);
        login.findViewById(R.id.LoginBtn).performClick();
    }

    /** Logs in through Activity_Login and creates the order list it opens. */
    static ActivityController<Activity_OrderList> LogIn(String phone, String password) {
        Activity_Login login = Robolectric.setupActivity(Activity_Login.class);
        TypeAndLogin(login, phone, password);
        // peek inside the loop: getNextStartedActivity would consume the intent before it is read
        // below.
        Await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        // Built from the exact intent that login started, so its extras carry over.
        return Robolectric.buildActivity(Activity_OrderList.class, next).setup();
    }
}
