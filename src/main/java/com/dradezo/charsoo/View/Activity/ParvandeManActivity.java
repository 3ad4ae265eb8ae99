/*
 * Shows the signed-in user's profile and lets them open an edit screen with it. onCreate binds the
 * views, the back and edit buttons, and the dialog helper once. Each onResume then asks the
 * repository for the profile, so the page is fetched again every time the screen comes back into
 * view, for example after returning from the edit screen. Loading, success and error states from
 * the observed resource drive the loading dialog, fill the header and detail fields, or offer a
 * retry dialog that runs the same request again.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.Profile;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.ArrayList;

public class ParvandeManActivity extends AppCompatActivity{

    /**
     * Both images show the same picture: bgprofilepic is loaded from the network and profilepic is
     * filled from the drawable that load produces.
     */
    private ImageView profilepic,bgprofilepic;
    private TextView namelname,orders,hafteozviat,charge;
    private ImageButton back;
    private Button edit;
    private TextView name,lname,phone,codemelli;

    /**
     * The last profile that loaded successfully; the edit button builds its extras from it.
     */
    private Profile thisProfile;
    /**
     * Shared by the loading indicator and the retry dialog, so it must exist before any request is
     * observed.
     */
    private DialogMain dialogMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parvande_man);
        // Must follow setContentView, because it looks up views in that layout.
        setupPageFirstInssialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again on every resume, so edits made elsewhere show up when
        // the user comes back.
        setupGetingData();
    }

    private void setupGetingData(){
        // The observer is bound to this activity's lifecycle, so updates arrive only while the
        // screen is started and stop when it is destroyed.
        AppRepository.Companion.getIntance().getProfileInfo().observe(this, new Observer<Resourse<Profile>>() {
            @Override
            public void onChanged(Resourse<Profile> profileResourse) {
                switch (profileResourse.getStatus()){
                    case ERROR:
                        // The loading dialog is closed before the retry dialog opens, so the two
                        // are never shown together.
                        dialogMain.setupLoadingDialog(false);
                        setupFailServerRequest();
                        break;
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        // A success that carries no data closes the loader and leaves the fields
                        // as they were.
                        if (profileResourse.getData() != null)
                            setupFetchingData(profileResourse.getData());
                        break;
                }
            }
        });
    }

    /**
     * The edit button reads thisProfile, and this is the only place it is set. It stays null until
     * the first successful load that carries data, and until then the edit button does nothing.
     */
    private void setupFetchingData(Profile profile){
        this.thisProfile = profile;
        // The picture URL is the global base URL plus "uploads/" plus the stored file name; for a
        // file name "a.jpg" that is baseUrl + "uploads/a.jpg".
        Glide.with(ParvandeManActivity.this).load(Global.baseUrl + "uploads/"+profile.getPic()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure in its usual way; the small
                // profile image is then left untouched.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The foreground image reuses the drawable already loaded, so the picture is
                // fetched once and shown twice.
                Glide.with(ParvandeManActivity.this).asDrawable().load(resource).into(profilepic);
                // Returning false lets Glide still place the resource into bgprofilepic.
                return false;
            }
        }).into(bgprofilepic);
        // The header joins first and last name with one space, e.g. "Ali" and "Rezaei" become "Ali
        // Rezaei".
        namelname.setText(profile.getName()+" "+profile.getLname());
        hafteozviat.setText(profile.getHafteozviat());
        orders.setText(profile.getCountsefaresh());
        charge.setText(profile.getCharge());
        name.setText(profile.getName());
        lname.setText(profile.getLname());
        phone.setText(profile.getPhone());
        codemelli.setText(profile.getCodemelli());
    }

    /**
     * Offers one retry button. Only MODE_OK_BUTTON starts a new request, which registers a fresh
     * observer on the profile data.
     */
    private void setupFailServerRequest(){
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("تلاش مجدد");
        dialogMain.setupDialog("متاسفانه ارتباط برقرار نشد",true,arrayList);
        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int mode, int position) {
                if (mode == DialogMain.MODE_OK_BUTTON){
                    setupGetingData();
                }
            }
        });
    }

    private void setupPageFirstInssialize(){
        dialogMain = new DialogMain(this);
        profilepic = findViewById(R.id.parvandemanAC_profilephoto_img);
        bgprofilepic = findViewById(R.id.parvandemanAC_profilephoto_bg_img);
        back = findViewById(R.id.parvandemanAC_back_btn);
        edit = findViewById(R.id.parvandemanAC_edit_btn);
        namelname = findViewById(R.id.parvandemanAC_namelname_txt);
        orders = findViewById(R.id.parvandemanAC_orders_txt);
        hafteozviat = findViewById(R.id.parvandemanAC_hafteozviat_txt);
        charge = findViewById(R.id.parvandemanAC_charge_txt);
        name = findViewById(R.id.parvandemanAC_name_txt);
        lname = findViewById(R.id.parvandemanAC_lname_txt);
        phone = findViewById(R.id.parvandemanAC_phone_txt);
        codemelli = findViewById(R.id.parvandemanAC_codemelli_txt);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Passes name, lname, codemelli and pic as extras; phone and the statistics are not sent
        // to the edit screen.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thisProfile == null)
                    return;
                Intent intent = new Intent(ParvandeManActivity.this,VirayeshProfileActivity.class);
                intent.putExtra("name",thisProfile.getName());
                intent.putExtra("lname",thisProfile.getLname());
                intent.putExtra("codemelli",thisProfile.getCodemelli());
                intent.putExtra("pic",thisProfile.getPic());
                startActivity(intent);
            }
        });
    }

}
