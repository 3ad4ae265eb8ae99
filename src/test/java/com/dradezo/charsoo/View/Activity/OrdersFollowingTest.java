/*
 * Robolectric tests for the customer's order screens, run against a stub backend that setUp logs
 * into before each test. Each test builds activities, waits with Backend.idleUntil for their
 * asynchronous loads, then checks texts, card stroke colours and visibilities. Server state is
 * changed directly (offers, provider assignment, start, finish, settle), and a fresh screen is
 * opened to read the result. Helpers at the bottom find laid-out list rows, capture the intent a
 * tap starts, confirm the yes/no dialog and join several texts into one string, so that one
 * assertion covers a whole row.
 */
package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.data.model.GoodsOrder;
import com.dradezo.charsoo.data.model.OrderToSend;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.google.android.material.card.MaterialCardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import stubserver.BackendServer;
import stubserver.Data;

/** Following orders from their screens: service orders, offers, an order's details, goods orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersFollowingTest {
    /**
     * RecyclerView ids of the three list screens, passed to row() so the same helper can read
     * service orders, offers or goods orders.
     */
    private static final int ORDERS = R.id.sefareshatemanAC_recyclerview, OFFERS = R.id.offersAC_recyclerview, GOODS = R.id.gordersAC_recyclerview;
    /**
     * Replaced in setUp before every test, so each test's server calls and state reads refer to
     * the backend it logged into.
     */
    private BackendServer server;
    /**
     * Used to create orders, accept offers and get pay tokens directly, so a test can set up state
     * without going through screens.
     */
    private final AppRepository repo = AppRepository.Companion.getIntance();

    @Before
    public void setUp() {
        // Every test depends on this login; the stub's users, orders and providers are read
        // through server.state() afterwards.
        server = Backend.login();
    }

    // ---- service orders ----

    @Test
    public void myOrdersShowStatusColoursAndDatesAndOpenByStatus() {
        // setup() takes the activity through create, start and resume, but the rows load
        // asynchronously, so row() waits for them.
        SefareshatManActivity a = Robolectric.buildActivity(SefareshatManActivity.class).setup().get();
        // Row 0 of the stub data is a tender order and row 1 a done order; the asserts below
        // depend on that order.
        View tender = row(a, ORDERS, 0), done = row(a, ORDERS, 1);
        // texts() joins values with "|", so this checks title, both dates, both times and status
        // type in that order in one assertion.
        assertEquals("تعمیر یخچال|1403-3-21|16 تا 20|1403-3-22|8 تا 12|مناقصه", texts(tender, R.id.recyclerview_orders_title_txt, R.id.recyclerview_orders_date1_txt,
                R.id.recyclerview_orders_time1_txt, R.id.recyclerview_orders_date2_txt, R.id.recyclerview_orders_time2_txt, R.id.recyclerview_orders_type_txt));
        assertEquals(color(R.color.recyclerview_order_pending_shadow), stroke(tender));
        assertEquals("نظافت منزل|1403-2-31|انجام شده", texts(done, R.id.recyclerview_orders_title_txt, R.id.recyclerview_orders_date1_txt, R.id.recyclerview_orders_type_txt));
        assertEquals(color(R.color.recyclerview_order_doneorder_shadow), stroke(done));
        // The done order has only one date, so its second date box must be hidden rather than
        // shown empty.
        assertEquals(View.GONE, done.findViewById(R.id.recyclerview_orders_date2box_lnlyt).getVisibility());
        // The screen chosen depends on the order's status: the tender row opens the offers screen
        // and the done row opens the order detail.
        Intent offers = tap(a, tender), detail = tap(a, done);
        assertEquals(OffersActivity.class.getName(), offers.getComponent().getClassName());
        // The three extras are joined with spaces, so "14", "40000014" and the service title are
        // checked together.
        assertEquals("14 40000014 تعمیر یخچال", offers.getStringExtra("order_id") + " " + offers.getStringExtra("uniquecode") + " " + offers.getStringExtra("service"));
        assertEquals(JoziatSefareshActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("40000013", detail.getStringExtra("code"));

        // The archive button reloads the list asynchronously, so the test waits until the first
        // row's status has changed before asserting.
        a.findViewById(R.id.sefareshatemanAC_archive_imgbtn).performClick();
        Backend.idleUntil(() -> text(row(a, ORDERS, 0), R.id.recyclerview_orders_type_txt).equals("تسویه شده"));
        assertEquals("آرشیو", text(a.getWindow().getDecorView(), R.id.sefareshatemanAC_toolbartitle_txt));
        assertEquals("تسویه شده", text(row(a, ORDERS, 0), R.id.recyclerview_orders_type_txt));
        assertEquals("لغو شده", text(row(a, ORDERS, 1), R.id.recyclerview_orders_type_txt));
        assertEquals(color(R.color.recyclerview_order_failed_shadow), stroke(row(a, ORDERS, 1)));
        for (int i = 0; i < 2; i++) // neither has a second date
            assertEquals(View.GONE, row(a, ORDERS, i).findViewById(R.id.recyclerview_orders_date2box_lnlyt).getVisibility());
    }

    @Test
    public void offersRefreshWhileOpenAndOneIsAcceptedAfterConfirming() {
        // Creates a new order whose code is returned; tapFirstOrder then opens offers for the
        // newest row.
        String code = saveOrder(3);
        OffersActivity a = Robolectric.buildActivity(OffersActivity.class, tapFirstOrder()).setup().get();
        // No provider has offered yet, so the empty-state text and image must be visible.
        Backend.idleUntil(() -> a.findViewById(R.id.offersAC_nosuggest_txt).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.offersAC_nosuggest_img).getVisibility());

        // Offer price 300000 appears as "300,000 تومان" on row 0; the second offer's price of -1
        // appears as "توافقی" on row 1.
        server.makeOffer(code, "1", 300000, "2024-06-12", "8 تا 12", "تعویض کمپرسور");
        server.makeOffer(code, "2", -1, "2024-06-13", "12 تا 16", "پس از بازدید");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the screen polls every 10 s
        View second = row(a, OFFERS, 1);
        assertEquals(View.GONE, a.findViewById(R.id.offersAC_nosuggest_txt).getVisibility());
        int[] ids = {R.id.recyclerview_offer_name_txt, R.id.recyclerview_offer_price_txt, R.id.recyclerview_offer_date_txt, R.id.recyclerview_offer_time_txt};
        assertEquals("حسین کریمی|300,000 تومان|2024-06-12|8 تا 12", texts(row(a, OFFERS, 0), ids));
        assertEquals("رضا موسوی|توافقی|2024-06-13|12 تا 16", texts(second, ids));
        // A Supplier re-fetches the row on every call, because each poll can rebind the list and
        // replace the views.
        Supplier<ImageView> avatar = () -> row(a, OFFERS, 0).findViewById(R.id.recyclerview_offer_avatar_img);
        // The avatar image loads separately from the row text, so the test waits for a drawable to
        // appear.
        Backend.idleUntil(() -> avatar.get().getDrawable() != null);
        assertNotNull(avatar.get().getDrawable());
        server.state().providers.get(0).avatar = null; // the next poll brings the first offer without a picture
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After the next poll, the row is rebound without a picture and the old drawable must be
        // cleared.
        Backend.idleUntil(() -> avatar.get().getDrawable() == null);
        assertNull(avatar.get().getDrawable());

        second.findViewById(R.id.recyclerview_offer_choose_btn).performClick();
        // Choosing an offer first asks for confirmation; nothing is sent until the dialog's
        // positive button is pressed.
        confirm();
        Backend.idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals("سفارش شما به خدمت رسان انتخابی ارجاع شد", ShadowToast.getTextOfLatestToast());
        // The order returns to "not started" with provider "2", the provider of the second offer
        // chosen above.
        assertEquals("شروع نشده 2", order(code).status + " " + order(code).provider);
    }

    @Test
    public void offerDetailShowsTheProviderAndAcceptingThereClosesBothScreens() {
        // No new order is saved here, so the newest row is the stock order 40000014, checked at
        // the end.
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class, tapFirstOrder()).setup().get();
        row(offers, OFFERS, 0).findViewById(R.id.recyclerview_offer_detail_btn).performClick();
        // The detail button starts PersonalActivity for a result; its intent is taken from the
        // shadow and used to build that screen.
        Intent i = shadowOf(offers).getNextStartedActivityForResult().intent;
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, i).setup().get();
        View v = p.getWindow().getDecorView();
        // Provider data loads asynchronously; a non-empty name shows that the load has finished.
        Backend.idleUntil(() -> text(v, R.id.personalAC_name_txt).length() > 0);
        assertEquals("حسین کریمی|40|۶ سال|450,000 تومان|2024-06-11|16 تا 20", texts(v, R.id.personalAC_name_txt, R.id.personalAC_ordercount_txt,
                R.id.personalAC_historycount_txt, R.id.personalAC_offer_price_txt, R.id.personalAC_offer_date_txt, R.id.personalAC_offer_time_txt));
        assertEquals(4.5f, ((RatingBar) p.findViewById(R.id.personalAC_ratingbar)).getRating(), 0.01);
        // The call button starts an intent whose data is a tel: URI built from the provider's
        // phone number.
        assertEquals("tel:09151230001", tap(p, p.findViewById(R.id.personalAC_offer_call_btn)).getData().toString());

        p.findViewById(R.id.personalAC_offer_accept_btn).performClick();
        confirm();
        Backend.idleUntil(p::isFinishing);
        // The two activities are built separately, so the result is not delivered automatically;
        // the test passes RESULT_OK back to offers by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        shadowOf(offers).receiveResult(i, Activity.RESULT_OK, null);
        assertTrue(offers.isFinishing());
        // Accepting from the detail screen also copies the offer's date 2024-06-11 into the
        // order's first date.
        assertEquals("شروع نشده 1 2024-06-11", order("40000014").status + " " + order("40000014").provider + " " + order("40000014").date1);
    }

    @Test
    public void orderDetailShowsEachStatusBoxThroughToRating() {
        // A new order starts pending; after each server change below, detail() opens a fresh
        // screen to read the new status.
        String code = saveOrder(5);
        JoziatSefareshActivity a = detail(code); // pending
        // The service info card's stroke colour shows the status; pending uses the pending shadow
        // colour.
        assertEquals(color(R.color.joziatsefareshAC_boxshadow_pending), stroke(a.findViewById(R.id.joziatsefareshAC_box_khedmatinfo)));
        assertShown(a, true, R.id.joziatsefareshAC_cancel_btn);
        assertShown(a, false, R.id.joziatsefareshAC_box_khedmatresaninfo);

        // Once a provider is assigned, the provider box appears with name, surname and phone, and
        // cancelling is still allowed.
        server.assignProvider(code, "1");
        a = detail(code);
        assertShown(a, true, R.id.joziatsefareshAC_box_khedmatresaninfo, R.id.joziatsefareshAC_cancel_btn);
        assertEquals("حسین|کریمی|09151230001", texts(a.getWindow().getDecorView(), R.id.joziatsefareshAC_khedmatresan_name_txt,
                R.id.joziatsefareshAC_khedmatresan_lastname_txt, R.id.joziatsefareshAC_khedmatresan_phone_txt));

        // Once the order is started, cancel is hidden and the card shows the in-progress colour.
        server.startOrder(code);
        a = detail(code);
        assertShown(a, true, R.id.joziatsefareshAC_box_vasiatinfo, R.id.joziatsefareshAC_box_khedmatresaninfo);
        assertShown(a, false, R.id.joziatsefareshAC_cancel_btn);
        assertEquals(color(R.color.joziatsefareshAC_boxshadow_onanjam), stroke(a.findViewById(R.id.joziatsefareshAC_box_vasiatinfo)));

        // The total is 100000 + 50000 = 150000; the 120000 credit is subtracted, leaving 30000
        // shown as cash with a charge alert.
        server.finishOrder(code, 100000, 50000); // credit 120000 covers part: 30000 in cash
        a = detail(code);
        assertShown(a, true, R.id.joziatsefareshAC_box_factorinfo, R.id.joziatsefareshAC_box_naghd_cnstrlyt, R.id.joziatsefareshAC_chargealert_crdvw,
                R.id.joziatorderAC_uploadfactorbox_crdvw);
        assertEquals("150,000|120,000|30,000", texts(a.getWindow().getDecorView(), R.id.joziatsefareshAC_price_kol_txt,
                R.id.joziatsefareshAC_charge_moshtary_txt, R.id.joziatsefareshAC_price_naghd_txt));
        a.findViewById(R.id.joziatorderAC_factor_img).performClick();
        // The full-screen dialog opens asynchronously, so the test waits until it exists and holds
        // the image view.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.imageView) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.imageView) != null); // full screen
        Intent topUp = tap(a, a.findViewById(R.id.joziatsefareshAC_charge_btn));
        assertEquals(AfzayeshEtebarActivity.class.getName(), topUp.getComponent().getClassName());
        // The top-up screen receives exactly the cash shortfall, 30000, as a string extra.
        assertEquals("30000", topUp.getStringExtra("amount"));
        // Gets a pay token for 30000 through the repository and marks that stub payment paid; a
        // reopened detail then no longer shows the charge alert.
        server.payment(Backend.await(repo.getPayToken("30000", "customer")).getData().getCode()).paid = true; // the top-up is paid
        assertShown(detail(code), false, R.id.joziatsefareshAC_chargealert_crdvw);

        // After settlement the invoice box gives way to the payment box with a credit pay type,
        // and the rating card appears.
        server.settleOrder(code);
        a = detail(code);
        assertShown(a, true, R.id.joziatsefareshAC_box_payinfo, R.id.joziatorderAC_rating_crdvw);
        assertShown(a, false, R.id.joziatsefareshAC_box_factorinfo);
        assertEquals("اعتباری", text(a.getWindow().getDecorView(), R.id.joziatsefareshAC_pay_type_txt));
        ((RatingBar) a.findViewById(R.id.joziatorderAc_ratingbar)).setRating(4);
        ((CheckBox) ((LinearLayout) a.findViewById(R.id.joziatorderAC_rating_positive_lnlyt)).getChildAt(0)).setChecked(true); // وقت شناس
        ((CheckBox) ((LinearLayout) a.findViewById(R.id.joziatorderAC_rating_negetive_lnlyt)).getChildAt(0)).setChecked(true); // تاخیر در حضور
        ((EditText) a.findViewById(R.id.joziatorderAC_rating_desc_edt)).setText("خوب بود");
        // Submitting finishes the screen; the chosen stars, the positive and negative tags and the
        // note are then read from the stub's state.
        a.findViewById(R.id.joziatorderAC_rating_submit_btn).performClick();
        Backend.idleUntil(a::isFinishing);
        Data.Provider p = server.state().providers.get(0);
        // Checks the order's rated flag and note, then the provider's score and the counts stored
        // under tag keys "1" and "4", joined by spaces.
        assertEquals("1 خوب بود 89 6 1", order(code).rated + " " + order(code).note + " " + p.score + " " + p.specials.get("1") + " " + p.specials.get("4"));
        // A rated order no longer offers the rating card.
        assertShown(detail(code), false, R.id.joziatorderAC_rating_crdvw);
    }

    @Test
    public void aTenderOrderWithAnAcceptedOfferIsCancelledAfterConfirming() {
        assertShown(detail("40000014"), true, R.id.joziatsefareshAC_cancel_btn); // tender
        // Accepting offer "21" through the repository attaches a provider and price to the tender
        // order without using the offers screen.
        Backend.await(repo.acceptOffer("21"));
        JoziatSefareshActivity a = detail("40000014");
        // With an accepted offer, the offer and provider boxes appear and the order can still be
        // cancelled.
        assertShown(a, true, R.id.joziatsefareshAC_box_pishnahadinfo, R.id.joziatsefareshAC_box_khedmatresaninfo, R.id.joziatsefareshAC_cancel_btn);
        assertEquals("450,000 تومان|1403-3-22|16 تا 20", texts(a.getWindow().getDecorView(), R.id.joziatorderAC_suggest_price_txt,
                R.id.joziatorderAC_suggest_date_txt, R.id.joziatorderAC_suggest_time_txt));

        // Cancelling asks for confirmation; after that the screen finishes and shows a success
        // toast.
        a.findViewById(R.id.joziatsefareshAC_cancel_btn).performClick();
        confirm();
        Backend.idleUntil(a::isFinishing);
        assertEquals("سفارش با موفقیت لغو گردید", ShadowToast.getTextOfLatestToast());
        // Reopening shows the cancelled message, the failure stroke colour and no cancel button.
        a = detail("40000014");
        assertEquals("سفارش شما لغو شد", text(a.getWindow().getDecorView(), R.id.textView64));
        assertEquals(color(R.color.joziatsefareshAC_boxshadow_onfail), stroke(a.findViewById(R.id.joziatsefareshAC_box_vasiatinfo)));
        assertShown(a, false, R.id.joziatsefareshAC_cancel_btn);
    }

    @Test
    public void cancellingAnOrderTheProviderHasStartedMeanwhileIsRefused() {
        String code = saveOrder(5);
        // The detail screen is opened while the order is pending, so it shows the cancel button.
        JoziatSefareshActivity a = detail(code);
        // The server moves on behind the open screen, so the cancel request is sent for an order
        // that has already started.
        server.assignProvider(code, "2");
        server.startOrder(code);
        a.findViewById(R.id.joziatsefareshAC_cancel_btn).performClick();
        confirm();
        // Only one toast is expected; waiting for any toast avoids depending on how long the
        // failing request takes.
        Backend.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("مشکلی پیش آماده است.", ShadowToast.getTextOfLatestToast());
        // The refused cancel keeps the screen open and leaves the stored status "in progress".
        assertFalse(a.isFinishing());
        assertEquals("در حال انجام", order(code).status);
    }

    // ---- goods orders ----

    @Test
    public void goodsOrdersListArchiveAndASentOrdersDetail() {
        GoodsOrdersActivity a = Robolectric.buildActivity(GoodsOrdersActivity.class).setup().get();
        View sent = row(a, GOODS, 0);
        // Row 0 is a sent goods order: shop name, date, time window and status.
        assertEquals("نانوایی سنگک نوین|1403-3-20|8 تا 12|ارسال شده", texts(sent, R.id.recyclerview_orders_title_txt, R.id.recyclerview_orders_date1_txt,
                R.id.recyclerview_orders_time1_txt, R.id.recyclerview_orders_type_txt));
        assertEquals(color(R.color.recyclerview_order_doneorder_shadow), stroke(sent));
        // The tapped row's intent is kept and used below to open its detail after the list has
        // moved to the archive.
        Intent i = tap(a, sent);
        assertEquals("50000032", i.getStringExtra("code"));
        a.findViewById(R.id.gordersAC_archive_imgbtn).performClick();
        // The archive reloads asynchronously; its first row is a delivered order with the delivery
        // stroke colour.
        Backend.idleUntil(() -> text(row(a, GOODS, 0), R.id.recyclerview_orders_type_txt).equals("تحویل شده"));
        assertEquals(color(R.color.recyclerview_order_deliverorder_shadow), stroke(row(a, GOODS, 0)));
        assertEquals("آرشیو", text(a.getWindow().getDecorView(), R.id.gordersAC_toolbar_title_txt));

        GoodsOrderDetailActivity d = Robolectric.buildActivity(GoodsOrderDetailActivity.class, i).setup().get();
        View product = row(d, R.id.goodsodAC_recyclerview, 0);
        assertEquals("نان سنگک|3|24,000", texts(product, R.id.recyclerview_goodsorder_product_title_txt, R.id.recyclerview_goodsorder_product_count_txt,
                R.id.recyclerview_goodsorder_product_price_txt));
        // Tapping a product picture opens DialogActivity with the picture's file name as an extra.
        Intent pic = tap(d, product.findViewById(R.id.recyclerview_goodsorder_product_pic_img));
        assertEquals(DialogActivity.class.getName() + " p_sangak.png", pic.getComponent().getClassName() + " " + pic.getStringExtra("pic"));
        // Product sum 24,000 plus the extra 1,000 gives the total 25,000, which is all paid from
        // credit.
        assertEquals("50000032|1403-3-20|8 تا 12|24,000|1,000|بر عهده مشتری|25,000|1937|25,000", texts(d.getWindow().getDecorView(),
                R.id.goodsodAC_detail_orderuniquecode_txt, R.id.goodsodAC_detail_orderdate_txt, R.id.goodsodAC_detail_ordertime_txt, R.id.goodsodAC_priceproduct_txt,
                R.id.goodsodAC_pricemore_txt, R.id.goodsodAC_pricedelivery_txt, R.id.goodsodAC_pricekol_txt, R.id.goodsodAC_confcode_txt, R.id.goodsodAC_pay_etebar_txt));
        assertShown(d, true, R.id.goodsodAC_confcodebox_crdvw, R.id.goodsodAC_paybox_crdvw);
        // A sent order can no longer be cancelled and needs no top-up.
        assertShown(d, false, R.id.gordersAC_cancel_btn, R.id.goodsodAC_chargealert_crdvw);
    }

    @Test
    public void aPendingGoodsOrderAsksForTopUpAndIsCancelledAfterConfirming() {
        // Saves a goods order of products 103 and 105 in counts 3 and 2 with discount code
        // "BAHAR10"; most fields are empty strings or lists, and the new code is returned.
        String code = Backend.await(repo.saveGoodsOrder(new GoodsOrder(0L, "1", "", "", "BAHAR10", "", "", List.of(103, 105), List.of(3, 2), "", "", "", "",
                "", "", "", "1", "1", "8 تا 12", "", "", "", "", List.of(), List.of(), "", "", List.of(), "", "", "", "", "", List.of(), "", ""))).getData().getData();
        GoodsOrdersActivity list = Robolectric.buildActivity(GoodsOrdersActivity.class).setup().get();
        // The new order is the first row, as the final check of the cancelled code confirms.
        Intent i = tap(list, row(list, GOODS, 0));
        GoodsOrderDetailActivity d = goodsDetail(i);
        // The total of 149,000 minus the 13,700 discount leaves 135,300 to pay.
        assertEquals("سفارش شما در انتظار تایید است...|149,000|13,700|135,300", texts(d.getWindow().getDecorView(), R.id.goodsodAC_statusmessage_txt,
                R.id.goodsodAC_pricekol_txt, R.id.goodsodAC_priceoff_txt, R.id.goodsodAC_pricekolaftoff_txt));
        assertShown(d, true, R.id.goodsodAC_offbox_cnstrlyt, R.id.goodsodAC_chargealert_crdvw, R.id.gordersAC_cancel_btn);
        // Starting the top-up also finishes the detail screen, so a new one is opened before
        // cancelling.
        Intent topUp = tap(d, d.findViewById(R.id.goodsodAC_charge_btn));
        assertEquals(AfzayeshEtebarActivity.class.getName(), topUp.getComponent().getClassName());
        assertTrue(d.isFinishing());

        d = goodsDetail(i);
        d.findViewById(R.id.gordersAC_cancel_btn).performClick();
        confirm();
        Backend.idleUntil(d::isFinishing);
        // The new order is the first user's third goods order in the stub state; its code and
        // cancelled status are checked together.
        Data.Goods g = server.state().users.get(0).goods.get(2);
        assertEquals(code + " لغو شده", g.code + " " + g.status);
    }

    // ---- helpers ----

    private String saveOrder(int service) {
        // Builds an order for the given service and unwraps the two nested getData() calls to get
        // the new order's code.
        return Backend.await(repo.saveOrderService(new OrderToSend(service, "", "8 تا 12", "", "1", "", "1", ""))).getData().getData();
    }

    /**
     * Searches the first user's orders linearly by code and returns null when none matches.
     */
    private Data.Order order(String code) {
        for (Data.Order o : server.state().users.get(0).orders) if (o.code.equals(code)) return o;
        return null;
    }

    /** Opens my orders and taps the newest. */
    private static Intent tapFirstOrder() {
        // The list loads asynchronously; row() waits for it before the first row is tapped.
        SefareshatManActivity list = Robolectric.buildActivity(SefareshatManActivity.class).setup().get();
        return tap(list, row(list, ORDERS, 0));
    }

    private static JoziatSefareshActivity detail(String code) {
        // The screen takes the order code as its "code" extra, the same extra the list passes when
        // a row is tapped.
        JoziatSefareshActivity a = Robolectric.buildActivity(JoziatSefareshActivity.class, new Intent().putExtra("code", code)).setup().get();
        // A visible service info box shows that the order has loaded, so callers can assert right
        // away.
        Backend.idleUntil(() -> a.findViewById(R.id.joziatsefareshAC_box_khedmatinfo).getVisibility() == View.VISIBLE);
        return a;
    }

    private static GoodsOrderDetailActivity goodsDetail(Intent i) {
        GoodsOrderDetailActivity d = Robolectric.buildActivity(GoodsOrderDetailActivity.class, i).setup().get();
        // A non-empty status message shows that the goods order has loaded.
        Backend.idleUntil(() -> text(d.getWindow().getDecorView(), R.id.goodsodAC_statusmessage_txt).length() > 0);
        return d;
    }

    /** Row i of a list once loaded, laid out as on a screen. */
    private static View row(Activity a, int list, int i) {
        RecyclerView rv = a.findViewById(list);
        // Waits until the adapter exists and has more than i items, so position i can be asked
        // for.
        Backend.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        // Without a measure and layout pass, the layout manager creates no row views, and
        // findViewByPosition would return null; the 20000 px height lets many rows be laid out at
        // once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private static Intent tap(Activity a, View v) {
        v.performClick();
        // Returns the intent the click started, or null if none was started.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Confirms DialogMain's yes/no question. */
    private static void confirm() {
        // Applies to whichever dialog opened most recently, so call it right after the click that
        // opens the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
    }

    private static void assertShown(Activity a, boolean shown, int... ids) {
        // The failure message is the view's resource entry name, so a failing id can be identified
        // by name.
        for (int id : ids) assertEquals(a.getResources().getResourceEntryName(id), shown, a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static String texts(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        // The separator is added only before the second and later values; three texts give
        // "a|b|c".
        for (int id : ids) s.append(s.length() > 0 ? "|" : "").append(text(v, id));
        return s.toString();
    }

    /**
     * The view must be a MaterialCardView; the stroke colour is how the screens mark status.
     */
    private static int stroke(View card) { return ((MaterialCardView) card).getStrokeColor(); }

    /**
     * Turns a colour resource into the colour int that getStrokeColor returns, so the two can be
     * compared.
     */
    private static int color(int res) { return org.robolectric.RuntimeEnvironment.getApplication().getColor(res); }
}
