/*
 * Calls AppRepository the way the screens do and checks its answers against a fresh BackendServer
 * per test: sending and verifying codes, signing up, listing cities, refusing calls without a
 * token, and parsing a transaction. Each call is awaited with Backend.await, which gives the
 * Resourse with its Status and data. setUp clears Global.token so no login made by one test lets
 * the next test's protected calls through.
 */
package com.dradezo.charsoo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.data.enum_.Status;
import com.dradezo.charsoo.data.model.City;
import com.dradezo.charsoo.data.model.Transaction;
import com.dradezo.charsoo.data.model.VerifyCode;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Global;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The data layer end to end against the backend stand-in, as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {
    private BackendServer server;
    /**
     * A single shared repository instance serves every test, which is why state it reads, such as
     * Global.token, is reset in setUp.
     */
    private final AppRepository repo = AppRepository.Companion.getIntance();

    @Before
    public void setUp() {
        server = Backend.start();
        // Without this, a token left by an earlier test could make the protected call below
        // succeed.
        Global.token = null;
    }

    /**
     * A null code means the code the server last sent to that phone, so the call verifies with the
     * right one.
     */
    private Resourse<VerifyCode> sendAndVerify(String phone, String code) {
        assertEquals(Status.SUCCESS, Backend.await(repo.send(phone)).getStatus());
        return Backend.await(repo.regPhone(phone, "fcm", code == null ? server.lastCode(phone) : code));
    }

    @Test
    public void newPhoneIsVerifiedWithTheSentCodeAndHasNoUser() {
        Resourse<VerifyCode> answer = sendAndVerify("09120000001", null);
        assertEquals(Status.SUCCESS, answer.getStatus());
        // An empty code in the answer means the phone is verified but no user exists for it.
        assertEquals("", answer.getData().getCode());
    }

    @Test
    public void wrongCodeIsAnError() {
        Backend.await(repo.send("09120000002"));
        // Picks whichever of two fixed codes differs from the one sent, so the code is always
        // wrong.
        String wrong = server.lastCode("09120000002").equals("1111") ? "2222" : "1111";
        assertEquals(Status.ERROR, Backend.await(repo.regPhone("09120000002", "fcm", wrong)).getStatus());
    }

    @Test
    public void signedUpUserGetsItsTokenAtLogin() {
        // Signing up answers with the user's token, and logging in later with the sent code must
        // return that same token.
        Resourse<VerifyCode> created = Backend.await(repo.regNewUser("علی", "رضایی", "09120000003", "مشهد", "fcm"));
        assertEquals(Status.SUCCESS, created.getStatus());
        String token = created.getData().getCode();
        assertFalse(token.isEmpty());
        assertEquals(token, sendAndVerify("09120000003", null).getData().getCode());
    }

    @Test
    public void citiesAreListed() {
        Resourse<DataResponse<City>> cities = Backend.await(repo.getCities());
        assertEquals(Status.SUCCESS, cities.getStatus());
        assertTrue(cities.getData().getData().size() > 0);
    }

    @Test
    public void protectedCallWithoutTokenIsRefused() {
        assertEquals(Status.ERROR, Backend.await(repo.getHomeDetail()).getStatus());
    }

    @Test
    public void transactionKeepsTheNameTheServerSends() {
        // Gson fills the name and lname fields straight from the JSON keys of the same names.
        Transaction t = new Gson().fromJson("{\"name\":\"علی\",\"lname\":\"رضایی\"}", Transaction.class);
        assertEquals("علی", t.getName());
        assertEquals("رضایی", t.getLname());
    }
}
