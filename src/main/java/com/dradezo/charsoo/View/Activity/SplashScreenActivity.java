/*
 * Shows a full-screen splash with an endlessly scrolling background, then sends the user on to the
 * store screen, home or login. onCreate reads any deep-link URI into a pending store intent,
 * starts the animation and binds to Bazaar's update-check service. onResume posts a two-second
 * delayed check: with no network an error and retry button appear, otherwise the session decides
 * the next activity and the splash finishes. When the update service connects, a newer store
 * version triggers a notification and a toast.
 */
package com.dradezo.charsoo.View.Activity;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.farsitel.bazaar.IUpdateCheckService;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.Session.SessionManager;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.utils.Utils;

public class SplashScreenActivity extends AppCompatActivity {

    SessionManager sessionManager;
    /**
     * Set only when the launch URI contains "store"; while it stays null, a logged-in user goes to
     * the home page instead.
     */
    private Intent deepLinkIntent;
    /**
     * Assigned when the update service connects and cleared when it disconnects.
     */
    IUpdateCheckService service;
    UpdateServiceConnection connection;
    private static final String TAG = "UpdateCheck";
    /**
     * Both are recreated on each onResume, so onPause removes only the most recently posted check.
     */
    private Runnable runnable;
    private Handler handler;
    private TextView error;
    private Button tryagain;
    private ValueAnimator animator;
    public static final String CHANNEL_ID = "CharsooOnlineMessage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the framework throws when the title feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splashscreen);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();


        // For example, a URI containing "store" with "?id=42" yields a StoreActivity intent with
        // extra "id" = "42"; the clear-task and new-task flags leave the splash off the back
        // stack.
        if (data != null) {
            if (data.toString().contains("store")) {
                deepLinkIntent = new Intent(SplashScreenActivity.this, StoreActivity.class);
                System.out.println("deep " + data.getQueryParameter("id"));
                deepLinkIntent.putExtra("id",data.getQueryParameter("id"));
                deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        System.out.println("deeplinkingcallback   :- " + data);
        // For a VIEW intent the last path segment is read and rebuilt into a URI that is only
        // printed.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String productId = data.getLastPathSegment();
            Uri appData = Uri.parse("").buildUpon()
                    .appendPath(productId)
                    .build();
            System.out.println("deepp " + appData);
        }

        setupAnimationBackground();

        error = findViewById(R.id.splashscreenaAC_error_txt);
        tryagain = findViewById(R.id.splashscreenaAC_try_btn);

        // Retry goes through seterror(false), which hides the error and reruns the network check.
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seterror(false, "");

            }
        });

        // Paired with the unbind in onDestroy.
        initService();

    }

    /**
     * Runs after the delay in onResume and again on every retry, so the user can keep retrying
     * until a network is available.
     */
    private void setupFirstCheckings() {

        System.out.println("in setupFirstCheckings");
        if (Utils.isNetworkAvailable(SplashScreenActivity.this) == false) {
            seterror(true, "شبکه در دسترس نیست");
        } else {
            setupIntering();
        }
    }


    /**
     * true stops the animation and shows the message with the retry button; false restarts the
     * animation, hides both views and checks again.
     */
    private void seterror(boolean type, String text) {
        if (type == true) {
            System.out.println("in seterror");
            animator.cancel();
            error.setVisibility(View.VISIBLE);
            tryagain.setVisibility(View.VISIBLE);
            error.setText(text);
        } else {
            animator.start();
            error.setVisibility(View.INVISIBLE);
            tryagain.setVisibility(View.INVISIBLE);
            setupFirstCheckings();
        }
    }

    /**
     * Both branches call finish so back navigation never returns to the splash.
     */
    private void setupIntering() {

        sessionManager = new SessionManager(SplashScreenActivity.this);

        if (sessionManager.checkingLogin()) {
            sessionManager.getToken();

            if (deepLinkIntent != null) {
                startActivity(deepLinkIntent);
            } else {
                startActivity(new Intent(SplashScreenActivity.this, HomePageActivity.class));
            }
            finish();
        } else {
            // Clears any leftover token before the login screen is shown.
            Global.token = null;
            startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * The two images are stacked one screen-height apart and move together. With height 1000 and
     * progress 0.25, the first sits at 250 and the second at -750. At progress 1 the second
     * reaches 0, where the first began, so each repeat starts from matching positions.
     */
    private void setupAnimationBackground() {
        final ImageView backgroundOne = findViewById(R.id.splashscreenaAC_bg1);
        final ImageView backgroundTwo = findViewById(R.id.splashscreenaAC_bg2);

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                // Before layout the height is 0, so neither image moves until the views are
                // measured.
                final float height = backgroundOne.getHeight();
                final float translationY = height * progress;
                backgroundOne.setTranslationY(translationY);
                backgroundTwo.setTranslationY(translationY - height);
            }
        });
        animator.start();
    }


    /**
     * The checks start two seconds after each resume, which gives the animation time on screen.
     */
    protected void onResume() {
        super.onResume();
        handler = new Handler();
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                setupFirstCheckings();
            }
        }, 2000L);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Any exception from removing the callback is ignored.
        try {
            handler.removeCallbacks(runnable);
        }catch (Exception ex){
            ;
        }
    }

    /**
     * Returns 0 if the package lookup fails, so any positive store version then counts as newer.
     */
    public int getVersionCode() {
        int v = 0;
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return v;
    }

    /**
     * The explicit package restricts the bind to Bazaar; the logged return value is false when the
     * bind cannot be made, and no update check happens then.
     */
    private void initService() {
        Log.i(TAG, "initService()");
        connection = new UpdateServiceConnection();
        Intent i = new Intent(
                "com.farsitel.bazaar.service.UpdateCheckService.BIND");
        i.setPackage("com.farsitel.bazaar");
        boolean ret = bindService(i, connection, Context.BIND_AUTO_CREATE);
        Log.d(TAG, "initService() bound value: " + ret);
    }

    /**
     * Unbinds the connection made in initService and drops the reference.
     */
    private void releaseService() {
        unbindService(connection);
        connection = null;
        Log.d(TAG, "releaseService(): unbound.");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseService();
    }

    /**
     * Receives the binder once Bazaar's service is bound and compares the store's version code for
     * this package with the installed one.
     */
    class UpdateServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName className, IBinder iservice) {
            service = IUpdateCheckService.Stub.asInterface(iservice);
            try {
                long versionCode = service.getVersionCode("com.dradezo.charsoo");
                // A result of -1 is skipped. Otherwise the prompt appears only for a strictly
                // greater store version: store 12 against installed 11 notifies, while 11 against
                // 11 does nothing.
                if (versionCode != -1 && versionCode > getVersionCode()) {
                    Uri uri = Uri.parse("https://cafebazaar.ir/app/com.dradezo.charsoo");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Tapping the notification opens the app's store page through an ACTION_VIEW
                    // intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(SplashScreenActivity.this, 0, intent, 0);
                    // The channel is created before the builder uses CHANNEL_ID.
                    Utils.createNotificationChannel(CHANNEL_ID,SplashScreenActivity.this);
                    Notification notification = new NotificationCompat.Builder(SplashScreenActivity.this, CHANNEL_ID)
                            .setContentTitle("چهارسو نیاز به به روز رسانی دارد!")
                            .setContentText("لطفا از طریق بازار به روز رسانی کنید")
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentIntent(pendingIntent)
                            .build();
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Fixed id 1, so a repeated launch replaces the earlier notification rather
                    // than adding another.
                    notificationManager.notify(1, notification);
                    Toast.makeText(SplashScreenActivity.this,"چهارسو نیاز به به روز رسانی دارد \n لطفا از طریق بازار به روز رسانی کنید", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "onServiceConnected(): Connected");
        }

        public void onServiceDisconnected(ComponentName className) {
            service = null;
            Log.d(TAG, "onServiceDisconnected(): Disconnected");
        }
    }

    public class GetSliderTask extends AsyncTask<Void, Void, Boolean> {

        GetSliderTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return null;
        }


    }
}
