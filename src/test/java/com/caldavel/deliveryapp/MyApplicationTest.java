/*
 * Calls GetAllOrders directly through MyApplication.RetrofitWithRefreshToken and counts the
 * server's UserLogin requests to show when the client logs in again. Every test starts with the
 * courier's UserName and stored password in the Paper book and varies only the stored StatusCode,
 * Token and password.
 */
package com.caldavel.deliveryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.caldavel.deliveryapp.WebServices.LoginClass;
import com.caldavel.deliveryapp.WebServices.OrderClass;
import com.caldavel.deliveryapp.WebServices.ServiceApi;
import com.caldavel.deliveryapp.WebServices.WebModels;

import io.paperdb.Paper;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

/** The refresh-token client logs in again with the stored user and hashed password. */
public class MyApplicationTest extends AppTest {

    @Before
    public void StoreUser() {
        Paper.book().write("UserName", PHONE);
        Paper.book().write("UserPassword", "0eb950792de62d7b73f42cdf24be2c4b");
    }

    static OrderClass GetOrders() throws IOException {
        return MyApplication.RetrofitWithRefreshToken.create(ServiceApi.class).GetAllOrders().execute().body();
    }

    @Test
    public void StaleTokenLogsInAgainOnServer401() throws IOException {
        Paper.book().write("StatusCode", 200);
        Paper.book().write("Token", "stale");
        // The server answers a token it never issued with HTTP 401, and the one login that follows
        // lets the call still return the three orders.
        OrderClass orders = GetOrders();
        assertEquals(200, orders.StatusCode);
        assertEquals(3, orders.GetOrderList.size());
        assertEquals(1, Server.Logins);
    }

    @Test
    public void StoredStatus401MakesExactlyOneLogin() throws IOException {
        WebModels user = new WebModels();
        user.UserName = PHONE;
        user.Password = Paper.book().read("UserPassword");
        LoginClass login = MyApplication.RetrofitWithoutRefreshToken.create(ServiceApi.class).GetLoginData(user).execute().body();
        Paper.book().write("Token", login.data.token);
        // The token is valid, yet a stored status of 401 makes the client log in once more, as the
        // count of 2 and the replaced token show.
        Paper.book().write("StatusCode", 401);
        assertEquals(3, GetOrders().GetOrderList.size());
        assertEquals(2, Server.Logins);
        assertNotEquals(login.data.token, Paper.book().read("Token"));
    }

    @Test
    public void FailedLoginAgainFailsOnlyTheRequest() throws IOException {
        Paper.book().write("UserPassword", "wrong");
        Paper.book().write("StatusCode", 401);
        Paper.book().write("Token", "stale");
        // With the wrong stored password every login is refused, so the request ends in HTTP 401
        // after exactly two login attempts.
        assertEquals(401, MyApplication.RetrofitWithRefreshToken.create(ServiceApi.class).GetAllOrders().execute().code());
        assertEquals(2, Server.Logins);
    }
}
