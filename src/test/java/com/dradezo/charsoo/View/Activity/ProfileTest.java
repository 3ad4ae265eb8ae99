/*
 * Drives the profile screen and its edit screen against a local BackendServer: the loaded values,
 * edit validation, a gallery picture, saving, and the refresh on return. picture builds a small
 * JPEG file and hands it over as a file Uri, the way a gallery result would, and ReportProblemTest
 * reuses it. The edit screen is built from the exact intent that the profile's edit button
 * started. The saved values are then read back both from the server's state and from the profile
 * after a pause and resume.
 */
package com.dradezo.charsoo.View.Activity;

import static com.dradezo.charsoo.View.Activity.WalletTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.BackendServer;
import stubserver.Data.User;

/** My profile (ParvandeManActivity) and its edit screen (VirayeshProfileActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /** A picture as a gallery app hands it over. */
    static Uri picture(Context c, String name) throws Exception {
        // Writes a 30×20 JPEG at quality 90 into the cache directory under name, overwriting any
        // earlier file of that name, and returns its file Uri.
        File f = new File(c.getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void profileIsEditedWithANewPictureAndShowsTheNewValues() throws Exception {
        BackendServer server = Backend.login();
        ActivityController<ParvandeManActivity> screen = Robolectric.buildActivity(ParvandeManActivity.class).setup();
        ParvandeManActivity p = screen.get();
        Backend.idleUntil(() -> text(p, R.id.parvandemanAC_namelname_txt).length() > 0);
        // The five fields are joined with single spaces, so one assertion covers name, order
        // count, charge, phone and codemelli of the first stored user.
        assertEquals("مریم احمدی 6 120000 09150000001 0921234567", text(p, R.id.parvandemanAC_namelname_txt) + " "
                + text(p, R.id.parvandemanAC_orders_txt) + " " + text(p, R.id.parvandemanAC_charge_txt) + " "
                + text(p, R.id.parvandemanAC_phone_txt) + " " + text(p, R.id.parvandemanAC_codemelli_txt));
        assertTrue(text(p, R.id.parvandemanAC_hafteozviat_txt).matches("\\d+")); // weeks of membership
        p.findViewById(R.id.parvandemanAC_edit_btn).performClick();
        VirayeshProfileActivity v = Robolectric.buildActivity(VirayeshProfileActivity.class,
                shadowOf(p).getNextStartedActivity()).setup().get();
        EditText code = v.findViewById(R.id.virayeshprofileAC_codemelli_txt);
        assertEquals("0921234567", code.getText().toString());
        // Nine digits, one fewer than the ten loaded above, must be refused by save with a toast,
        // and the screen must stay open.
        code.setText("123456789");
        v.findViewById(R.id.virayeshprofileAC_save_btn).performClick();
        assertEquals("لطفا کد ملی را صحیح وارد کنید", ShadowToast.getTextOfLatestToast());
        v.onBackPressed();
        assertEquals(false, v.isFinishing()); // an edited field asks first

        v.findViewById(R.id.virayeshprofileAC_editpic_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gallery_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(v).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(v).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(v, "g.jpg")));
        ((EditText) v.findViewById(R.id.virayeshprofileAC_name_txt)).setText("زهرا ");
        // The trailing space in the new first name tests trimming, and the emptied code tests that
        // an empty value is accepted. The stored user must join to "زهرا احمدی ", with one space
        // between the names (so the name was trimmed) and a trailing space from the empty code.
        code.setText("");
        v.findViewById(R.id.virayeshprofileAC_save_btn).performClick();
        Backend.idleUntil(v::isFinishing);

        User u = server.state().users.get(0);
        assertEquals("زهرا احمدی ", u.firstname + " " + u.lastname + " " + u.codemelli);
        // The screen's own copy in the private images directory and the file the server serves
        // under u.pic must match byte for byte.
        byte[] saved = Files.readAllBytes(new File(v.getDir("images", Context.MODE_PRIVATE), "profile.jpg").toPath());
        try (InputStream served = new URL(Global.baseUrl + "uploads/" + u.pic).openStream()) {
            assertArrayEquals(saved, served.readAllBytes()); // ImageSaver's copy went up
        }
        // The profile is expected to fetch itself again on resume, and the name field turning into
        // the trimmed first name marks that the reload has finished.
        screen.pause().resume();
        Backend.idleUntil(() -> text(p, R.id.parvandemanAC_name_txt).equals("زهرا"));
        assertEquals("زهرا احمدی", text(p, R.id.parvandemanAC_namelname_txt));
        assertEquals("", text(p, R.id.parvandemanAC_codemelli_txt));
        p.findViewById(R.id.parvandemanAC_edit_btn).performClick();
        // The edit intent must carry the uploaded picture's server name, so the edit screen starts
        // from the new picture.
        assertEquals(u.pic, shadowOf(p).getNextStartedActivity().getStringExtra("pic"));
    }

    @Test
    public void editWaitsForTheProfile() {
        // Stopping the server right after login makes the profile request fail. The test waits for
        // the error dialog, closes it, and expects edit to start nothing while no profile has
        // loaded.
        Backend.login().stop(); // the profile can't load
        ParvandeManActivity p = Robolectric.buildActivity(ParvandeManActivity.class).setup().get();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close_btn).performClick();
        p.findViewById(R.id.parvandemanAC_edit_btn).performClick();
        assertNull(shadowOf(p).getNextStartedActivity());
    }
}
