/*
 * Works the same way as Dialog3Activity but inflates activity_dialog. The "pic" extra names a file
 * under Global.baseUrl plus "uploads/", which Glide loads into the view rec.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;

public class DialogActivity extends AppCompatActivity {
    String image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        ImageView setting_image = findViewById(R.id.rec);
        Intent intent = getIntent();
        image = intent.getStringExtra("pic");
        // String concatenation turns a missing extra into the text "null" in the URL.
        Glide.with(this)
                .load(Global.baseUrl + "uploads/"+image)
                .into(setting_image);
    }
}
