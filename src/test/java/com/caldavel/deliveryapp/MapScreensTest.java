/*
 * Exercises Activity_Map, Activity_LocationsOnMap and CustomMapView with Play services replaced by
 * Mockito. Static mocks make LocationServices hand out the mocked FusedLocationProviderClient and
 * neutralise the bitmap and camera factories, while a mocked GoogleMap records markers and
 * listeners. Open grants the location permission or not, builds the screen and calls onMapReady
 * itself; LocationUpdate then feeds one location to the callback the screen registered. The static
 * mocks are opened before and closed after each test, because a MockedStatic left open on the
 * thread makes the next mockStatic of the same class fail.
 */
package com.caldavel.deliveryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;

import com.caldavel.deliveryapp.Activities.Activity_LocationsOnMap;
import com.caldavel.deliveryapp.Activities.Activity_Map;
import com.caldavel.deliveryapp.Activities.Activity_OrderList;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import deliveryserver.DeliveryServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The two map screens and CustomMapView. Google Play services don't run here: the test plays the
 * device's part, handing each screen the map (onMapReady), the permission answer and the location
 * update.
 */
public class MapScreensTest extends AppTest {
    private MockedStatic<BitmapDescriptorFactory> icons;
    private MockedStatic<CameraUpdateFactory> camera;
    private MockedStatic<LocationServices> location;
    /**
     * JUnit builds a new instance for each test, so verify(fused) sees only the current test's
     * calls.
     */
    private final FusedLocationProviderClient fused = mock(FusedLocationProviderClient.class);
    private final GoogleMap map = mock(GoogleMap.class);

    @Before
    public void PlayServices() {
        icons = mockStatic(BitmapDescriptorFactory.class);
        camera = mockStatic(CameraUpdateFactory.class);
        location = mockStatic(LocationServices.class);
        location.when(() -> LocationServices.getFusedLocationProviderClient(any(Activity.class))).thenReturn(fused);
        // Without these stubs the mock returns null for getUiSettings and addMarker, and a screen
        // calling methods on either result would fail with a NullPointerException.
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        when(map.addMarker(any())).thenReturn(mock(Marker.class));
    }

    @After
    public void ClosePlayServices() {
        icons.close();
        camera.close();
        location.close();
    }

    /** Creates the screen, grants the permission or not, and hands it the map. */
    <T extends Activity & OnMapReadyCallback> T Open(Class<T> type, Intent intent, boolean granted) {
        // A permission granted on the application shadow lasts for the rest of the test; the
        // denied case simply skips the grant.
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        screen.onMapReady(map);
        return screen;
    }

    void LocationUpdate() {
        ArgumentCaptor<LocationCallback> callback = ArgumentCaptor.forClass(LocationCallback.class);
        // verify also demands exactly one requestLocationUpdates call. The captured callback then
        // gets a single Location, whose coordinates default to 0,0.
        verify(fused).requestLocationUpdates(any(LocationRequest.class), callback.capture(), any(Looper.class));
        callback.getValue().onLocationResult(LocationResult.create(Collections.singletonList(new Location("fused"))));
    }

    static LatLng Position(DeliveryServer.Order order) {
        return new LatLng(Double.parseDouble(order.CustomerLat), Double.parseDouble(order.CustomerLang));
    }

    void VerifyMarkerAt(LatLng position) {
        // LatLng equality compares the coordinates, so the marker must sit exactly at the parsed
        // order position.
        verify(map).addMarker(argThat(marker -> marker.getPosition().equals(position)));
    }

    @Test
    public void MapMovesTheDeliveryPoint() {
        Activity_OrderList list = Activity_OrderListTest.OpenList().get();
        // LocationChange in the dialog of row 1 starts Activity_Map; its intent is passed on, so
        // the screen works on order 502.
        Activity_OrderListTest.OpenDialog(list, 1).findViewById(R.id.LocationChange).performClick();
        Activity_Map screen = Open(Activity_Map.class, shadowOf(list).getNextStartedActivity(), true);
        DeliveryServer.Order order = Server.Find(Activity_OrderListTest.ORDERS[1]);
        LocationUpdate();
        VerifyMarkerAt(Position(order));

        screen.findViewById(R.id.ConfirmBtn).performClick();
        // Confirming before any tap must be refused with a toast.
        assertEquals("لطفا مکان جدید را روی نقشه انتخاب نمایید", ShadowToast.getTextOfLatestToast());

        ArgumentCaptor<GoogleMap.OnMapClickListener> tap = ArgumentCaptor.forClass(GoogleMap.OnMapClickListener.class);
        verify(map).setOnMapClickListener(tap.capture());
        LatLng point = new LatLng(35.71, 51.42);
        // The listener is the one the screen set on the map; calling it acts as a user tap, which
        // must clear the map and place a marker at the tapped point.
        tap.getValue().onMapClick(point);
        verify(map).clear();
        VerifyMarkerAt(point);

        screen.findViewById(R.id.ConfirmBtn).performClick();
        Await(screen::isFinishing);
        // EditOrderLatLng stores the coordinates as String.valueOf of doubles, so parsing them
        // back gives exactly 35.71 and 51.42 and the equality holds.
        assertEquals(point, Position(order));
        assertEquals("مشخصات مکانی جدید با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_OrderList.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A null intent still builds the screen, and its close button must finish it even with no
        // order to edit.
        Activity_Map another = Open(Activity_Map.class, null, true);
        another.findViewById(R.id.CloseImgView).performClick();
        assertTrue(another.isFinishing());
    }

    @Test
    public void MapStopsItsLocationUpdatesWhenDestroyed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Activity_Map> controller = Robolectric.buildActivity(Activity_Map.class).setup();
        controller.get().onMapReady(map);
        ArgumentCaptor<LocationCallback> callback = ArgumentCaptor.forClass(LocationCallback.class);
        verify(fused).requestLocationUpdates(any(LocationRequest.class), callback.capture(), any(Looper.class));
        // removeLocationUpdates is verified with the captured instance, so removing any other
        // callback object would fail the check.
        controller.pause().stop().destroy();
        verify(fused).removeLocationUpdates(callback.getValue());
    }

    @Test
    public void AllOrdersOnOneMap() {
        Activity_OrderList list = Activity_OrderListTest.OpenList().get();
        list.findViewById(R.id.LocationListBtn).performClick();
        Activity_LocationsOnMap screen = Open(Activity_LocationsOnMap.class, shadowOf(list).getNextStartedActivity(), true);
        LocationUpdate();
        for (int id : Activity_OrderListTest.ORDERS)
            VerifyMarkerAt(Position(Server.Find(id)));
        screen.findViewById(R.id.CloseImgView).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void DeniedPermissionShowsToastOnBothScreens() {
        Activity[] screens = {Open(Activity_Map.class, null, false), Open(Activity_LocationsOnMap.class, null, false)};
        for (Activity screen : screens) {
            // Resetting the toast record makes each pass see only the toast of its own screen.
            ShadowToast.reset();
            // Both screens must ask for ACCESS_FINE_LOCATION with request code 99; answering that
            // code with DENIED must show the same toast on each.
            assertEquals(99, shadowOf(screen).getLastRequestedPermission().requestCode);
            screen.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void CustomMapViewTellsItsListenerOfATouch() {
        CustomMapView view = new CustomMapView(RuntimeEnvironment.getApplication(), null);
        boolean[] heard = {false};
        view.SetListener(() -> heard[0] = true);
        // An ACTION_DOWN at 1,1 is enough; the listener must be called within dispatchTouchEvent
        // itself, since no looper step follows.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(heard[0]);
    }
}
