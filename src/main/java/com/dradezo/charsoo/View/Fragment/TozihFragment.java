/*
 * Holds a free-text description and three image slots that the user fills from the camera or the
 * gallery, or empties again, through a dialog. Tapping a slot loads its saved file, if any, as a
 * preview for the dialog, and the action chosen there starts a camera or gallery request whose
 * code is a base code plus the slot index. onActivityResult maps the code back to a slot, decodes
 * the picture on a new thread and saves it as image1.jpg to image3.jpg. It then shows the image
 * through Glide on the main thread and sets the slot's hasimage flag. The context comes from
 * onAttach, which runs before onCreateView, so it is set when the dialog and listeners are built.
 */
package com.dradezo.charsoo.View.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.utils.ImageSaver;
import com.dradezo.charsoo.utils.Utils;

import java.io.File;
import java.io.IOException;

public class TozihFragment extends Fragment {

    private View view;
    /**
     * Camera result file: set on the main thread in onActivityResult and reset to null by the
     * worker threads.
     */
    private File imgFile = null;
    private Context context;
    /**
     * Last started worker thread; each new result replaces this reference without waiting for the
     * previous thread to finish.
     */
    private Thread thread;
    /**
     * Public flags telling whether slots 1 to 3 hold a saved image; a worker thread sets them true
     * after saving, and removal sets them false.
     */
    public boolean hasimage1 = false, hasimage2 = false, hasimage3 = false, hasimage4 = false;
    private ImageView image1, image2, image3;
    private DialogMain dialogMain;
    public EditText description;
    /**
     * Preview bitmap shared by the three click handlers; it is nulled before and after each use,
     * so no earlier preview reaches the dialog.
     */
    private Bitmap bitmap;
    //request codes
    public static final int GALLERY_REQUEST_IMAGE_1 = 1;
    public static final int GALLERY_REQUEST_IMAGE_2 = 2;
    public static final int GALLERY_REQUEST_IMAGE_3 = 3;
    public static final int GALLERY_REQUEST_FACTOR = 4;
    /**
     * Camera codes 5 to 8 follow the gallery codes 1 to 4. setupAddImagebtns adds the slot index 0
     * to 2 to each IMAGE_1 code, giving 1 to 3 for the gallery or 5 to 7 for the camera, and
     * onActivityResult maps those codes back to a slot.
     */
    public static final int CAMERA_REQUEST_IMAGE_1 = 5;
    public static final int CAMERA_REQUEST_IMAGE_2 = 6;
    public static final int CAMERA_REQUEST_IMAGE_3 = 7;
    public static final int CAMERA_REQUEST_FACTOR = 8;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tozih, container, false);
        setupImageGallerys();
        return view;
    }

    private void setupImageGallerys() {
        // Built here because onAttach has already set context; one dialog object is reused for
        // every slot.
        dialogMain = new DialogMain(context);
        image1 = view.findViewById(R.id.buystoreAC_descf_img1);
        image2 = view.findViewById(R.id.buystoreAC_descf_img2);
        image3 = view.findViewById(R.id.buystoreAC_descf_img3);
        description = view.findViewById(R.id.buystoreAC_descf_desc_edt);

        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = null;
                // With a saved image, the slot's file is decoded as the dialog preview, using the
                // same path the Glide loads use; otherwise, or if reading fails, the dialog gets
                // null.
                if (hasimage1)
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(context.getDir("images", Context.MODE_PRIVATE).toString() + "/image1.jpg")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                // Slot indices are 0-based, so slot 0 corresponds to image1.jpg and request codes
                // GALLERY_REQUEST_IMAGE_1 or CAMERA_REQUEST_IMAGE_1.
                setupSelectingImages(0, bitmap);
                bitmap = null;
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = null;
                if (hasimage2)
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(context.getDir("images", Context.MODE_PRIVATE).toString() + "/image2.jpg")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                setupSelectingImages(1, bitmap);
                bitmap = null;
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = null;
                if (hasimage3)
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(context.getDir("images", Context.MODE_PRIVATE).toString() + "/image3.jpg")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                setupSelectingImages(2, bitmap);
                bitmap = null;
            }
        });
    }

    private void setupSelectingImages(int slot, Bitmap btmp) {
        // The listener is set again on each tap, replacing the previous one. The slot handed to
        // the callback comes from the dialog and shadows this method's slot parameter.
        dialogMain.setupAddImageDialog(slot, btmp, true);
        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int action, int slot) {
                // Actions 1 to 3 are passed on unchanged; any other action is ignored.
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
                }
            }
        });
    }

    // action: 1 camera, 2 gallery, 3 remove; slot: index of the image slot
    private void setupAddImagebtns(int action, int slot) {
        switch (action) {
            case 1:
                // The camera starts only when the permission check returns true; otherwise nothing
                // starts in this call, and after a grant onRequestPermissionsResult asks the user
                // to add the image again.
                if (Utils.checkAndRequestPermissions(getActivity()))
                    Utils.setupCameraTakePic(getActivity(), CAMERA_REQUEST_IMAGE_1 + slot);
                break;
            case 2:
                // Gallery picks go out without a permission check here.
                Utils.setupGalleryRequest(getActivity(), GALLERY_REQUEST_IMAGE_1 + slot);
                break;
            case 3:
                // Removal only clears the flag and the view. The saved file stays on disk until
                // the next pick for that slot overwrites it, and the click handler stops loading
                // it because the flag is false.
                switch (slot) {
                    case 0:
                        hasimage1 = false;
                        Glide.with(this).clear(image1);
                        break;
                    case 1:
                        hasimage2 = false;
                        Glide.with(this).clear(image2);
                        break;
                    case 2:
                        hasimage3 = false;
                        Glide.with(this).clear(image3);
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            Toast.makeText(context, "دسترسی داده شد. لطفا مجددا برای افزودن تصویر اقدام کنید", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, "بدون دسترسی امکان استفاده از دوربین وجود نخواهد داشت", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GALLERY_REQUEST_IMAGE_1:
            case GALLERY_REQUEST_IMAGE_2:
            case GALLERY_REQUEST_IMAGE_3:
            case GALLERY_REQUEST_FACTOR:
                try {
                    // Only a successful result is handled, so on cancel the slot keeps its earlier
                    // image. A null data intent throws inside this try, and the catch drops the
                    // result.
                    if (resultCode == Activity.RESULT_OK) {
                        final Uri path = data.getData();
                        // Decoding and writing run off the main thread. Only the Glide call is
                        // posted back to it, through the slot's view, and it is skipped once the
                        // screen has gone.
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Each decode has its own bitmap, so a second pick or a tap on a
                                // slot cannot replace or clear it before it is saved.
                                Bitmap bitmap = null;
                                try {
                                    // requestCode picks the slot; the file name, ImageView and
                                    // flag in each case must all match that slot.
                                    switch (requestCode) {
                                        case GALLERY_REQUEST_IMAGE_1:
                                            System.out.println(path);
                                            // The picked image is decoded from its content URI and
                                            // written under the slot's file name before the view
                                            // is asked to show it, because the display reads that
                                            // file rather than the bitmap.
                                            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), path);
                                            new ImageSaver(context).setFileName("image1.jpg").setDirectoryName("images").save(bitmap);
                                            // post runs the Runnable on the main thread, where
                                            // Glide and view updates have to happen.
                                            image1.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isAdded())
                                                        return;
                                                    File imgFile = new File(context.getDir("images", Context.MODE_PRIVATE).toString() + "/image1.jpg");
                                                    // Memory and disk caching are off because a slot
                                                    // always reuses the same file path, so a cached
                                                    // entry would show the old picture. override(300)
                                                    // sizes the load to 300 pixels.
                                                    Glide.with(context).load(imgFile).override(300).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image1);
                                                }
                                            });
                                            imgFile = null;
                                            // The flag is set after the save call returns, so the
                                            // click handler only tries to read a file that has
                                            // been written.
                                            hasimage1 = true;
                                            break;
                                        case GALLERY_REQUEST_IMAGE_2:
                                            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), path);
                                            new ImageSaver(context).setFileName("image2.jpg").setDirectoryName("images").save(bitmap);
                                            image2.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isAdded())
                                                        return;
                                                    File imgFile = new File(context.getDir("images", Context.MODE_PRIVATE).toString() + "/image2.jpg");
                                                    Glide.with(context).load(imgFile).override(300).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image2);
                                                }
                                            });
                                            imgFile = null;
                                            hasimage2 = true;
                                            break;
                                        case GALLERY_REQUEST_IMAGE_3:
                                            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), path);
                                            new ImageSaver(context).setFileName("image3.jpg").setDirectoryName("images").save(bitmap);
                                            image3.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isAdded())
                                                        return;
                                                    File imgFile = new File(context.getDir("images", Context.MODE_PRIVATE).toString() + "/image3.jpg");
                                                    Glide.with(context).load(imgFile).override(300).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image3);
                                                }
                                            });
                                            imgFile = null;
                                            hasimage3 = true;
                                            break;
                                    }
                                    // The decoded bitmap is needed only for saving, since Glide
                                    // reloads the file, so its pixel memory is released here.
                                    bitmap.recycle();
                                    bitmap = null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                } catch (Exception ignored) {
                }
                break;
            case CAMERA_REQUEST_IMAGE_1:
            case CAMERA_REQUEST_IMAGE_2:
            case CAMERA_REQUEST_IMAGE_3:
            case CAMERA_REQUEST_FACTOR:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // The camera result is read from Utils.currentPhotoPath, not from data.
                        // The file is made before the camera starts, so nothing happens if it is
                        // still empty there.
                        imgFile = new File(Utils.currentPhotoPath);
                        if (imgFile.length() > 0) {
                            thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmap = null;
                                    switch (requestCode) {
                                        case CAMERA_REQUEST_IMAGE_1:
                                            // The camera's picture at Utils.currentPhotoPath is
                                            // decoded and saved again under the slot's name, so
                                            // display and preview always read from the same
                                            // per-slot file as gallery picks do.
                                            bitmap = BitmapFactory.decodeFile(Utils.currentPhotoPath);
                                            new ImageSaver(context).setFileName("image1.jpg").setDirectoryName("images").save(bitmap);
                                            image1.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isAdded())
                                                        return;
                                                    File imgFile = new File(context.getDir("images", Context.MODE_PRIVATE).toString() + "/image1.jpg");
                                                    // Same cache settings as the gallery path, but the
                                                    // load is sized to 50 pixels.
                                                    Glide.with(context).load(imgFile).override(50).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image1);
                                                }
                                            });
                                            hasimage1 = true;
                                            imgFile = null;
                                            break;
                                        case CAMERA_REQUEST_IMAGE_2:
                                            bitmap = BitmapFactory.decodeFile(Utils.currentPhotoPath);
                                            new ImageSaver(context).setFileName("image2.jpg").setDirectoryName("images").save(bitmap);
                                            image2.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isAdded())
                                                        return;
                                                    File imgFile = new File(context.getDir("images", Context.MODE_PRIVATE).toString() + "/image2.jpg");
                                                    Glide.with(context).load(imgFile).override(50).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image2);
                                                }
                                            });
                                            hasimage2 = true;
                                            imgFile = null;
                                            break;
                                        case CAMERA_REQUEST_IMAGE_3:
                                            bitmap = BitmapFactory.decodeFile(Utils.currentPhotoPath);
                                            new ImageSaver(context).setFileName("image3.jpg").setDirectoryName("images").save(bitmap);
                                            image3.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isAdded())
                                                        return;
                                                    File imgFile = new File(context.getDir("images", Context.MODE_PRIVATE).toString() + "/image3.jpg");
                                                    Glide.with(context).load(imgFile).override(50).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image3);
                                                }
                                            });
                                            hasimage3 = true;
                                            imgFile = null;
                                            break;
                                    }
                                    // Clears the shared camera file reference on the worker thread
                                    // after the switch, whichever slot was handled.
                                    imgFile = null;
                                    // Released for the same reason as on the gallery path: only
                                    // the saved file is used from here on.
                                    bitmap.recycle();
                                    bitmap = null;
                                }
                            });
                            thread.start();
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context1) {
        super.onAttach(context1);
        // Kept for the dialog, content resolver, getDir and Glide calls, including those made from
        // worker threads.
        context = context1;
    }
}
