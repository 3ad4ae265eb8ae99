/*
 * Shows one service provider's public profile together with the offer they made on an order, and
 * lets the user dial them or accept the offer. onCreate reads the "offer" and "order" extras and
 * then requests the combined data once. A successful response fills the profile fields and the
 * offer card and wires the accept and call buttons to that data. Accepting asks for confirmation,
 * sends the offer id, and on success ends the screen with RESULT_OK.
 */
package com.dradezo.charsoo.View.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.Personal;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.ResponseMessage;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Utils;

import java.util.ArrayList;

public class PersonalActivity extends AppCompatActivity {

    /**
     * Created in setupPageFirst before any request, and used for the confirmation and loading
     * dialogs of the accept flow.
     */
    private DialogMain dialogMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // getStringExtra returns null for a missing key, and such nulls are passed on to the
        // repository unchanged.
        Intent in = getIntent();
        String offer = in.getStringExtra("offer");
        String order = in.getStringExtra("order");
        setupPageFirst();
        setupGetDataServer(offer,order);
    }

    private void setupPageFirst(){
        dialogMain = new DialogMain(this);
        ImageButton back = findViewById(R.id.personalAC_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupGetDataServer(String offer,String order){
        // The repository takes the order first and the offer second, the reverse of the order in
        // which they are read from the intent.
        AppRepository.Companion.getIntance().getPersonalProfile(order, offer).observe(this, new Observer<Resourse<Personal>>() {
            @Override
            public void onChanged(Resourse<Personal> personalResourse) {
                // Only SUCCESS is handled: no loading indicator or error message is shown, and a
                // failed load leaves the layout's defaults in place.
                switch (personalResourse.getStatus()){
                    case SUCCESS:
                        if (personalResourse.getData() != null) setupFetchingData(personalResourse.getData());
                        break;
                }
            }
        });
    }

    /**
     * Views are looked up on each call rather than stored in fields, because nothing outside this
     * method and its listeners uses them.
     */
    private void setupFetchingData(Personal personal){
        TextView name = findViewById(R.id.personalAC_name_txt);
        TextView ordersdonetxt = findViewById(R.id.personalAC_ordercount_txt);
        TextView historytxt = findViewById(R.id.personalAC_historycount_txt);
        ImageView avatarimg = findViewById(R.id.personalAC_avatar_img);
        RatingBar ratingBar =findViewById(R.id.personalAC_ratingbar);

        name.setText(personal.getName());
        ordersdonetxt.setText(personal.getOrders());
        historytxt.setText(personal.getHistory());
        // With no avatar, the image view keeps whatever the layout sets.
        if(personal.getAvatar()!=null)
            Glide.with(this).load(Global.baseUrl + "uploads/"+personal.getAvatar()).into(avatarimg);


        // The score string is parsed to an int, multiplied by 100 and divided by 20 as a double;
        // the next line divides by 100. For "80": 8000 / 20 = 400.0, then 400 / 100 = 4.0 stars.
        // The net effect is score / 20.
        double score = (double)(Integer.parseInt(personal.getScore())*100)/20;
        ratingBar.setRating((float) (score/100));

        TextView pricetxt = findViewById(R.id.personalAC_offer_price_txt);
        TextView datetxt = findViewById(R.id.personalAC_offer_date_txt);
        TextView datetimetxt = findViewById(R.id.personalAC_offer_time_txt);
        TextView descriptiontxt = findViewById(R.id.personalAC_offer_desc_txt);
        Button accept = findViewById(R.id.personalAC_offer_accept_btn);
        Button call = findViewById(R.id.personalAC_offer_call_btn);
        ImageView eleoffer = findViewById(R.id.personalAC_elected_img);

        // An amount of "-1" is shown as a fixed label instead of a price. Any other amount is
        // formatted by Utils with the currency word appended, and if formatting throws, the price
        // view keeps its layout text.
        if (personal.getOffer().getAmount().equals("-1"))
            pricetxt.setText("توافقی");
        else
            try {
                pricetxt.setText(Utils.addDemicalToMablagh(personal.getOffer().getAmount())+" تومان");
            }catch (Exception e){}
        // The badge appears only for the exact string "1"; any other value leaves its visibility
        // as set in the layout.
        if (personal.getOffer().getElectedpersonal().equals("1"))
            eleoffer.setVisibility(View.VISIBLE);
        datetxt.setText(personal.getOffer().getDate());
        datetimetxt.setText(personal.getOffer().getTime());
        descriptiontxt.setText(personal.getOffer().getDescription());
        // Each tap rebuilds the yes/no dialog and its listener. Only MODE_POSITIVE_BUTTON sends
        // the acceptance.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("بله");
                arrayList.add("خیر");
                dialogMain.setupDialog("آیا از قبول پیشنهاد این خدمت رسان اطمینان دارید؟",false,arrayList);
                dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
                    @Override
                    public void onDialogButtonsClickListener(int mode, int position) {
                        if (mode == DialogMain.MODE_POSITIVE_BUTTON)
                            setupAcceptOffer(personal.getOffer().getId());
                    }
                });

            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + personal.getPhone()));
                startActivity(intent);
            }
        });

    }

    /**
     * An error only hides the loader. A success with data shows a toast, returns RESULT_OK to the
     * caller and closes this screen.
     */
    private void setupAcceptOffer(String offerId){
        AppRepository.Companion.getIntance().acceptOffer(offerId).observe(this, new Observer<Resourse<ResponseMessage>>() {
            @Override
            public void onChanged(Resourse<ResponseMessage> responseMessageResourse) {
                switch (responseMessageResourse.getStatus()){
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        if (responseMessageResourse.getData() != null){
                            Toast.makeText(PersonalActivity.this,"سفارش شما به خدمت رسان انتخابی ارجاع شد",Toast.LENGTH_LONG).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        break;
                }
            }
        });
    }

}
