/*
 * Lets the user edit a profile's name, lname, codemelli and picture, starting from values passed
 * in the launching Intent. A new picture comes from the camera or gallery in onActivityResult, is
 * written to a private images/profile.jpg, and is held as both bitmap and file until uploaded.
 * Save, or agreeing to save on back, runs setupUploadingPhoto: it uploads the photo first when
 * bitmap is set, then setupSavingDatas validates and sends the text fields through AppRepository.
 * Both requests are observed as LiveData tied to this activity. Any error opens a retry dialog
 * that restarts from the upload step.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.Profile;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.ImageSaver;
import com.dradezo.charsoo.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VirayeshProfileActivity extends AppCompatActivity {

    TextView name, lname, codemelli;
    ImageView pic;
    Button save, editpic;
    DialogMain dialogMain;
    /**
     * Non-null means a picked picture is still waiting to be uploaded; it is cleared only after a
     * successful photo upload, and onBackPressed also reads it to detect unsaved changes.
     */
    Bitmap bitmap = null;
    /**
     * Original values from the Intent, kept so the current text can be compared against them to
     * tell whether anything was edited.
     */
    String names, lnames, codemellis, pics;
    ImageButton back;

    /**
     * Each request code has its own value so onActivityResult can tell the camera result from the
     * gallery result.
     */
    public static final int GALLERY_REQUEST = 1,
            CAMERA_REQUEST = 2,
            PERMISSION_REQUEST = 3;

    /**
     * The file handed to updateProfilePhoto; after a successful pick it points at the private
     * images/profile.jpg copy.
     */
    File file;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virayesh_profile);
        // Views must be looked up before getIntentDatas runs, because that method writes the
        // Intent values into them.
        setupPageFirstInsialaize();
        getIntentDatas();
    }

    private void getIntentDatas() {
        Intent intent = getIntent();
        names = intent.getStringExtra("name");
        lnames = intent.getStringExtra("lname");
        codemellis = intent.getStringExtra("codemelli");
        pics = intent.getStringExtra("pic");

        // The picture extra is a file name on the server; the URL is Global.baseUrl + "uploads/" +
        // that name.
        Glide.with(this).load(Global.baseUrl + "uploads/" + pics).into(pic);
        name.setText(names);
        lname.setText(lnames);
        codemelli.setText(codemellis);


    }

    private void setupPageFirstInsialaize() {
        dialogMain = new DialogMain(this);

        name = findViewById(R.id.virayeshprofileAC_name_txt);
        lname = findViewById(R.id.virayeshprofileAC_lname_txt);
        codemelli = findViewById(R.id.virayeshprofileAC_codemelli_txt);
        pic = findViewById(R.id.virayeshprofileAC_profilepic_img);
        save = findViewById(R.id.virayeshprofileAC_save_btn);
        editpic = findViewById(R.id.virayeshprofileAC_editpic_btn);
        back = findViewById(R.id.virayeshprofileAC_toolbar_back_btn);


        editpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupChangeProfilePic();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupUploadingPhoto();

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupChangeProfilePic() {
        dialogMain.setupAddImageDialog(1, bitmap, false);
        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int mode, int position) {
                // Mode 1 opens the camera only when checkAndRequestPermissions returns true;
                // otherwise nothing opens, and the user must tap again after answering the
                // permission prompt.
                switch (mode) {
                    case 1:
                        if (Utils.checkAndRequestPermissions(VirayeshProfileActivity.this))
                            Utils.setupCameraTakePic(VirayeshProfileActivity.this, CAMERA_REQUEST);
                        break;
                    case 2:
                        Utils.setupGalleryRequest(VirayeshProfileActivity.this, GALLERY_REQUEST);
                        break;
                }
            }
        });
    }

    private void setupUploadingPhoto() {

        // The loading dialog opened here is hidden on every path that ends the save: validation
        // failure, no change, success, or the failure dialog.
        dialogMain.setupLoadingDialog(true);

        // Upload the new photo first (if any), then save the text fields
        if (bitmap != null) {
            AppRepository.Companion.getIntance().updateProfilePhoto(file).observe(this, new Observer<Resourse<Void>>() {
                @Override
                public void onChanged(Resourse<Void> resourse) {
                    // Statuses other than SUCCESS and ERROR do nothing here, so the loading dialog
                    // stays up while the request is pending.
                    switch (resourse.getStatus()) {
                        case SUCCESS:
                            // Clearing bitmap before saving the text means a retry after a later
                            // text-save error does not upload the photo again, and back no longer
                            // treats the photo as pending.
                            bitmap = null;
                            setupSavingDatas();
                            break;
                        case ERROR:
                            setupFailServerConnection();
                            break;
                    }
                }
            });
        } else {
            setupSavingDatas();
        }


    }

    private void setupSavingDatas() {

        // An empty codemelli is accepted; a non-empty one must be exactly 10 characters. For
        // example, "12345" has length 5, so the toast is shown and saving stops. The length is
        // checked on the untrimmed text.
        if (!codemelli.getText().toString().isEmpty() && codemelli.getText().toString().length() != 10) {

            Toast.makeText(this, "لطفا کد ملی را صحیح وارد کنید", Toast.LENGTH_SHORT).show();
            dialogMain.setupLoadingDialog(false);

        } else {
            if (name.getText().toString().isEmpty() || lname.getText().toString().isEmpty()) {

                Toast.makeText(this, "لطفا نام و نام خانوادگی خود را به صورت صحیح وارد کنید", Toast.LENGTH_SHORT).show();
                dialogMain.setupLoadingDialog(false);

            } else {
                // If no text field changed, the screen just closes without a request. A photo-only
                // change also ends here, after its upload has succeeded.
                if (name.getText().toString().equals(names)
                        && lname.getText().toString().equals(lnames)
                        && codemelli.getText().toString().equals(codemellis)) {

                    dialogMain.setupLoadingDialog(false);
                    finish();
                } else {

                    // Only the trimmed name, lname and codemelli come from the form; every other
                    // constructor argument is the literal string "null".
                    Profile profile = new Profile("null",
                            name.getText().toString().trim(),
                            lname.getText().toString().trim(),
                            "null",
                            "null",
                            "null",
                            "null",
                            codemelli.getText().toString().trim());

                    System.out.println(profile);


                    // On SUCCESS the screen closes; on ERROR the retry dialog reopens the whole
                    // save path.
                    AppRepository.Companion.getIntance().updateProfileInfo(profile).observe(this, new Observer<Resourse<Void>>() {
                        @Override
                        public void onChanged(Resourse<Void> resourse) {
                            switch (resourse.getStatus()) {
                                case SUCCESS: {
                                    dialogMain.setupLoadingDialog(false);
                                    finish();
                                    break;
                                }
                                case ERROR: {
                                    setupFailServerConnection();
                                    break;
                                }
                            }
                        }
                    });


                }
            }
        }

    }

    /**
     * Hides the loading dialog and shows a dialog with one retry button. The OK button re-enters
     * setupUploadingPhoto, which uploads the photo again only if bitmap is still set.
     */
    private void setupFailServerConnection() {
        dialogMain.setupLoadingDialog(false);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("تلاش مجدد");
        dialogMain.setupDialog("متاسفانه تصویر بارگذاری نشد!", true, arrayList);
        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int mode, int position) {
                if (mode == DialogMain.MODE_OK_BUTTON) {
                    setupUploadingPhoto();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {

        // There are unsaved changes when a picture is pending or any text field differs from its
        // Intent value. Only then is the user asked before leaving.
        if (bitmap != null
                || !name.getText().toString().equals(names)
                || !lname.getText().toString().equals(lnames)
                || !codemelli.getText().toString().equals(codemellis)) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("بلی");
            arrayList.add("خیر");
            dialogMain.setupDialog("تغییرات اعمال شده ذخیره گردند؟", false, arrayList);
            dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
                @Override
                public void onDialogButtonsClickListener(int mode, int position) {
                    // Positive runs the full save, which closes the screen on success; negative
                    // drops the changes and finishes.
                    if (mode == DialogMain.MODE_POSITIVE_BUTTON)
                        setupUploadingPhoto();
                    else if (mode == DialogMain.MODE_NEGETIVE_BUTTON)
                        finish();
                }
            });
        } else
            super.onBackPressed();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. Either way the camera is not opened here; the
        // toast asks the user to try adding the picture again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "دسترسی داده شد. لطفا مجددا برای افزودن تصویر اقدام کنید", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "بدون دسترسی امکان استفاده از دوربین وجود نخواهد داشت", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed pick leaves file, bitmap and the shown picture as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST: {
                    Uri uri = intent.getData();
                    try {
                        // The path is first resolved from the gallery Uri, but file is pointed at
                        // the private copy below once the copy is saved.
                        file = new File(Utils.getPathofUri(this, uri));
                        System.out.println(file);
                        System.out.println(file.getAbsolutePath());

                        // getBitmap can throw IOException, which sends control to the catch block
                        // below.
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        Glide.with(this).load(bitmap).into(pic);
                        // Keep a private copy and upload that one
                        new ImageSaver(this)
                                .setFileName("profile.jpg")
                                .setDirectoryName("images")
                                .save(bitmap);
                        // From here on file is the app-private images/profile.jpg, so the upload
                        // uses the saved copy and not the gallery original.
                        file = new File(this.getDir("images", Context.MODE_PRIVATE).toString() + "/profile.jpg");
                        System.out.println(file.getAbsolutePath());

                        break;
                    } catch (IOException e) {
                        // The picture already chosen, if any, stays the one to upload.
                        file = new File(this.getDir("images", Context.MODE_PRIVATE).toString() + "/profile.jpg");
                        Toast.makeText(this, "تصویر انتخاب شده بارگذاری نشد", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case CAMERA_REQUEST: {
                    // Nothing changes unless a file exists at Utils.currentPhotoPath, so a capture
                    // that wrote no file is ignored.
                    if (new File(Utils.currentPhotoPath).exists()) {
                        file = new File(Utils.currentPhotoPath);
                        System.out.println(file);
                        System.out.println(file.getAbsolutePath());

                        // The captured photo is decoded from disk and then saved again as the
                        // private profile.jpg, which file then points to.
                        bitmap = BitmapFactory.decodeFile(Utils.currentPhotoPath);
                        new ImageSaver(this)
                                .setFileName("profile.jpg")
                                .setDirectoryName("images")
                                .save(bitmap);
                        file = new File(this.getDir("images", Context.MODE_PRIVATE).toString() + "/profile.jpg");
                        System.out.println(file.getAbsolutePath());
                        Glide.with(this).load(bitmap).into(pic);
                    }
                    break;
                }
            }
        }

    }


}
