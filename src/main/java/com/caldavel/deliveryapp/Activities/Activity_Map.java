/*
 * Lets the user pick a new delivery point on a Google map and send it to the server for the order
 * whose id is stored in Paper. onCreate binds the views, then Init wires the buttons and asks the
 * map fragment for the map, which arrives later in onMapReady. onMapReady sets up a one-minute
 * location request, starts updates through the shared callback if fine-location permission is held
 * or asks for it if not, and installs a tap listener that moves the single marker and records
 * NewLat/NewLong. Each location update recenters the map on the customer position stored in Paper
 * as strings. Confirm posts the tapped point through Retrofit and, on a 200 status with a positive
 * flag, returns to the order list.
 */
package com.caldavel.deliveryapp.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldavel.deliveryapp.FontManager;
import com.caldavel.deliveryapp.MyApplication;
import com.caldavel.deliveryapp.R;
import com.caldavel.deliveryapp.Utils;
import com.caldavel.deliveryapp.WebServices.DeliveryStatusClass;
import com.caldavel.deliveryapp.WebServices.ServiceApi;
import com.caldavel.deliveryapp.WebServices.WebModels;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.paperdb.Paper;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Map extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * These three fields are filled by ButterKnife.bind in onCreate through
     * Activity_Map_ViewBinding, which assigns them directly, so they cannot be private.
     */
    @BindView(R.id.ConfirmBtn)
    Button ConfirmBtn;
    @BindView(R.id.DialogTitle)
    TextView TitleView;
    @BindView(R.id.CloseImgView)
    ImageView ExitImgView;


    /**
     * Null until onMapReady runs; the location callback and the permission result both use it, and
     * updates are only requested from onMapReady or after a permission request issued there, so it
     * is set by then.
     */
    private GoogleMap mGoogleMap;
    private SupportMapFragment mapFrag;
    /**
     * Built in onMapReady and reused by onRequestPermissionsResult when permission is granted
     * later.
     */
    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Created lazily by GetLocationCallBack and kept for the activity's life, so registration and
     * removal use the same instance.
     */
    private LocationCallback mLocationCallback;

    /**
     * Set only by a map tap; they stay 0.0 until the user taps, and confirming sends nothing until
     * then.
     */
    private double NewLat;
    private double NewLong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Init();
    }

    private void Init() {
        // The fragment comes from the inflated layout, so this must run after setContentView.
        mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.CustomMapView);
        TitleView.setTypeface(FontManager.GetTypeface(this, FontManager.IranSans));
        SetUpMap();
        ExitImgView.setOnClickListener(v -> finish());
        ConfirmBtn.setOnClickListener
                (v -> {
                    // The order id is read from Paper key CustomerOrderId, with 0 when nothing was
                    // stored.
                    if (NewLat == 0 && NewLong == 0)
                        Toast.makeText(getBaseContext(), "لطفا مکان جدید را روی نقشه انتخاب نمایید", Toast.LENGTH_SHORT).show();
                    else
                        SendNewLocationToServer(Paper.book().read("CustomerOrderId", 0)
                                , NewLat, NewLong);
                });

    }

    private void SetUpMap() {
        // The client is created before getMapAsync, so it exists when onMapReady uses it;
        // onDestroy checks it for null because this is its only assignment.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // onMapReady is called back later with the map; nothing map-related can run before then.
        mapFrag.getMapAsync(this);
    }

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise this
     * request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFusedLocationClient != null) {
            // GetLocationCallBack keeps one callback, so this removes the one that was registered.
            mFusedLocationClient.removeLocationUpdates(GetLocationCallBack());
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Interval and fastest interval are both 60000 ms, so updates arrive about once a minute.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(60000);
        mLocationRequest.setFastestInterval(60000);

        // Runtime permissions apply from API 23 (M); below that the install-time grant is enough,
        // so updates start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        GetLocationCallBack(),
                        Looper.myLooper());

                mGoogleMap.setMyLocationEnabled(true);
                mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
            } else {
                // If the user grants access, onRequestPermissionsResult starts the same updates
                // and enables the my-location layer.
                CheckPermission();
            }
        } else {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, GetLocationCallBack(),
                    Looper.myLooper());
            mGoogleMap.setMyLocationEnabled(true);
        }

        // A tap clears every marker, including the customer marker added by location updates, puts
        // one marker at the tapped point, zooms to 16 and stores the point for Confirm; tapping at
        // (10.5, 20.25) sets NewLat 10.5 and NewLong 20.25.
        mGoogleMap.setOnMapClickListener(latLng -> {
            mGoogleMap.clear();
            mGoogleMap.addMarker(
                    new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon))
                            .title("موقیت فعلی من")
                            .snippet("من الان اینجام"));
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(16
            ).build();
            mGoogleMap.animateCamera(CameraUpdateFactory.
                    newCameraPosition(cameraPosition));
            NewLat = latLng.latitude;
            NewLong = latLng.longitude;
        });

    }


    /**
     * Returns the same callback on every call and builds it only on the first, which is what lets
     * onDestroy remove the instance that was registered.
     */
    private LocationCallback GetLocationCallBack() {
        if (mLocationCallback == null) mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // The device fixes in locationResult are not read; the marker uses the customer
                // coordinates stored in Paper as strings, with Lang as longitude, so "10.5" and
                // "20.25" give LatLng(10.5, 20.25). Both keys must hold numeric text, since
                // Double.parseDouble throws on null or non-numeric input.
                String CurrentLang = Paper.book().read("CustomerLang");
                String CurrentLat = Paper.book().read("CustomerLat");
                LatLng CustomerLocation = new LatLng(Double.parseDouble(CurrentLat),
                        Double.parseDouble(CurrentLang));

                // Markers are added without clearing, so each update stacks another one at the
                // same point until a map tap clears the map.
                mGoogleMap.addMarker(
                        new MarkerOptions()
                                .position(CustomerLocation)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon))
                                .title("موقیت فعلی من")
                                .snippet("من الان اینجام"));

                CameraPosition cameraPosition = new CameraPosition.Builder().target
                        (CustomerLocation).zoom(16).build();
                mGoogleMap.animateCamera(CameraUpdateFactory.
                        newCameraPosition(cameraPosition));
            }
        };
        return mLocationCallback;
    }

    /**
     * When the system says a rationale should be shown, a dialog explains the need and its OK
     * button makes the request; otherwise the request is made at once. Both paths use request code
     * 99.
     */
    private void CheckPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION))
                new AlertDialog.Builder(this).setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(Activity_Map.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        }).create().show();

            else
                ActivityCompat.
                        requestPermissions(this,
                                new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION
                                }, MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int Code, @NonNull String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(Code, permissions, grantResults);
        // Only code 99 is handled; the permission is checked again before requestLocationUpdates,
        // and a denied or cancelled request only shows a toast.
        switch (Code) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        //Request location updates:
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                GetLocationCallBack(),
                                Looper.myLooper());

                        mGoogleMap.setMyLocationEnabled(true);
                    }

                } else
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                return;

            }


        }
    }

    /**
     * Offline, only a toast is shown and nothing is sent; otherwise Lat and Lang go into the
     * UserLat and UserLang fields of the request body.
     */
    private void SendNewLocationToServer(int OrderId, double Lat, double Lang) {
        if (Utils.IsNetworkAvailable(this)) {
            WebModels webModels = new WebModels();
            webModels.OrderId = OrderId;
            webModels.UserLat = Lat;
            webModels.UserLang = Lang;
            // enqueue runs the call asynchronously, so the result reaches the Callback below
            // rather than this method.
            MyApplication.RetrofitWithRefreshToken.create(ServiceApi.class).
                    NewLocationRegistration(webModels).enqueue(new Callback<DeliveryStatusClass>() {
                @Override
                public void onResponse(Call<DeliveryStatusClass> call, Response<DeliveryStatusClass> response) {
                    // A missing body or a status other than 200 does nothing, so the screen stays
                    // open; a network failure shows a toast.
                    if (response.body() != null && response.body().StatusCode == HttpURLConnection.HTTP_OK) {
                        // A 200 StatusCode and a true GetResponseFromServer are both needed; a
                        // false flag leaves the screen open with no message.
                        if (response.body().GetResponseFromServer) {
                            Toast.makeText(getBaseContext(),
                                    "مشخصات مکانی جدید با موفقیت ثبت شد", Toast.LENGTH_SHORT)
                                    .show();
                            // The map screen is finished before the order list opens, so Back from
                            // the list does not come back here.
                            finish();
                            startActivity(new Intent(getBaseContext(), Activity_OrderList.class));
                        }
                    }
                }

                @Override
                public void onFailure(Call<DeliveryStatusClass> call, Throwable t) {
                    Toast.makeText(getBaseContext(), "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(getBaseContext(), "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
