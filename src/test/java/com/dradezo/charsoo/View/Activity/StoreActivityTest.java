/*
 * Tests StoreActivity's invoice against the local server: adding and removing products and extras,
 * the price lines, discount codes accepted, refused or withdrawn, the buy intent, stores that can
 * only be browsed, and scrolling to a searched product. setUp logs in and sets
 * Utils.neighbourhood, which the out-of-area case depends on. open builds the screen with a store
 * id and a type extra, then waits for the product list to fill. tap and offCode act on the field
 * store, so open must run before them.
 */
package com.dradezo.charsoo.View.Activity;

import static com.dradezo.charsoo.View.Activity.HomePageActivityTest.clicked;
import static com.dradezo.charsoo.View.Activity.HomePageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    private StoreActivity store;
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.login();
        Utils.neighbourhood = "احمدآباد";
    }

    private void open(String id, int searched) {
        StoreActivity a = Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("id", id).putExtra("type", searched)).setup().get();
        // The screen is kept in store only after more than one product row exists, so tap and
        // offCode never act on an empty list.
        Backend.idleUntil(() -> ((RecyclerView) a.findViewById(R.id.storeAC_recyclerview_product)).getChildCount() > 1);
        store = a;
    }

    /** Taps the view of this id in the row of a product (list storeAC_recyclerview_product) or an extra. */
    private void tap(int list, int row, int id) {
        RecyclerView products = store.findViewById(list);
        products.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        // Idling lets any work queued by the click finish before prices or toasts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void offCode(String code) {
        ((EditText) store.findViewById(R.id.storeAC_offcode_edt)).setText(code);
        store.findViewById(R.id.storeAC_offcodesubmit_btn).performClick();
        // Submitting hides the offer box card whether the code is accepted or refused, so its GONE
        // visibility is the signal that the server answered.
        Backend.idleUntil(() -> store.findViewById(R.id.storeAC_offbox_crdvw).getVisibility() == View.GONE);
    }

    @Test
    public void storeBuildsTheInvoiceTakesACodeAndBuys() {
        open("1", 0);
        assertEquals("سوپرمارکت بهار", text(store, R.id.storeAC_toolbar_title_txt));
        assertEquals("2,000", text(store, R.id.storeAC_priceboxing_txt));
        assertEquals("10,000", text(store, R.id.storeAC_pricedelivery_txt));
        assertEquals("tel:05138001001", clicked(store, store.findViewById(R.id.storeAC_storephone_txt)).getData().toString());

        // Row 0 is added and raised to 2, and row 1 is added and then removed again. Row 3 is out
        // of stock. With the first extra toggled, the buy intent later lists two items with counts
        // 2 and 1.
        tap(R.id.storeAC_recyclerview_product, 0, R.id.recyclerview_store_product_addfirst_btn);
        tap(R.id.storeAC_recyclerview_product, 0, R.id.recyclerview_store_product_add_imgbtn);
        tap(R.id.storeAC_recyclerview_product, 1, R.id.recyclerview_store_product_addfirst_btn);
        tap(R.id.storeAC_recyclerview_product, 1, R.id.recyclerview_store_product_remove_imgbtn);
        tap(R.id.storeAC_recyclerview_product, 3, R.id.recyclerview_store_product_addfirst_btn); // out of stock
        assertEquals("امکان افزودن محصول به سبد وجود ندارد", ShadowToast.getTextOfLatestToast());
        tap(R.id.storeAC_recyclerview_product_more, 0, R.id.recyclerview_store_product_more_tglbtn);
        assertEquals("2", text(store, R.id.recyclerview_store_product_count_txt));
        assertEquals("50,000", text(store, R.id.storeAC_priceproduct_txt));
        assertEquals("1,000", text(store, R.id.storeAC_pricemore_txt));
        // The total adds products 50,000, extras 1,000, boxing 2,000 and delivery 10,000, giving
        // 63,000.
        assertEquals("63,000", text(store, R.id.storeAC_pricekol_txt));

        offCode("BAHAR10");
        // BAHAR10 takes 5,100, a tenth of 50,000 + 1,000, so boxing and delivery stay outside the
        // discount. 63,000 − 5,100 = 57,900, which is sent to BuyStoreActivity as the plain string
        // 57900.
        assertEquals("5,100", text(store, R.id.storeAC_priceoff_txt));
        assertEquals("57,900", text(store, R.id.storeAC_pricekolaftoff_txt));
        Intent buy = clicked(store, store.findViewById(R.id.storeAC_buy_btn));
        assertEquals(BuyStoreActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1", buy.getStringExtra("id"));
        assertEquals(Arrays.asList(101, 105), buy.getIntegerArrayListExtra("items"));
        assertEquals(Arrays.asList(2, 1), buy.getIntegerArrayListExtra("counts"));
        assertEquals("57900", buy.getStringExtra("amount"));
        assertEquals("BAHAR10", buy.getStringExtra("offcode"));
    }

    @Test
    public void unknownOrWrongTypeCodeIsRefusedWithItsMessage() {
        open("1", 0);
        tap(R.id.storeAC_recyclerview_product, 0, R.id.recyclerview_store_product_addfirst_btn);
        // Each refused code must leave its own toast: first an unknown code, then a known code
        // meant for another order type.
        offCode("NOPE");
        assertEquals("کد تخفیف وارد شده معتبر نیست", ShadowToast.getTextOfLatestToast());
        tap(R.id.storeAC_recyclerview_product, 0, R.id.recyclerview_store_product_add_imgbtn);
        offCode("TAMIZ20");
        assertEquals("این کد تخفیف برای این نوع سفارش نیست", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, store.findViewById(R.id.storeAC_offbox_cnstrlyt).getVisibility());
        // After a refusal, offcode is still sent, as an empty string.
        assertEquals("", clicked(store, store.findViewById(R.id.storeAC_buy_btn)).getStringExtra("offcode")); // a refused code isn't sent

        tap(R.id.storeAC_recyclerview_product, 0, R.id.recyclerview_store_product_add_imgbtn);
        offCode("KHARID5");
        // KHARID5 is accepted first. Once the server's codes are cleared, the next cart change
        // checks it again, and the offer box must close.
        server.state().offcodes.clear(); // withdrawn: the check after the next change refuses it
        tap(R.id.storeAC_recyclerview_product, 0, R.id.recyclerview_store_product_add_imgbtn);
        Backend.idleUntil(() -> store.findViewById(R.id.storeAC_offbox_crdvw).getVisibility() == View.GONE);
        assertEquals(View.GONE, store.findViewById(R.id.storeAC_offbox_cnstrlyt).getVisibility());
    }

    @Test
    public void closedOrOutOfAreaStoreIsOnlyForLooking() {
        open("3", 0);
        // A closed store shows its notice dialog, refuses additions and keeps the invoice card
        // hidden.
        assertEquals("فروشگاه تعطیل است!\n تنها امکان مشاهده محصولات وجود دارد.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText());
        tap(R.id.storeAC_recyclerview_product, 0, R.id.recyclerview_store_product_addfirst_btn);
        assertEquals("امکان افزودن محصول به سبد وجود ندارد", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, store.findViewById(R.id.storeAC_faktorbox_crdvw).getVisibility());

        open("2", 0); // the bakery doesn't serve احمدآباد
        assertEquals("فروشگاه در محدوده ی شما نیست!\n تنها امکان مشاهده محصولات وجود دارد.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText());
    }

    @Test
    public void searchedProductIsScrolledTo() {
        open("1", 103);
        // Three seconds of looper time let the delayed scroll to the searched product run, and
        // computeScroll then applies it as a drawn frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        NestedScrollView page = store.findViewById(R.id.storeAC_nestedscrollview);
        page.computeScroll(); // as the next frame drawn does
        RecyclerView products = store.findViewById(R.id.storeAC_recyclerview_product);
        // Type 103 must bring the row at index 2 to the top of the page. Its page offset is the
        // list's top plus the row's top inside the list.
        assertEquals(products.getTop() + products.getChildAt(2).getTop(), page.getScrollY());
    }
}
