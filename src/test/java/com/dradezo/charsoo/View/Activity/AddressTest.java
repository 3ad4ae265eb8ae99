/*
 * Drives the address screens against the seeded local backend, logged in through Backend.login.
 * The first test checks that the list shows the saved addresses and that a delete tap is refused,
 * reading the server's own state afterwards. The second follows the add flow: the form opens the
 * map for a result, the test moves the camera, then hands the map's result intent back to the
 * form. It then checks each validation toast in order, fills the fields and checks the record the
 * server stored. Backend.idleUntil pumps the main looper while asynchronous replies arrive.
 */
package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Data;

/** The user's saved addresses, and adding one from a point on the map. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void savedAddressesAreListedAndNoneIsDeleted() {
        BackendServer server = Backend.login();
        AddressHaPageActivity a = Robolectric.buildActivity(AddressHaPageActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.addresshapageAC_recyclerview);
        // The list fills asynchronously, so the wait is on the row count, which matches the three
        // addresses the server still holds at the end.
        Backend.idleUntil(() -> list.getChildCount() == 3);
        assertEquals("محل کار", ((TextView) list.getChildAt(1).findViewById(R.id.addresshapageAC_recycaddressitem_title_txt)).getText().toString());
        // Deleting the first row is refused with a toast and does not change the count on the
        // server.
        list.getChildAt(0).findViewById(R.id.addresshapageAC_recycaddressitem_delete_imgbtn).performClick();
        assertEquals("امکان حذف ادرس وجود ندارد", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.state().users.get(0).addresses.size());
        a.findViewById(R.id.addresshapageAC_addaddress_btn).performClick();
        assertEquals(AfzoodanAddressActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressIsSavedWithTheNeighbourhoodOfTheMapPoint() {
        BackendServer server = Backend.login();
        AfzoodanAddressActivity a = Robolectric.buildActivity(AfzoodanAddressActivity.class).setup().get();
        // During setup the form starts MapActivity for a result. That intent is reused to build
        // the map and later to return its result.
        Intent toMap = shadowOf(a).getNextStartedActivityForResult().intent; // the map opens first
        assertEquals(MapActivity.class.getName(), toMap.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
        GoogleMap[] g = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.g_map)).getMapAsync(m -> g[0] = m);
        Backend.idleUntil(() -> g[0] != null);
        LatLng start = g[0].getCameraPosition().target;
        // The camera opens on the fixed start point 36.3007, 59.5785.
        assertEquals(List.of(36.3007, 59.5785), List.of(start.latitude, start.longitude));
        g[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.336, 59.495), 15));
        // A condition that is already true still gives one final idle, so the camera move is
        // handled before saving.
        Backend.idleUntil(() -> true);
        map.findViewById(R.id.mapAC_save_btn).performClick();
        // Saving asks the server for the neighbourhood of the camera target. The map finishes only
        // after that reply arrives.
        Backend.idleUntil(map::isFinishing);
        Intent place = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals(List.of("36.336", "59.495", "وکیل آباد"), List.of(place.getStringExtra("latitude"), place.getStringExtra("longitude"), place.getStringExtra("neighbourhood")));
        // receiveResult delivers the intent to the form's onActivityResult, as if the map had
        // returned.
        shadowOf(a).receiveResult(toMap, Activity.RESULT_OK, place);

        Spinner cities = a.findViewById(R.id.afzoodanaddresshapageAC_city_spinner);
        // The city list comes from the server, so the adapter is only set once the reply arrives.
        Backend.idleUntil(() -> cities.getAdapter() != null);
        assertEquals(List.of(2, "مشهد", "تهران"), List.of(cities.getAdapter().getCount(), cities.getItemAtPosition(0), cities.getItemAtPosition(1)));
        a.findViewById(R.id.afzoodanaddresshapageAC_addaddress_btn).performClick();
        // The form checks the city before the address name.
        assertEquals("لطفا نام شهر خود را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        // With this property, the spinner's listener receives the chosen view. It is cleared right
        // away, so later spinners behave as before.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // the listener gets the chosen view, as on a device
        cities.setSelection(0);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Lets the posted selection callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        a.findViewById(R.id.afzoodanaddresshapageAC_addaddress_btn).performClick();
        assertEquals("لطفا نام آدرس خود را وارد نمایید", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.afzoodanaddresshapageAC_addressname_edt)).setText("خانه مادر");
        ((EditText) a.findViewById(R.id.afzoodanaddresshapageAC_address_edt)).setText("بلوار وکیل آباد ۳۰");
        ((EditText) a.findViewById(R.id.afzoodanaddresshapageAC_pelak_edt)).setText("12");
        ((EditText) a.findViewById(R.id.afzoodanaddresshapageAC_vahed_edt)).setText("3");
        a.findViewById(R.id.afzoodanaddresshapageAC_addaddress_btn).performClick();
        Backend.idleUntil(a::isFinishing);
        // Index 3 is the fourth address, added after the three seeded ones.
        Data.Address saved = server.state().users.get(0).addresses.get(3);
        // The stored text joins the address field with the plate and unit, labelled "پلاک" and
        // "واحد": "بلوار وکیل آباد ۳۰" + " پلاک 12" + " واحد 3".
        assertEquals(List.of("خانه مادر", "بلوار وکیل آباد ۳۰ پلاک 12 واحد 3", "مشهد", "36.336", "59.495", "وکیل آباد"),
                List.of(saved.title, saved.address, saved.city, saved.latitude, saved.longitude, saved.neighbourhood));

        AfzoodanAddressActivity left = Robolectric.buildActivity(AfzoodanAddressActivity.class).setup().get();
        // A fresh form gets RESULT_CANCELED with no data from its map request.
        shadowOf(left).receiveResult(shadowOf(left).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(left.isFinishing()); // leaving the map leaves the form too
    }
}
