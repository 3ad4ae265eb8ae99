package com.dradezo.charsoo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.dradezo.charsoo.data.enum_.Status;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.utils.Global;

import stubserver.BackendServer;

/** Test helper: the backend stand-in in this JVM, and waiting for the app's requests. */
public final class Backend {
    private static BackendServer server;

    /** Starts the stand-in once and points the app's clients at it. */
    public static BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
        Global.baseUrl = server.baseUrl();
        Global.mapUrl = server.baseUrl() + "map/";
        return server;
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
