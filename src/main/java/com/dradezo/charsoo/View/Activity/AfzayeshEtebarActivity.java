/*
 * Lets the user top up account credit. It shows the current balance, takes an amount from preset
 * radio buttons or a text field, and asks for a payment token that opens a payment page in the
 * browser. onCreate reads an optional amount extra and wires the views, and onResume reloads the
 * balance. The text field is regrouped with thousands separators as the user types, and the preset
 * buttons follow its value. A valid amount is sent without commas, and on success the payment URL
 * opens and this activity finishes.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.HomeDetail;
import com.dradezo.charsoo.data.model.VerifyCode;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class AfzayeshEtebarActivity extends AppCompatActivity {
    private TextView charge;
    private DialogMain dialogMain;
    private String rawCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afzayesh_etebar);
        Intent intent=getIntent();

        // Defaults to "0" when no extra is given, which the length check in
        // setupPageFirstInssialaize then ignores.
        String amount="0";
        if(intent.hasExtra("amount")){
           amount= intent.getStringExtra("amount");
        }
        setupPageFirstInssialaize(amount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the balance is fetched again when the user returns, for example
        // from the payment page.
        setupGetDetail();
    }

    /**
     * rawCharge keeps the raw charge string for GardeshMaliActivity. It is null until the first SUCCESS
     * arrives.
     */
    private void setupGetDetail() {
        AppRepository.Companion.getIntance().getHomeDetail().observe(this,
                new Observer<Resourse<HomeDetail>>() {
                    @Override
                    public void onChanged(Resourse<HomeDetail> homeDetailResourse) {
                        switch (homeDetailResourse.getStatus()){
                            case SUCCESS:
                                if(homeDetailResourse.getData()!=null){
                                    // The displayed text is formatted by
                                    // Utils.addDemicalToMablagh, while rawCharge keeps the
                                    // unformatted string.
                                    charge.setText(Utils.addDemicalToMablagh(homeDetailResourse.getData().getCharge()));
                                    rawCharge=homeDetailResourse.getData().getCharge();
                                }
                                break;

                        }
                    }
                });
    }

    private void setupPageFirstInssialaize(String amount) {
        dialogMain=new DialogMain(this);
        Button gardeshbutton = findViewById(R.id.afzayesheAC_toolbar_gardesh_btn);
        ImageButton backbutton = findViewById(R.id.afzayesheAC_toolbar_back_btn);
        Button addchargebutton = findViewById(R.id.afzayesheAC_addcahrge_btn);
        RadioGroup radioGroup = findViewById(R.id.afzayesheAC_addcahrge_rdgrp);
        RadioButton charge20 = findViewById(R.id.afzayesheAC_addcahrge20_rdbtn);
        RadioButton charge50 = findViewById(R.id.afzayesheAC_addcahrge50_rdbtn);
        RadioButton charge100 = findViewById(R.id.afzayesheAC_addcahrge100_rdbtn);
        EditText chargeamount = findViewById(R.id.afzayesheAC_addcahrge_edt);
        charge =findViewById(R.id.afzayesheAC_cahrge_txt);

        // Checks run in order on the formatted text. Empty text is rejected first. Then fewer than
        // five characters is rejected, commas included, so "1,000" passes with length 5 while
        // "999" fails. Last, the value with commas removed must be at least 1000.
        addchargebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chargeamount.getText().toString().isEmpty()){
                    Toast.makeText(AfzayeshEtebarActivity.this, "لطفا مبلغ مورد نظر خود را وارد کنید", Toast.LENGTH_SHORT).show();
                }
                else if (chargeamount.getText().toString().length()<5){
                    Toast.makeText(AfzayeshEtebarActivity.this, "امکان انجام شارژ با این مبلغ وجود ندارد", Toast.LENGTH_SHORT).show();
                }
                else if (Long.parseLong(chargeamount.getText().toString().replace(",", ""))<1000){
                    Toast.makeText(AfzayeshEtebarActivity.this, "", Toast.LENGTH_SHORT).show();
                }else {
                    // The repository gets the digits only, for example "20,000" is sent as
                    // "20000".
                    setupPayCharge(chargeamount.getText().toString().replace(",", ""));
                }

            }
        });
        gardeshbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AfzayeshEtebarActivity.this, GardeshMaliActivity.class);
                // rawCharge may still be null here if the balance has not loaded yet.
                intent.putExtra("charge",rawCharge);
                startActivity(intent);
            }
        });

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each preset only sets the text. The TextWatcher then formats it, for example "20000" to
        // "20,000", and checks the matching radio button.
        charge20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeamount.setText("20000");
            }
        });
        charge50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeamount.setText("50000");
            }
        });
        charge100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeamount.setText("100000");
            }
        });

        chargeamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below fires afterTextChanged again, so the watcher detaches first to
                // avoid calling itself endlessly, and reattaches afterwards.
                chargeamount.removeTextChangedListener(this);

                try {
                    String originalString = String.valueOf(s.toString());

                    Long longval;
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    // Empty or non-numeric text throws NumberFormatException here, so the text is
                    // left as typed and the radio group is cleared below.
                    longval = Long.parseLong(originalString);

                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    // With the US locale the grouping separator is a comma, for example 1234567
                    // becomes "1,234,567".
                    String formattedString = formatter.format(longval);

                    //setting text after format to EditText
                    chargeamount.setText(formattedString);
                    // Moves the cursor to the end, because setText would otherwise reset it when
                    // commas are inserted.
                    chargeamount.setSelection(chargeamount.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                chargeamount.addTextChangedListener(this);
                // Compares against the formatted text, so typing "50000" becomes "50,000" and
                // checks charge50. Any other value clears the preset selection.
                switch (chargeamount.getText().toString()) {
                    case "20,000":
                        charge20.setChecked(true);
                        break;
                    case "50,000":
                        charge50.setChecked(true);
                        break;
                    case "100,000":
                        charge100.setChecked(true);
                        break;
                    default:
                        radioGroup.clearCheck();

                }
            }
        });

        // Only an amount longer than one character is pre-filled, so the default "0" and null
        // leave the field empty. Setting it runs the watcher, which formats it.
        if(amount!=null&&amount.length()>1){
            chargeamount.setText(amount);
        }
    }
    private void setupPayCharge(String charge) {
        // The amount is sent with the fixed type "customer". The returned code becomes the
        // paytoken query value appended to Global.baseUrl plus "pay/".
        AppRepository.Companion.getIntance().getPayToken(charge,"customer").observe(this, new Observer<Resourse<VerifyCode>>() {
            @Override
            public void onChanged(Resourse<VerifyCode> codeResourse) {
                switch (codeResourse.getStatus()){
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                    if(codeResourse.getData()!=null){
                        String url = Global.baseUrl + "pay/?paytoken="+codeResourse.getData().getCode();
                        Intent ia = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(ia);
                        // The activity finishes after handing off to the browser, so the payment
                        // page does not come back to this screen. If the data is null it stays
                        // open with the dialog hidden.
                        finish();
                    }

                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        Toast.makeText(AfzayeshEtebarActivity.this, "لطفا در زمانی دیگر مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });
    }
}
