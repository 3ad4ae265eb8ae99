/*
 * Goes through the service request and store purchase screens step by step: each tap on next
 * checks the current step, shows a toast when something is missing and otherwise moves on.
 * Pictures come from a registered camera activity, which writes a JPEG to Utils.currentPhotoPath,
 * or from a content Uri registered with the resolver. Each test then reads the order back from the
 * server's state, meaning the first seeded user's orders, goods, charge and payments, and compares
 * the uploaded pictures byte for byte with the files the app saved. failedUploadIsClosed breaks
 * one upload on purpose to check that the retry dialog closes and that the next tap submits again.
 */
package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Fragment.*;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.BackendServer;
import stubserver.Data;

/** Ordering a service and buying from a store through their step screens, pictures from the camera and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    /**
     * The first seeded user, the one Backend.login signs in; tests edit and read its server-side
     * state directly.
     */
    private Data.User user;

    @Before
    public void setUp() {
        server = Backend.login();
        user = server.state().users.get(0);
    }

    /**
     * A 16 by 16 JPEG encoded with ImageIO gives real image bytes for the camera and gallery
     * answers.
     */
    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Taps a picture slot and then a button of its dialog; answers the started camera or gallery with a picture. */
    private static void picture(Activity a, int slot, int button) throws Exception {
        a.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Delete only clears the slot; no activity is started, so there is nothing to answer.
        if (button == R.id.dialog_delete_btn)
            return;
        // Takes the request the slot started, so receiveResult answers it with the same request
        // code.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent, data = null;
        if (button == R.id.dialog_camera_btn) { // the camera writes where Utils asked it to
            Files.write(new File(Utils.currentPhotoPath).toPath(), jpeg());
        } else { // the gallery hands over a picture's content Uri
            // The slot's view id makes each slot's Uri different.
            Uri uri = Uri.parse("content://media/external/images/media/" + slot);
            shadowOf(a.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(jpeg()));
            data = new Intent().setData(uri);
        }
        // The camera answer carries no data because the app reads the file it named; the gallery
        // answer carries the Uri.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        Backend.idleUntil(() -> ((ImageView) a.findViewById(slot)).getDrawable() != null);
        assertTrue(((ImageView) a.findViewById(slot)).getDrawable() != null);
    }

    private static void click(View button) {
        button.performClick();
        Backend.idleUntil(() -> true);
    }

    /** Picks as on a device: the spinner's next layout tells its listener. */
    private static void pick(Spinner spinner, int position) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        spinner.setSelection(position);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Idles 100 ms of looper time so the listener has run before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void toast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The order's pictures are the files the app saved, kept by the stand-in and served under uploads/. */
    private static void assertServed(Activity a, List<Data.Img> images, String... types) throws Exception {
        // One stored image for each expected type, in the same order.
        assertEquals(types.length, images.size());
        for (int k = 0; k < types.length; k++) {
            assertEquals(types[k], images.get(k).type);
            // Picture k is compared with the file image(k+1).jpg in the app's images dir, so the
            // first stored image must match image1.jpg.
            byte[] saved = Files.readAllBytes(new File(a.getDir("images", 0), "image" + (k + 1) + ".jpg").toPath());
            // Read over HTTP from baseUrl plus uploads/ and the stored link, so this checks what
            // the server serves, not just what it recorded.
            try (java.io.InputStream in = new URL(Global.baseUrl + "uploads/" + images.get(k).link).openStream()) {
                assertArrayEquals(saved, in.readAllBytes());
            }
        }
    }

    private static void assertHomeWithToast(Activity a) {
        Backend.idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(HomePageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("سفارش شما ثبت گردید..."));
    }

    /** Submits; once the order is saved its first upload finds no server, and the retry dialog is closed: no spinner stays up. */
    private static void failedUploadIsClosed(View next, List<?> saved) throws Exception {
        // saved is the server's list of orders and grows once the order is saved; polling for up
        // to 5 seconds (500 times 10 ms) before breaking the URL makes only the upload after that
        // save fail.
        int count = saved.size();
        String url = Global.baseUrl;
        next.performClick();
        for (int i = 0; i < 500 && saved.size() == count; i++) Thread.sleep(10);
        Global.baseUrl = "http://127.0.0.1:1/";
        // The retry dialog's title marks that the failed upload has been handled; the real URL is
        // restored before the dialog is closed.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        Global.baseUrl = url;
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the next tap submits again
    }

    @Test
    public void serviceIsOrderedOnceTheShortfallIsPaid() throws Exception {
        // The camera permission and an activity with an IMAGE_CAPTURE filter are registered so the
        // capture intent has something to resolve to.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Take");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Intent intent = new Intent(app, DarkhasteKhedmatActivity.class).putExtra("id", "1").putExtra("title", "نظافت منزل").putExtra("price", "150000");
        ActivityController<DarkhasteKhedmatActivity> controller = Robolectric.buildActivity(DarkhasteKhedmatActivity.class, intent).setup();
        DarkhasteKhedmatActivity a = controller.get();
        View next = a.findViewById(R.id.darkhastekhedmatAC_next_btn);

        // The first tap, with no date chosen, gets the first-priority toast.
        click(next);
        toast("لطفا تاریخ و زمان اولویت اول را انتخاب کنید");
        Spinner first = a.findViewById(R.id.darkhAC_tarikhfrag_first_spinner), second = a.findViewById(R.id.darkhAC_tarikhfrag_second_spinner);
        // Item 0 of the date spinner is today and item 1 tomorrow.
        assertTrue(((String) first.getItemAtPosition(1)).startsWith("فردا "));
        pick(first, 0); // today: the slots that have passed are off
        // For today the 8, 12, 16 and 20 slots are on only while the hour is below 10, 14, 18 and
        // 21; at 13:00 the 8 slot is off and the rest are on, and at 19:00 only the 20 slot is on.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY), k = 0;
        for (int slot : new int[]{R.id.darkhAC_tarikhfrag_first_8, R.id.darkhAC_tarikhfrag_first_12, R.id.darkhAC_tarikhfrag_first_16, R.id.darkhAC_tarikhfrag_first_20})
            assertEquals(hour < new int[]{10, 14, 18, 21}[k++], a.findViewById(slot).isEnabled());
        pick(first, 1);
        ((RadioGroup) a.findViewById(R.id.darkhAC_tarikhfrag_first_rdgp)).check(R.id.darkhAC_tarikhfrag_first_8);
        // The same date and time for both priorities is refused; moving the second to the 12 slot
        // passes.
        pick(second, 1);
        RadioGroup secondTimes = a.findViewById(R.id.darkhAC_tarikhfrag_second_rdgp);
        secondTimes.check(R.id.darkhAC_tarikhfrag_second_8);
        click(next);
        toast("اولویت اول و دوم نمی توانند یکسان باشند");
        secondTimes.check(R.id.darkhAC_tarikhfrag_second_12);
        click(next);

        ((EditText) a.findViewById(R.id.buystoreAC_descf_desc_edt)).setText("سه اتاق");
        // Camera, gallery, gallery, then the third slot deleted: two pictures are sent, typed cp1
        // and cp2.
        picture(a, R.id.buystoreAC_descf_img1, R.id.dialog_camera_btn);
        picture(a, R.id.buystoreAC_descf_img2, R.id.dialog_gallery_btn);
        picture(a, R.id.buystoreAC_descf_img3, R.id.dialog_gallery_btn);
        picture(a, R.id.buystoreAC_descf_img3, R.id.dialog_delete_btn);
        click(next);

        RadioGroup addresses = a.findViewById(R.id.buystoreAC_addressf_address_rdgp);
        Backend.idleUntil(() -> addresses.getChildCount() > 0);
        // Add new opens AfzoodanAddressActivity; the test then adds address 9 to the user's server
        // state itself.
        a.findViewById(R.id.buystoreAC_addressf_addnew_btn).performClick();
        assertEquals(AfzoodanAddressActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Data.Address added = new Data.Address(); // what the add screen saves
        added.id = 9;
        added.address = "بلوار سجاد ۷";
        user.addresses.add(added);
        controller.pause().resume(); // back from it: the list is loaded again
        Backend.idleUntil(() -> addresses.getChildCount() == 8);
        // Each radio button's view id is its address id, so findViewById(9) finds the new one and
        // check(1) below picks address 1.
        assertEquals("بلوار سجاد ۷", ((TextView) addresses.findViewById(9)).getText().toString());
        click(next);
        toast("حتما ادرس خود را انتخاب کنید");
        addresses.check(1);
        click(next);

        ((EditText) a.findViewById(R.id.takhfiffrag_offcode_edt)).setText("TAMIZ20");
        a.findViewById(R.id.takhfiffrag_submit_btn).performClick();
        TextView message = a.findViewById(R.id.takhfiffrag_message_txt);
        Backend.idleUntil(() -> message.getText().toString().startsWith("کد تخفیف اعمال شد!"));
        assertTrue(message.getText().toString().endsWith("کسر 20 درصد از مبلغ سفارش"));
        click(next);

        View pay = a.findViewById(R.id.buystoreAC_payfrag_pay_btn);
        Backend.idleUntil(() -> pay.getVisibility() == View.VISIBLE);
        // The pay button shows while the credit falls short, and next is refused until the
        // shortfall is paid.
        assertEquals("شما باید مبلغ 30,000 تومان پرداخت کنید ", ((TextView) a.findViewById(R.id.buystoreAC_payfrag_payamount_txt)).getText().toString());
        click(next);
        toast("جهت سفارش این خدمت باید حساب خود را به مبلغ ان شارژ نمایید");
        pay.performClick();
        // Paying opens the gateway page as an ACTION_VIEW intent carrying the payment's token; the
        // server has recorded a payment of 30000.
        Backend.idleUntil(() -> Intent.ACTION_VIEW.equals(shadowOf(a).peekNextStartedActivity().getAction()));
        Data.Payment payment = server.state().payments.values().iterator().next();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Global.baseUrl + "pay/?paytoken=" + payment.token, page.getDataString());
        assertEquals(30000, payment.amount);
        controller.pause().resume(); // back from the payment page, which took no payment
        Backend.idleUntil(() -> true);
        // Still unpaid, so next is refused again and the charge stays at 120000.
        click(next);
        toast("جهت سفارش این خدمت باید حساب خود را به مبلغ ان شارژ نمایید");
        assertEquals(120000, user.charge);

        // Once the server marks the payment paid, resuming lets the app see it and hide the pay
        // button.
        payment.paid = true; // the gateway reports it paid
        controller.pause().resume();
        Backend.idleUntil(() -> pay.getVisibility() != View.VISIBLE);
        failedUploadIsClosed(next, user.orders);
        click(next);
        assertHomeWithToast(a);
        // The charge is read after ordering.
        assertEquals(150000, user.charge);
        Data.Order order = user.orders.get(user.orders.size() - 1);
        // Service order codes are 4 followed by seven digits; store orders below start with 5.
        assertTrue(order.code.matches("4\\d{7}"));
        assertEquals(List.of(1, "معلق", "سه اتاق", "TAMIZ20", 1L), List.of(order.service, order.status, order.desc, order.offCode, order.addressId));
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // Both priorities are tomorrow, the 8 to 12 slot first and the 12 to 16 slot second, as
        // picked above.
        assertEquals(List.of(tomorrow, "8 تا 12", tomorrow, "12 تا 16"), List.of(order.date1, order.time1, order.date2, order.time2));
        assertServed(a, order.images, "cp1", "cp2");
    }

    @Test
    public void storeOrderIsPricedByTheStandIn() throws Exception {
        // Two item ids with counts 2 and 1, the BAHAR10 code and an amount of 57900.
        Intent intent = new Intent(app, BuyStoreActivity.class).putExtra("id", "1").putExtra("offcode", "BAHAR10").putExtra("amount", "57900")
                .putIntegerArrayListExtra("items", new ArrayList<>(List.of(101, 105))).putIntegerArrayListExtra("counts", new ArrayList<>(List.of(2, 1)));
        BuyStoreActivity a = Robolectric.buildActivity(BuyStoreActivity.class, intent).setup().get();
        View next = a.findViewById(R.id.buystoreAC_next_btn);
        RadioGroup days = a.findViewById(R.id.buystoreAC_deliverdf_date_rdgp), slots = a.findViewById(R.id.buystoreAC_deliverdf_time_rdgp);
        Backend.idleUntil(() -> slots.getChildCount() > 0);
        // Slot views have ids from 99 upward; slot 99+k is on only while the hour is below the
        // k-th start, so at 15:00 slots 101 and 102 are on.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY), k = 0;
        for (int from : new int[]{10, 14, 18, 22}) { // today's slots that start within two hours are off (none on the store's day off)
            View slot = slots.findViewById(99 + k++);
            if (slot != null)
                assertEquals(hour < from, slot.isEnabled());
        }
        click(next);
        toast("لطفا تاریخ انتخاب کنید");
        days.check(R.id.buystoreAC_deliverdf_date_tm_rdbtn);
        // If tomorrow is Friday its slot list is empty, so the test moves on to the day after, and
        // day becomes 2.
        int day = LocalDate.now().plusDays(1).getDayOfWeek() == DayOfWeek.FRIDAY ? 2 : 1; // the store's day off has no slots
        assertEquals(day == 2, slots.findViewById(99) == null);
        if (day == 2)
            days.check(R.id.buystoreAC_deliverdf_date_atm_rdbtn);
        slots.check(99);
        click(next);

        ((EditText) a.findViewById(R.id.buystoreAC_descf_desc_edt)).setText("زنگ دوم");
        picture(a, R.id.buystoreAC_descf_img1, R.id.dialog_gallery_btn);
        click(next);

        RadioGroup addresses = a.findViewById(R.id.buystoreAC_addressf_address_rdgp);
        Backend.idleUntil(() -> addresses.getChildCount() > 0);
        // The store serves only one of the user's neighbourhoods, so one address button and its
        // spacer are shown.
        assertEquals(2, addresses.getChildCount()); // only خانه (احمدآباد) is served by the store, and its space
        click(next);
        toast("حتما ادرس خود را انتخاب کنید");
        addresses.check(1);
        click(next);
        TextView payAmount = a.findViewById(R.id.buystoreAC_payfrag_payamount_txt);
        Backend.idleUntil(() -> payAmount.getVisibility() == View.VISIBLE);
        // The credit covers the order, so no pay button is offered and the order is paid from the
        // credit.
        assertEquals("حساب شما به میزان لازم اعتبار داشته و سفارش به صورت اعتباری پرداخت خواهد شد", payAmount.getText().toString());
        failedUploadIsClosed(next, user.goods);
        click(next);

        assertHomeWithToast(a);
        Data.Goods order = user.goods.get(user.goods.size() - 1);
        assertTrue(order.code.matches("5\\d{7}"));
        // The server prices the order: items 51000 with 5100 off, which is 10% of the items, plus
        // 2000 packing and 10000 sending.
        assertEquals(List.of(51000, 5100, 2000, 10000), List.of(order.itemsAmount, order.off, order.packing, order.sending));
        assertEquals(List.of("معلق", "زنگ دوم", LocalDate.now().plusDays(day).toString(), "8 تا 12", 1L),
                List.of(order.status, order.description, order.deliverdate, order.delivertime, order.addressId));
        assertServed(a, order.images, "cp1");
    }

    /** Steps made with values come back with them when the screen is recreated; a picture still being read then is dropped quietly. */
    @Test
    public void stepsOutliveRecreation() {
        // Uncaught exceptions from any thread are collected so a crash on a background thread
        // fails the test; the handler is cleared after the wait.
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        Intent intent = new Intent(app, DarkhasteKhedmatActivity.class).putExtra("id", "1").putExtra("title", "نظافت منزل").putExtra("price", "150000");
        ActivityController<DarkhasteKhedmatActivity> c = Robolectric.buildActivity(DarkhasteKhedmatActivity.class, intent).setup();
        TozihFragment tozih = new TozihFragment();
        int frame = R.id.darkhastekhedmatAC_fragment_framelayout;
        // Every step fragment is added at once with its constructor values and the activity is
        // then recreated; the asserts check that those values came back.
        c.get().getSupportFragmentManager().beginTransaction().add(frame, new DeliverDateFragment("1")).add(frame, new EntekhabAddressFragment(true, "1"))
                .add(frame, new TakhfifFragment("1")).add(frame, new PayFragment("57900", false)).add(frame, new SoalatFragment(2)).add(frame, tozih).commitNow();
        DarkhasteKhedmatActivity a = c.recreate().get();
        // the picture picked just before is read when the screen has gone
        tozih.onActivityResult(TozihFragment.GALLERY_REQUEST_IMAGE_1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        RadioGroup slots = a.findViewById(R.id.buystoreAC_deliverdf_time_rdgp), addresses = a.findViewById(R.id.buystoreAC_addressf_address_rdgp);
        TextView amount = a.findViewById(R.id.buystoreAC_payfrag_amount_txt);
        Backend.idleUntil(() -> slots.getChildCount() > 0 && addresses.getChildCount() > 0 && amount.length() > 0 && (tozih.hasimage1 || !crashes.isEmpty()));
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
        assertTrue(tozih.hasimage1);
        assertEquals(2, addresses.getChildCount()); // the store's neighbourhood only
        // The amount given to PayFragment is shown with separators.
        assertEquals(" مبلغ سفارش: 57,900 تومان ", amount.getText().toString());
        assertEquals(4, ((Spinner) a.findViewById(R.id.darkhastekhedmatAC_soalgozine_spinner)).getCount());
    }
}
