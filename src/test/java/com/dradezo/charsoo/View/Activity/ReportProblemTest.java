/*
 * Exercises the problem-report screen's two picture slots: choosing from the gallery or the
 * camera, the camera permission prompt, preview and full-screen dialogs, deleting, and surviving
 * recreation. The field a holds the screen under test and is read by choose and shoot, so each
 * test sets it before calling them and resets it after recreate. choose taps a slot, then a source
 * button in the dialog that opens, and returns the request that followed. shoot adds a fake camera
 * app and writes the picture where the capture intent points.
 */
package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Fragment.GozareshMoshkel3UploadFragment;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Report a problem (GozareshMoshkelActivity and its three steps): two pictures, shown, full screen, removable. */
@RunWith(RobolectricTestRunner.class)
public class ReportProblemTest {
    private GozareshMoshkelActivity a;

    private ShadowActivity.IntentForResult choose(Button slot, int source) {
        slot.performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Before
    public void setUp() {
        Backend.start(); // FileProvider then finds this test's own files
    }

    /** Takes a picture for slot with a camera app, which writes it where it is asked to. */
    private ShadowActivity.IntentForResult shoot(Button slot) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Shot";
        // The fake ResolveInfo gives ACTION_IMAGE_CAPTURE an app to resolve to, so the screen has
        // a camera to send its capture intent to.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowActivity.IntentForResult shot = choose(slot, R.id.dialog_camera_btn);
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri names the target by its last segment. The JPEG is written under that name
        // in the app's external Pictures directory, which is where the screen must find the
        // captured picture.
        try (OutputStream o = new FileOutputStream(new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return shot;
    }

    @Test
    public void cameraPictureLandsWhenTheScreenWasRecreatedMeanwhile() throws Exception {
        org.robolectric.android.controller.ActivityController<GozareshMoshkelActivity> c = Robolectric.buildActivity(GozareshMoshkelActivity.class).setup();
        a = c.get();
        // The upload step is added directly, skipping the two earlier steps, because only the slot
        // buttons are needed here.
        a.getSupportFragmentManager().beginTransaction().add(R.id.gozareshmoshkelAC_fragment_framelayout, new GozareshMoshkel3UploadFragment()).commitNow();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult shot = shoot(a.findViewById(R.id.gozareshmoshkelAC_uploadpic1_btn));
        // Recreating replaces the activity before the camera result arrives. The result therefore
        // reaches the new instance with no data, and that instance must still label slot one as a
        // camera picture.
        a = c.recreate().get();
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals("تصویر از دوربین", ((Button) a.findViewById(R.id.gozareshmoshkelAC_uploadpic1_btn)).getText().toString());
    }

    @Test
    public void stepsLeadToTwoPicturesEachShownFullScreenAndRemovable() throws Exception {
        a = Robolectric.setupActivity(GozareshMoshkelActivity.class);
        a.findViewById(R.id.button00).performClick();
        // Each step change is idled through the main looper so its fragment transaction has run
        // before the next step's button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.button000).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.gozareshmoshkelAC_fragment_framelayout)
                instanceof GozareshMoshkel3UploadFragment);
        Button one = a.findViewById(R.id.gozareshmoshkelAC_uploadpic1_btn), two = a.findViewById(R.id.gozareshmoshkelAC_uploadpic2_btn);

        ShadowActivity.IntentForResult pick = choose(one, R.id.dialog_gallery_btn);
        // This screen asks with ACTION_GET_CONTENT, whereas the profile edit screen in ProfileTest
        // is checked for ACTION_PICK.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ProfileTest.picture(a, "g.jpg")));
        assertEquals("تصویر از گالری", one.getText().toString());

        choose(two, R.id.dialog_camera_btn); // asks for the camera first
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Both grant results are denied, which must end in the no-camera toast instead of a
        // capture request.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("بدون دسترسی امکان استفاده از دوربین وجود نخواهد داشت", ShadowToast.getTextOfLatestToast());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult shot = shoot(two);
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals("تصویر از دوربین", two.getText().toString());

        // Each filled slot opens a preview dialog whose image loads asynchronously. Tapping the
        // preview opens a PhotoView that must hold a real bitmap.
        for (Button slot : new Button[]{one, two}) {
            slot.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ImageView shown = d.findViewById(R.id.dialog_picture_imgview);
            Backend.idleUntil(() -> shown.getDrawable() != null);
            assertNotNull(shown.getDrawable());
            shown.performClick();
            PhotoView full = ShadowDialog.getLatestDialog().findViewById(R.id.imageView);
            assertNotNull(((BitmapDrawable) full.getDrawable()).getBitmap());
        }
        choose(one, R.id.dialog_delete_btn);
        assertEquals("تصویر با موفقیت حذف گردید", ShadowToast.getTextOfLatestToast());
        assertEquals("بارگذاری عکس", one.getText().toString());
        // After deletion the slot still opens the preview dialog, but once the looper is idle the
        // dialog shows no drawable.
        one.performClick();
        ImageView empty = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_picture_imgview);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(empty.getDrawable());
    }

    @Test
    public void recreatedScreenKeepsOneStep() {
        // Calling setup and then recreate restores the first step from saved state. Exactly one
        // child in the container means the step fragment was not added a second time.
        a = Robolectric.buildActivity(GozareshMoshkelActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.gozareshmoshkelAC_fragment_framelayout)).getChildCount());
    }
}
