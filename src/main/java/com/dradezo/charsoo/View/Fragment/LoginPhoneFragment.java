/*
 * Collects a nine-digit phone number in one EditText and shows each typed digit in one of nine
 * TextView slots. On the next button it stores "09" plus the digits in the static
 * LoginActivity.phonenumber and replaces the login frame with LoginSMSConfFragment. onCreateView
 * calls phoneNumberInputManager first, which assigns phoneEdt; the next-button listener from
 * setupBtn reads that field. The delete flag links the watcher's beforeTextChanged and
 * afterTextChanged calls for the same edit.
 */
package com.dradezo.charsoo.View.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Activity.LoginActivity;

public class LoginPhoneFragment extends Fragment {
    private View view;
    private EditText phoneEdt;
    /**
     * Set by beforeTextChanged when an edit removes more characters than it adds. Cleared by
     * afterTextChanged once the matching slot has been reset, so the next insert is treated as
     * typing.
     */
    private boolean delete = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_phone, container, false);

        phoneNumberInputManager();
        setupBtn();

        return view;
    }


    private void setupBtn() {
        Button nextBtn = view.findViewById(R.id.loginAC_nextbtn1);
        TextView readLaw = view.findViewById(R.id.loginAC_readlaw_txt);
        readLaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://app.example/rules/");

                Intent intent= new Intent(Intent.ACTION_VIEW,
                        uri);


                startActivity(intent);
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdt.getText().toString();
                // Only the length is checked here: eight digits shows the toast, and exactly nine
                // passes.
                if (phone.length() != 9) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.loginAC_wrongphonealert), Toast.LENGTH_SHORT).show();
                } else {
                    // For example, "123456789" becomes "09123456789". LoginSMSConfFragment reads
                    // this static field to send the number and to display it.
                    LoginActivity.phonenumber = "09" + phone;

                    // Clearing the field runs the watcher as a deletion with the cursor at 0, so
                    // the cursor+1 switch hits case 1 and all nine slots go back to "-" before the
                    // next fragment appears.
                    phoneEdt.setText("");

                    LoginSMSConfFragment smsConfFragment = new LoginSMSConfFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.loginAC_frame, smsConfFragment);
                    // Keeps this fragment on the back stack, so Back returns to phone entry with
                    // the field already cleared.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
    }


    private void phoneNumberInputManager() {
        phoneEdt = view.findViewById(R.id.loginAC_phonne_edt);
        TextView phoneTxt1 = view.findViewById(R.id.loginAC_phonetxt_1);
        TextView phoneTxt2 = view.findViewById(R.id.loginAC_phonetxt_2);
        TextView phoneTxt3 = view.findViewById(R.id.loginAC_phonetxt_3);
        TextView phoneTxt4 = view.findViewById(R.id.loginAC_phonetxt_4);
        TextView phoneTxt5 = view.findViewById(R.id.loginAC_phonetxt_5);
        TextView phoneTxt6 = view.findViewById(R.id.loginAC_phonetxt_6);
        TextView phoneTxt7 = view.findViewById(R.id.loginAC_phonetxt_7);
        TextView phoneTxt8 = view.findViewById(R.id.loginAC_phonetxt_8);
        TextView phoneTxt9 = view.findViewById(R.id.loginAC_phonetxt_9);

        phoneEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        phoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A backspace over one digit gives count 1 and after 0, so it is marked as a
                // delete. Typing gives count 0 and after 1, which is not a delete.
                if (count > after)
                    delete = true;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNumbers = s.toString();
                // The selection end is read after the text has changed, so it gives the cursor
                // position that results from this edit.
                int cursorposition = phoneEdt.getSelectionEnd();
                if (delete) {
                    // after a deletion the cursor sits before the removed digit
                    switch (cursorposition + 1) {
                        // The cursor is at 0. This happens when the whole field is cleared or the
                        // first digit is removed, and every slot is reset.
                        case 1:
                            phoneTxt1.setText("-");
                            phoneTxt2.setText("-");
                            phoneTxt3.setText("-");
                            phoneTxt4.setText("-");
                            phoneTxt5.setText("-");
                            phoneTxt6.setText("-");
                            phoneTxt7.setText("-");
                            phoneTxt8.setText("-");
                            phoneTxt9.setText("-");
                            break;
                        // Each remaining case clears only the slot at the removed position. For
                        // example, removing the fifth digit leaves the cursor at 4, and 4+1 clears
                        // phoneTxt5.
                        case 2:
                            phoneTxt2.setText("-");
                            break;
                        case 3:
                            phoneTxt3.setText("-");
                            break;
                        case 4:
                            phoneTxt4.setText("-");
                            break;
                        case 5:
                            phoneTxt5.setText("-");
                            break;
                        case 6:
                            phoneTxt6.setText("-");
                            break;
                        case 7:
                            phoneTxt7.setText("-");
                            break;
                        case 8:
                            phoneTxt8.setText("-");
                            break;
                        case 9:
                            phoneTxt9.setText("-");
                            break;
                        default:
                            break;
                    }
                    delete = false;
                } else if (cursorposition != 0) {
                    String lastChar = String.valueOf(phoneNumbers.charAt(cursorposition - 1));

                    switch (cursorposition) {
                        case 1:
                            phoneTxt1.setText(lastChar);
                            break;
                        case 2:
                            phoneTxt2.setText(lastChar);
                            break;
                        case 3:
                            phoneTxt3.setText(lastChar);
                            break;
                        case 4:
                            phoneTxt4.setText(lastChar);
                            break;
                        case 5:
                            phoneTxt5.setText(lastChar);
                            break;
                        case 6:
                            phoneTxt6.setText(lastChar);
                            break;
                        case 7:
                            phoneTxt7.setText(lastChar);
                            break;
                        case 8:
                            phoneTxt8.setText(lastChar);
                            break;
                        case 9:
                            phoneTxt9.setText(lastChar);
                            break;
                        // A cursor past 9 (a tenth character) matches no slot and leaves the
                        // display unchanged.
                        default:
                            break;
                    }
                }
            }
        });
    }
}
