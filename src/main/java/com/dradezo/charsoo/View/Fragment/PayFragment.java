/*
 * Shows the user's account charge next to an order amount and, when the charge falls short, lets
 * the user pay the difference through a web page. The amount and a service flag come from the
 * fragment arguments. Each onResume fetches the home detail again, so returning from the payment
 * page refreshes the numbers. setupFetchingData compares charge with amount, sets payed and
 * decides whether the pay button appears; the button requests a pay token and opens the payment
 * address built from it with ACTION_VIEW.
 */
package com.dradezo.charsoo.View.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.HomeDetail;
import com.dradezo.charsoo.data.model.VerifyCode;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Utils;

public class PayFragment extends Fragment {

    private View view;
    private TextView chargeamount, orderamount, payamount, alert;
    /**
     * True only when the latest fetch found that the charge covers the order amount; reset to
     * false on every resume.
     */
    public boolean payed = false;
    /**
     * Order amount as an integer string, read from the arguments in onCreateView.
     */
    private String amount;
    private Button pay;
    private DialogMain dialogMain;
    /**
     * When true, the alert text says the order is paid from account credit and the account must be
     * charged first.
     */
    private boolean isService;

    public PayFragment() {
    }

    /**
     * amount must be a plain integer string, because setupFetchingData parses it with
     * Integer.parseInt. Both values are kept in the arguments, so a fragment the framework
     * recreates keeps them.
     */
    public PayFragment(String amount,boolean isService) {
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putBoolean("isService", isService);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        amount = requireArguments().getString("amount");
        isService = requireArguments().getBoolean("isService");

        view = inflater.inflate(R.layout.fragment_pay, container, false);
        dialogMain = new DialogMain(getContext());

        setupPageFirstInsialazie();

        return view;
    }

    private void setupPageFirstInsialazie() {
        chargeamount = view.findViewById(R.id.buystoreAC_payfrag_charge_txt);
        orderamount = view.findViewById(R.id.buystoreAC_payfrag_amount_txt);
        payamount = view.findViewById(R.id.buystoreAC_payfrag_payamount_txt);
        pay = view.findViewById(R.id.buystoreAC_payfrag_pay_btn);
        alert = view.findViewById(R.id.buystoreAC_payfrag_alert_txt);
        if (isService){
            alert.setText("نحوه پرداخت هزینه این سفارش به صورت اعتباری می باشد و شما باید قبل از ثبت سفارش حساب خود را به میزان لازم شارژ نمایید.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // payed is cleared before the refetch, so it does not reflect an old charge while the new
        // request runs.
        payed = false;
        setupGetServerData();
    }

    private void setupGetServerData() {
        // Only SUCCESS with non-null data is handled; the loading and error states change nothing
        // on screen.
        AppRepository.Companion.getIntance().getHomeDetail().observe(this, new Observer<Resourse<HomeDetail>>() {
            @Override
            public void onChanged(Resourse<HomeDetail> homeDetailResourse) {
                switch (homeDetailResourse.getStatus()) {
                    case SUCCESS:

                        if (homeDetailResourse.getData() != null) {
                            setupFetchingData(homeDetailResourse.getData().getCharge());
                        }
                        break;
                }
            }
        });
    }

    private void setupFetchingData(String charge) {
        chargeamount.setText(" میزان اعتبار شما: " + Utils.addDemicalToMablagh(charge) + " تومان ");
        orderamount.setText(" مبلغ سفارش: " + Utils.addDemicalToMablagh(amount) + " تومان ");
        chargeamount.setVisibility(View.VISIBLE);
        orderamount.setVisibility(View.VISIBLE);

        // Hides the result line and the button left from a previous fetch, so a refetch that now
        // finds enough charge does not leave the pay button visible.
        if (payamount.getVisibility() != View.INVISIBLE) {
            payamount.setVisibility(View.INVISIBLE);
            pay.setVisibility(View.INVISIBLE);
        }

        // Charge minus amount. A charge of 100000 and an amount of 80000 give 20000, so payed is
        // set and no button is shown. A charge of 50000 and an amount of 80000 give -30000, so the
        // user is asked to pay 30000 and the button appears. A string that is not an integer
        // throws NumberFormatException here.
        int payam = Integer.parseInt(charge) - Integer.parseInt(amount);

        if (payam >= 0) {
            payed = true;
            payamount.setText("حساب شما به میزان لازم اعتبار داشته و سفارش به صورت اعتباری پرداخت خواهد شد");
        } else {
            payamount.setText("شما باید مبلغ " + Utils.addDemicalToMablagh(String.valueOf(Math.abs(payam))) + " تومان پرداخت کنید ");
            pay.setVisibility(View.VISIBLE);
        }
        payamount.setVisibility(View.VISIBLE);

        // The listener is replaced on each fetch and captures that fetch's shortfall, so a click
        // pays the latest difference.
        pay.setOnClickListener(v -> {
            setupPayCharge(String.valueOf(Math.abs(payam)));
        });
    }

    private void setupPayCharge(String amount) {
        // Requests a pay token for the shortfall, sending the role string customer with it.
        AppRepository.Companion.getIntance().getPayToken(amount, "customer")
                .observe(this, new Observer<Resourse<VerifyCode>>() {
                    @Override
                    public void onChanged(Resourse<VerifyCode> verifyCodeResourse) {

                        switch (verifyCodeResourse.getStatus()) {
                            case LOADING:
                                dialogMain.setupLoadingDialog(true);
                                break;
                            case SUCCESS:
                                dialogMain.setupLoadingDialog(false);

                                if (verifyCodeResourse.getData() != null) {
                                    // The token is percent-encoded before it is added as the
                                    // paytoken query parameter under Global.baseUrl.
                                    final String address = Global.baseUrl + "pay/?paytoken=" + Uri.encode(verifyCodeResourse.getData().getCode());
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                                    startActivity(i);
                                }

                                break;
                            case ERROR:
                                dialogMain.setupLoadingDialog(false);

                                Toast.makeText(getContext(), "لطفا در زمانی دیگر مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
    }


}
