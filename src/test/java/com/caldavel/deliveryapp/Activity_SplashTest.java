/*
 * Starts whatever activity the manifest names as launcher, lets one second of main-looper time
 * pass and checks which screen it opened. The choice depends on the IsUserLogged flag in the Paper
 * book and on the network state. Launch prints the transition so the run's output shows it.
 */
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

/** The start: the manifest's launcher, one second, then the next screen. Also the README's start command. */
public class Activity_SplashTest extends AppTest {

    /** Starts the manifest's launcher activity, waits one second and prints what it opened. */
    static Activity Launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved from the launch intent rather than named, so the test follows
        // whichever activity the manifest marks as launcher.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(type, intent).setup().get();
        // Idling for one second of looper time runs posts delayed by up to that long; a longer
        // delay in the launcher would leave next null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(launcher).peekNextStartedActivity();
        System.out.println(type.getSimpleName() + " -> "
                + (next == null ? "(stays)" : next.getComponent().getShortClassName()));
        return launcher;
    }

    static String Next(Activity launcher) {
        // getNextStartedActivity consumes the intent; Launch only peeked at it, so it is still
        // there to take.
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void LauncherOpensLogin() throws Exception {
        Activity launcher = Launch();
        assertEquals(Activity_Login.class.getName(), Next(launcher));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void LoggedUserGoesToOrderList() throws Exception {
        Paper.book().write("IsUserLogged", true);
        assertEquals(Activity_OrderList.class.getName(), Next(Launch()));
    }

    @Test
    public void NoNetworkShowsToastAndStays() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network before Launch, the launcher must show its connection toast, start
        // nothing and not finish.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity launcher = Launch();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals("خطا در اتصال به  اینترننت", ShadowToast.getTextOfLatestToast());
        assertFalse(launcher.isFinishing());
    }
}
