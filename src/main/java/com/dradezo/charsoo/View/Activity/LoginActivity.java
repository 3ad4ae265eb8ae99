/*
 * Hosts the login fragments and, on a fresh start, puts LoginPhoneFragment into the frame. The
 * public static phonenumber and fcmtoken fields hold state for the whole process, which any class
 * can read without an instance.
 */
package com.dradezo.charsoo.View.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Fragment.LoginPhoneFragment;

public class LoginActivity extends AppCompatActivity {


    /**
     * Static, so it outlives this activity and lasts as long as the process; nothing in this class
     * sets it.
     */
    public static String phonenumber;
    /**
     * Starts as the four-letter text "null", not a null reference.
     */
    public static String fcmtoken="null";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A recreated screen gets its login fragments back from the saved state.
        if (savedInstanceState == null)
            addDynamicFragment();
    }

    private void addDynamicFragment() {
        FragmentManager loginManager = getSupportFragmentManager();
        FragmentTransaction loginTransaction = loginManager.beginTransaction();
        LoginPhoneFragment loginPhoneFragment = new LoginPhoneFragment();
        loginTransaction.add(R.id.loginAC_frame, loginPhoneFragment);
        loginTransaction.commit();
    }


}
