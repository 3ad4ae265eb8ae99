/*
 * Shows the offers received for one order and lets the user accept one or open the offering
 * provider's page. onCreate reads the order extras, then setupPageFirst binds the header, dialog
 * and empty-state views, and only then does setupGetDataServer run, because its results are drawn
 * by setupRecyclerview using those views. While the page is in the foreground, a Handler reruns
 * setupGetDataServer every 10 seconds, and each run swaps out the observed LiveData. Accepting an
 * offer goes through a confirmation dialog to setupAcceptOffer. The page closes after a successful
 * accept or when the provider page returns RESULT_OK.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.View.adapter.OffersA;
import com.dradezo.charsoo.data.model.Offer;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.remote.model.ResponseMessage;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.ArrayList;
import java.util.List;

public class OffersActivity extends AppCompatActivity {

    /**
     * Created anew in each onResume and shared with onPause, which cancels the pending runnable so
     * polling stops while the page is hidden.
     */
    private Handler handler;
    /**
     * Re-posts itself from inside run, so it has to be stored in this field for both the
     * self-reference and the cancel in onPause.
     */
    private Runnable runnable;

    /**
     * Null until the first successful load. After that the same adapter only receives new lists.
     */
    private OffersA adapterOffers;
    private DialogMain dialogMain;
    private TextView nosuggesttxt;
    private ImageView nosuggestimg;

    private String orderId;
    /**
     * The LiveData from the latest fetch, kept so the next fetch can detach this activity's
     * observer from it before subscribing to a new one.
     */
    private LiveData<Resourse<DataResponse<Offer>>> offersdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        Intent intent = getIntent();
        // Kept in a field because the 10-second poller fetches by this id again long after
        // onCreate.
        orderId = intent.getStringExtra("order_id");
        String uniquecode = intent.getStringExtra("uniquecode");
        String service = intent.getStringExtra("service");

        // Must run before the fetch, since the result callback uses the empty-state views and
        // dialog that are assigned here.
        setupPageFirst(orderId, uniquecode, service);
        setupGetDataServer(orderId);
    }

    /**
     * Each call replaces the previous call's observer, and the poller calls this every 10 s. Only
     * SUCCESS with data updates the list, so a LOADING or ERROR result leaves the last list on
     * screen.
     */
    private void setupGetDataServer(String id) {
        if (offersdata != null) offersdata.removeObservers(this);
        (offersdata = AppRepository.Companion.getIntance().getOffersOfOrder(id)).observe(this, new Observer<Resourse<DataResponse<Offer>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<Offer>> dataResponseResourse) {
                // LOADING and ERROR fall through the switch without action, so polling never shows
                // a loading dialog.
                switch (dataResponseResourse.getStatus()){
                    case SUCCESS:
                        if (dataResponseResourse.getData() != null){
                            setupRecyclerview(dataResponseResourse.getData().getData());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Both empty-state views are switched together, but only the text view's visibility is checked
     * to skip redundant calls. For example, an empty list while the text is GONE makes both
     * VISIBLE, and a second empty list changes nothing.
     */
    private void setupRecyclerview(List<Offer> offerList) {
        if (offerList.size() > 0){
            if (nosuggesttxt.getVisibility() != View.GONE){
                nosuggestimg.setVisibility(View.GONE);
                nosuggesttxt.setVisibility(View.GONE);
            }
        }else {
            if (nosuggesttxt.getVisibility() != View.VISIBLE){
                nosuggestimg.setVisibility(View.VISIBLE);
                nosuggesttxt.setVisibility(View.VISIBLE);
            }
        }

        // On later polls only the list is replaced. The RecyclerView setup and click listener
        // below are done once, on the first result.
        if (adapterOffers != null)
            adapterOffers.setOfferList(offerList);
        else {
            RecyclerView recyclerView = findViewById(R.id.offersAC_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);

            recyclerView.setAdapter(adapterOffers = new OffersA(this, offerList));

            adapterOffers.setonClickAcceptOfferListener(new OffersA.ClickAcceptOfferListener() {
                @Override
                public void onClickAcceptOfferListener(final Offer offer, boolean state) {
                    // A true state asks for confirmation before accepting. A false state opens the
                    // provider page for this order and offer instead.
                    if (state){
                        ArrayList<String> buttonsList = new ArrayList<>();
                        buttonsList.add("بله");
                        buttonsList.add("خیر");

                        // The dialog is not cancelable, and its two-button list is passed in
                        // order. Only the positive button triggers the accept request.
                        dialogMain.setupDialog("آیا از قبول پیشنهاد این خدمت رسان اطمینان دارید؟",
                                false, buttonsList);
                        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
                            @Override
                            public void onDialogButtonsClickListener(int actionCode, int positionItemClicked) {
                                if (actionCode == DialogMain.MODE_POSITIVE_BUTTON){
                                    setupAcceptOffer(offer.getId());
                                }
                            }
                        });

                    }else {
                        Intent intent = new Intent(OffersActivity.this, PersonalActivity.class);
                        intent.putExtra("order",offer.getOrder_id());
                        intent.putExtra("offer",offer.getId());
                        // Request code 1 is matched in onActivityResult, which closes this page
                        // when the provider page reports RESULT_OK.
                        startActivityForResult(intent, 1);
                    }
                }
            });
        }
    }

    private void setupAcceptOffer(String id) {
        // Each confirmed accept subscribes a new observer that drives the loading dialog from the
        // request's status.
        AppRepository.Companion.getIntance().acceptOffer(id).observe(this, new Observer<Resourse<ResponseMessage>>() {
            @Override
            public void onChanged(Resourse<ResponseMessage> responseMessageResourse) {
                switch (responseMessageResourse.getStatus()){
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;

                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        // The toast and finish happen only when a body came back. A SUCCESS with
                        // null data just hides the loader and leaves the page open.
                        if (responseMessageResourse.getData() != null){
                            Toast.makeText(OffersActivity.this, "سفارش شما به خدمت رسان انتخابی ارجاع شد",
                                    Toast.LENGTH_LONG).show();
                            finish();
                        }
                        break;

                    case ERROR:
                        // Errors only hide the loader, so the user stays on the list and can try
                        // again.
                        dialogMain.setupLoadingDialog(false);
                        break;

                }
            }
        });
    }

    private void setupPageFirst(String id, final String uniquecode, String service) {
        dialogMain = new DialogMain(this);

        TextView titlekhedmat = findViewById(R.id.offersAC_titlekhedmat_txt);
        TextView ordercode = findViewById(R.id.offersAC_ordercode_txt);

        Button orderdetail = findViewById(R.id.offersAC_orderdetail_btn);

        ordercode.setText(uniquecode);
        titlekhedmat.setText(service);

        orderdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OffersActivity.this, JoziatSefareshActivity.class);
                // The details page is keyed by the order's unique code, not by order_id.
                intent.putExtra("code", uniquecode);
                startActivity(intent);
            }
        });

        ImageButton back = findViewById(R.id.offersAC_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Assigned last but before any fetch result arrives, since setupRecyclerview reads them on
        // every update.
        nosuggestimg = findViewById(R.id.offersAC_nosuggest_img);
        nosuggesttxt = findViewById(R.id.offersAC_nosuggest_txt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reload the offers every 10 seconds while the page is visible
        handler = new Handler();
        // The first reload comes 10 s after resume because onCreate has already fetched once. Each
        // run then schedules the next 10 s later.
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                setupGetDataServer(orderId);
                handler.postDelayed(runnable,10000);
            }
        },10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            handler.removeCallbacks(runnable);
        }catch (Exception e){

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the user backing out of the provider page, leaves the
        // offers list open.
        if (requestCode == 1){
            if (resultCode == RESULT_OK){
               finish();
            }
        }
    }

}
