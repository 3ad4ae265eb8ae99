/*
 * Boots the app under Robolectric against a local BackendServer and follows the chain of
 * activities it starts until one screen starts nothing more. The server's URL is written into
 * Global before any activity is built, so every client the app creates calls it. At the end, print
 * walks the final screen's view tree, and the same view is drawn into a bitmap saved as a PNG. The
 * server is stopped last.
 */
package com.dradezo.charsoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradezo.charsoo.View.Activity.SplashScreenActivity;
import com.dradezo.charsoo.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.BackendServer;

/**
 * Starts the app (not part of `mvn test`; see README "Start"): the backend stand-in on -Dport (default: any free
 * port), the launcher activity and whatever it opens; prints that screen and its visible text, saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the system property "port". Zero lets the server take any free
        // port, and baseUrl then reports the port it got.
        BackendServer server = BackendServer.start(Integer.getInteger("port", 0));
        Global.baseUrl = server.baseUrl();
        Global.mapUrl = server.baseUrl() + "map/";
        System.out.println("Backend stand-in: " + server.baseUrl());
        // No store app on this device: its update service can't be bound (Robolectric connects a null binder otherwise).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        // setup() runs the activity through create, start and resume, so the splash schedules its
        // delayed step.
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advancing the looper's clock by two seconds runs the splash's delayed post. Without it
        // no next activity would be started and the loop below would end at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the splash's pause
        // Each pass builds the activity the current screen started, passing its intent so the
        // extras arrive. The loop stops at the first screen that starts nothing.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // A hundred rounds of idling with 10 ms sleeps, about a second in all, let network
            // callbacks posted from other threads reach the main looper.
            for (int i = 0; i < 100; i++) { // lets its requests come back
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // The size comes from the laid-out decor view. NATIVE graphics mode is what makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Depth-first walk. A visible TextView prints its text, and an empty EditText prints its hint
     * in brackets.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            if (text.length() > 0)
                System.out.println("  " + text.getText());
            else if (view instanceof EditText && text.getHint() != null)
                System.out.println("  [" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
