package com.caldavel.deliveryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.caldavel.deliveryapp.Activities.Activity_Login;
import com.caldavel.deliveryapp.Activities.Activity_OrderList;

import io.paperdb.Paper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1, the start: the manifest's launcher, one second, then the next screen. Also the README's start command. */
public class Activity_SplashTest extends AppTest {

    /** Starts the manifest's launcher activity and returns what it opened after one second. */
    static Intent Launch(Activity[] launcher) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        launcher[0] = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(launcher[0]).getNextStartedActivity();
        System.out.println(type.getSimpleName() + " -> "
                + (next == null ? "(stays)" : next.getComponent().getShortClassName()));
        return next;
    }

    @Test
    public void LauncherOpensLogin() throws Exception {
        Activity[] launcher = new Activity[1];
        assertEquals(Activity_Login.class.getName(), Launch(launcher).getComponent().getClassName());
        assertTrue(launcher[0].isFinishing());
    }

    @Test
    public void LoggedUserGoesToOrderList() throws Exception {
        Paper.book().write("IsUserLogged", true);
        assertEquals(Activity_OrderList.class.getName(), Launch(new Activity[1]).getComponent().getClassName());
    }

    @Test
    public void NoNetworkShowsToastAndStays() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity[] launcher = new Activity[1];
        assertNull(Launch(launcher));
        assertEquals("خطا در اتصال به  اینترننت", ShadowToast.getTextOfLatestToast());
        assertFalse(launcher[0].isFinishing());
    }
}
