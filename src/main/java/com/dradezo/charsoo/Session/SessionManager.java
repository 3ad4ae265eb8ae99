/*
 * Stores the login flag and auth token in the LOGIN preferences file, along with the Firebase
 * messaging token, and copies the auth token into Global.token whenever it is saved or read. The
 * auth token is written Base64-encoded by encode64 and read back through decode64. checkLogin
 * sends the splash screen on to the login or home screen based on the stored flag. logOut wipes
 * this file and the Address file, then closes the activity stack. getApiSession fills
 * LoginActivity.fcmtoken from the cached value or, if none is stored, fetches one from Firebase
 * asynchronously.
 */
package com.dradezo.charsoo.Session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dradezo.charsoo.View.Activity.HomePageActivity;
import com.dradezo.charsoo.View.Activity.LoginActivity;
import com.dradezo.charsoo.View.Activity.SplashScreenActivity;
import com.dradezo.charsoo.utils.Global;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

@SuppressLint("CommitPrefEdits")
public class SessionManager {
    private SharedPreferences sharedPreferences;
    /**
     * Each write method takes a fresh edit() here before using it, so an editor is never reused
     * across calls.
     */
    private SharedPreferences.Editor editor;
    Context context;
    int PRIVATE_MODE =0;
    public static final  String TOKEN="TOKEN";
    public static final  String FIREBASE_TOKEN="FCMTOKEN";
    private static final String PREF_NAME_LOCATION = "Address";
    private static final String LOGIN = "IS_LOGIN";
    private static final String PREF_NAME = "LOGIN";


    public SessionManager(Context context) {
        this.context=context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

    }

    /**
     * Sets the login flag and stores the token encoded, while Global.token gets the raw token.
     * apply() writes to disk asynchronously, but later reads in this process already see the new
     * values.
     */
    public void createSession( String token) {
        editor = sharedPreferences.edit();
        editor.putBoolean(LOGIN, true);
        Global.token = token;
        editor.putString(TOKEN,encode64(token));
        editor.apply();

    }
    public void createApiSession(String fcmToken){
        editor= sharedPreferences.edit();
        editor.putString(FIREBASE_TOKEN,fcmToken);
        editor.apply();
    }
    /**
     * With a cached token, LoginActivity.fcmtoken is set at once. Otherwise it stays unchanged
     * until the Firebase callback succeeds. A failed fetch only logs and caches nothing, so the
     * next call tries again.
     */
    public void getApiSession(){
        if (sharedPreferences.contains(FIREBASE_TOKEN)){
            LoginActivity.fcmtoken=sharedPreferences.getString(FIREBASE_TOKEN,"NoApiKey");
        }else{
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                Log.w("TAG", "getInstanceId failed", task.getException());
                                return;
                            }

                            // Get new Instance ID token
                           String token = task.getResult().getToken();
                           createApiSession(token);
                           LoginActivity.fcmtoken=token;
                        }
                    });

        }
    }

    public boolean isLogin() {
        return sharedPreferences.getBoolean(LOGIN, false);
    }

    /**
     * The context must be a SplashScreenActivity, because it is cast in order to finish the splash
     * screen so that Back does not return to it.
     */
    public void checkLogin() {
        if (!isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            ((SplashScreenActivity) context).finish();

        } else {
            Intent intent = new Intent(context, HomePageActivity.class);
            context.startActivity(intent);
            ((SplashScreenActivity) context).finish();
        }


    }

    public boolean checkingLogin() {
        return isLogin();
    }


    /**
     * Decodes the stored token, assigns it to Global.token and returns that same value.
     */
    public String getToken() {
        HashMap<String, String> user = new HashMap<>();
        return Global.token = decode64(sharedPreferences.getString(TOKEN, null));
    }


    /**
     * Returns a map with the single key TOKEN holding the decoded token, and refreshes
     * Global.token as a side effect.
     */
    public HashMap<String, String> getUserDetail() {
        HashMap<String, String> user = new HashMap<>();
        user.put(TOKEN, decode64(sharedPreferences.getString(TOKEN, null)));

        Global.token = decode64(sharedPreferences.getString(TOKEN, null));

        return user;

    }

    /**
     * Clearing the whole LOGIN file also removes IS_LOGIN, so isLogin() returns false afterwards.
     * finishAffinity closes the given activity and those below it in its task.
     */
    public void logOut(Activity activity) {
        editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        SharedPreferences.Editor editorAddress =  context.getSharedPreferences(PREF_NAME_LOCATION, Context.MODE_PRIVATE).edit();
        editorAddress.clear();
        editorAddress.apply();

        activity.finishAffinity();
    }

    /**
     * Every Java platform supports UTF-8, so the catch is not expected to run. Base64.DEFAULT
     * appends a line break, which decode64 accepts because it uses the same flag.
     */
    private String encode64(String string) {

        byte[] data = new byte[0];
        try {
            data = string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
        return base64;
    }

    /**
     * Reverses encode64: Base64 text back to bytes, then UTF-8 bytes back to a string.
     */
    private String decode64(String string) {
        byte[] data = Base64.decode(string, Base64.DEFAULT);
        String decodedString = "";
        try {
            decodedString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

}
