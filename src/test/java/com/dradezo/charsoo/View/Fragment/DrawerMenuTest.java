/*
 * Checks the home page's side drawer: the logged-in user's name, phone and balance, the version
 * line, where each row leads, and that logout ends the session. tap() clicks a drawer row,
 * optionally presses a button in the dialog it opens, and returns the intent the activity started
 * next. A saved address is written before the activity is built so the test can later see logout
 * remove it. The test ends by starting the splash screen to check that, with the session gone, it
 * routes to login.
 */
package com.dradezo.charsoo.View.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.Session.SessionManager;
import com.dradezo.charsoo.View.Activity.*;
import com.dradezo.charsoo.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Data.Home;

/** The drawer of the home page (HomePDrawerMenuFragment inside HomePageActivity). */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    /**
     * Set inside the test before any tap() call, since tap() clicks views of this activity.
     */
    private HomePageActivity h;

    /**
     * dialogButton 0 means no dialog is expected; a row that starts nothing makes
     * getNextStartedActivity return null, and the callers then fail on it.
     */
    private Intent tap(int row, int dialogButton) {
        h.findViewById(row).performClick();
        if (dialogButton != 0)
            ShadowDialog.getLatestDialog().findViewById(dialogButton).performClick();
        return shadowOf(h).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensSupportAndLinksVersionInPersianAndLogoutLeadsToLogin() {
        Home home = Backend.login().state().home;
        // The address saved here is checked after logout, which must remove it.
        SharedPreferences place = RuntimeEnvironment.getApplication().getSharedPreferences("Address", 0);
        place.edit().putString("TITLE", "خانه").putString("Neighbourhood", "احمدآباد").putString("CITY", "مشهد").commit();
        h = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TextView name = h.findViewById(R.id.homepAC_navmenufrag_name);
        // The name is filled from the server answer, so non-empty text marks it has arrived.
        Backend.idleUntil(() -> name.length() > 0);
        assertEquals("مریم احمدی 09150000001 120,000 تومان", name.getText() + " "
                + ((TextView) h.findViewById(R.id.homepAC_navmenufrag_phone)).getText() + " "
                + ((TextView) h.findViewById(R.id.homepAC_navmenufrag_charge)).getText());
        // The version is written with Persian digits.
        assertEquals("نسخه: MOP۱-۹۰۴-۰.۰.۱۲", ((TextView) h.findViewById(R.id.zdl_tv_version)).getText().toString());

        // Paired by index with screens below: the profile row opens the same screen as its
        // neighbour, and both the credit and the charge rows open the top-up screen.
        int[] rows = {R.id.homepAC_navmenufrag_orders, R.id.homepAC_navmenufrag_goodsorders, R.id.homepAC_navmenufrag_parvandeman,
                R.id.homepAC_navmenufrag_profile, R.id.homepAC_navmenufrag_gozaresmoshkel, R.id.homepAC_navmenufrag_adresses,
                R.id.homepAC_navmenufrag_freecharge, R.id.homepAC_navmenufrag_credit, R.id.homepAC_navmenufrag_charge};
        Class<?>[] screens = {SefareshatManActivity.class, GoodsOrdersActivity.class, ParvandeManActivity.class,
                ParvandeManActivity.class, GozareshMoshkelActivity.class, AddressHaPageActivity.class,
                DavatDoostanPageActivity.class, AfzayeshEtebarActivity.class, AfzayeshEtebarActivity.class};
        for (int i = 0; i < rows.length; i++)
            assertEquals(screens[i].getName(), tap(rows[i], 0).getComponent().getClassName());

        // The support dialog's positive button opens the server's Telegram id, the negative one
        // dials its support number.
        assertEquals("tg://resolve?domain=" + home.telegram, tap(R.id.homepAC_navmenufrag_callposhtibani, R.id.dialog_positive_btn).getDataString());
        Intent call = tap(R.id.homepAC_navmenufrag_callposhtibani, R.id.dialog_negetive_btn);
        assertEquals(Intent.ACTION_DIAL + " tel:" + home.support, call.getAction() + " " + call.getDataString());
        assertEquals(Global.baseUrl + "pages/faq", tap(R.id.homepAC_navmenufrag_faq, 0).getDataString());
        assertEquals(Global.baseUrl + "pages/rules", tap(R.id.homepAC_navmenufrag_law, 0).getDataString());
        assertEquals(Global.baseUrl + "pages/worker", tap(R.id.homepAC_navmenufrag_workerapp, 0).getDataString());

        // Confirming logout must finish the home page and clear both the login session and the
        // saved address.
        tap(R.id.logout, R.id.dialog_positive_btn);
        assertTrue(h.isFinishing());
        assertFalse(new SessionManager(h).isLogin() || place.contains("TITLE"));
        SplashScreenActivity s = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash screen waits before moving on, so the main looper is advanced 3 seconds
        // before its next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
