/*
 * Each press of the button shows one text view if it is GONE and hides it otherwise.
 */
package com.dradezo.charsoo.View.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradezo.charsoo.R;

public class MainActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        Button showBtn = findViewById(R.id.recyclerview_transaction_mablaqhsign_txt);
        showBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView detailsTxt = findViewById(R.id.tt1);
                // Only GONE counts as hidden, so a view that starts INVISIBLE becomes GONE on the
                // first press.
                if(detailsTxt.getVisibility() == View.GONE){ detailsTxt.setVisibility(View.VISIBLE);}
                else{detailsTxt.setVisibility(View.GONE);}
            }
        });
    }

    private void tt() {
    }
}
