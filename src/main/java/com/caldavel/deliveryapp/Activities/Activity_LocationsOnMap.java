/*
 * Shows locations saved in Paper storage as markers on a map. Init reads a list of LocationModel
 * stored under ListOfLocations and asks the map fragment for its map. onMapReady configures the
 * map and, once fine location permission is held, requests location updates every 60 seconds; each
 * update runs the cached callback, which places a marker for every LatLng of every stored model. A
 * missing permission is requested through CheckPermission, and updates then start in
 * onRequestPermissionsResult when it is granted. onPause removes the updates using the same
 * callback instance.
 */
package com.caldavel.deliveryapp.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;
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

import com.caldavel.deliveryapp.Model.LocationModel;
import com.caldavel.deliveryapp.R;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class Activity_LocationsOnMap extends AppCompatActivity implements OnMapReadyCallback {
    @BindView(R.id.DialogTitle)
    TextView TitleView;
    @BindView(R.id.CloseImgView)
    ImageView ExitImgView;

    private SupportMapFragment mapFrag;
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleMap mGoogleMap;
    private LocationRequest mLocationRequest;
    /**
     * Built lazily by GetLocationCallBack and then reused, so onPause removes exactly the instance
     * that was registered; a fresh callback there would not match the registered one.
     */
    private LocationCallback mLocationCallback;
    private ArrayList<LocationModel> LocationArrayList;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; any int works as
     * long as both sides use this constant.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations_onmap);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Init();
    }

    /*1- Sets Up Maps
    * 2- Gets Locations
    * */
    @SuppressWarnings("unchecked")
    private void Init() {
        mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.CustomMapView);

        // The unchecked cast is why Init carries the annotation. Paper returns null for an absent
        // key, and the update callback iterates this list without a null check, so the key has to
        // be written before this screen opens.
        LocationArrayList = Paper.book().read("ListOfLocations");

        SetUpMap();

        ExitImgView.setOnClickListener(view -> finish());
    }

    private void SetUpMap() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // mGoogleMap stays null until onMapReady is called back on the main thread. Location
        // updates are requested only from there or from the permission result.
        mapFrag.getMapAsync(this);
    }

    /*Configures The Map And Starts Location Updates*/
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);

        mLocationRequest = new LocationRequest();
        // Interval and fastest interval are both 60000 ms, so markers are redrawn about once a
        // minute and never more often.
        mLocationRequest.setInterval(60000);
        mLocationRequest.setFastestInterval(60000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, GetLocationCallBack(), Looper.myLooper());
                // The my-location layer and button need the fine location permission, so they are
                // switched on only in branches where it is held.
                mGoogleMap.setMyLocationEnabled(true);
                mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
            } else CheckPermission();
        } else
        {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, GetLocationCallBack(), Looper.myLooper());
            mGoogleMap.setMyLocationEnabled(true);
        }
    }

    /*Returns The Callback That Puts The Stored Locations As Markers On The Map*/
    private LocationCallback GetLocationCallBack() {
        if (mLocationCallback == null) {
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {

                    // Rebuilt on each update and used only to reach the marker just added. Markers
                    // from earlier updates stay on the map because nothing here removes them.
                    List<Marker> markers = new ArrayList<>();

                    // The device position in locationResult is never read; an update only triggers
                    // drawing the stored locations.
                    for (int i = 0; i < LocationArrayList.size(); i++) {
                        for (LatLng Location : LocationArrayList.get(i).ListOfLocations) {
                            markers.add(mGoogleMap.addMarker(new MarkerOptions().position(Location).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon))));

                            // Each new animateCamera call interrupts the one still running, so
                            // with several locations the camera settles at zoom 13 on the last
                            // LatLng of the last model.
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(Location).zoom(13).build();
                            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            // The last element is the marker just added. A map shows one info
                            // window at a time, so after the loops only the final marker's window
                            // stays open.
                            markers.get(markers.size() - 1).showInfoWindow();
                        }
                    }
                }
            };
        }
        return mLocationCallback;
    }

    /*Checks Permission*/
    private void CheckPermission() {
        // When the user has already refused once, shouldShowRequestPermissionRationale is true and
        // a dialog explains the need before the system prompt appears; otherwise the prompt
        // appears directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The system prompt appears only after OK is pressed; closing the
                                // dialog any other way leaves location updates unstarted.
                                ActivityCompat.requestPermissions(Activity_LocationsOnMap.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Checked again because requestLocationUpdates and setMyLocationEnabled
                    // require the permission. mLocationRequest and mGoogleMap were set in
                    // onMapReady, which made the request.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, GetLocationCallBack(), Looper.myLooper());
                        mGoogleMap.setMyLocationEnabled(true);
                    }
                } else
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates start only from onMapReady or from a permission result, not on resume.
        if (mFusedLocationClient != null)
            mFusedLocationClient.removeLocationUpdates(GetLocationCallBack());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
