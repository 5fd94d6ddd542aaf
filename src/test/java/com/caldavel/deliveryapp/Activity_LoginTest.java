/*
 * Drives the login screen through AppTest's helpers against the local DeliveryServer, then checks
 * what lands in the Paper book, which toast appears and whether a next activity starts. Each test
 * starts from the state AppTest.Clean leaves: fresh server data, an empty book and zero Logins, so
 * stored keys and counts reflect only the test's own actions.
 */
package com.caldavel.deliveryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caldavel.deliveryapp.Activities.Activity_Login;
import com.caldavel.deliveryapp.Activities.Activity_OrderList;

import io.paperdb.Paper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in against the stand-in server. */
public class Activity_LoginTest extends AppTest {

    @Test
    public void RightPasswordStoresSessionAndOpensOrderList() {
        // LogIn returns only after Activity_Login has started an activity, so the class check
        // shows that activity was the order list.
        assertEquals(Activity_OrderList.class, LogIn(PHONE, PASSWORD).get().getClass());
        assertTrue(Paper.book().read("IsUserLogged", false));
        assertEquals(200, (int) Paper.book().read("StatusCode"));
        assertEquals(PHONE, Paper.book().read("UserName"));
        // The book does not keep the typed PASSWORD but this hex value, the same value
        // MyApplicationTest writes before letting the refresh client log in again.
        assertEquals("0eb950792de62d7b73f42cdf24be2c4b", Paper.book().read("UserPassword"));
        assertTrue(((String) Paper.book().read("Token")).length() > 0);
    }

    @Test
    public void WrongPasswordShowsToast() {
        Activity_Login login = Robolectric.setupActivity(Activity_Login.class);
        TypeAndLogin(login, PHONE, "wrong");
        // The answer arrives asynchronously, and the toast shows only after Await has idled the
        // main looper, so a direct read would miss it.
        Await(() -> "نام کاربری یا کلمه عبور صحیح نمی باشد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(403, (int) Paper.book().read("StatusCode"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void EmptyFieldOrShortPhoneSendsNothing() {
        Activity_Login login = Robolectric.setupActivity(Activity_Login.class);
        TypeAndLogin(login, PHONE, "");
        assertEquals("لطفا اطلاعات درخواستی را وارد نمایید", ShadowToast.getTextOfLatestToast());
        TypeAndLogin(login, "0912123456", PASSWORD);
        assertEquals("شماره موبایل 11 رقمی می باشد", ShadowToast.getTextOfLatestToast());
        Await(() -> true);
        // Logins counts every UserLogin request the server answered, so 0 shows that neither
        // invalid input reached the network.
        assertEquals(0, Server.Logins);
    }

    @Test
    public void OpenedOfflineLogsInOnceOnline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the screen shows the connection toast as it is created; putting
        // the saved NetworkInfo back before typing lets the later login reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity_Login login = Robolectric.setupActivity(Activity_Login.class);
        assertEquals("خطا در اتصال به اینترنت", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        TypeAndLogin(login, PHONE, PASSWORD);
        Await(() -> shadowOf(login).peekNextStartedActivity() != null);
    }
}
