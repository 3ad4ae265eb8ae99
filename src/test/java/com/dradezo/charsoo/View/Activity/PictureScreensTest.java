/*
 * Checks with Robolectric that tapping a product picture in a store opens a full-screen picture
 * screen, and that the invite page and MainActivity2 start and respond. The store's first product
 * row is waited for and its picture tapped. The intent that started is checked for its "pic" extra
 * and then replayed into DialogActivity, while Dialog3Activity gets such an extra built by hand.
 */
package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A product picture full screen (DialogActivity), the invite page, and the screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class PictureScreensTest {
    /**
     * Runs screen through its full lifecycle with intent, then waits for the ImageView R.id.rec to
     * get a drawable, so the picture named by the "pic" extra has to load for the assertion to
     * pass.
     */
    private static void showsPicture(Class<? extends android.app.Activity> screen, Intent intent) {
        ImageView picture = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.rec);
        Backend.idleUntil(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void productPictureOpensFullScreenAndTheOtherScreensWork() {
        Backend.login();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("id", "1")).setup().get();
        RecyclerView products = store.findViewById(R.id.storeAC_recyclerview_product);
        Backend.idleUntil(() -> products.findViewHolderForAdapterPosition(0) != null);
        products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview_store_product_pic_img).performClick();
        Intent full = shadowOf(store).getNextStartedActivity();
        assertEquals("p_milk.png", full.getStringExtra("pic"));
        showsPicture(DialogActivity.class, full);
        showsPicture(Dialog3Activity.class, new Intent().putExtra("pic", "p_toast.png"));

        // The invite page only needs to inflate its content, while MainActivity2's toggle must
        // show tt1 on one tap and hide it on the next.
        assertNotNull(Robolectric.setupActivity(DavatDoostanPageActivity.class).findViewById(android.R.id.content));
        MainActivity2 m = Robolectric.setupActivity(MainActivity2.class);
        View shown = m.findViewById(R.id.tt1), toggle = m.findViewById(R.id.recyclerview_transaction_mablaqhsign_txt);
        toggle.performClick();
        assertEquals(View.VISIBLE, shown.getVisibility());
        toggle.performClick();
        assertEquals(View.GONE, shown.getVisibility());
    }
}
