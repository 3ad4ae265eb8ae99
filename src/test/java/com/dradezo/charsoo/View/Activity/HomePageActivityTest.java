/*
 * Tests the home screen with the seeded customer logged in against the local BackendServer. start
 * builds the activity and runs the main looper until the toolbar charge, the last goods order card
 * and more than five home rows are in. Other helpers read texts, find a row's item list, open the
 * address dialog, read the "Address" preferences and click a view to capture the intent it
 * started. hold and answered reach private fields by reflection, so a test can delay one server
 * path and then wait until OkHttp has no call running, which fixes the order in which answers
 * arrive.
 */
package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.adapter.HomePRowsA;
import com.dradezo.charsoo.data.model.HomePRows;
import com.dradezo.charsoo.data.remote.RetrofitService;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import stubserver.BackendServer;

/** The home screen with the seeded customer's saved session. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    /**
     * Kept from Backend.login because hold registers an extra handler on this server's HTTP
     * server.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Each test starts from this neighbourhood; tests that save or pick a place then wait for
        // Utils.neighbourhood to change to the one they expect.
        server = Backend.login();
        Utils.neighbourhood = "ناکجاآباد";
        Utils.cityname = "مشهد";
    }

    /** Starts the home screen and waits for its detail, last orders and rows. */
    static HomePageActivity start() {
        // setup runs create, start and resume, so the home requests are already sent when the wait
        // begins.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        Backend.idleUntil(() -> text(home, R.id.homepageAC_toolbar_charge).length() > 0
                && home.findViewById(R.id.homepageAC_lastgoodsorderbox_mtrlcrdvw).getVisibility() == View.VISIBLE
                && ((RecyclerView) home.findViewById(R.id.homepageAC_recyclerview)).getChildCount() > 5);
        // Advances the looper clock a further 100 ms so work posted after the answers, such as the
        // row layout, also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The views of the items in the home row at this position. */
    static RecyclerView row(Activity a, int position) {
        // position counts laid-out row views, so idling first makes sure a rows answer that came
        // in late is already drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a later rows answer is laid out
        View row = ((RecyclerView) a.findViewById(R.id.homepageAC_recyclerview)).getChildAt(position);
        // Returns the row's inner item list; its parent view holds the row's "all" and "no data"
        // texts that tests check.
        return row.findViewById(R.id.recyclerview_homep_rows_recyclerview);
    }

    /** Taps the city in the toolbar: the address dialog, once the saved addresses are in. */
    static Dialog placeDialog(HomePageActivity home) {
        home.findViewById(R.id.homepageAC_toolbar_city).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The spinner gets its adapter only once the saved addresses arrive, so its presence is
        // the sign that the dialog is ready.
        Backend.idleUntil(() -> ((Spinner) dialog.findViewById(R.id.dialog_address_spinner)).getAdapter() != null);
        return dialog;
    }

    /** The stand-in answers requests for this path only once the test lets go of the lock. */
    static void hold(BackendServer server, String path, Object lock) throws Exception {
        // The private HttpServer and handle method let a new context pass its requests to the
        // server's usual handler.
        Field http = BackendServer.class.getDeclaredField("http");
        Method handle = BackendServer.class.getDeclaredMethod("handle", HttpExchange.class);
        http.setAccessible(true);
        handle.setAccessible(true);
        ((HttpServer) http.get(server)).createContext("/" + path, ex -> {
            if (ex.getRequestURI().getPath().equals("/" + path))
                synchronized (lock) { } // a longer path with this start isn't held
            try {
                handle.invoke(server, ex);
            } catch (ReflectiveOperationException e) {
                // handle's reflective failure is wrapped as unchecked because the handler lambda
                // may only throw IOException.
                throw new RuntimeException(e);
            }
        });
    }

    /** Runs the main looper until every request the app sent has had its answer handled. */
    static void answered() throws Exception {
        // Goes from the static client field of RetrofitService to its http field to reach the
        // OkHttpClient's Dispatcher; only calls sent through that one client are waited for.
        Field client = RetrofitService.class.getDeclaredField("client");
        client.setAccessible(true);
        Field http = client.getType().getDeclaredField("http");
        http.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) http.get(client.get(null))).dispatcher();
        Backend.idleUntil(() -> calls.runningCallsCount() == 0);
    }

    /**
     * The app keeps the chosen place here; the tests use the TITLE, Neighbourhood and NEARME keys.
     */
    static SharedPreferences place() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Address", Context.MODE_PRIVATE);
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so intents must be read in
     * the order they were started.
     */
    static Intent clicked(Activity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheCustomerRowsAndLastOrdersAndOpensScreens() {
        // A saved title and neighbourhood make start load the rows and last orders for that place.
        place().edit().putString("TITLE", "خانه").putString("Neighbourhood", "احمدآباد").commit();
        HomePageActivity home = start();
        assertEquals("120,000", text(home, R.id.homepageAC_toolbar_charge));
        assertEquals("مریم احمدی", text(home, R.id.homepAC_navmenufrag_name));
        assertEquals("09150000001", text(home, R.id.homepAC_navmenufrag_phone));
        assertEquals("120,000 تومان", text(home, R.id.homepAC_navmenufrag_charge));
        ImageView slide = home.findViewById(R.id.iv_auto_image_slider), picture = home.findViewById(R.id.homepAC_navmenufrag_pic);
        Backend.idleUntil(() -> slide.getDrawable() != null && picture.getDrawable() != null);
        assertNotNull(slide.getDrawable()); // the slideshow and the customer's picture come from the server
        assertNotNull(picture.getDrawable());

        assertEquals("تعمیر یخچال", text(home, R.id.homepageAC_lastorderbox_title_txt));
        assertEquals("هنوز قطعی نشده است!", text(home, R.id.homepageAC_lastorderbox_time_txt));
        // While the last service order is still open to offers, its card opens OffersActivity with
        // the order id; once an offer is accepted further down, the same card opens the order
        // details by code.
        Intent offers = clicked(home, home.findViewById(R.id.homepageAC_lastorderbox_mtrlcrdvw));
        assertEquals(OffersActivity.class.getName(), offers.getComponent().getClassName());
        assertEquals("14", offers.getStringExtra("order_id"));
        assertEquals("ارسال شده", text(home, R.id.homepageAC_lastgoodsorderbox_status_txt));
        // The goods order card passes the order's code, not its id.
        assertEquals("50000032", clicked(home, home.findViewById(R.id.homepageAC_lastgoodsorderbox_mtrlcrdvw)).getStringExtra("code"));

        // Row 0 holds categories, row 2 services and row 4 stores; each kind of item opens its own
        // screen with the item's id.
        Intent category = clicked(home, row(home, 0).getChildAt(1).findViewById(R.id.recyclerview_homep_row_items_bg_imgbtn));
        assertEquals(Page2Activity.class.getName(), category.getComponent().getClassName());
        assertEquals("3", category.getStringExtra("id"));
        Intent service = clicked(home, row(home, 2).getChildAt(0).findViewById(R.id.recyclerview_homep_row_items_bg_imgbtn));
        assertEquals(KhedmatPageActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("1", service.getStringExtra("id"));
        Intent store = clicked(home, row(home, 4).getChildAt(0).findViewById(R.id.recyclerview_homep_row_items_bg_imgbtn));
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("id"));

        assertEquals(SearchActivity.class.getName(), clicked(home, home.findViewById(R.id.homepageAC_search_btn)).getComponent().getClassName());
        assertEquals("tel:05138000001", clicked(home, home.findViewById(R.id.homepAC_fixeditems_callorder_imgbtn)).getData().toString());
        assertEquals(SefareshatManActivity.class.getName(), clicked(home, home.findViewById(R.id.homepAC_fixeditems_service_imgbtn)).getComponent().getClassName());
        assertEquals(GoodsOrdersActivity.class.getName(), clicked(home, home.findViewById(R.id.homepAC_fixeditems_goodsorder_imgbtn)).getComponent().getClassName());
        assertEquals(AfzayeshEtebarActivity.class.getName(), clicked(home, home.findViewById(R.id.homepAC_fixeditems_charge_imgbtn)).getComponent().getClassName());

        // The first back press only shows the exit snackbar, and the idle lets it appear; a second
        // press then finishes the activity.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.HomepAC_onbackpressexitalert), text(home, com.google.android.material.R.id.snackbar_text));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // Accepting offer 21 through the repository, waited on with Backend.await, changes the
        // last service order, so a fresh home screen links its card to the details screen instead.
        Backend.await(AppRepository.Companion.getIntance().acceptOffer("21")); // no longer a tender
        HomePageActivity next = start();
        Intent details = clicked(next, next.findViewById(R.id.homepageAC_lastorderbox_mtrlcrdvw));
        assertEquals(JoziatSefareshActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("40000014", details.getStringExtra("code"));
    }

    @Test
    public void aChosenAddressReloadsTheRowsAndIsRememberedForTheNextStart() {
        HomePageActivity home = start();
        Spinner addresses = placeDialog(home).findViewById(R.id.dialog_address_spinner);
        // Only addresses that have a neighbourhood are offered, so two of the three saved ones are
        // listed.
        assertEquals(2, addresses.getAdapter().getCount()); // انبار has no neighbourhood
        // Picking index 1 makes that address the current place: the static neighbourhood, the
        // toolbar title and the rows all follow.
        addresses.setSelection(1);
        Backend.idleUntil(() -> "وکیل آباد".equals(Utils.neighbourhood));
        assertEquals("محل کار", text(home, R.id.homepageAC_toolbar_city));
        // The stores row hides its "all" link.
        assertEquals(View.GONE, ((View) row(home, 4).getParent()).findViewById(R.id.recyclerview_homep_rows_all_txt).getVisibility()); // the stores row has no category
        // Hands the adapter a row with an id and title but no items: its inner list then gets no
        // adapter and the row shows its no data text instead.
        List<HomePRows> noItems = new Gson().fromJson("[{\"iditem\":\"1\",\"title\":\"خدمات\"}]", new TypeToken<List<HomePRows>>() {}.getType());
        ((HomePRowsA) ((RecyclerView) home.findViewById(R.id.homepageAC_recyclerview)).getAdapter()).setHomePRowsList(noItems); // a row answered without items
        assertNull(row(home, 0).getAdapter());
        assertEquals(View.VISIBLE, ((View) row(home, 0).getParent()).findViewById(R.id.recyclerview_homep_rows_nodata_txt).getVisibility());
        // Picking a saved address stores NEARME as false; the default of true means only a stored
        // false passes.
        assertFalse(place().getBoolean("NEARME", true));

        // Setting the static value back shows that the next start restores the place from the
        // saved preferences, not from memory.
        Utils.neighbourhood = "ناکجاآباد";
        HomePageActivity next = start();
        assertEquals("محل کار", text(next, R.id.homepageAC_toolbar_city));
        assertEquals("وکیل آباد", Utils.neighbourhood);
    }

    @Test
    public void nearMeResolvesTheDeviceLocation() {
        // The GPS provider is enabled, given a last known location and granted the fine location
        // permission before start, so the near me choice can find a position.
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(36.3185, 59.5570));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomePageActivity home = start();
        // The dialog's negative button is the near me choice; these coordinates resolve to a
        // neighbourhood the server knows, which becomes the current place with NEARME stored as
        // true.
        placeDialog(home).findViewById(R.id.dialog_negetive_btn).performClick();
        Backend.idleUntil(() -> "سجاد".equals(Utils.neighbourhood));
        assertEquals("اطراف من", text(home, R.id.homepageAC_toolbar_city));
        assertTrue(place().getBoolean("NEARME", false));

        // With NEARME saved, the next start reads the location again, so moving it resolves to
        // another neighbourhood.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(36.3370, 59.4940));
        start();
        Backend.idleUntil(() -> "وکیل آباد".equals(Utils.neighbourhood));
        assertEquals("وکیل آباد", Utils.neighbourhood);
    }

    /**
     * Builds a Location for the GPS provider that has only a latitude and a longitude.
     */
    static Location at(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    @Test
    public void aSavedAddressKeepsItsRowsWhenTheDefaultRowsAnswerLast() throws Exception {
        place().edit().putString("TITLE", "خانه").putString("Neighbourhood", "احمدآباد").commit();
        // Only requests to exactly getHomePRows wait on this lock. start can finish on the other
        // rows answer while the lock is held, and leaving the block lets the held answer arrive
        // afterwards.
        Object lock = new Object();
        hold(server, "getHomePRows", lock);
        HomePageActivity home;
        synchronized (lock) {
            home = start();
        }
        // Waits for the late answer to be handled, so the assert below sees whatever it left on
        // screen.
        answered();
        assertEquals(2, row(home, 4).getAdapter().getItemCount()); // the stores serving احمدآباد, not all three
    }

    @Test
    public void anAddedAddressLoadsRowsForIt() throws Exception {
        HomePageActivity home = start();
        String url = Global.baseUrl;
        Dialog place = placeDialog(home);
        // A port that nothing listens on makes the rows request sent on closing the dialog fail
        // and bring up the retry dialog.
        Global.baseUrl = "http://127.0.0.1:1/"; // the rows for no address fail: the retry dialog
        place.findViewById(R.id.dialog_close_btn).performClick();
        answered();
        // Restored only after answered, so the failing call is over before later requests go to
        // the real server.
        Global.baseUrl = url;
        // The positive button opens the add address screen; receiveResult then hands back its
        // result as if the user had come back from it.
        Intent add = clicked(home, placeDialog(home).findViewById(R.id.dialog_positive_btn));
        assertEquals(AfzoodanAddressActivity.class.getName(), add.getComponent().getClassName());
        // what AfzoodanAddressActivity returns: the neighbourhood as MapActivity already cut it
        shadowOf(home).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("title", "خانه مادر").putExtra("Neighbourhood", "سجاد").putExtra("city", "مشهد"));
        // The neighbourhood and title that come back become the current place and are saved to
        // preferences.
        Backend.idleUntil(() -> "سجاد".equals(Utils.neighbourhood));
        assertEquals("خانه مادر", text(home, R.id.homepageAC_toolbar_city));
        assertEquals("سجاد", place().getString("Neighbourhood", null));
    }
}
