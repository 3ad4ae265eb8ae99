package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.utils.Global;
import com.farsitel.bazaar.IUpdateCheckService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launcher: where it routes after its pause, without a network, and the store's update notice. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private SplashScreenActivity start(Intent intent) {
        // No store app on this device: its update service can't be bound (Robolectric connects a null binder otherwise).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /**
     * Also asserts that the splash finishes itself, so every routing test checks that it leaves
     * the back stack.
     */
    private Intent next(SplashScreenActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void withoutSessionOpensLoginOnThePhoneStep() {
        Backend.start();
        Intent next = next(start(null));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The phone field being shown means the login screen opened at its phone step.
        assertTrue(login.findViewById(R.id.loginAC_phonne_edt).isShown());
    }

    @Test
    public void savedSessionOpensHomeWithItsTokenRestored() {
        String token = Backend.login().tokenOf(Backend.PHONE);
        // Clearing the in-memory token leaves only the saved session, so a restored token after
        // routing proves the splash read it back.
        Global.token = null; // as after a restart
        assertEquals(HomePageActivity.class.getName(), next(start(null)).getComponent().getClassName());
        assertEquals(token, Global.token);
    }

    @Test
    public void storeLinkWithSessionOpensThatStore() {
        Backend.login();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("charsoo://store?id=1"));
        Intent next = next(start(link));
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void withoutNetworkShowsErrorAndRetryGoesOn() {
        Backend.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before retry. Setting a null
        // active network makes the device look offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = start(null);
        TextView error = splash.findViewById(R.id.splashscreenaAC_error_txt);
        View retry = splash.findViewById(R.id.splashscreenaAC_try_btn);
        assertEquals("شبکه در دسترس نیست", error.getText().toString());
        assertTrue(error.isShown() && retry.isShown());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        // A successful retry routes to login and leaves the retry button invisible, not gone.
        assertEquals(View.INVISIBLE, retry.getVisibility());
    }

    /** Binds a store update service that reports the given version for this app. */
    private static void storeReports(long version) {
        Intent bind = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND").setPackage("com.farsitel.bazaar");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.farsitel.bazaar", "UpdateCheckService"), new IUpdateCheckService.Stub() {
                    @Override
                    public long getVersionCode(String packageName) {
                        // Any other package name gets -1, so only this app's version is ever
                        // reported.
                        return packageName.equals("com.dradezo.charsoo") ? version : -1;
                    }
                });
    }

    /**
     * Counts every notification posted through NotificationManager during the test.
     */
    private static int notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().size();
    }

    @Test
    public void newerVersionInStorePostsUpdateNotice() {
        // 13 must count as newer and 12 as equal, so these two tests tie the app's own version
        // code to 12.
        storeReports(13);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("چهارسو نیاز به به روز رسانی دارد"));
    }

    @Test
    public void sameVersionInStorePostsNothing() {
        storeReports(12);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications());
        // No toast at all, so an equal version stays silent.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
