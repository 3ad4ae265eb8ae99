/*
 * Runs a step-by-step checkout for a store order. Four fragments (delivery date, description,
 * address choice, payment) are added in turn to one container. Each press of next moves a level
 * counter forward, and that counter also drives a progress bar. Two steps check fragment state
 * before they advance. At the last level the activity builds a GoodsOrder from the intent extras
 * and the fragments' public fields and posts it. On a 200 response it uploads up to three optional
 * images one after another, each started from the previous one's success, and then clears the task
 * and opens the home page. Back presses pop the fragment back stack and lower the level to match.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.View.Fragment.DeliverDateFragment;
import com.dradezo.charsoo.View.Fragment.EntekhabAddressFragment;
import com.dradezo.charsoo.View.Fragment.PayFragment;
import com.dradezo.charsoo.View.Fragment.TozihFragment;
import com.dradezo.charsoo.data.model.GOImage;
import com.dradezo.charsoo.data.model.GoodsOrder;
import com.dradezo.charsoo.data.model.Product;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.ResponseMessage;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.util.ArrayList;

public class BuyStoreActivity extends AppCompatActivity {

    /**
     * level is the index of the next step to show; progresssize is the percentage added for each
     * step.
     */
    private int level = 0, progresssize, numberlevel;
    private Button nextbtn;
    private EntekhabAddressFragment entekhabAddressFragment;
    private DeliverDateFragment deliverDateFragment;
    private PayFragment payFragment;
    private TozihFragment tozihFragment;
    private DialogMain dialogMain;
    private ProgressBar progressBar;
    /**
     * ordercode comes from the save response and is the key used for every image upload.
     */
    private String offcode, id, ordercode;

    private int progress = 0, countimages = 0;
    private boolean img1 = false, img2 = false, img3 = false;

    /**
     * Replaced in onCreate by the "items" and "counts" extras, which are null if absent, and
     * passed into the order unchanged.
     */
    private ArrayList<Integer> itemsbuy = new ArrayList<>();
    private ArrayList<Integer> countsbuy = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_store);

        Intent intent = getIntent();
        itemsbuy = intent.getIntegerArrayListExtra("items");
        countsbuy = intent.getIntegerArrayListExtra("counts");
        System.out.println(itemsbuy);
        System.out.println(countsbuy);
        id = intent.getStringExtra("id");
        offcode = intent.getStringExtra("offcode");

        setupPageFirstInsialize(intent.getStringExtra("amount"));
        // The first call shows step 0 without a click and raises level to 1.
        setupShowFragments();
    }

    private void setupPageFirstInsialize(String amount) {
        dialogMain = new DialogMain(this);
        nextbtn = findViewById(R.id.buystoreAC_next_btn);
        progressBar = findViewById(R.id.buystoreAC_progressbar);

        findViewById(R.id.buystoreAC_toolbar_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupShowFragments();
            }
        });

        // The step fragments are created once so the activity can read their public fields when it
        // builds the order.
        deliverDateFragment = new DeliverDateFragment(id);
        tozihFragment = new TozihFragment();
        entekhabAddressFragment = new EntekhabAddressFragment(true, id);
        payFragment = new PayFragment(amount, false);

        // Five levels give 100 / 5 = 20 percent per step: the bar shows 20 after step 0 and 80
        // after step 3.
        numberlevel = 5;
        progresssize = 100 / numberlevel;
    }

    private void setupShowFragments() {
        boolean show = false;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (level) {
            case 0:
                show = true;
                // The first step is not put on the back stack, so back from it finishes the
                // activity instead of leaving an empty container.
                fragmentTransaction.add(R.id.buystoreAC_fragment_framelayout, deliverDateFragment);
                fragmentTransaction.commit();
                break;
            case 1:
                // Advances only when both time and date are non-empty; otherwise level stays 1 and
                // a toast asks for a date.
                if (deliverDateFragment.time.toString().isEmpty() || deliverDateFragment.date.toString().isEmpty()) {
                    Toast.makeText(this, "لطفا تاریخ انتخاب کنید", Toast.LENGTH_SHORT).show();
                } else {
                    show = true;
                    fragmentTransaction.add(R.id.buystoreAC_fragment_framelayout, tozihFragment);
                    // The later steps go on the back stack, so each back press pops one step, and
                    // onBackPressed lowers level to match.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    System.out.println(deliverDateFragment.date + "  " + deliverDateFragment.time);
                }
                break;
            case 2:
                show = true;
                fragmentTransaction.add(R.id.buystoreAC_fragment_framelayout, entekhabAddressFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 3:
                System.out.println(entekhabAddressFragment.addressid);
                // The payment step is shown only once an address id has been chosen in the
                // previous fragment.
                if (entekhabAddressFragment.addressid.toString().isEmpty()) {
                    Toast.makeText(this, "حتما ادرس خود را انتخاب کنید", Toast.LENGTH_SHORT).show();
                } else {
                    show = true;
                    fragmentTransaction.add(R.id.buystoreAC_fragment_framelayout, payFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                break;
            case 4:
                // show stays false here, so level and the bar stay at 4 and 80 while the order is
                // submitted.
                setupSaveGoodsOrder();
                break;
            default:
                Toast.makeText(this, "درخواست کن", Toast.LENGTH_SHORT).show();
        }

        // Level and progress move only when a step was actually shown, so a failed check leaves
        // the user on the same step.
        if (show) {
            level++;
            progressBar.setProgress(progresssize * level);
        }
    }

    private void setupSaveGoodsOrder() {
        // The loading dialog opens before the request and is closed on error, on a non-200 code,
        // or when the image chain ends.
        dialogMain.setupLoadingDialog(true);
        ArrayList<String> list = new ArrayList<>();
        ArrayList<GOImage> list3 = new ArrayList<>();
        ArrayList<Product> list4 = new ArrayList<>();
        // Most string fields are sent empty and the lists are empty. The filled values are id,
        // offcode, items, counts, address id, date, time and the trimmed description.
        GoodsOrder goods = new GoodsOrder(0L, id, "", "", offcode,
                "", "", itemsbuy, countsbuy, "",
                "", "", "", "", "", "",
                entekhabAddressFragment.addressid, deliverDateFragment.date, deliverDateFragment.time
                , tozihFragment.description.getText().toString().trim(), "",
                "", "", list, list, "",
                "", list3 , "", "",  "",
                "", "", list4, "", "");

        System.out.println(goods);
        AppRepository repository = AppRepository.Companion.getIntance();
        repository.saveGoodsOrder(goods).observe(BuyStoreActivity.this, new Observer<Resourse<ResponseMessage>>() {
            @Override
            public void onChanged(Resourse<ResponseMessage> resourse) {
                switch (resourse.getStatus()) {
                    case LOADING:
                        break;

                    case SUCCESS:
                        if (resourse.getData() != null) {
                            // A SUCCESS status alone is not enough: the body code must be 200
                            // before the images are uploaded; otherwise the server message is
                            // shown if it is present.
                            if (resourse.getData().getCode() == 200) {
                                TastyToast.makeText(BuyStoreActivity.this, "سفارش شما ثبت گردید...", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                // The response data string becomes the order code that the uploads
                                // below refer to.
                                ordercode = resourse.getData().getData();
                                setupUploading1Image();
                            } else {
                                dialogMain.setupLoadingDialog(false);
                                if (resourse.getData().getMessage() != null)
                                    if (!resourse.getData().getMessage().isEmpty())
                                        Toast.makeText(BuyStoreActivity.this, resourse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        break;
                }
            }
        });
    }

    private void setupUploading1Image() {

        // Each image step reads a fixed file name from the app-private "images" directory and
        // sends it under its own key (cp1, cp2, cp3). A missing flag skips straight to the next
        // step.
        if (tozihFragment.hasimage1) {
            File f = new File(getDir("images", MODE_PRIVATE).toString() + "/image1.jpg");
            AppRepository.Companion.getIntance().uploadGoImage(ordercode, "cp1", f).observe(BuyStoreActivity.this, new Observer<Resourse<Void>>() {
                @Override
                public void onChanged(Resourse<Void> resourse) {
                    switch (resourse.getStatus()) {
                        case LOADING:
                            break;
                        case SUCCESS:
                            // On success the chain moves on to image 2 and clears this flag, so a
                            // later retry will not send image 1 again.
                            setupUploading2Image();
                            tozihFragment.hasimage1 = false;
                            break;
                        case ERROR:
                            // On failure the chain stops, and the retry dialog restarts from this
                            // same image; images already sent are not resent.
                            setuptryAgain(1);
                            break;
                    }
                }
            });
        } else {
            setupUploading2Image();
        }
    }

    private void setupUploading2Image() {

        if (tozihFragment.hasimage2) {
            File f1 = new File(getDir("images", MODE_PRIVATE).toString() + "/image2.jpg");
            AppRepository.Companion.getIntance().uploadGoImage(ordercode, "cp2", f1).observe(BuyStoreActivity.this, new Observer<Resourse<Void>>() {
                @Override
                public void onChanged(Resourse<Void> resourse) {
                    switch (resourse.getStatus()) {
                        case LOADING:
                            break;
                        case SUCCESS:
                            setupUploading3Image();
                            tozihFragment.hasimage2 = false;
                            break;
                        case ERROR:
                            setuptryAgain(2);
                            break;
                    }
                }
            });
        } else
            setupUploading3Image();
    }

    private void setupUploading3Image() {
        if (tozihFragment.hasimage3) {
            File f2 = new File(getDir("images", MODE_PRIVATE).toString() + "/image3.jpg");
            AppRepository.Companion.getIntance().uploadGoImage(ordercode, "cp3", f2).observe(BuyStoreActivity.this, new Observer<Resourse<Void>>() {
                @Override
                public void onChanged(Resourse<Void> resourse) {
                    switch (resourse.getStatus()) {
                        case LOADING:
                            break;
                        case SUCCESS:
                            dialogMain.setupLoadingDialog(false);
                            // finishAffinity closes this activity and those below it in the task
                            // before the home page starts, so back from home does not return to
                            // checkout.
                            finishAffinity();
                            Intent intent = new Intent(BuyStoreActivity.this, HomePageActivity.class);
                            startActivity(intent);
                            break;
                        case ERROR:
                            setuptryAgain(3);
                            break;
                    }
                }
            });
        } else {
            // With no third image, the chain ends here the same way as after a successful third
            // upload.
            dialogMain.setupLoadingDialog(false);
            finishAffinity();
            startActivity(new Intent(BuyStoreActivity.this, HomePageActivity.class));
        }
    }

    /**
     * number picks which upload step the retry button restarts: 1, 2 or 3.
     */
    private void setuptryAgain(int number) {
        dialogMain.setupLoadingDialog(false);
        ArrayList<String> list = new ArrayList<>();
        list.add("تلاش مجدد");
        dialogMain.setupDialog("متاسفانه تصاویر به درستی اپلود نشد!", true, list);
        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int mode, int position) {
                if (mode == DialogMain.MODE_OK_BUTTON) {
                    switch (number) {
                        case 1:
                            setupUploading1Image();
                            break;
                        case 2:
                            setupUploading2Image();
                            break;
                        case 3:
                            setupUploading3Image();
                            break;
                    }
                    // The loading dialog reopens after the retried upload starts; the chain's end
                    // or its next failure closes it again.
                    dialogMain.setupLoadingDialog(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super pops one fragment from the back stack or finishes the activity, and the guard
        // keeps level from going below zero.
        super.onBackPressed();

        if (level > 0) {
            level--;
            progressBar.setProgress(progresssize * level);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, to the description fragment.
        tozihFragment.onActivityResult(requestCode, resultCode, data);
    }
}
