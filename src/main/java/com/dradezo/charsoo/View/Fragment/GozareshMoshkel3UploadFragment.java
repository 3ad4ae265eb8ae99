/*
 * Lets the user attach up to two photos (slots 1 and 2), each taken with the camera or picked from
 * the gallery, and keeps them as bitmaps in bitmap1 and bitmap2. A tap on a slot's button opens a
 * DialogMain, and its callback sends the chosen action to setupAddImagebtns. That method starts
 * the camera or gallery activity, clears the slot, or (for action 4) shows the image full screen.
 * onActivityResult tells the sources apart by request code, decodes the image into the matching
 * field and relabels that slot's button. The camera path writes a file first: createImageFile
 * records its path in currentPhotoPath before the capture starts, and the result handler reads it
 * back.
 */
package com.dradezo.charsoo.View.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GozareshMoshkel3UploadFragment extends Fragment {
    private View view;
    private Button button1, button2;
    /**
     * A null bitmap means the slot is empty. The field is read on every button tap and on every
     * full-screen request, so those always see the latest image.
     */
    private Bitmap bitmap1 = null;
    private Bitmap bitmap2 = null;
    /**
     * Path of the file the camera app is told to write into. createImageFile sets it and
     * onActivityResult reads it back, so only one capture can be pending at a time. It is kept in
     * the saved state, so a result that arrives after the activity is recreated still finds it.
     */
    private String currentPhotoPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The path is restored before anything else so that a camera result delivered after the
        // fragment is recreated can still find its file.
        if (savedInstanceState != null)
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        view = inflater.inflate(R.layout.fragment_gozaresh_moshkel3_upload, container, false);
        // This must run after inflation, because it looks up the buttons inside view.
        setupImageGallerys();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    private void setupImageGallerys() {
        button1 = view.findViewById(R.id.gozareshmoshkelAC_uploadpic1_btn);
        button2 = view.findViewById(R.id.gozareshmoshkelAC_uploadpic2_btn);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bitmap1 is read when the click happens, not when the listener is set up, so the
                // dialog gets whatever image the slot holds at that moment.
                setupImages(1, bitmap1);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupImages(2, bitmap2);
            }
        });
    }

    /**
     * In the callback, action picks what to do and slot is the slot number. Action 1 is
     * camera, 2 is gallery, 3 is remove and 4 is full screen.
     */
    private void setupImages(final int slot, Bitmap bitmap) {
        DialogMain dialogMain = new DialogMain(getActivity());
        dialogMain.setupAddImageDialog(slot, bitmap, true);
        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int action, int slot) {
                // The slot parameter here hides the outer slot, so the slot the dialog reports
                // back is the one acted on.
                switch (action) {
                    case 1:
                        setupAddImagebtns(1, slot);
                        break;

                    case 2:
                        setupAddImagebtns(2, slot);
                        break;

                    case 3:
                        setupAddImagebtns(3, slot);
                        break;

                    case 4:
                        setupShowFullScreenImage(slot);
                        break;

                }
            }
        });
    }

    /**
     * Any slot other than 1 or 2 leaves the PhotoView empty.
     */
    private void setupShowFullScreenImage(int slot) {
        // A new dialog and view are built on every call, so each one shows the bitmap as it is
        // right now.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view1 = inflater.inflate(R.layout.dialog_fullscreenimageview, null);
        PhotoView imageView = view1.findViewById(R.id.imageView);
        switch (slot) {
            case 1:
                imageView.setImageBitmap(bitmap1);
                break;
            case 2:
                imageView.setImageBitmap(bitmap2);
                break;
        }
        dialog.setView(view1);
        dialog.create().show();
    }

    private void setupAddImagebtns(int action, int slot) {
        switch (action) {

            case 1:
                if (checkAndRequestPermissions()) {
                    // The camera request code is 10 plus the slot, so slot 2 gives 12. This keeps
                    // camera results apart from gallery codes in onActivityResult. When a
                    // permission is missing, only the request is made; the capture does not start
                    // again after the grant.
                    setupCameraTakePic(10 + slot);
                }
                break;

            case 2:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The gallery request code is the slot number itself, 1 or 2.
                startActivityForResult(intent, slot);
                break;

            case 3:
                // A slot other than 1 or 2 clears nothing, but the removal toast below is still
                // shown.
                switch (slot) {
                    case 1:
                        bitmap1 = null;
                        button1.setText("بارگذاری عکس");
                        break;

                    case 2:
                        bitmap2 = null;
                        button2.setText("بارگذاری عکس");
                        break;

                }
                Toast.makeText(getActivity(), "تصویر با موفقیت حذف گردید", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private File createImageFile() throws IOException {
        // File.createTempFile adds random characters after the prefix, so two captures within the
        // same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This is the app-specific pictures directory. It needs the fragment to be attached,
        // because getActivity() is dereferenced here.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void setupCameraTakePic(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no installed app can handle image capture, nothing happens and no result is
        // delivered.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // imageFile stays null when file creation threw, and then no capture is started.
            if (imageFile != null) {
                // FileProvider turns the private file into a content URI that the camera app can
                // be granted write access to. The authority string has to match a provider
                // declared in the manifest.
                Uri imagePath = FileProvider.getUriForFile(
                        getActivity(),
                        "com.dradezo.charsoo.android.fileprovider",
                        imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 to 3 come from the gallery path and codes 11 to 13 from the camera path, as set
        // up in setupAddImagebtns.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // For ACTION_GET_CONTENT, the picked item's URI comes back as the intent's
                    // data.
                    Uri imageUri = data.getData();
                    try {
                        switch (requestCode) {

                            case 1:
                                // The whole image is decoded at full size. If this throws, the
                                // bitmap and label stay as they were and no toast is shown.
                                bitmap1 = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                                button1.setText("تصویر از گالری");
                                break;

                            case 2:
                                bitmap2 = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                                button2.setText("تصویر از گالری");
                                break;


                        }
                        Toast.makeText(getActivity(), "تصویر با موفقیت افزوده شد", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 11:
            case 12:
            case 13:
                if (resultCode == Activity.RESULT_OK) {
                    // With EXTRA_OUTPUT set, the camera writes into the file rather than returning
                    // the image in data. That is why the bitmap is decoded from currentPhotoPath.
                    // The file is made before the camera starts, so an empty one means no picture.
                    File imgFile = new File(currentPhotoPath);
                    if (imgFile.length() > 0) {
                        switch (requestCode) {

                            case 11:
                                // BitmapFactory.decodeFile returns null when the file cannot be
                                // decoded as an image.
                                bitmap1 = BitmapFactory.decodeFile(currentPhotoPath);
                                button1.setText("تصویر از دوربین");
                                break;

                            case 12:
                                bitmap2 = BitmapFactory.decodeFile(currentPhotoPath);
                                button2.setText("تصویر از دوربین");
                                break;

                        }
                        Toast.makeText(getActivity(), "تصویر با موفقیت افزوده شد", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when CAMERA and, up to Android 9, WRITE_EXTERNAL_STORAGE are already
     * granted. Otherwise it asks for just the missing ones under request code 1 and returns false.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCamera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int permissionWriteFile = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        // WRITE_EXTERNAL_STORAGE is asked for only on API 28 and below. On newer versions its
        // check result is ignored.
        if (permissionWriteFile != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request code is 1. The result arrives in onRequestPermissionsResult, not in
            // onActivityResult.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is checked, which is CAMERA whenever CAMERA was requested. If only
        // the storage permission was asked for, grantResults[0] is the storage result. Neither
        // branch restarts the capture.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "دسترسی داده شد. لطفا مجددا برای افزودن تصویر اقدام کنید", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "بدون دسترسی امکان استفاده از دوربین وجود نخواهد داشت", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping both references on detach lets the bitmaps be garbage collected, so a
        // reattached fragment starts with both slots empty.
        bitmap1 = null;
        bitmap2 = null;
    }
}
