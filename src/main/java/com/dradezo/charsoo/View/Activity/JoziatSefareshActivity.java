/*
 * Shows the customer the full details of one order. It fetches the order by the code passed in the
 * launching intent, then reveals and fills card sections according to the order's status text.
 * onCreate registers the repository observer first and binds the shared views in setupPageItems
 * second; LiveData only delivers after onCreate returns, so those fields are ready when
 * setupFetchingData runs. The status string is mapped to a numeric mode, and each mode method
 * shows its own cards, fills provider, timing and price fields, and recolors borders and headings
 * in one status color. Depending on the mode, the page offers cancelling, rating after settlement,
 * or a credit top-up, and uploaded photos load through Glide with tap-to-enlarge.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.card.MaterialCardView;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.GOImage;
import com.dradezo.charsoo.data.model.Offer;
import com.dradezo.charsoo.data.model.Order;
import com.dradezo.charsoo.data.model.SpecialScore;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.ResponseMessage;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import saman.zamani.persiandate.PersianDate;

/**
 * Its only state is the view fields below. Each field is looked up once and then written by
 * whichever status method runs, so the same TextView can show different data per mode; for
 * example, startdate holds either the work start or the cancellation date.
 */
public class JoziatSefareshActivity extends AppCompatActivity {

    /**
     * Status-dependent cards. khedmatinfo and sefareshinfo are bound in setupFetchingData and the
     * rest in setupPageItems, so every mode method must run after both.
     */
    private MaterialCardView khedmatinfo, sefareshinfo, khedmatresaninfo, vasiatsefareshinfo, rateinfo, factorinfo, pishnahadinfo;
    /**
     * Section headings whose text color is switched to the current status color.
     * sefareshshomadarahale also gets replacement text in the cancelled mode.
     */
    private TextView josiatedarkhast, josiatepishnahad, sefareshshomadarahale;
    private TextView moshakhasatekhedmatresan;
    private TextView titlekhedmat;
    private TextView customerdesc;
    /**
     * Provider detail fields, filled the same way by the not-started, in-progress, done and
     * cancelled modes.
     */
    private TextView khedmatresnaname, khedmatresnalname, khedmatresnphone, khedmatresnaeducation;
    /**
     * Created in setupPageItems and used for loading spinners, the retry prompt and the cancel
     * confirmation, so it must exist before the first LOADING callback arrives.
     */
    private DialogMain dialogMain;
    /**
     * The start pair shows the work start time in the in-progress mode and the cancellation time
     * in the cancelled mode; the end pair shows the completion time.
     */
    private TextView startdate, starttime, enddate, endtime;
    /**
     * Invoice amounts. pricekol is computed in setupOnSuccessMode as service plus materials rather
     * than read from the order.
     */
    private TextView priceservice, pricelavazem, pricekol, pricenaghd;
    /**
     * Assigned only in setupOnSuccessMode, where it shows the order's credit amount.
     */
    private TextView charge;
    /**
     * Cash-payment row, shown only for an unsettled done order whose cash amount is longer than
     * one character.
     */
    private ConstraintLayout naghdbox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joziat_sefaresh);

        // The order code arrives under the "code" extra; if the extra is missing, null is passed
        // on to the repository as is.
        String ordercode = getIntent().getStringExtra("code");
        System.out.println("code " + ordercode);
        // The observer is registered here, but LiveData only dispatches once the activity is
        // started, after onCreate returns, so setupPageItems below has already bound dialogMain
        // and the other fields the callbacks use.
        setupGettingData(ordercode);
        setupPageItems();


    }

    /**
     * Requests the order from the repository and reacts to each status emission. It is called
     * again from the retry dialog, which registers a fresh observer on a new request.
     */
    private void setupGettingData(final String ordercode) {
        AppRepository.Companion.getIntance().getOrder(ordercode).observe(this, new Observer<Resourse<Order>>() {
            @Override
            public void onChanged(Resourse<Order> orderResourse) {
                // LOADING shows the spinner; SUCCESS and ERROR both hide it before doing anything
                // else, so the spinner does not stay up after a result.
                switch (orderResourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;

                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        // A success without data only hides the spinner, leaving every section
                        // hidden.
                        if (orderResourse.getData() != null) {
                            // Any runtime failure while filling the page, such as a malformed date
                            // string, a non-numeric price or a null status, is printed and
                            // swallowed. The page may then be only partly filled instead of
                            // crashing.
                            try {
                                setupFetchingData(orderResourse.getData());
                            } catch (Exception ex) {
                                System.out.println("Exception " + ex);
                            }
                        }
                        break;

                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        // A failed fetch opens a retry dialog that repeats the request with the
                        // same code.
                        setupFailServerRequest(ordercode);
                        break;

                }
            }
        });
    }

    /**
     * Fills the sections every status shares, then picks a mode method from the status text. The
     * mode methods rely on khedmatinfo, sefareshinfo and titlekhedmat being bound here first.
     */
    private void setupFetchingData(Order returnedOrder) {

        khedmatinfo = findViewById(R.id.joziatsefareshAC_box_khedmatinfo);
        sefareshinfo = findViewById(R.id.joziatsefareshAC_box_darkhastinfo);


        titlekhedmat = findViewById(R.id.joziatsefareshAC_titlekhedmat_txt);
        TextView ordercodeTxt = findViewById(R.id.joziatsefareshAC_ordercode_txt);
        TextView orderdateTxt = findViewById(R.id.joziatsefareshAC_orderdate_txt);
        TextView ordertimeTxt = findViewById(R.id.joziatsefareshAC_ordertime_txt);
        TextView orderaddressTxt = findViewById(R.id.joziatsefareshAC_orderaddress_txt);
        TextView servicedescTxt = findViewById(R.id.joziatsefareshAC_servicedesc_txt);

        // These two cards are shown for every status.
        khedmatinfo.setVisibility(View.VISIBLE);
        sefareshinfo.setVisibility(View.VISIBLE);

        titlekhedmat.setText(returnedOrder.getOrdername());
        ordercodeTxt.setText(returnedOrder.getUniqueCode());


        PersianDate pdate = new PersianDate();
        // The date is read by fixed character positions, so it must start in YYYY-MM-DD form. For
        // "2021-07-05 ..." the substrings give 2021, 7 and 5, which toJalali turns into a year,
        // month and day array. A shorter string throws StringIndexOutOfBoundsException, which the
        // observer's catch absorbs.
        int[] shamsidate = pdate.toJalali(Integer.parseInt(returnedOrder.getDate1().substring(0, 4)) , Integer.parseInt(returnedOrder.getDate1().substring(5, 7)), Integer.parseInt(returnedOrder.getDate1().substring(8, 10)));
        // The parts are joined with dashes without zero padding, so month 7 prints as "7", not
        // "07".
        orderdateTxt.setText(String.valueOf(shamsidate[0]) + "-" + String.valueOf(shamsidate[1]) + "-" + String.valueOf(shamsidate[2]));

        ordertimeTxt.setText(returnedOrder.getTime1());
        orderaddressTxt.setText(returnedOrder.getAddress());
        // customerdesc was bound in setupPageItems, not in this method.
        customerdesc.setText(returnedOrder.getDesc());
        servicedescTxt.setText(returnedOrder.getService_desc());

        // The photo and offer sections appear only when the order carries them; a null list or
        // offer leaves those cards hidden.
        if (returnedOrder.getImages() != null) {
            setupShowUploadedPic(returnedOrder.getImages());
        }
        if (returnedOrder.getOffer() != null) {
            setupOfferDetail(returnedOrder.getOffer());
        }


        // ocode stays -1 when the status text matches none of the labels, which sends control to
        // the default branch below.
        int ocode = -1;
        // The labels are compared by exact string equality, so extra whitespace or another
        // spelling falls through to -1. A null type throws here and is caught by the observer.
        switch (returnedOrder.getType()) {
            //2
            case "شروع نشده":
                ocode = 2;
                break;

            //4
            case "انجام شده":
                ocode = 4;
                break;
            //0
            case "معلق":
                ocode = 0;
                break;

            //1
            case "مناقصه":
                ocode = 1;
                break;

            //3
            case "در حال انجام":
                ocode = 3;
                break;
            //5
            case "لغو شده":
                ocode = 5;
                break;

            //6
            case "تسویه شده":
                ocode = 6;
                break;

        }
        // Codes 0 and 1 share the pending layout, and codes 4 and 6 share the success layout,
        // differing only by the settled flag.
        switch (ocode) {
            case 0:
                //PENDING
                setupOnPendingMode(returnedOrder);
                break;

            case 1:
                //MONAGESE
                setupOnPendingMode(returnedOrder);
                break;

            case 2:
                //SHOROE NASHODE
                setupNoStart(returnedOrder);
                break;

            case 3:
                //DAR HAL ANJAM
                setupOnAnjamMode(returnedOrder);
                break;

            case 5:
                //LOGHO SHODE
                setupOnCancellMode(returnedOrder);

                break;

            case 4:
                //DONE
                setupOnSuccessMode(returnedOrder, false);
                break;
            case 6:
                //SUCCESS WITH SETTLEMENT
                setupOnSuccessMode(returnedOrder, true);


                // The rating form appears only for settled orders whose rated flag is exactly "0";
                // any other value leaves it hidden, and a null flag throws.
                if (returnedOrder.getRated().equals("0")) {
                    setupRatingOrder(returnedOrder);
                }
                break;

            default:
                //invalid mode
                Toast.makeText(this, "غیر حالت ها", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Fills the offer card: the date is converted like the order date, the time is shown as given,
     * the amount is formatted or replaced by a label, and the description is copied.
     */
    private void setupOfferDetail(Offer offer) {
        MaterialCardView pishnahadinfo = findViewById(R.id.joziatsefareshAC_box_pishnahadinfo);
         pishnahadinfo.setVisibility(View.VISIBLE);
        TextView date = findViewById(R.id.joziatorderAC_suggest_date_txt);
        TextView time = findViewById(R.id.joziatorderAC_suggest_time_txt);
        TextView price = findViewById(R.id.joziatorderAC_suggest_price_txt);
        TextView desc = findViewById(R.id.joziatorderAC_suggest_desc_txt);


        //setting date
        try {
            // Unlike the order date, a malformed offer date is swallowed right here, so the time,
            // price and description still show while the date view keeps its layout text.
            PersianDate pdate = new PersianDate();
            int[] shamsidate = pdate.toJalali(Integer.parseInt(offer.getDate().substring(0, 4)) , Integer.parseInt(offer.getDate().substring(5, 7)), Integer.parseInt(offer.getDate().substring(8, 10)));
            date.setText(String.valueOf(shamsidate[0]) + "-" + String.valueOf(shamsidate[1]) + "-" + String.valueOf(shamsidate[2]));
        } catch (Exception e) {

        }
        //settingTime
        time.setText(offer.getTime());


        //showing price
        if (offer.getAmount().equals("-1")) {
            price.setText("توافقی");
        } else {
            String tmpprice = Utils.addDemicalToMablagh(offer.getAmount());
            price.setText(tmpprice + " تومان");

        }

        desc.setText(offer.getDescription());
    }

    /**
     * Builds the rating form: one checkbox per special score, split into positive and negative
     * columns. Checked ids are collected in a map and sent with the star value when submit is
     * pressed.
     */
    private void setupRatingOrder(final Order order) {
        CardView ratingbox = findViewById(R.id.joziatorderAC_rating_crdvw);
        final LinearLayout posratingbox = findViewById(R.id.joziatorderAC_rating_positive_lnlyt);
        final LinearLayout negratingbox = findViewById(R.id.joziatorderAC_rating_negetive_lnlyt);
        final RatingBar ratingBarbox = findViewById(R.id.joziatorderAc_ratingbar);
        Button submitbtn = findViewById(R.id.joziatorderAC_rating_submit_btn);

        // Keyed and valued by score id, so checking a box adds one entry and unchecking removes
        // it, with no duplicates.
        final HashMap<String, String> selectedspecialscore = new HashMap<>();
        final List<CheckBox> cblist = new ArrayList<>();
        final EditText descedt = findViewById(R.id.joziatorderAC_rating_desc_edt);

        ratingbox.setVisibility(View.VISIBLE);
        // This listener only logs; the star value is read again when submit is pressed.
        ratingBarbox.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                System.out.println(rating);
            }
        });


        final Typeface afont = ResourcesCompat.getFont(this, R.font.vazir);
        // One LayoutParams instance with 20px side margins and 40px vertical margins is passed to
        // every checkbox added below.
        final ViewGroup.MarginLayoutParams marginlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginlp.setMargins(20, 40, 20, 40);
        // getSpecialScore must not be null; an empty list just leaves both columns empty.
        for (final SpecialScore s : order.getSpecialScore()) {
            final CheckBox cb = new CheckBox(this);
            cb.setText(s.getName());
            // setLayoutDirection needs API 17, so on older devices the checkbox keeps the default
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                cb.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            cb.setTextSize(12);
            cb.setTypeface(afont);
            cb.setPadding(10, 20, 10, 20);
            cb.setGravity(Gravity.CENTER);

            // Only "1" counts as positive; any other non-null value puts the score in the negative
            // column.
            if (s.getPositive().equals("1")) {
                cb.setButtonDrawable(R.drawable.selector_specialscore_positive_btn);
                cb.setTextColor(ContextCompat.getColorStateList(this, R.color.color_specialscore_positive_txt));
                posratingbox.addView(cb, marginlp);
                // A full-width Space 10px tall follows each checkbox to separate the rows.
                posratingbox.addView(new Space(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
            } else {
                cb.setButtonDrawable(R.drawable.selector_specialscore_negetive_btn);
                cb.setTextColor(ContextCompat.getColorStateList(this, R.color.color_specialscore_negetive_txt));
                negratingbox.addView(cb, marginlp);
                negratingbox.addView(new Space(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
            }

            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Each listener captures its own loop's s, so every checkbox adds or
                        // removes only its own score id.
                        selectedspecialscore.put(s.getId(), s.getId());
                    } else {
                        selectedspecialscore.remove(s.getId());
                    }
                    System.out.println(selectedspecialscore);
                }
            });
            cblist.add(cb);
        }//end special score for

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is rounded to whole stars: 3.5 becomes 4 and 2.4 becomes 2.
                int ratingbar = Math.round(ratingBarbox.getRating());
                String description = descedt.getText().toString().trim();
                ArrayList<String> specialscore = new ArrayList<>();
                // Values are copied in HashMap iteration order, which need not match the order in
                // which the boxes were checked.
                Set<String> keys = selectedspecialscore.keySet();
                for (String k : keys) {
                    specialscore.add(selectedspecialscore.get(k));
                }
                System.out.println(specialscore);
                System.out.println(ratingbar);
                // The rating request identifies the order by its numeric id, not by the unique
                // code used for fetching and cancelling.
                setupSubmitRate(String.valueOf(order.getId()), ratingbar, specialscore, description);
            }
        });

    }

    /**
     * Posts the rating and closes the page on success. An error only hides the spinner, so the
     * form stays filled for another submit.
     */
    private void setupSubmitRate(String orderid, int ratingbar, ArrayList<String> specialscore, String description) {
        AppRepository.Companion.getIntance().rateOrder(orderid, ratingbar, specialscore, description).observe(this, new Observer<Resourse<ResponseMessage>>() {
            @Override
            public void onChanged(Resourse<ResponseMessage> objectResourse) {

                switch (objectResourse.getStatus()) {


                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        // The page closes only when a response body exists; a success with null
                        // data just hides the spinner and leaves the page open.
                        if (objectResourse.getData() != null){
                            Toast.makeText(JoziatSefareshActivity.this, "امتیاز با موفقیت ثبت گردید", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        break;

                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        break;

                }

            }
        });
    }

    /**
     * Shows a one-button retry dialog after a failed fetch. Pressing it reruns setupGettingData
     * with the same code, so another failure opens this dialog again.
     */
    private void setupFailServerRequest(final String ordercode) {
        //show error dialog
        ArrayList<String> buttons = new ArrayList<>();
        buttons.add("تلاش مجدد");
        dialogMain.setupDialog("متاسفانه ارتباط برقرار نشد", true, buttons);
        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int button, int btnpos) {
                // Only MODE_OK_BUTTON triggers the retry; any other button id does nothing.
                if (button == DialogMain.MODE_OK_BUTTON) {
                    //try again!
                    setupGettingData(ordercode);
                }
            }
        });
    }

    /**
     * Binds the views shared by the mode methods and wires the back button. It must run before any
     * repository callback, since those use dialogMain and these fields.
     */
    private void setupPageItems() {
        // This is created after setupGettingData registered its observer; that works because the
        // callbacks only run once onCreate has returned.
        dialogMain = new DialogMain(this);
        //back
        ImageButton back = findViewById(R.id.joziatorderAC_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button behaves like the system back key.
                onBackPressed();
            }
        });

        customerdesc = findViewById(R.id.joziatorderAC_customerdesc_txt);
        khedmatresaninfo = findViewById(R.id.joziatsefareshAC_box_khedmatresaninfo);
        khedmatresnaname = findViewById(R.id.joziatsefareshAC_khedmatresan_name_txt);
        khedmatresnalname = findViewById(R.id.joziatsefareshAC_khedmatresan_lastname_txt);
        khedmatresnphone = findViewById(R.id.joziatsefareshAC_khedmatresan_phone_txt);
        khedmatresnaeducation = findViewById(R.id.joziatsefareshAC_khedmatresan_education_txt);

        vasiatsefareshinfo = findViewById(R.id.joziatsefareshAC_box_vasiatinfo);
        factorinfo = findViewById(R.id.joziatsefareshAC_box_factorinfo);
        rateinfo = findViewById(R.id.joziatsefareshAC_box_emtiazinfo);
        // Section headings bound by generic ids; these are the titles recolored per status.
        josiatedarkhast = findViewById(R.id.textView30);
        josiatepishnahad = findViewById(R.id.textView46);
        moshakhasatekhedmatresan = findViewById(R.id.textView55);

        sefareshshomadarahale = findViewById(R.id.textView64);

        startdate = findViewById(R.id.joziatsefareshAC_anjam_date_txt);
        starttime = findViewById(R.id.joziatsefareshAC_anjam_time_txt);
        endtime = findViewById(R.id.joziatsefareshAC_done_time_txt);
        enddate = findViewById(R.id.joziatsefareshAC_done_date_txt);

        priceservice = findViewById(R.id.joziatsefareshAC_price_service_txt);
        pricelavazem = findViewById(R.id.joziatsefareshAC_price_selavazem_txt);
        pricekol = findViewById(R.id.joziatsefareshAC_price_kol_txt);
        pricenaghd = findViewById(R.id.joziatsefareshAC_price_naghd_txt);

        naghdbox = findViewById(R.id.joziatsefareshAC_box_naghd_cnstrlyt);


    }

    /**
     * Pending and tender orders get pending-colored borders on the two shared cards and the cancel
     * button; no provider section is shown.
     */
    private void setupOnPendingMode(Order order) {
        System.out.println("odrer " + order);
        khedmatinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_pending));
        sefareshinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_pending));
        setupCancellOrder(order.getUniqueCode());

    }

    /**
     * Not-started orders show the assigned provider with a tap-to-dial phone number, the cancel
     * button, and before-start colors on the cards and headings.
     */
    private void setupNoStart(final Order order) {
        khedmatresaninfo.setVisibility(View.VISIBLE);

        khedmatresnaname.setText(order.getKhedmatresanname());
        khedmatresnalname.setText(order.getKhedmatresanlname());
        khedmatresnphone.setText(order.getKhedmatresanphone());
        khedmatresnaeducation.setText(order.getKhedmatresanmadrak());

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        khedmatresnphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + order.getKhedmatresanphone()));
                startActivity(callIntent);
            }
        });

        //showing cancell order button
        setupCancellOrder(order.getUniqueCode());

        // Three cards and four headings take the before-start color; the status heading and status
        // card are left untouched in this mode.
        khedmatinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_beforestart));
        sefareshinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_beforestart));
        khedmatresaninfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_beforestart));
        titlekhedmat.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_beforestart));
        josiatedarkhast.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_beforestart));
        josiatepishnahad.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_beforestart));
        moshakhasatekhedmatresan.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_beforestart));
    }

    /**
     * In-progress orders add the status card with the start date and time. Both are parsed from
     * getTimestart using the same fixed-position form as the order date.
     */
    private void setupOnAnjamMode(final Order order) {
        khedmatresaninfo.setVisibility(View.VISIBLE);
        vasiatsefareshinfo.setVisibility(View.VISIBLE);

        khedmatresnaname.setText(order.getKhedmatresanname());
        khedmatresnalname.setText(order.getKhedmatresanlname());
        khedmatresnphone.setText(order.getKhedmatresanphone());
        khedmatresnaeducation.setText(order.getKhedmatresanmadrak());

        khedmatresnphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + order.getKhedmatresanphone()));
                startActivity(callIntent);
            }
        });

        PersianDate pdate = new PersianDate();
        int[] shamsidate = pdate.toJalali(Integer.parseInt(order.getTimestart().substring(0, 4)), Integer.parseInt(order.getTimestart().substring(5, 7)), Integer.parseInt(order.getTimestart().substring(8, 10)));
        startdate.setText(String.valueOf(shamsidate[0]) + "-" + String.valueOf(shamsidate[1]) + "-" + String.valueOf(shamsidate[2]));
        // Everything from index 11 onward is the time part, so "2021-07-05 09:30:00" gives
        // "09:30:00".
        starttime.setText(order.getTimestart().substring(11));

        // Unlike the not-started mode, the status card and status heading are recolored too, since
        // they are visible here.
        khedmatinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onanjam));
        sefareshinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onanjam));
        khedmatresaninfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onanjam));
        vasiatsefareshinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onanjam));
        titlekhedmat.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onanjam));
        josiatedarkhast.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onanjam));
        josiatepishnahad.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onanjam));
        moshakhasatekhedmatresan.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onanjam));
        sefareshshomadarahale.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onanjam));

    }

    /**
     * With the flag false (done), this shows the invoice, the discount and an optional credit
     * top-up prompt. With the flag true (settled), it hides the invoice and shows the payment card
     * instead. Both cases fill the provider details and the completion time.
     */
    private void setupOnSuccessMode(final Order order, boolean checkifsuccessandhassetlement) {
        charge = findViewById(R.id.joziatsefareshAC_charge_moshtary_txt);
        TextView off = findViewById(R.id.joziatsefareshAC_offamount_txt);

        khedmatresaninfo.setVisibility(View.VISIBLE);
        khedmatresnaname.setText(order.getKhedmatresanname());
        khedmatresnalname.setText(order.getKhedmatresanlname());
        khedmatresnphone.setText(order.getKhedmatresanphone());
        khedmatresnaeducation.setText(order.getKhedmatresanmadrak());

        khedmatresnphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + order.getKhedmatresanphone()));
                startActivity(callIntent);
            }
        });
        //تاریخ انجام
        PersianDate pdate = new PersianDate();
        // The completion time comes from getTimeend and is split the same way as the start time.
        int[] shamsidate = pdate.toJalali(Integer.parseInt(order.getTimeend().substring(0, 4)), Integer.parseInt(order.getTimeend().substring(5, 7)), Integer.parseInt(order.getTimeend().substring(8, 10)));
        enddate.setText(String.valueOf(shamsidate[0]) + "-" + String.valueOf(shamsidate[1]) + "-" + String.valueOf(shamsidate[2]));
        endtime.setText(order.getTimeend().substring(11));

        //FACTOR**
        priceservice.setText(Utils.addDemicalToMablagh(order.getPriceservice()));
        pricelavazem.setText(Utils.addDemicalToMablagh(order.getPricelavazem()));
        // The total is computed locally: service "150000" plus materials "20000" gives 170000,
        // which is then formatted. Both values must parse as int, so empty or decimal strings
        // throw and the rest of this method is skipped.
        Integer pk = Integer.parseInt(order.getPriceservice()) + Integer.parseInt(order.getPricelavazem());
        pricekol.setText(Utils.addDemicalToMablagh(String.valueOf(pk)));

        if (!checkifsuccessandhassetlement) {
            // Only the unsettled branch reveals the invoice card; the settled branch hides it
            // explicitly.
            factorinfo.setVisibility(View.VISIBLE);
            charge.setText(Utils.addDemicalToMablagh(order.getCreditamount()));
            off.setText(Utils.addDemicalToMablagh(order.getOff_amount()));

            // The length check shows the cash row only for values of two or more characters, so
            // "0" or any one-digit amount counts as no cash due.
            if (order.getCashamount() != null && order.getCashamount().length() > 1) {
                //showing naghdbox
                naghdbox.setVisibility(View.VISIBLE);
                pricenaghd.setText(Utils.addDemicalToMablagh(order.getCashamount()));

            }

            // The discount reason label appears only when its text has non-whitespace content.
            if (order.getOffreason() != null && !order.getOffreason().trim().isEmpty()){
                //set off reason to label and show it
                TextView label = findViewById(R.id.joziatorderAC_offreason_txt);
                label.setText(order.getOffreason());
                label.setVisibility(View.VISIBLE);
            }

            // This uses the same condition as the cash row, so the top-up alert appears exactly
            // when a cash amount is shown.
            if (order.getCashamount() != null && order.getCashamount().length() > 1) {

                CardView alert = findViewById(R.id.joziatsefareshAC_chargealert_crdvw);
                Button chargebtn = findViewById(R.id.joziatsefareshAC_charge_btn);


                alert.setVisibility(View.VISIBLE);

                // Passes the cash amount as the "amount" extra to the credit page and finishes
                // this one, so leaving the credit page does not return here.
                chargebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // intent to charge page
                        Intent charge = new Intent(JoziatSefareshActivity.this, AfzayeshEtebarActivity.class);
                        charge.putExtra("amount", order.getCashamount());
                        startActivity(charge);
                        finish();
                    }
                });
            }

        }else{
            //order was settled
            factorinfo.setVisibility(View.GONE);
            MaterialCardView payinfobox = findViewById(R.id.joziatsefareshAC_box_payinfo);
            TextView paytypeTxt = findViewById(R.id.joziatsefareshAC_pay_type_txt);
            TextView paycashTxt = findViewById(R.id.joziatsefareshAC_pay_cash_txt);
            TextView paycreditTxt = findViewById(R.id.joziatsefareshAC_pay_credit_txt);


            payinfobox.setVisibility(View.VISIBLE);
            paytypeTxt .setText(order.getPaytype());
            paycashTxt.setText(Utils.addDemicalToMablagh(order.getCashamount()));
            paycreditTxt.setText(Utils.addDemicalToMablagh(order.getCreditamount()));
            payinfobox.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onsuccess));

        }

        // These strokes are set whether or not the order is settled, including on factorinfo while
        // it is hidden.
        khedmatinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onsuccess));
        sefareshinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onsuccess));
        khedmatresaninfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onsuccess));
        factorinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onsuccess));
        titlekhedmat.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onsuccess));
        josiatedarkhast.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onsuccess));
        josiatepishnahad.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onsuccess));
        moshakhasatekhedmatresan.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onsuccess));

    }

    /**
     * Cancelled orders show the status card with the cancellation time in the start date fields,
     * the provider only when one is recorded, failure colors, and replacement status text.
     */
    private void setupOnCancellMode(final Order order) {
        vasiatsefareshinfo.setVisibility(View.VISIBLE);

        PersianDate pdate = new PersianDate();
        // The cancellation time uses the same fixed YYYY-MM-DD layout, with the time taken from
        // index 11.
        int[] shamsidate = pdate.toJalali(Integer.parseInt(order.getTimecancel().substring(0, 4)), Integer.parseInt(order.getTimecancel().substring(5, 7)), Integer.parseInt(order.getTimecancel().substring(8, 10)));
        startdate.setText(String.valueOf(shamsidate[0]) + "-" + String.valueOf(shamsidate[1]) + "-" + String.valueOf(shamsidate[2]));
        starttime.setText(order.getTimecancel().substring(11));


        // A non-empty provider last name is the test for an assigned provider. The name, phone and
        // education fields are filled without their own checks, and the phone is not made tappable
        // in this mode.
        if (order.getKhedmatresanlname() != null && !order.getKhedmatresanlname().isEmpty()) {
            //a khedmatresan was assigned
            khedmatresaninfo.setVisibility(View.VISIBLE);
            khedmatresnaname.setText(order.getKhedmatresanname());
            khedmatresnalname.setText(order.getKhedmatresanlname());
            khedmatresnphone.setText(order.getKhedmatresanphone());
            khedmatresnaeducation.setText(order.getKhedmatresanmadrak());
        }


        khedmatinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onfail));
        sefareshinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onfail));
        // The provider card border is colored even when that card stays hidden.
        khedmatresaninfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onfail));
        vasiatsefareshinfo.setStrokeColor(ContextCompat.getColor(this, R.color.joziatsefareshAC_boxshadow_onfail));
        titlekhedmat.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onfail));
        josiatedarkhast.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onfail));
        josiatepishnahad.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onfail));
        moshakhasatekhedmatresan.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onfail));
        sefareshshomadarahale.setTextColor(getResources().getColor(R.color.joziatsefareshAC_boxshadow_onfail));
        // Replaces the heading text of the status card with the cancellation message.
        sefareshshomadarahale.setText("سفارش شما لغو شد");
    }

    /**
     * Shows the cancel button. A press asks for confirmation, and only the positive button sends
     * the cancel request, which closes the page on success and shows an error toast on failure.
     */
    private void setupCancellOrder(final String ordercode) {
        //show cancel button
        Button cancelBtn = findViewById(R.id.joziatsefareshAC_cancel_btn);
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //show alert
                ArrayList<String> buttons = new ArrayList<>();
                buttons.add("بلی");
                buttons.add("خیر");

                dialogMain.setupDialog("ایا از لغو سفارش اطمینان دارید؟", false, buttons);
                dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
                    @Override
                    public void onDialogButtonsClickListener(int button, int btnpos) {
                        // Only MODE_POSITIVE_BUTTON sends the request; the other button leaves the
                        // order unchanged.
                        if (button == DialogMain.MODE_POSITIVE_BUTTON) {
                            //cancell order
                            AppRepository.Companion.getIntance().cancellOrder(ordercode).observe(JoziatSefareshActivity.this, new Observer<Resourse<Void>>() {
                                @Override
                                public void onChanged(Resourse<Void> voidResourse) {

                                    switch (voidResourse.getStatus()) {


                                        case LOADING:
                                            dialogMain.setupLoadingDialog(true);
                                            break;
                                        case SUCCESS:
                                            dialogMain.setupLoadingDialog(false);
                                            Toast.makeText(JoziatSefareshActivity.this, "سفارش با موفقیت لغو گردید", Toast.LENGTH_SHORT).show();
                                            // A successful cancel closes the details page.
                                            finish();
                                            break;

                                        case ERROR:
                                            dialogMain.setupLoadingDialog(false);
                                            Toast.makeText(JoziatSefareshActivity.this, "مشکلی پیش آماده است.", Toast.LENGTH_SHORT).show();
                                            break;

                                    }


                                }
                            });

                        }
                    }
                });

            }
        });
    }

    /**
     * Sorts the uploaded images by type into the invoice image, up to three "pp" slots and up to
     * three "cp" slots. Each image is loaded by URL and opens full screen when tapped.
     */
    private void setupShowUploadedPic(final List<GOImage> orderimagelist) {
        //setup to show picture layout
        CardView factorbox = findViewById(R.id.joziatorderAC_uploadfactorbox_crdvw);
        CardView uploadedpicbox = findViewById(R.id.joziatorderAC_uploadpicbox_crdvw);
        LinearLayout cpbox = findViewById(R.id.joziatorderAC_uploadedpicbox_lnlyt);

        ImageView cpimg1 = findViewById(R.id.joziatorderAC_uploadedpic1_img);
        ImageView cpimg2 = findViewById(R.id.joziatorderAC_uploadedpic2_img);
        ImageView cpimg3 = findViewById(R.id.joziatorderAC_uploadedpic3_img);


        ImageView factorimg = findViewById(R.id.joziatorderAC_factor_img);
        ImageView ppimg1 = findViewById(R.id.joziatorderAC_uploadpic1_img);
        ImageView ppimg2 = findViewById(R.id.joziatorderAC_uploadpic2_img);
        ImageView ppimg3 = findViewById(R.id.joziatorderAC_uploadpic3_img);

        // The counters pick the next free slot. Once a counter reaches 2, every further image of
        // that kind lands in slot 3 and replaces the one shown there along with its tap action.
        int cpcount = 0;
        int ppcount = 0;
        for (int i = 0; i < orderimagelist.size(); i++) {
            final GOImage uploadedPic = orderimagelist.get(i);
            // "pp" is tested first, so a type containing both substrings takes this branch; a type
            // containing neither is ignored.
            if (uploadedPic.getType().toString().contains("pp")) {
                // Only the exact type "ppf" is the invoice image; if several appear, each one
                // replaces the previous image and listener.
                if (uploadedPic.getType().toString().equals("ppf")) {
                    //show image factor
                    factorbox.setVisibility(View.VISIBLE);
                    // The URL is Global.baseUrl followed by "uploads/" and the stored link.
                    Glide.with(this)
                            .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                            .into(factorimg);

                    // On tap the same URL is fetched again as a Bitmap at original size with
                    // fitCenter and handed to Utils.setupShowFullScreenImage; onLoadCleared has
                    // nothing to release because this target keeps no view.
                    factorimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //show picture in full screen
                            Glide.with(JoziatSefareshActivity.this).
                                    asBitmap()
                                    .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                                    .apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Utils.setupShowFullScreenImage(JoziatSefareshActivity.this,resource);


                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        }
                    });
                    //end showing factor image
                } else {
                    //not  factor pp
                    if (ppcount == 0) {
                        //show at position 1
                        ppcount++;
                        // Only the first non-invoice pp image reveals the picture card; slots 2
                        // and 3 rely on it already being visible.
                        uploadedpicbox.setVisibility(View.VISIBLE);

                        Glide.with(this)
                                .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                                .into(ppimg1);

                        // The listener captures this iteration's uploadedPic, so a tap reloads the
                        // same link shown in the slot.
                        ppimg1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //show picture in full screen
                                Glide.with(JoziatSefareshActivity.this).
                                        asBitmap()
                                        .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                                        .apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        Utils.setupShowFullScreenImage(JoziatSefareshActivity.this,resource);

                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                            }
                        });

                    } else if (ppcount == 1) {

                        //show at position 2
                        ppcount++;
                        // The second pp image fills slot 2 in the already visible card.
                        Glide.with(this)
                                .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                                .into(ppimg2);
                        ppimg2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //show picture in full screen
                                Glide.with(JoziatSefareshActivity.this).
                                        asBitmap()
                                        .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                                        .apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        Utils.setupShowFullScreenImage(JoziatSefareshActivity.this,resource);


                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                            }
                        });
                    } else {
                        //show at position 3
                        ppcount++;
                        // The third and every later pp image go to slot 3.
                        Glide.with(this)
                                .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                                .into(ppimg3);
                        ppimg3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //show picture in full screen
                                Glide.with(JoziatSefareshActivity.this).
                                        asBitmap()
                                        .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                                        .apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        Utils.setupShowFullScreenImage(JoziatSefareshActivity.this,resource);

                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                            }
                        });
                    }
                }
                //end of not factor pp


            } else if (uploadedPic.getType().toString().contains("cp")) {
                //cp
                if (cpcount == 0) {
                    //add to cp pos 1
                    cpcount++;
                    // Only the first cp image reveals its box; later cp slots rely on it already
                    // being shown.
                    cpbox.setVisibility(View.VISIBLE);

                    Glide.with(this)
                            .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                            .into(cpimg1);
                    cpimg1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //show picture in full screen
                            Glide.with(JoziatSefareshActivity.this).
                                    asBitmap()
                                    .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                                    .apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Utils.setupShowFullScreenImage(JoziatSefareshActivity.this,resource);

                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        }
                    });
                } else if (cpcount == 1) {
                    //add to cp pos 2
                    cpcount++;

                    // The second cp image fills slot 2 with the same load and tap behavior.
                    Glide.with(this)
                            .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                            .into(cpimg2);
                    cpimg2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //show picture in full screen
                            Glide.with(JoziatSefareshActivity.this).
                                    asBitmap()
                                    .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                                    .apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Utils.setupShowFullScreenImage(JoziatSefareshActivity.this,resource);

                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        }
                    });
                } else {
                    //add to cp pos 3
                    cpcount++;
                    // The third and every later cp image go to slot 3, each replacing the one
                    // before it.
                    Glide.with(this)
                            .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                            .into(cpimg3);
                    cpimg3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //show picture in full screen
                            Glide.with(JoziatSefareshActivity.this).
                                    asBitmap()
                                    .load(Global.baseUrl + "uploads/"+uploadedPic.getLink())
                                    .apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL)).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Utils.setupShowFullScreenImage(JoziatSefareshActivity.this,resource);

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
