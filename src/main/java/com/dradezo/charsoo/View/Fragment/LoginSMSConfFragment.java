/*
 * Second login step: it sends the stored phone number to the server, takes a four-digit SMS code
 * in mirrored slots, and submits the code. The server's answer decides whether the user goes to
 * sign-up or gets a saved session and the home screen. The calls run in a set order: onAttach
 * stores the context, onCreate uses it and starts the send request, and onCreateView builds the
 * code input, the 60-second countdown and the confirm button. Repository results arrive as
 * LiveData observed against this fragment. They share dialogMain for the loading and resend
 * dialogs. onDestroyView stops the countdown.
 */
package com.dradezo.charsoo.View.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.Session.SessionManager;
import com.dradezo.charsoo.View.Activity.HomePageActivity;
import com.dradezo.charsoo.View.Activity.LoginActivity;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.VerifyCode;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.ArrayList;

public class LoginSMSConfFragment extends Fragment {


    private View view;
    /**
     * These three fields are shared with onDestroyView, which removes the delayed start and
     * cancels a running timer.
     */
    private CountDownTimer countDownTimer;
    private Runnable runnable;
    private Handler handler;
    private EditText smsCof;
    private EditText confCode;
    String confcod;
    private Context context;
    /**
     * Same flag as in the phone fragment. It is set by beforeTextChanged on a removal and cleared
     * once afterTextChanged has reset the matching slot.
     */
    private boolean delete;
    private DialogMain dialogMain = new DialogMain(getContext());


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_smsconf, container, false);


        smsConfCodeInputManager();
        setupcountDownSMS();
        setupData();




        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("on Create");
        // This runs in onCreate rather than onCreateView, so the SMS request goes out when the
        // fragment is created and not again when only its view is rebuilt.
        setupsendPhoneToServer();
        // context was assigned in onAttach, which runs before onCreate.
        SessionManager sessionManager = new SessionManager(context);
        sessionManager.getApiSession();

    }


    private void setupData() {
        // The observers read dialogMain only when they fire, so status events after this point use
        // this instance.
        dialogMain = new DialogMain(getContext());
        TextView phoneTxt = view.findViewById(R.id.loginAC_phonetxt);
        confCode = view.findViewById(R.id.loginAC_smsconf_edt);
        phoneTxt.setText(LoginActivity.phonenumber);
        Button confirm = view.findViewById(R.id.loginAC_donebtn);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupConfirmCode();
            }
        });
    }

    private void setupsendPhoneToServer() {

        // Each call creates a fresh request and observer tied to this fragment's lifecycle. The
        // resend dialog calls this method again to retry.
        AppRepository.Companion.getIntance().send(LoginActivity.phonenumber).observe(this, new Observer<Resourse<Void>>() {

            @Override
            public void onChanged(Resourse<Void> verifyCode) {
                // LOADING shows the loading dialog, and SUCCESS hides it, since the payload is
                // Void. ERROR hides it and offers the resend dialog.
                switch (verifyCode.getStatus()) {
                    case LOADING:
                        System.out.println("case LOADNIG");
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        System.out.println("case SUCCESS");
                        dialogMain.setupLoadingDialog(false);
                        verifyCode.getData();
                        System.out.println(verifyCode.getData());


                        break;
                    case ERROR:
                        System.out.println("case ERROR");
                        dialogMain.setupLoadingDialog(false);
                        setupFailsendSMS();
                        break;


                }
            }
        });

    }


    /**
     * Builds a dialog with a single button label. Pressing its OK button sends the number again.
     * Both a send error and the end of the countdown open this dialog.
     */
    private void setupFailsendSMS() {
        ArrayList<String> btns = new ArrayList<>();
        btns.add("ارسال مجدد");
        dialogMain.setupDialog("پیام ممکن است به دلیل دفعات زیاد تلاش ارسال نگردد. لطفا بعد از یک دقیقه مجددا تلاش کنید", true, btns);
        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int whichButton, int which) {
                if (whichButton == DialogMain.MODE_OK_BUTTON) {
                    setupsendPhoneToServer();
                }
            }
        });
    }

    private void setupConfirmCode() {
        String code = confCode.getText().toString();
        // Only a code of exactly four characters is submitted. Anything else clears the field,
        // which also resets all four slots through the watcher, and shows the error toast.
        if (code.length() == 4) {
            setupSignUp(code);
            if (code.equals(confcod)) {
                confCode.setText("");
            }
        } else {
            confCode.setText("");
            Toast.makeText(getActivity(), getResources().getString(R.string.loginAC_codeconferror), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupSignUp(String code) {

        SessionManager sessionManager = new SessionManager(getContext());
        sessionManager.getApiSession();
        // Registers the number together with LoginActivity.fcmtoken and the entered code. The
        // returned VerifyCode decides the next screen.
        AppRepository.Companion.getIntance().regPhone(LoginActivity.phonenumber, LoginActivity.fcmtoken, code).observe(this, new Observer<Resourse<VerifyCode>>() {
            @Override
            public void onChanged(Resourse<VerifyCode> verifyCodeResourse) {
                switch (verifyCodeResourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        System.out.println("loading");

                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        // With a null code, SUCCESS only hides the dialog. An empty code leads to
                        // sign-up as a new user. A non-empty code is treated as an existing user
                        // and becomes the session value.
                        if (verifyCodeResourse.getData().getCode() != null) {
                            if(verifyCodeResourse.getData().getCode().isEmpty()){
                                Toast.makeText(getContext(), "کاربر جدید", Toast.LENGTH_SHORT).show();
                                System.out.println(verifyCodeResourse.getData().getCode());
                                System.out.println(verifyCodeResourse.getData());
                                setupNextOp(true, "");
                            }else{
                                Toast.makeText(getContext(), "قبلا کاربر ثبت نام کرده", Toast.LENGTH_SHORT).show();
                                System.out.println(verifyCodeResourse.getData().getCode());
                                System.out.println(verifyCodeResourse.getData());
                                setupNextOp(false, verifyCodeResourse.getData().getCode());
                            }


                        }

                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        Toast.makeText(context, "کد وارد شده صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                        System.out.println("err");
                        break;


                }
            }
        });


    }


    private void setupNextOp(boolean isNewUser, String code) {


        // New users get the sign-up fragment on the back stack. Existing users get a session saved
        // from the server's code, then HomePageActivity starts.
        if (isNewUser) {
            LoginSignUpFragment fragment = new LoginSignUpFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.loginAC_frame, fragment);
            transaction.addToBackStack(null);
            transaction.commit();


        } else {
            SessionManager sessionManager = new SessionManager(context);
            sessionManager.createSession(code);

            Intent intent = new Intent(getActivity(), HomePageActivity.class);
            startActivity(intent);

            // Finishing the login activity keeps Back on the home screen from returning to the
            // login flow.
            getActivity().finish();


        }


    }


    private void setupcountDownSMS() {

        final TextView countdown = view.findViewById(R.id.loginAC_countdowntxt);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs for 60000 ms and ticks every 1000 ms. Integer division drops the
                    // remainder, so a tick at 59400 ms left shows " 59 ".
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        public void onTick(long millisUntilFinished) {

                            int seconds = (int) (millisUntilFinished / 1000);
                            countdown.setText(" " + seconds + " ");
                        }

                        public void onFinish() {
                            countdown.setText("0");
                            // When the time runs out, the user is offered a resend through the
                            // same dialog used for send errors.
                            setupFailsendSMS();
                        }
                    }.start();
                } catch (Exception e) {

                }

            }
        };
        // The countdown starts one second after the view is built, on the thread that created the
        // Handler. Until then onDestroyView can still remove the pending start.
        handler.postDelayed(runnable, 1000);

    }

    /**
     * Mirrors the code field into four slots the same way the phone fragment does. It also tints a
     * slot's background when the slot is filled and clears the tint when the slot is emptied.
     */
    private void smsConfCodeInputManager() {
        smsCof = view.findViewById(R.id.loginAC_smsconf_edt);
        TextView smsCodetxt1 = view.findViewById(R.id.loginAC_conftxt_1);
        TextView smsCodetxt2 = view.findViewById(R.id.loginAC_conftxt_2);
        TextView smsCodetxt3 = view.findViewById(R.id.loginAC_conftxt_3);
        TextView smsCodetxt4 = view.findViewById(R.id.loginAC_conftxt_4);

        smsCof.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count > after)
                    delete = true;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String smsCode = s.toString();
                int cursorposition = smsCof.getSelectionEnd();
                if (delete) {
                    // after a deletion the cursor sits before the removed digit
                    switch (cursorposition + 1) {
                        // The cursor is at 0, either from clearing the field after a rejected code
                        // or from deleting the first digit, so all four slots lose their text and
                        // tint.
                        case 1:
                            smsCodetxt1.setText("-");
                            smsCodetxt2.setText("-");
                            smsCodetxt3.setText("-");
                            smsCodetxt4.setText("-");

                            smsCodetxt1.setBackground(null);
                            smsCodetxt2.setBackground(null);
                            smsCodetxt3.setBackground(null);
                            smsCodetxt4.setBackground(null);
                            break;
                        case 2:
                            smsCodetxt2.setText("-");
                            smsCodetxt2.setBackground(null);
                            break;
                        case 3:
                            smsCodetxt3.setText("-");
                            smsCodetxt3.setBackground(null);
                            break;
                        case 4:
                            smsCodetxt4.setText("-");
                            smsCodetxt4.setBackground(null);
                            break;
                        default:
                            break;
                    }
                    delete = false;
                } else if (cursorposition != 0) {
                    String lastChar = String.valueOf(smsCode.charAt(cursorposition - 1));

                    switch (cursorposition) {
                        case 1:
                            smsCodetxt1.setText(lastChar);
                            smsCodetxt1.setBackgroundResource(R.color.loginAC_smsconftxt_bg);
                            break;
                        case 2:
                            smsCodetxt2.setText(lastChar);
                            smsCodetxt2.setBackgroundResource(R.color.loginAC_smsconftxt_bg);
                            break;
                        case 3:
                            smsCodetxt3.setText(lastChar);
                            smsCodetxt3.setBackgroundResource(R.color.loginAC_smsconftxt_bg);
                            break;
                        case 4:
                            smsCodetxt4.setText(lastChar);
                            smsCodetxt4.setBackgroundResource(R.color.loginAC_smsconftxt_bg);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();


    }


    @Override
    public void onStop() {
        super.onStop();
        System.out.println("on STOP");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a countdown start that has not run yet and cancels a running timer, so onFinish
        // cannot open the resend dialog after the view is gone. The countdown goes on while the
        // user is briefly away. The timer is null if the view goes within the first second.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // This context is kept for onCreate's SessionManager and for the later session save and
        // error toast.
        this.context = context;

        System.out.println("on atach");
    }




}
