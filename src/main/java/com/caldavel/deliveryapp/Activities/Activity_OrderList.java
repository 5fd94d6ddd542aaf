/*
 * Shows the customer's orders in a RecyclerView with the customer's name and order count, and
 * stores per-order map locations in Paper. Init registers the activity on the app event bus, sets
 * fonts, then starts two independent Retrofit calls: LoadData fills the list and writes
 * ListOfLocations, GetCustomerData fills the name and count labels. Both callbacks write the
 * server's StatusCode to Paper. A bus event with IsClicked set reloads the orders through
 * GetNewListOfOrders, and the locations button opens Activity_LocationsOnMap.
 */
package com.caldavel.deliveryapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.caldavel.deliveryapp.Adapters.Adapter_OrderList;
import com.caldavel.deliveryapp.FontManager;
import com.caldavel.deliveryapp.Model.CustomerDataModel;
import com.caldavel.deliveryapp.Model.LocationModel;
import com.caldavel.deliveryapp.Model.Order;
import com.caldavel.deliveryapp.MyApplication;
import com.caldavel.deliveryapp.R;
import com.caldavel.deliveryapp.SendMessageEventBus;
import com.caldavel.deliveryapp.Utils;
import com.caldavel.deliveryapp.WebServices.CustomerDataClass;
import com.caldavel.deliveryapp.WebServices.OrderClass;
import com.caldavel.deliveryapp.WebServices.ServiceApi;
import com.google.android.gms.maps.model.LatLng;

import io.paperdb.Paper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_OrderList extends AppCompatActivity {

    @BindView(R.id.OrdersRcyViews)
    RecyclerView
            OrdersRcyViews;
    private Adapter_OrderList Adapter;
    @BindView(R.id.LocationListBtn)
    AppCompatButton LocationsBtn;
    /**
     * Order follows the id list: index 0 is the title, 1 the customer name, 2 the order count, and
     * the code below uses these indexes.
     */
    @BindViews({R.id.OrderListTitle, R.id.OrderCustomerName, R.id.OrderCount})
    List<TextView> Labels;

    /**
     * Replaced by each successful load; the adapter is given this same list.
     */
    private List<Order> OrderList = new ArrayList<>();
    /**
     * Filled by LoadData's loop, which runs once per onCreate, so it holds one entry per order
     * from that load.
     */
    private List<LocationModel> ListOfLocations = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        ButterKnife.bind(this);
        Init();
    }

    private void Init() {
        // Registered on every create and unregistered in onDestroy.
        MyApplication.GetEventBus().register(this);
        Labels.get(0).setTypeface(FontManager.GetTypeface(this, FontManager.IranSans));
        Labels.get(1).setTypeface(FontManager.GetTypeface(this, FontManager.IranSans));
        LocationsBtn.setTypeface(FontManager.GetTypeface(this, FontManager.IranSans));
        // The order count label gets a different font from the other texts.
        Labels.get(2).setTypeface(FontManager.GetTypeface(this, FontManager.Vazir_FD_Font));
        // The two requests run in parallel and may return in either order; both write StatusCode,
        // so the later one decides the stored value.
        LoadData();
        GetCustomerData();
        LocationsBtn.setOnClickListener(v -> {
            startActivity(new Intent(this, Activity_LocationsOnMap.class));
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.GetEventBus().unregister(this);
    }

    private void LoadData() {
        if (Utils.IsNetworkAvailable(this)) {

            MyApplication.RetrofitWithRefreshToken.create(ServiceApi.class).GetAllOrders().
                    enqueue(new Callback<OrderClass>() {
                        @Override
                        public void onResponse(Call<OrderClass> call, Response<OrderClass> response) {

                            // An error status leaves no body, and nothing to show.
                            if (response.body() == null) return;
                            // With a null or empty list, only StatusCode is stored and a toast
                            // shown; no adapter is set on the RecyclerView.
                            if (response.body().GetOrderList != null && response.body().GetOrderList.size() > 0) {
                                Paper.book().write("StatusCode", response.body().StatusCode);
                                OrderList = response.body().GetOrderList;
                                Adapter = new Adapter_OrderList(Activity_OrderList.this, OrderList);
                                // A vertical, non-reversed layout puts the first order at the top.
                                LinearLayoutManager linear = new LinearLayoutManager(getBaseContext(),
                                        LinearLayoutManager.VERTICAL, false);
                                linear.setReverseLayout(false);
                                OrdersRcyViews.setLayoutManager(linear);
                                OrdersRcyViews.setAdapter(Adapter);

                                // One LocationModel per order, with its address and its location.
                                for (int i = 0; i < OrderList.size(); i++) {
                                    LocationModel NewLocationModel = new LocationModel();
                                    List<LatLng> OrderLocations = new ArrayList<>();
                                    // CustomerLat and CustomerLang are strings; each must be
                                    // numeric text, since Double.parseDouble throws on null or
                                    // non-numeric input inside this callback.
                                    OrderLocations.add(new LatLng(
                                            Double.parseDouble(OrderList.get(i).CustomerLat),
                                            Double.parseDouble(OrderList.get(i).CustomerLang)));
                                    NewLocationModel.OrderAddress = OrderList.get(i).Address;
                                    NewLocationModel.ListOfLocations = OrderLocations;
                                    ListOfLocations.add(NewLocationModel);
                                }

                                // Written only when at least one order came back, so an empty
                                // response leaves any list stored earlier in Paper.
                                Paper.book().write("ListOfLocations", ListOfLocations);


                            } else {
                                Paper.book().write("StatusCode", response.body().StatusCode);
                                Toast.makeText(Activity_OrderList.this,
                                        "سفارشی برای نمایش موجود نیست", Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onFailure(Call<OrderClass> call, Throwable t) {
                            Toast.makeText(Activity_OrderList.this,
                                    "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else
            Toast.makeText(this, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the name and count labels; a failed call is silently ignored and the labels keep their
     * layout text.
     */
    private void GetCustomerData() {

        if (Utils.IsNetworkAvailable(this)) {

            MyApplication.RetrofitWithRefreshToken.create(ServiceApi.class).GetCustomerData()
                    .enqueue(new Callback<CustomerDataClass>() {
                        @Override
                        public void onResponse(Call<CustomerDataClass> call,
                                               Response<CustomerDataClass> response) {
                            if (response.body() == null) return;
                            Paper.book().write("StatusCode", response.body().StatusCode);
                            // Only a 200 body status fills the labels; GetCustomerData is then
                            // read without a null check.
                            if (response.body().StatusCode == HttpURLConnection.HTTP_OK) {
                                CustomerDataModel Cd = response.body().GetCustomerData;
                                Labels.get(1).setText(Cd.FullName);
                                Labels.get(2).setText(String.valueOf(Cd.OrderCount));
                            } else {
                                Paper.book().write("StatusCode", response.body().StatusCode);
                            }
                        }

                        @Override
                        public void onFailure(Call<CustomerDataClass> call, Throwable t) {

                        }
                    });
        } else {
            Toast.makeText(this,
                    "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called by the app's event bus for each posted SendMessageEventBus while this activity is
     * registered; events without IsClicked are ignored.
     */
    @Subscribe
    public void GetNewListOfOrders(SendMessageEventBus bus) {
        if (bus.IsClicked) {

            if (Utils.IsNetworkAvailable(this)) {
                MyApplication.RetrofitWithRefreshToken.create(ServiceApi.class).
                        GetAllOrders().enqueue(new Callback<OrderClass>() {
                    @Override
                    public void onResponse(Call<OrderClass> call, Response<OrderClass> response) {
                        if (response.body() != null) {
                            Paper.book().write("StatusCode", response.body().StatusCode);
                            // An error status may come with no order list: the old list stays.
                            if (response.body().GetOrderList == null) return;
                            // Unlike LoadData, the stored locations are not updated here, and an
                            // empty order list is handed straight to the adapter.
                            OrderList = response.body().GetOrderList;
                            Adapter = new Adapter_OrderList(Activity_OrderList.this, OrderList);
                            LinearLayoutManager linear = new LinearLayoutManager(getBaseContext(),
                                    LinearLayoutManager.VERTICAL, false);
                            linear.setReverseLayout(false);
                            OrdersRcyViews.setLayoutManager(linear);
                            OrdersRcyViews.setAdapter(Adapter);
                            Adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderClass> call, Throwable t) {
                        Toast.makeText(Activity_OrderList.this,
                                "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    }
                });

            } else
                Toast.makeText(this,
                        "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
