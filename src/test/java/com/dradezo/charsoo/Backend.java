package com.dradezo.charsoo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.dradezo.charsoo.Session.SessionManager;
import com.dradezo.charsoo.data.enum_.Status;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.utils.Global;

import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Test helper: the backend stand-in in this JVM, and waiting for the app's requests. */
public final class Backend {
    /** The seeded customer (see stubs/server/stubserver/seed.json). */
    public static final String PHONE = "09150000001";
    private static BackendServer server;

    /** Starts the stand-in afresh from its seed and points the app's clients at it. */
    public static BackendServer start() {
        if (server != null)
            server.stop();
        try {
            server = BackendServer.start(0);
            // FileProvider keeps the roots it found for the process; each test has its own files dir.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Global.baseUrl = server.baseUrl();
        Global.mapUrl = server.baseUrl() + "map/";
        return server;
    }

    /** Starts the stand-in and saves a session for the seeded customer, as a log-in does. */
    public static BackendServer login() {
        BackendServer backend = start();
        new SessionManager(RuntimeEnvironment.getApplication()).createSession(backend.tokenOf(PHONE));
        return backend;
    }

    /** Runs the main looper until the request has left LOADING, for at most ten seconds. */
    public static <T> Resourse<T> await(LiveData<Resourse<T>> data) {
        idleUntil(() -> data.getValue().getStatus() != Status.LOADING);
        return data.getValue();
    }

    public static void idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
