/*
 * Opens Activity_OrderList after a real login through AppTest.LogIn and compares the list, its
 * counters and its row dialog with the orders DeliveryServer holds. OpenList waits until the
 * adapter, the count text and the first row holder all exist, because they appear at different
 * times. OpenDialog then taps a row title and takes the latest dialog. The dialog's actions are
 * checked through the flags the server sets on its orders (OnTheWay, Delivered), read with
 * Server.Find, not only through the UI.
 */
package com.caldavel.deliveryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.deliveryapp.Activities.Activity_OrderList;
import com.caldavel.deliveryapp.Model.LocationModel;

import deliveryserver.DeliveryServer;

import io.paperdb.Paper;

import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order list, its dialog and the dialog's actions, against the stand-in server. */
public class Activity_OrderListTest extends AppTest {
    /**
     * Order ids of the PHONE courier, in the order the list shows them; rows and stored locations
     * are indexed by this order.
     */
    static final int[] ORDERS = {501, 502, 503};

    static RecyclerView Rows(Activity_OrderList list) {
        return list.findViewById(R.id.OrdersRcyViews);
    }

    static String Text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Logs in as the courier with three orders and waits for the list and the count. */
    static ActivityController<Activity_OrderList> OpenList() {
        ActivityController<Activity_OrderList> controller = LogIn(PHONE, PASSWORD);
        Activity_OrderList list = controller.get();
        // The first row's holder is awaited too, because the RecyclerView lays rows out only after
        // an idle pass; without it, callers could still get null from
        // findViewHolderForAdapterPosition(0).
        Await(() -> Rows(list).getAdapter() != null && !Text(list.getWindow().getDecorView(), R.id.OrderCount).isEmpty()
                && Rows(list).findViewHolderForAdapterPosition(0) != null);
        return controller;
    }

    /** Taps a row's title and returns the dialog it opens. */
    static Dialog OpenDialog(Activity_OrderList list, int position) {
        Rows(list).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.OrderList_HeaderTitle).performClick();
        // The click must open the dialog synchronously, because nothing idles the looper between
        // the click and this read.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ListShowsOpenOrdersCourierAndStoredLocations() {
        Activity_OrderList list = OpenList().get();
        assertEquals(ORDERS.length, Rows(list).getAdapter().getItemCount());
        for (int i = 0; i < ORDERS.length; i++) {
            DeliveryServer.Order order = Server.Find(ORDERS[i]);
            View row = Rows(list).findViewHolderForAdapterPosition(i).itemView;
            assertEquals(order.Category, Text(row, R.id.OrderList_HeaderTitle));
            assertEquals(order.Address, Text(row, R.id.OrderList_CustomerAddress));
        }
        assertEquals("رضا کریمی", Text(list.getWindow().getDecorView(), R.id.OrderCustomerName));
        assertEquals("3", Text(list.getWindow().getDecorView(), R.id.OrderCount));

        // The list also writes one LocationModel per order to the book, each with exactly one
        // point. The point is compared with zero delta, because both sides parse the same
        // coordinate strings to the same doubles.
        List<LocationModel> stored = Paper.book().read("ListOfLocations");
        assertEquals(ORDERS.length, stored.size());
        for (int i = 0; i < ORDERS.length; i++) {
            assertEquals(Server.Find(ORDERS[i]).Address, stored.get(i).OrderAddress);
            assertEquals(1, stored.get(i).ListOfLocations.size());
            assertEquals(Double.parseDouble(Server.Find(ORDERS[i]).CustomerLat), stored.get(i).ListOfLocations.get(0).latitude, 0);
            assertEquals(Double.parseDouble(Server.Find(ORDERS[i]).CustomerLang), stored.get(i).ListOfLocations.get(0).longitude, 0);
        }
    }

    @Test
    public void CourierWithNoOrdersGetsToast() {
        Activity_OrderList list = LogIn(EMPTY_PHONE, EMPTY_PASSWORD).get();
        Await(() -> "سفارشی برای نمایش موجود نیست".equals(ShadowToast.getTextOfLatestToast())
                && "0".equals(Text(list.getWindow().getDecorView(), R.id.OrderCount)));
    }

    @Test
    public void RefusedSessionLeavesTheListEmpty() {
        // A stored status of 200 with a token the server never issued makes requests fail with
        // 401, and the wrong stored password makes every login again be refused.
        Paper.book().write("StatusCode", 200);
        Paper.book().write("Token", "stale");
        Paper.book().write("UserName", PHONE);
        Paper.book().write("UserPassword", "wrong");
        Activity_OrderList list = Robolectric.setupActivity(Activity_OrderList.class);
        OkHttpClient client = (OkHttpClient) MyApplication.RetrofitWithRefreshToken.callFactory();
        // Waiting until the server has answered two UserLogin requests and the OkHttp dispatcher
        // has no running calls, then idling the main looper, lets every callback finish before the
        // null adapter is taken as final.
        Await(() -> Server.Logins == 2 && client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Rows(list).getAdapter());
    }

    @Test
    public void DialogTellsNavigatesCallsAndCloses() {
        Activity_OrderList list = OpenList().get();
        DeliveryServer.Order order = Server.Find(ORDERS[1]);
        Dialog dialog = OpenDialog(list, 1);
        assertTrue(dialog.isShowing());
        assertEquals(order.Category, Text(dialog.getWindow().getDecorView(), R.id.DialogTitle));
        assertEquals(order.Address, Text(dialog.getWindow().getDecorView(), R.id.UserAddress));

        // The server sets OnTheWay only in its OrderMoveToCustomerLocation endpoint, so the flag
        // shows that the click reached it.
        dialog.findViewById(R.id.MessageToCustomer).performClick();
        Await(() -> "پیام شما با موفقیت ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order.OnTheWay);

        dialog.findViewById(R.id.LocationSearch).performClick();
        Intent geo = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo URI carries the order's coordinate strings unchanged in its query, after a 0,0
        // centre.
        assertEquals("geo:0,0?q=" + order.CustomerLat + "," + order.CustomerLang, geo.getDataString());

        dialog.findViewById(R.id.CallToCustomer).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + order.CustomerPhone, dial.getDataString());

        dialog.findViewById(R.id.CloseImgView).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void DeliveryMarksOrderAndReloadsListAfterPause() {
        ActivityController<Activity_OrderList> controller = OpenList();
        // The pause and resume come first, so the delivery and the reload are checked on a list
        // that has been resumed.
        controller.pause().resume();
        Activity_OrderList list = controller.get();
        Dialog dialog = OpenDialog(list, 0);
        dialog.findViewById(R.id.OrderDelivery).performClick();
        // The server's open list leaves out delivered orders, so the count falls from 3 to 2 and
        // order 502, formerly second, moves to row 0.
        Await(() -> Rows(list).getAdapter().getItemCount() == ORDERS.length - 1);
        assertTrue(Server.Find(ORDERS[0]).Delivered);
        assertEquals("پیام شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        Await(() -> Rows(list).findViewHolderForAdapterPosition(0) != null);
        assertEquals(Server.Find(ORDERS[1]).Category,
                Text(Rows(list).findViewHolderForAdapterPosition(0).itemView, R.id.OrderList_HeaderTitle));
    }
}
