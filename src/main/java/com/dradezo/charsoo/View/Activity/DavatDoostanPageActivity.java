/*
 * Only inflates activity_davat_doostan_page as its content; it reads no extras and holds no state.
 */
package com.dradezo.charsoo.View.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dradezo.charsoo.R;

public class DavatDoostanPageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_davat_doostan_page);
    }
}
