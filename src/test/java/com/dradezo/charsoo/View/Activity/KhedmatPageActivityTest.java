/*
 * Checks the service detail screen. open starts KhedmatPageActivity with a service id and type,
 * then runs the looper until the price text is filled. The test compares the details shown and the
 * intent the continue button starts for three services: one with a fixed price, one priced by a
 * list shown as a picture and one with a negotiated price.
 */
package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KhedmatPageActivityTest {

    /** Opens a service as a home row item does (its id and the row type). */
    static KhedmatPageActivity open(String id) {
        KhedmatPageActivity a = Robolectric.buildActivity(KhedmatPageActivity.class, new Intent().putExtra("id", id).putExtra("type", "خدمت")).setup().get();
        // The price text stays empty until the service answer is shown, so its length tells when
        // the page has loaded.
        Backend.idleUntil(() -> HomePageActivityTest.text(a, R.id.khedmatpAC_priceservice_txt).length() > 0);
        return a;
    }

    @Test
    public void servicePageShowsTheServiceAndContinuesToTheRequest() {
        Backend.login();
        KhedmatPageActivity cleaning = open("1");
        assertEquals("نظافت منزل", HomePageActivityTest.text(cleaning, R.id.khedmatpAC_toolbar_title_txt));
        assertEquals("نظافت کامل منزل توسط نیروی مجرب، تا ۱۰۰ متر", HomePageActivityTest.text(cleaning, R.id.khedmatpAC_desc_txt));
        assertEquals("لطفا وسایل قیمتی را پیش از حضور خدمت رسان جمع آوری کنید.", HomePageActivityTest.text(cleaning, R.id.khedmatpAC_alerts_txt));
        assertEquals("150,000 تومان", HomePageActivityTest.text(cleaning, R.id.khedmatpAC_priceservice_txt));
        // The slider picture loads apart from the service details, so it has its own wait.
        Backend.idleUntil(() -> ((ImageView) cleaning.findViewById(R.id.iv_auto_image_slider)).getDrawable() != null);
        assertNotNull(((ImageView) cleaning.findViewById(R.id.iv_auto_image_slider)).getDrawable());
        Intent request = HomePageActivityTest.clicked(cleaning, cleaning.findViewById(R.id.khedmatpAC_continue_btn));
        assertEquals(DarkhasteKhedmatActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("1", request.getStringExtra("id"));
        assertEquals("نظافت منزل", request.getStringExtra("title"));
        // The raw number is passed on, without the separators the page shows.
        assertEquals("150000", request.getStringExtra("price")); // paid from the credit

        KhedmatPageActivity stairs = open("2");
        // Service 2 has no fixed price: its price list picture is visible and opens in a dialog,
        // and the request intent then carries no price extra.
        assertEquals("طبق لیست", HomePageActivityTest.text(stairs, R.id.khedmatpAC_priceservice_txt));
        View priceList = stairs.findViewById(R.id.khedmatpAC_priceservicepic2_img);
        assertEquals(View.VISIBLE, priceList.getVisibility());
        priceList.performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.imageView) != null);
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageView)).getDrawable());
        assertFalse(HomePageActivityTest.clicked(stairs, stairs.findViewById(R.id.khedmatpAC_continue_btn)).hasExtra("price"));

        // Service 3 shows a negotiated price text instead of an amount.
        assertEquals("توافقی", HomePageActivityTest.text(open("3"), R.id.khedmatpAC_priceservice_txt));
    }
}
