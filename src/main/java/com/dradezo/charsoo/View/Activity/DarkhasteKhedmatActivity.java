/*
 * Runs a step-by-step order form inside one container. Each tap on the next button calls
 * setupShowFragments, which checks the current fragment's fields, adds the next fragment on top,
 * and only then raises level and the progress bar. The steps are date and time, description,
 * address and discount, plus payment only when a price extra was given. The last step builds an
 * OrderToSend from the fragments' public fields and sends it. A 200 reply stores the order code
 * and starts a chain of up to three image uploads, each success calling the next. The chain ends
 * by clearing the task and opening HomePageActivity.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.View.Fragment.BazdidFragment;
import com.dradezo.charsoo.View.Fragment.EntekhabAddressFragment;
import com.dradezo.charsoo.View.Fragment.PayFragment;
import com.dradezo.charsoo.View.Fragment.SoalatFragment;
import com.dradezo.charsoo.View.Fragment.TakhfifFragment;
import com.dradezo.charsoo.View.Fragment.TarikhFragment;
import com.dradezo.charsoo.View.Fragment.TozihFragment;
import com.dradezo.charsoo.data.model.OrderToSend;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.ResponseMessage;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.util.ArrayList;

public class DarkhasteKhedmatActivity extends AppCompatActivity {


    private SoalatFragment soalatFragmentchb, soalatFragmentspnr, soalatFragmentrdbtn;
    private TozihFragment tozihFragment;
    private TarikhFragment tarikhFragment;
    private EntekhabAddressFragment entekhabAddressFragment;
    private TakhfifFragment takhfifFragment;
    private PayFragment payFragment;
    private ProgressBar progressBar;
    private Button nextbtn;
    /**
     * numberlevel is the step count: 5, or 6 when there is a payment step. progresssize is how
     * much the progress bar grows for each fragment shown.
     */
    private int numberlevel, progresssize;
    /**
     * level is the index of the next case setupShowFragments handles; it rises only when a
     * fragment was actually added.
     */
    private int level = 0;
    /**
     * amount starts empty, so a missing price extra means there is no payment step. ordercode is
     * filled from the save reply and sent with every image upload.
     */
    private String id, amount = "", ordercode;
    private DialogMain dialogMain;
    private BazdidFragment bazdidFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darkhaste_khedmat);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        // Only a present price extra turns on the payment step and the sixth level.
        if (intent.hasExtra("price"))
            amount = intent.getStringExtra("price");
        // The fragments and progresssize must exist before the first setupShowFragments call,
        // which shows step 0 while level is still 0.
        setupPageFirstInsialaize(title);
        setupShowFragments();
    }

    private void setupPageFirstInsialaize(String title) {

        dialogMain=new DialogMain(this);
        TextView txt = findViewById(R.id.darkhastekhedmatAC_toolbar_title_txt);
        nextbtn = findViewById(R.id.darkhastekhedmatAC_next_btn);
        progressBar = findViewById(R.id.darkhastekhedmatAC_progressbar);
        ImageButton imageButton = findViewById(R.id.darkhastekhedmatAC_toolbar_back_btn);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt.setText(title);
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every forward move goes through here: each tap re-enters the switch on level.
                setupShowFragments();
            }
        });

        tozihFragment = new TozihFragment();
        tarikhFragment = new TarikhFragment();
        entekhabAddressFragment = new EntekhabAddressFragment(false, "");
        takhfifFragment = new TakhfifFragment(id);
        payFragment = new PayFragment(amount, true);
        numberlevel = 5;
        if (!amount.isEmpty())
            numberlevel++;

        // Integer division: with five steps each shown fragment adds 20, and with six it adds 16,
        // because 100 / 6 truncates.
        progresssize = 100 / numberlevel;
    }

    private void setupShowFragments() {
        // Set only when a fragment was added, so a failed check leaves level and progress
        // unchanged.
        boolean show = false;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (level) {
            case 0:
                // The first fragment is not put on the back stack, so pressing back from it leaves
                // the activity.
                fragmentTransaction.add(R.id.darkhastekhedmatAC_fragment_framelayout, tarikhFragment);
                fragmentTransaction.commit();
                show = true;
                break;
            case 1:
                // The first-priority date and time are required; the second priority is optional.
                if (tarikhFragment.date1.isEmpty() || tarikhFragment.time1.isEmpty()) {
                    Toast.makeText(this, "لطفا تاریخ و زمان اولویت اول را انتخاب کنید", Toast.LENGTH_SHORT).show();
                } else if (!tarikhFragment.time2.isEmpty() && tarikhFragment.date1.equals(tarikhFragment.date2) && tarikhFragment.time1.equals(tarikhFragment.time2)) {
                    Toast.makeText(this, "اولویت اول و دوم نمی توانند یکسان باشند", Toast.LENGTH_SHORT).show();
                } else {
                    fragmentTransaction.add(R.id.darkhastekhedmatAC_fragment_framelayout, tozihFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    show = true;
                    System.out.println(tarikhFragment.date1+"  "+tarikhFragment.time1);

                }
                break;
            case 2:
                fragmentTransaction.add(R.id.darkhastekhedmatAC_fragment_framelayout, entekhabAddressFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                show = true;
                break;
            case 3:
                System.out.println(entekhabAddressFragment.addressid);
                // The discount step opens only when the string form of the chosen address id is
                // non-empty.
                if (entekhabAddressFragment.addressid.toString().isEmpty()) {
                    Toast.makeText(this, "حتما ادرس خود را انتخاب کنید", Toast.LENGTH_SHORT).show();
                } else {
                    fragmentTransaction.add(R.id.darkhastekhedmatAC_fragment_framelayout, takhfifFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    show = true;
                }
                break;
            case 4:
                // Without a price the order is sent straight from this step; show stays false, so
                // level remains 4.
                if (amount.isEmpty()) {
                    setupSaveOrder();
                } else {
                    fragmentTransaction.add(R.id.darkhastekhedmatAC_fragment_framelayout, payFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    show = true;
                }
                break;
            case 5:
                // The order is sent only after the payment fragment sets payed; level stays 5
                // either way.
                if (payFragment.payed) {
                    setupSaveOrder();
                } else {
                    Toast.makeText(this, "جهت سفارش این خدمت باید حساب خود را به مبلغ ان شارژ نمایید", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                Toast.makeText(this, "درخواست کن", Toast.LENGTH_SHORT).show();
                break;

        }
        if (show) {
            level++;
            progressBar.setProgress(progresssize * level);

        }
    }

    /**
     * Reads every form value at send time, so each fragment must already have been created and the
     * description fragment must have its view. Integer.parseInt throws NumberFormatException when
     * the id extra is missing or not numeric.
     */
    private void setupSaveOrder() {

        // The loading dialog stays up through the whole upload chain; only the error paths and the
        // final step hide it.
        dialogMain.setupLoadingDialog(true);
        OrderToSend order = new OrderToSend(Integer.parseInt(id), tozihFragment.description.getText().toString().trim(), tarikhFragment.time1, tarikhFragment.time2, tarikhFragment.date1, tarikhFragment.date2, entekhabAddressFragment.addressid, takhfifFragment.offcode);
        System.out.println(order);
        LiveData<Resourse<ResponseMessage>> responseLiveData = AppRepository.Companion.getIntance().saveOrderService(order);
        responseLiveData.observe(this, new Observer<Resourse<ResponseMessage>>() {
            @Override
            public void onChanged(Resourse<ResponseMessage> messageResourse) {
                switch (messageResourse.getStatus()) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        if (messageResourse.getData() != null) {

                            // A 200 code inside a successful response means the order was
                            // accepted; any other code hides the dialog and shows the server's
                            // message if it is non-empty.
                            if (messageResourse.getData().getCode() == 200){
                                TastyToast.makeText(DarkhasteKhedmatActivity.this, "سفارش شما ثبت گردید...", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                // The reply's inner data is the order code that each upload is
                                // sent under.
                                ordercode=messageResourse.getData().getData();
                                setupUploading1Image();
                            }else {
                                dialogMain.setupLoadingDialog(false);
                                if(messageResourse.getData().getMessage()!=null && !messageResourse.getData().getMessage().isEmpty())
                                TastyToast.makeText(DarkhasteKhedmatActivity.this, messageResourse.getData().getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            }
                        }
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        Toast.makeText(DarkhasteKhedmatActivity.this, "مشکلی رخ داده است", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
}

    /**
     * First link of the upload chain. If the flag is set, image1.jpg from the app-private images
     * directory is uploaded under key cp1, and success moves on to image 2. With no image the
     * method skips straight to the next link. A failure hands step 1 to setuptryAgain.
     */
    private void setupUploading1Image() {
        if(tozihFragment.hasimage1){
            ContextWrapper cw = new ContextWrapper(this);
            File direct = cw.getDir("images", Context.MODE_PRIVATE);
            File mypath = new File(direct.toString()+"/image1.jpg");

            AppRepository.Companion.getIntance().uploadOrderImage(ordercode,"cp1",mypath).observe(this, new Observer<Resourse<Void>>() {
                @Override
                public void onChanged(Resourse<Void> voidResourse) {
                    switch (voidResourse.getStatus()) {
                        case LOADING:
                            break;
                        case SUCCESS:
                                setupUploading2Image();
                                // Clearing the flag marks image 1 as sent, so any later pass
                                // through this method skips its upload.
                                tozihFragment.hasimage1=false;
                            break;
                        case ERROR:
                                setuptryAgain(1);
                            break;
                    }
                }
            });
        }else{
            setupUploading2Image();
        }
    }
    private void setupUploading2Image() {
        if(tozihFragment.hasimage2){
            ContextWrapper cw = new ContextWrapper(this);
            File direct = cw.getDir("images", Context.MODE_PRIVATE);
            File mypath = new File(direct.toString()+"/image2.jpg");

            AppRepository.Companion.getIntance().uploadOrderImage(ordercode,"cp2",mypath).observe(this, new Observer<Resourse<Void>>() {
                @Override
                public void onChanged(Resourse<Void> voidResourse) {
                    switch (voidResourse.getStatus()) {
                        case LOADING:
                            break;
                        case SUCCESS:
                            setupUploading3Image();
                            // Marks image 2 as sent, the same way as image 1.
                            tozihFragment.hasimage2=false;
                            break;
                        case ERROR:
                            setuptryAgain(2);
                            break;
                    }
                }
            });
        }else{
            setupUploading3Image();
        }
    }
    private void setupUploading3Image() {
        if(tozihFragment.hasimage3){
            ContextWrapper cw = new ContextWrapper(this);
            File direct = cw.getDir("images", Context.MODE_PRIVATE);
            File mypath = new File(direct.toString()+"/image3.jpg");

            AppRepository.Companion.getIntance().uploadOrderImage(ordercode,"cp3",mypath).observe(this, new Observer<Resourse<Void>>() {
                @Override
                public void onChanged(Resourse<Void> voidResourse) {
                    switch (voidResourse.getStatus()) {
                        case LOADING:
                            break;
                        case SUCCESS:
                            dialogMain.setupLoadingDialog(false);
                            // finishAffinity closes this activity and those below it in the task
                            // before HomePageActivity starts, so back cannot return to the form.
                            finishAffinity();
                            Intent intent=new Intent(DarkhasteKhedmatActivity.this,HomePageActivity.class);
                            startActivity(intent);
                            break;
                        case ERROR:
                            setuptryAgain(3);
                            break;
                    }
                }
            });
        }else{
            dialogMain.setupLoadingDialog(false);
            finishAffinity();
            Intent intent=new Intent(DarkhasteKhedmatActivity.this,HomePageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * number is the image (1 to 3) whose upload failed. The retry button restarts the chain from
     * that image, so images already sent are not uploaded again.
     */
    private void setuptryAgain(int number ) {
        dialogMain.setupLoadingDialog(false);
        ArrayList<String> strings=new ArrayList<>();
        strings.add("تلاش مجدد");
        dialogMain.setupDialog("متاسفانه تصاویر به درستی اپلود نشد!",true,strings);
        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int button, int position) {
                // button 2 is the retry button; resume uploading from the image that failed
                if(button == DialogMain.MODE_OK_BUTTON){
                    switch (number){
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
                    // Shown again after the restart, because the upload callbacks that hide it
                    // arrive later on the main thread.
                    dialogMain.setupLoadingDialog(true);
                }
            }
        });
    }



    @Override
    public void onBackPressed() {
        // At level 1 only the date step is showing, and it is not on the back stack, so back
        // leaves the activity with level unchanged. Higher levels give back one fragment and one
        // progress step.
        if (level > 1) {
            level--;
            progressBar.setProgress(progresssize * level);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the description fragment, which is always created in
        // onCreate.
        tozihFragment.onActivityResult(requestCode,resultCode,data);
    }
}
