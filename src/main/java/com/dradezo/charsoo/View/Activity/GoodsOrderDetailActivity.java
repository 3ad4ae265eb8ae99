/*
 * Shows one goods order, fetched by the "code" extra of the launching intent. onCreate passes that
 * code to the repository and observes the returned LiveData. Each SUCCESS emission with data
 * re-runs setupFetchingData, which binds the header fields, the product list, the computed price
 * totals and the uploaded images, then branches on the status string to reveal status-specific
 * boxes. The fields message and dialogMain are assigned inside setupFetchingData, so the status
 * helpers and the cancel flow depend on it having run first. Cancelling goes through a confirm
 * dialog and a second repository LiveData that closes the activity on success.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.View.adapter.ARGOProduct;
import com.dradezo.charsoo.data.model.GOImage;
import com.dradezo.charsoo.data.model.GoodsOrder;
import com.dradezo.charsoo.data.model.Product;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class GoodsOrderDetailActivity extends AppCompatActivity {


    /**
     * Status banner text view. It is looked up in setupFetchingData and then written by whichever
     * setup*Status method the order status selects.
     */
    private TextView message;
    /**
     * Created anew on every successful emission. The cancel flow uses the same instance for its
     * yes/no prompt and for its loading indicator.
     */
    private DialogMain dialogMain;
    /**
     * Stays null until the first successful emission. Once it is non-null the RecyclerView is
     * already configured, so later emissions only hand it a new product list.
     */
    private ARGOProduct adaptergoProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_detail);

        // getStringExtra returns null when the extra is absent, and the value is passed on to the
        // repository unchanged.
        String code = getIntent().getStringExtra("code");
        setupGetDataServer(code);
    }

    private void setupGetDataServer(String code) {
        // The activity is the lifecycle owner, so emissions stop when it is destroyed. Every
        // SUCCESS emission rebinds the whole screen.
        AppRepository.Companion.getIntance().getGoodsOrder(code).observe(this, new Observer<Resourse<GoodsOrder>>() {
            @Override
            public void onChanged(Resourse<GoodsOrder> goodsOrderResourse) {
                // Only SUCCESS is handled, so LOADING and ERROR emissions leave the screen as it
                // was.
                switch (goodsOrderResourse.getStatus()) {
                    case SUCCESS:
                        if (goodsOrderResourse.getData() != null) {
                            setupFetchingData(goodsOrderResourse.getData());
                        }

                        break;
                }
            }
        });
    }

    private void setupFetchingData(GoodsOrder data) {
        dialogMain = new DialogMain(this);
        message = findViewById(R.id.goodsodAC_statusmessage_txt);
        ImageButton back = findViewById(R.id.gordersAC_back_imgbtn);
        TextView uniqueCode = findViewById(R.id.goodsodAC_detail_orderuniquecode_txt);
        TextView customerName = findViewById(R.id.goodsodAC_detail_ordercustomername_txt);
        TextView customerPhone = findViewById(R.id.goodsodAC_detail_ordercustomerphone_txt);
        TextView date = findViewById(R.id.goodsodAC_detail_orderdate_txt);
        TextView time = findViewById(R.id.goodsodAC_detail_ordertime_txt);
        TextView address = findViewById(R.id.goodsodAC_detail_orderaddress_txt);
        // Calls the superclass back handling directly from the anonymous listener through the
        // qualified super reference.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsOrderDetailActivity.super.onBackPressed();
            }
        });
        uniqueCode.setText(data.getUniquecode());
        customerName.setText(data.getCustomername());
        customerPhone.setText(data.getCustomer_mobile());
        customerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + data.getCustomer_mobile()));
                startActivity(intent);
            }
        });

        // Delivery date arrives as yyyy-MM-dd and is shown in the Jalali calendar
        PersianDate persianDate = new PersianDate();
        // Relies on fixed positions in the string: characters 0–3 are the year, 5–6 the month and
        // 8–9 the day. A string shorter than ten characters or with non-digits there throws here,
        // before the try below is reached.
        int[] date_array = persianDate.toJalali(
                Integer.parseInt(data.getDeliverdate().substring(0, 4)),
                Integer.parseInt(data.getDeliverdate().substring(5, 7)),
                Integer.parseInt(data.getDeliverdate().substring(8, 10)));
        try {
            // The three ints from toJalali are joined with dashes without zero padding, so a
            // single-digit month or day shows as one digit.
            date.setText(date_array[0] + "-" + date_array[1] + "-" + date_array[2]);
        } catch (Exception ignored) {
        }
        time.setText(data.getDelivertime());
        address.setText(data.getAddress());
        if (adaptergoProduct != null) {
            adaptergoProduct.setProductList(data.getProducts());
        } else {
            // First emission only: wires the list with a vertical layout, a divider between rows
            // and the adapter. It receives both products and counts.
            RecyclerView recyclerView = findViewById(R.id.goodsodAC_recyclerview);
            adaptergoProduct = new ARGOProduct(this, data.getProducts(), data.getCounts());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // Fixed size tells the RecyclerView that content changes do not resize the view
            // itself, which avoids extra layout passes.
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
            recyclerView.setAdapter(adaptergoProduct);
        }
        int priceproduct = 0;
        int pricemore = 0;
        // products and counts are parallel lists read at the same index i, so counts must have at
        // least as many entries as products. For example, a primary product priced "1000" with
        // count 2 and another product priced "500" with count 3 give priceproduct 2000 and
        // pricemore 1500.
        for (int i = 0; i < data.getProducts().size(); i++) {
            Product product = data.getProducts().get(i);
            // Only the exact type text "primary_product" counts toward the product price. Every
            // other type is summed into pricemore.
            if (product.getType().toString().equals("primary_product"))
                priceproduct += Integer.parseInt(product.getPrice()) * data.getCounts().get(i);
            else
                pricemore += Integer.parseInt(product.getPrice()) * data.getCounts().get(i);
        }
        TextView priceProduct = findViewById(R.id.goodsodAC_priceproduct_txt);
        TextView priceMore = findViewById(R.id.goodsodAC_pricemore_txt);
        TextView priceDelivery = findViewById(R.id.goodsodAC_pricedelivery_txt);
        TextView priceBoxing = findViewById(R.id.goodsodAC_priceboxing_txt);
        TextView priceKol = findViewById(R.id.goodsodAC_pricekol_txt);
        priceProduct.setText(Utils.addDemicalToMablagh(String.valueOf(priceproduct)));
        priceMore.setText(Utils.addDemicalToMablagh(String.valueOf(pricemore)));
        // A negative sending price means delivery is paid by the customer and is not added to the total
        int send = 0;
        // The sending price is parsed separately in each branch and must be an integer string.
        // Zero displays the free label and, like a negative value, leaves send at 0.
        if (Integer.parseInt(data.getSendingprice()) < 0) {
            priceDelivery.setText("بر عهده مشتری");
        } else if (Integer.parseInt(data.getSendingprice()) == 0) {
            priceDelivery.setText("رایگان!");
        } else {
            priceDelivery.setText(Utils.addDemicalToMablagh(data.getSendingprice()));
            send = Integer.parseInt(data.getSendingprice());
        }
        // The packing price is shown as received, without the formatting used by the other price
        // fields, but it is still added to the total below.
        priceBoxing.setText(data.getPackingprice());
        // Continuing the example with a sending price of 500: amount = 2000 + 1500 + 500 = 4000.
        // With packing "100" the total shown is 4100.
        int amount = priceproduct + pricemore + send;
        priceKol.setText(Utils.addDemicalToMablagh(String.valueOf(amount + Integer.parseInt(data.getPackingprice()))));

        // The discount box appears only for a positive discount. The after-discount total
        // subtracts it from the same sum, so a discount of 600 turns 4100 into 3500.
        if (data.getOff_amount() != null && !data.getOff_amount().isEmpty() && Integer.parseInt(data.getOff_amount()) > 0) {
            ConstraintLayout offBox = findViewById(R.id.goodsodAC_offbox_cnstrlyt);
            TextView offAmount = findViewById(R.id.goodsodAC_priceoff_txt);
            TextView kolaftoff = findViewById(R.id.goodsodAC_pricekolaftoff_txt);
            offBox.setVisibility(View.VISIBLE);
            offAmount.setText(Utils.addDemicalToMablagh(data.getOff_amount()));
            kolaftoff.setText(Utils.addDemicalToMablagh(String.valueOf(amount + Integer.parseInt(data.getPackingprice()) - Integer.parseInt(data.getOff_amount()))));
        }
        // A null image list skips the whole image section, leaving those boxes in their layout
        // state.
        if (data.getImages() != null) setupShowUploadedPic(data.getImages());

        // A null or empty off_amount means no discount, as in the check above.
        int off = data.getOff_amount() != null && !data.getOff_amount().isEmpty() ? Integer.parseInt(data.getOff_amount()) : 0;
        // Statuses are matched as exact strings: pending, seller-accepted, being prepared, sent,
        // delivered and cancelled. Any other value matches no case, so the banner and the status
        // boxes keep their layout defaults.
        switch (data.getStatus()) {
            case "معلق":
                setupPendingStatus(data);
                // Pending and seller-accepted orders compare the after-discount payable with
                // charge. Here charge is parsed without a null/empty guard, so it must be an
                // integer string for these two statuses.
                setupChargeAlert((amount + Integer.parseInt(data.getPackingprice()) - off), Integer.parseInt(data.getCharge()));
                break;
            case "تایید فروشنده":
                setupAcceptedStatus(data);
                setupChargeAlert((amount + Integer.parseInt(data.getPackingprice()) - off), Integer.parseInt(data.getCharge()));
                break;
            case "در حال آماده سازی":
                setupPrepareStatus(data);
                break;
            case "ارسال شده":
                setupSendedStatus(data);
                break;
            case "تحویل شده":
                setupDeliveredStatus(data);
                break;
            case "لغو شده":
                setupCencelledStatus(data);
                break;
        }

    }

    /**
     * A pending order gets the waiting banner and the cancel button.
     */
    private void setupPendingStatus(GoodsOrder data) {
        message.setText("سفارش شما در انتظار تایید است...");
        setupCancellOrder(data.getUniquecode());
    }

    /**
     * The alert appears only when the payable amount is strictly greater than charge, so an equal
     * value shows nothing. With payable 3500 and charge 3000 the card is shown, and the button
     * sends "3500" as the amount extra.
     */
    private void setupChargeAlert(int amount, int charge) {

        if (amount > charge) {
            CardView chargeAlertBox = findViewById(R.id.goodsodAC_chargealert_crdvw);
            Button chargeBtn = findViewById(R.id.goodsodAC_charge_btn);
            chargeAlertBox.setVisibility(View.VISIBLE);
            chargeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GoodsOrderDetailActivity.this, AfzayeshEtebarActivity.class);
                    intent.putExtra("amount", String.valueOf(amount));
                    startActivity(intent);
                    // The activity finishes after launching the top-up screen, so coming back from
                    // it does not return to this order view.
                    finish();
                }
            });
        }
    }

    /**
     * A seller-accepted order shows the delivery code and still allows cancelling.
     */
    private void setupAcceptedStatus(GoodsOrder data) {
        message.setText("سفارش شما در انتظار آماده سازی است...");
        //codeconf
        setupShowConfCode(data.getDelivercode());

        //cancelord
        setupCancellOrder(data.getUniquecode());
    }

    /**
     * While the order is being prepared, the payment breakdown and the delivery code are shown,
     * and the cancel button stays hidden.
     */
    private void setupPrepareStatus(GoodsOrder data) {
        message.setText("سفارش شما در انتظار ارسال است...");

        //payifo
        setupPayinfobox(data);

        //codeconf
        setupShowConfCode(data.getDelivercode());

    }

    /**
     * A sent order shows the same two boxes as the preparing state, with a banner asking for the
     * code received on delivery.
     */
    private void setupSendedStatus(GoodsOrder data) {
        message.setText("لطفا بعد تحویل سفارش کد دریافتی از مشتری را وارد کنید");

        //payifo
        setupPayinfobox(data);

        //codeconf
        setupShowConfCode(data.getDelivercode());

    }

    /**
     * A delivered order shows only the payment breakdown. The delivery code box is not revealed.
     */
    private void setupDeliveredStatus(GoodsOrder data) {
        message.setText("سفارش شما تحویل ، تسویه و تکمیل است");

        //payifo
        setupPayinfobox(data);
    }

    /**
     * A cancelled order only changes the banner. No box is revealed and no cancel button is shown.
     */
    private void setupCencelledStatus(GoodsOrder data) {
        message.setText("سفارش شما لغو گردیده است");
    }

    /**
     * Reveals the code card and fills it with the order's delivery code.
     */
    private void setupShowConfCode(String code) {
        CardView confCodeBox = findViewById(R.id.goodsodAC_confcodebox_crdvw);
        TextView confCode = findViewById(R.id.goodsodAC_confcode_txt);
        confCodeBox.setVisibility(View.VISIBLE);
        confCode.setText(code);
    }

    /**
     * The credit and cash amounts are passed straight to the formatter. The reason line is
     * revealed only when the server sends a non-empty reason.
     */
    private void setupPayinfobox(GoodsOrder data) {
        CardView payInfoBox = findViewById(R.id.goodsodAC_paybox_crdvw);
        TextView etebar = findViewById(R.id.goodsodAC_pay_etebar_txt);
        TextView cash = findViewById(R.id.goodsodAC_pay_cash_txt);
        payInfoBox.setVisibility(View.VISIBLE);
        etebar.setText(Utils.addDemicalToMablagh(data.getCreditamount()));
        cash.setText(Utils.addDemicalToMablagh(data.getCashamount()));

        if (data.getOffreason() != null && !data.getOffreason().isEmpty()) {
            TextView reason = findViewById(R.id.goodsodAC_pay_offreason_txt);
            reason.setVisibility(View.VISIBLE);
            reason.setText(data.getOffreason());
        }
    }

    private void setupCancellOrder(String code) {
        Button cancell = findViewById(R.id.gordersAC_cancel_btn);
        cancell.setVisibility(View.VISIBLE);
        // This listener is attached again on every emission that reaches a cancellable status,
        // replacing the previous one.
        cancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> items = new ArrayList<>();
                items.add("بلی");
                items.add("خیر");
                // Each click rebuilds the dialog with a two-item list and registers a new button
                // listener before any choice is made.
                dialogMain.setupDialog("ایا از لغو سفارش اطمینان دارید؟", false, items);

                dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
                    @Override
                    public void onDialogButtonsClickListener(int mode, int position) {
                        // Only the positive button acts. Any other mode falls through the switch
                        // and simply leaves the order untouched.
                        switch (mode) {
                            case DialogMain.MODE_POSITIVE_BUTTON:
                                // Each confirmation starts a new request and a new observation
                                // bound to this activity's lifecycle.
                                AppRepository.Companion.getIntance().cancellGoodsOrder(code).observe(GoodsOrderDetailActivity.this, new Observer<Resourse<Void>>() {
                                    @Override
                                    public void onChanged(Resourse<Void> resourse) {
                                        // LOADING shows the loading dialog. SUCCESS and ERROR both
                                        // hide it first, and then SUCCESS closes the screen while
                                        // ERROR leaves it open for another try.
                                        switch (resourse.getStatus()) {
                                            case SUCCESS:
                                                dialogMain.setupLoadingDialog(false);
                                                Toast.makeText(GoodsOrderDetailActivity.this, "سفارش با موفقیت لغو گردید", Toast.LENGTH_SHORT).show();
                                                GoodsOrderDetailActivity.this.finish();
                                                break;
                                            case ERROR:
                                                dialogMain.setupLoadingDialog(false);
                                                Toast.makeText(GoodsOrderDetailActivity.this, "مشکلی پیش آماده است.", Toast.LENGTH_SHORT).show();
                                                break;
                                            case LOADING:
                                                dialogMain.setupLoadingDialog(true);
                                                break;

                                        }
                                    }
                                });
                                break;
                        }
                    }
                });
            }
        });

    }

    /**
     * Sorts each image by its type text. Types containing "pp" are checked first, so a type
     * containing both "pp" and "cp" takes the pp path, and types containing neither are ignored.
     * Within pp, exactly "ppf" goes to the single factor slot, and a later one overwrites it. The
     * remaining pp and cp images fill three slots each, in list order.
     */
    private void setupShowUploadedPic(List<GOImage> uploaded) {
        int cpn = 0;
        int pp = 0;
        CardView factorBox = findViewById(R.id.goodsodAC_uploadfactorbox_crdvw);
        CardView picBox = findViewById(R.id.goodsodAC_uploadpicbox_crdvw);
        LinearLayout uploadedBox = findViewById(R.id.goodsodAC_uploadedpicbox_lnlyt);
        ImageView uploadedpic1 = findViewById(R.id.goodsodAC_uploadedpic1_img);
        ImageView uploadedpic2 = findViewById(R.id.goodsodAC_uploadedpic2_img);
        ImageView uploadedpic3 = findViewById(R.id.goodsodAC_uploadedpic3_img);
        ImageView factor = findViewById(R.id.goodsodAC_factor_img);
        ImageView uppic1 = findViewById(R.id.goodsodAC_uploadpic1_img);
        ImageView uppic2 = findViewById(R.id.goodsodAC_uploadpic2_img);
        ImageView uppic3 = findViewById(R.id.goodsodAC_uploadpic3_img);
        // item is a fresh local on each pass, so every click listener below captures its own image
        // link rather than the last one.
        for (int i = 0; i < uploaded.size(); i++) {
            GOImage item = uploaded.get(i);
            if (item.getType().toString().contains("pp")) {
                // "ppf" itself contains "pp", so this exact comparison is what separates the
                // factor image from the other pp images.
                if (item.getType().toString().equals("ppf")) {
                    factorBox.setVisibility(View.VISIBLE);
                    // Image URLs are built as the global base URL followed by "uploads/" and the
                    // link from the server.
                    Glide.with(this).load(Global.baseUrl + "uploads/" + item.getLink()).into(factor);
                    factor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click reloads the same URL as a bitmap at original size with
                            // fitCenter and hands it to Utils for full-screen display. The empty
                            // onLoadCleared is enough because the bitmap is never kept in a view
                            // here.
                            Glide.with(GoodsOrderDetailActivity.this).asBitmap().load(Global.baseUrl + "uploads/" + item.getLink()).apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Utils.setupShowFullScreenImage(GoodsOrderDetailActivity.this, resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        }
                    });

                } else {
                    // The pp counter picks the slot. Only the first pp image reveals the picture
                    // box, because the other slots sit inside that same box.
                    if (pp == 0) {
                        pp++;
                        picBox.setVisibility(View.VISIBLE);
                        Glide.with(this).load(Global.baseUrl + "uploads/" + item.getLink()).into(uppic1);
                        uppic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Glide.with(GoodsOrderDetailActivity.this).asBitmap().load(Global.baseUrl + "uploads/" + item.getLink()).apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        Utils.setupShowFullScreenImage(GoodsOrderDetailActivity.this, resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                            }
                        });

                    } else if (pp == 1) {
                        pp++;
                        Glide.with(this).load(Global.baseUrl + "uploads/" + item.getLink()).into(uppic2);
                        uppic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Glide.with(GoodsOrderDetailActivity.this).asBitmap().load(Global.baseUrl + "uploads/" + item.getLink()).apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        Utils.setupShowFullScreenImage(GoodsOrderDetailActivity.this, resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                            }
                        });
                    } else {
                        // Every pp image from the third on lands in slot three, so with five such
                        // images the fifth is the one displayed and clickable.
                        pp++;
                        Glide.with(this).load(Global.baseUrl + "uploads/" + item.getLink()).into(uppic3);
                        uppic3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Glide.with(GoodsOrderDetailActivity.this).asBitmap().load(Global.baseUrl + "uploads/" + item.getLink()).apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        Utils.setupShowFullScreenImage(GoodsOrderDetailActivity.this, resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                            }
                        });
                    }

                }
            } else if (item.getType().toString().contains("cp")) {
                // The cp images use their own counter in the same way: the first reveals the
                // uploaded box and fills slot one.
                if (cpn == 0) {
                    cpn++;
                    uploadedBox.setVisibility(View.VISIBLE);
                    Glide.with(this).load(Global.baseUrl + "uploads/" + item.getLink()).into(uploadedpic1);
                    uploadedpic1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Glide.with(GoodsOrderDetailActivity.this).asBitmap().load(Global.baseUrl + "uploads/" + item.getLink()).apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Utils.setupShowFullScreenImage(GoodsOrderDetailActivity.this, resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        }
                    });
                } else if (cpn == 1) {
                    cpn++;
                    Glide.with(this).load(Global.baseUrl + "uploads/" + item.getLink()).into(uploadedpic2);
                    uploadedpic2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Glide.with(GoodsOrderDetailActivity.this).asBitmap().load(Global.baseUrl + "uploads/" + item.getLink()).apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Utils.setupShowFullScreenImage(GoodsOrderDetailActivity.this, resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        }
                    });

                } else {
                    // The third and any later cp images share slot three, so the last one in the
                    // list wins.
                    cpn++;
                    Glide.with(this).load(Global.baseUrl + "uploads/" + item.getLink()).into(uploadedpic3);
                    uploadedpic3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Glide.with(GoodsOrderDetailActivity.this).asBitmap().load(Global.baseUrl + "uploads/" + item.getLink()).apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Utils.setupShowFullScreenImage(GoodsOrderDetailActivity.this, resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        }
                    });
                }
            }
        }
    }
}
