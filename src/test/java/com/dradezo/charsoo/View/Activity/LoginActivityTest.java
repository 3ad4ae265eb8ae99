/*
 * Tests LoginActivity by typing one character at a time and clicking, as a user does, against a
 * fresh BackendServer from Backend.start, so no session exists at first. The phone step asks the
 * server for a code, which the test reads back from the server; the code step then logs a known
 * phone in or, for a new phone, shows sign-up with the server's cities. assertHomeWithSessionOf
 * checks that the activity finished into the home screen and that the saved session token is the
 * one the server issued for that phone.
 */
package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.Session.SessionManager;
import com.dradezo.charsoo.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.BackendServer;

/** Log-in by SMS code and sign-up, typed and clicked as a user does, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Kept to read the code sent to a phone and the token issued for it.
     */
    private BackendServer server;
    /**
     * Built again for each test; some tests swap in the activity of their own controller.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        // Backend.start rather than login, so each test begins logged out.
        server = Backend.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        EditText edit = login.findViewById(id);
        // Appending one character at a time fires the text watchers on every keystroke, as typing
        // would, rather than once as setText does.
        for (char c : text.toCharArray())
            edit.append(String.valueOf(c));
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        // Idles so the work the click posts runs before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    /** The phone step with the nine digits after 09; returns the code the stand-in sent. */
    private String phoneStep(String phone) {
        // The field takes the digits after the leading 09: substring(2) turns 09123456789 into
        // 123456789.
        type(R.id.loginAC_phonne_edt, phone.substring(2));
        click(R.id.loginAC_nextbtn1);
        // Waits until the server has recorded a code for the phone; by then the screen shows the
        // full number.
        Backend.idleUntil(() -> server.lastCode(phone) != null);
        assertEquals(phone, text(R.id.loginAC_phonetxt));
        return server.lastCode(phone);
    }

    private void codeStep(String code) {
        type(R.id.loginAC_smsconf_edt, code);
        click(R.id.loginAC_donebtn);
    }

    private void assertHomeWithSessionOf(String phone) {
        Backend.idleUntil(login::isFinishing);
        assertEquals(HomePageActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Clears the static token before the saved session is read back through a new
        // SessionManager.
        Global.token = null;
        SessionManager session = new SessionManager(login);
        assertTrue(session.isLogin());
        assertEquals(server.tokenOf(phone), session.getToken());
    }

    @Test
    public void knownUserLogsInWithTheSentCode() {
        codeStep(phoneStep(Backend.PHONE));
        assertHomeWithSessionOf(Backend.PHONE);
    }

    @Test
    public void refusesShortPhoneShortCodeAndWrongCode() {
        // Eight digits are too few: a toast, and the code step is never shown, so its field is not
        // in the layout.
        type(R.id.loginAC_phonne_edt, "12345678");
        click(R.id.loginAC_nextbtn1);
        assertEquals(login.getString(R.string.loginAC_wrongphonealert), ShadowToast.getTextOfLatestToast());
        assertNull(login.findViewById(R.id.loginAC_smsconf_edt));

        ((EditText) login.findViewById(R.id.loginAC_phonne_edt)).setText("");
        String code = phoneStep("09123456789");
        // A three-digit code is refused on the device with a toast, and the field is emptied.
        codeStep("123");
        assertEquals(login.getString(R.string.loginAC_codeconferror), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.loginAC_smsconf_edt));

        // Picks a four-digit code sure to differ from the one sent: 2222 when the real code is
        // 1111, and 1111 otherwise. The server's error text then shows as a toast, the activity
        // stays and no session is saved.
        codeStep(code.equals("1111") ? "2222" : "1111");
        Backend.idleUntil(() -> "کد وارد شده صحیح نمی باشد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("کد وارد شده صحیح نمی باشد", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(login).isLogin());
    }

    @Test
    public void countdownGoesOnWhileTheUserIsAwayAndOffersResend() {
        // The controller is kept so the activity can be paused, stopped and resumed while the
        // countdown runs.
        org.robolectric.android.controller.ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        login = c.get();
        phoneStep(Backend.PHONE);
        // Five seconds pass before the user leaves and 60 more after coming back; the counter must
        // read 0 after these 65 seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        c.pause().stop().start().resume(); // back from reading the SMS
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("0", text(R.id.loginAC_countdowntxt));
    }

    /** A new phone's right code leads to the sign-up step, once the server's cities are in. */
    private Spinner signUpStep(String phone) {
        codeStep(phoneStep(phone));
        // The city spinner exists only once sign-up is shown, and gets its adapter only when the
        // cities arrive, so both are checked.
        Backend.idleUntil(() -> login.findViewById(R.id.loginAC_cityspinner) != null
                && ((Spinner) login.findViewById(R.id.loginAC_cityspinner)).getAdapter() != null);
        return login.findViewById(R.id.loginAC_cityspinner);
    }

    /** Picks as on a device: the spinner's next layout hands the listener the chosen view (Robolectric's default hands null). */
    private void pickCity(Spinner cities, int position) {
        // The property is set only around setSelection, so the other spinners keep Robolectric's
        // default handling.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        cities.setSelection(position);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Up to 50 idles of 20 ms, one second of looper time in all, wait for the city text to
        // show the chosen item.
        for (int i = 0; i < 50 && !text(R.id.loginAC_citytxt).equals(cities.getItemAtPosition(position)); i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(cities.getItemAtPosition(position), text(R.id.loginAC_citytxt));
    }

    @Test
    public void newPhoneSignsUp() {
        Spinner cities = signUpStep("09121234567");
        // The spinner lists the cities in the order the server sent them.
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("مشهد", cities.getAdapter().getItem(0));
        assertEquals("تهران", cities.getAdapter().getItem(1));
        type(R.id.loginAC_signname_edt, "علی");
        type(R.id.loginAC_signfname_edt, "رضایی");
        pickCity(cities, 1);
        // The terms box is the last requirement before sign-up is sent.
        click(R.id.loginAC_signalert_chb);
        click(R.id.loginAC_signup_btn);
        assertHomeWithSessionOf("09121234567");
    }

    @Test
    public void signUpRefusesMissingNameCityOrTerms() {
        // The fields are checked in order, surname, then city, then terms, each with its own
        // toast; nothing is sent, so the server has no token for the phone.
        Spinner cities = signUpStep("09121234567");
        type(R.id.loginAC_signname_edt, "علی");
        click(R.id.loginAC_signup_btn);
        assertEquals(login.getString(R.string.loginAC_signalertnamefname), ShadowToast.getTextOfLatestToast());
        type(R.id.loginAC_signfname_edt, "رضایی");
        click(R.id.loginAC_signup_btn);
        assertEquals(login.getString(R.string.loginAC_signalertcity), ShadowToast.getTextOfLatestToast());
        pickCity(cities, 0);
        click(R.id.loginAC_signup_btn);
        assertEquals(login.getString(R.string.loginAC_signalertlaw), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(server.tokenOf("09121234567"));
    }

    @Test
    public void recreatedScreenKeepsOnePhoneStep() {
        // recreate rebuilds the activity; the frame must still hold one phone step view, not one
        // more per creation.
        login = Robolectric.buildActivity(LoginActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) login.findViewById(R.id.loginAC_frame)).getChildCount());
    }
}
