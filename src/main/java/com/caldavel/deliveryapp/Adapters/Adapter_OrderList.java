/*
 * Shows a list of orders as rows of category and address, and opens a dialog of actions for the
 * order whose title is tapped. The title click builds the dialog from the row's position. Its
 * buttons read that order's fields to send a move-to-customer or delivered request through the
 * shared Retrofit client, open a map search, open the dialer, or store the order's coordinates and
 * id with Paper before opening the map screen. The dialog is kept in a field so the delivered
 * callback can dismiss it.
 */
package com.caldavel.deliveryapp.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.caldavel.deliveryapp.Activities.Activity_Map;
import com.caldavel.deliveryapp.FontManager;
import com.caldavel.deliveryapp.Model.Order;
import com.caldavel.deliveryapp.MyApplication;
import com.caldavel.deliveryapp.R;
import com.caldavel.deliveryapp.SendMessageEventBus;
import com.caldavel.deliveryapp.Utils;
import com.caldavel.deliveryapp.WebServices.DeliveryStatusClass;
import com.caldavel.deliveryapp.WebServices.ServiceApi;
import com.caldavel.deliveryapp.WebServices.WebModels;

import io.paperdb.Paper;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Adapter_OrderList extends RecyclerView.Adapter<Adapter_OrderList.MyViewHolder> {

    private Context context;
    /**
     * Kept as the given reference. Bound positions index straight into this list, and getItemCount
     * reads its size.
     */
    public List<Order> ListOfUserOrders;

    public Adapter_OrderList(Context context, List<Order> ListOfUserOrders) {
        this.ListOfUserOrders = ListOfUserOrders;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //inflate our custom view
        View view = LayoutInflater.from(context).inflate(R.layout.orderlist_header, viewGroup, false);
        return new Adapter_OrderList.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Indices follow the BindViews order: the first label gets the category and the second
        // gets the address.
        holder.Labels.get(0).setText(ListOfUserOrders.get(position).Category);
        holder.Labels.get(1).setText(ListOfUserOrders.get(position).Address);
        // The listener captures the position at bind time. Only the title label opens the dialog.
        holder.Labels.get(0).setOnClickListener(view -> CreateOrderItemsDialogBox(position));
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows. A null list would throw here.
        return ListOfUserOrders.size();
    }

    /**
     * Inner rather than static, so the constructor can reach the adapter's context for the
     * typeface.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindViews({R.id.OrderList_HeaderTitle, R.id.OrderList_CustomerAddress})
        List<TextView> Labels;

        public MyViewHolder(View view) {
            super(view);
            // Must run before the typeface calls, since Labels stays null until ButterKnife fills
            // it.
            ButterKnife.bind(this, view);
            Labels.get(0).setTypeface(FontManager.GetTypeface(context, FontManager.IranSans));
            Labels.get(1).setTypeface(FontManager.GetTypeface(context, FontManager.IranSans));
        }
    }

    /////handles communication with Google Maps
    public void LaunchGoogleMaps(Context context, String Lat, String Lng) {
        // The geo URI with 0,0 plus a "q" query makes the map app search for the given
        // coordinates. For example, Lat 35.7 and Lng 51.4 give "geo:0,0?q=35.7,51.4".
        String geoUriString = "geo:0,0?q=" + Lat + "," + Lng;
        Uri geoUri = Uri.parse(geoUriString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoUri);
        mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mapIntent);
    }

    /**
     * Holds the most recently opened dialog. Each tap replaces it, and the delivery callback
     * dismisses whatever it refers to when the response arrives.
     */
    private Dialog OrderItemBox;
    //////launches dialog box and handles click events of its views
    private void CreateOrderItemsDialogBox(int position) {
        OrderItemBox = new Dialog(context);
        // Android requires window features to be requested before setContentView, or it throws.
        OrderItemBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        OrderItemBox.setContentView(R.layout.orderitems_dialog_layout);

        // These lookups depend on setContentView having run. An id absent from the dialog layout
        // gives null, and the setText or listener calls below would then throw.
        TextView DialogTitle = OrderItemBox.findViewById(R.id.DialogTitle);
        TextView MessageToCustomer = OrderItemBox.findViewById(R.id.MessageToCustomer);
        TextView LocationSearch = OrderItemBox.findViewById(R.id.LocationSearch);
        TextView CallToCustomer = OrderItemBox.findViewById(R.id.CallToCustomer);
        TextView OrderDelivery = OrderItemBox.findViewById(R.id.OrderDelivery);
        TextView LocationChange = OrderItemBox.findViewById(R.id.LocationChange);
        TextView UserAddress = OrderItemBox.findViewById(R.id.UserAddress);
        ImageView CloseImgView = OrderItemBox.findViewById(R.id.CloseImgView);

        ////set order title
        DialogTitle.setText(ListOfUserOrders.get(position).Category);
        //////set customer address
        UserAddress.setText(ListOfUserOrders.get(position).Address);
        //////close button custom dialog box
        CloseImgView.setOnClickListener(v -> OrderItemBox.dismiss());
        ////send message to customer
        MessageToCustomer.setOnClickListener(view -> SendMessageToCustomer(ListOfUserOrders.get(position).OrderId));
        /////launches google map
        LocationSearch.setOnClickListener(view -> LaunchGoogleMaps(context, ListOfUserOrders.get(position).CustomerLat, ListOfUserOrders.get(position).CustomerLang));
        //////launches phone dialer
        CallToCustomer.setOnClickListener(view -> {
            // The phone string is used unchanged. ACTION_DIAL only fills in the dialer, and the
            // user still places the call.
            Uri uri = Uri.parse("tel:" + ListOfUserOrders.get(position).CustomerPhone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            context.startActivity(intent);
        });
        //////reports the order as delivered
        OrderDelivery.setOnClickListener(view -> SendDeliveryStatusToServer(ListOfUserOrders.get(position).OrderId));
        /////enables user to change location
        LocationChange.setOnClickListener(view -> {
            // The new screen is created only after this listener returns, so the three Paper
            // values below are already stored by then.
            context.startActivity(new Intent(context, Activity_Map.class));
            //////saving data to local database
            Paper.book().write("CustomerLang", ListOfUserOrders.get(position).CustomerLang);
            Paper.book().write("CustomerLat", ListOfUserOrders.get(position).CustomerLat);
            Paper.book().write("CustomerOrderId", ListOfUserOrders.get(position).OrderId);
        });

        DialogTitle.setTypeface(FontManager.GetTypeface(context, FontManager.IranSans));
        MessageToCustomer.setTypeface(FontManager.GetTypeface(context, FontManager.IranSans));
        LocationSearch.setTypeface(FontManager.GetTypeface(context, FontManager.IranSans));
        CallToCustomer.setTypeface(FontManager.GetTypeface(context, FontManager.IranSans));
        OrderDelivery.setTypeface(FontManager.GetTypeface(context, FontManager.IranSans));
        LocationChange.setTypeface(FontManager.GetTypeface(context, FontManager.IranSans));
        UserAddress.setTypeface(FontManager.GetTypeface(context, FontManager.IranSans));

        // The size is applied after show by copying the window's current attributes, so only the
        // width and height change.
        OrderItemBox.show();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int DeviceWidth = displayMetrics.widthPixels;
        int DeviceHeight = displayMetrics.heightPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // This only checks that the window exists. The result is discarded and getWindow is called
        // again below.
        Objects.requireNonNull(OrderItemBox.getWindow());
        params.copyFrom(OrderItemBox.getWindow().getAttributes());
        // Both sizes are screen fractions in pixels. On a 1080 by 1920 screen this gives 972 by
        // 1344.
        params.width = (int)(DeviceWidth * 0.9f);
        params.height = (int)(DeviceHeight * 0.7f);
        // Replaces the default dialog background, so only the content layout is drawn.
        OrderItemBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        OrderItemBox.getWindow().setAttributes(params);
    }

    /**
     * Reports the order as delivered by sending its OrderId with DeliveryStatus true.
     */
    private void SendDeliveryStatusToServer(int OrderId) {
        // When no network is reported, no request is made and only a toast is shown.
        if (Utils.IsNetworkAvailable(context)) {
            WebModels webModels = new WebModels();
            webModels.OrderId = OrderId;
            webModels.DeliveryStatus = true;
            MyApplication.RetrofitWithRefreshToken.create(ServiceApi.class)
                    .OrderDelivery(webModels)
                    .enqueue(new Callback<DeliveryStatusClass>() {
                        @Override
                        public void onResponse(Call<DeliveryStatusClass> call, Response<DeliveryStatusClass> response) {
                            // Success needs a parsed body whose StatusCode equals 200. A null
                            // body, such as from an HTTP error, or any other code is ignored, and
                            // the dialog stays open.
                            if (response.body() != null && response.body().StatusCode == HttpURLConnection.HTTP_OK) {
                                Toast.makeText(context, "پیام شما با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                                // Posts an event carrying true on the app-wide bus before the
                                // dialog is closed.
                                MyApplication.GetEventBus().post(new SendMessageEventBus(true));
                                OrderItemBox.dismiss();
                            }
                        }

                        // On a failure the dialog stays open and a message is shown.
                        @Override
                        public void onFailure(Call<DeliveryStatusClass> call, Throwable t) {
                            Toast.makeText(context, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(context, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the OrderId with MoveToCustomerLocation true to the move-to-customer endpoint. It uses
     * the same network check and failure toast as the delivery call but leaves the dialog open.
     */
    private void SendMessageToCustomer(int OrderId) {
        if (Utils.IsNetworkAvailable(context)) {
            WebModels webModels = new WebModels();
            webModels.OrderId = OrderId;
            webModels.MoveToCustomerLocation = true;
            MyApplication.RetrofitWithRefreshToken.create(ServiceApi.class)
                    .OrderMoveToCustomerLocation(webModels)
                    .enqueue(new Callback<DeliveryStatusClass>() {
                        @Override
                        public void onResponse(Call<DeliveryStatusClass> call, Response<DeliveryStatusClass> response) {
                            // Unlike the delivery call, success here also needs
                            // GetResponseFromServer to be true. Otherwise nothing is shown.
                            if (response.body() != null && response.body().StatusCode == HttpURLConnection.HTTP_OK && response.body().GetResponseFromServer) {
                                Toast.makeText(context, "پیام شما با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<DeliveryStatusClass> call, Throwable t) {
                            Toast.makeText(context, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(context, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
        }
    }
}
