/*
 * Hosts a fragment flow: the activity sets its layout and, on a fresh start only, puts
 * GozareshMoshkel1Fragment into the frame as the first fragment.
 */
package com.dradezo.charsoo.View.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Fragment.GozareshMoshkel1Fragment;

public class GozareshMoshkelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gozaresh_moshkel);
        // A recreated screen gets its step fragments back from the saved state.
        if (savedInstanceState == null)
            addDynamicFragment();
    }
    /**
     * add is used rather than replace because the frame is empty on a fresh start; commit
     * schedules the transaction rather than running it at once.
     */
    private void addDynamicFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        GozareshMoshkel1Fragment gozareshMoshkel1Fragment = new GozareshMoshkel1Fragment();
        fragmentTransaction.add(R.id.gozareshmoshkelAC_fragment_framelayout, gozareshMoshkel1Fragment);
        fragmentTransaction.commit();
    }
}
