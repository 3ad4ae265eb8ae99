package com.dradezo.charsoo.utils;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.data.model.ReverseAddress;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: the current location (statics and a lookup through the map service), network
 * and GPS checks, amount formatting, picture capture/pick and a full-screen image viewer.
 */
public class Utils {

    public static final int REQUEST_GPS = 22;
    public static final int REQUEST_LOCATION_PERMISSION = 12;
    private static final int REQUEST_CAMERA_PERMISSIONS = 10;

    /**
     * The place the home rows and stores are loaded for. They start as the fixed no-address place
     * HomePageActivity falls back to, so a first launch or a store link never passes null.
     */
    public static String neighbourhood = "ناکجاآباد";
    public static String cityname = "مشهد";
    /**
     * File the last camera capture was written to (set by setupCameraTakePic).
     */
    public static String currentPhotoPath = "";

    private UtilsLocationListener utilsLocationListener;

    /**
     * The activity is handed to each instance method, so none is kept here.
     */
    public Utils(Activity activity) {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isGPSEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Channels exist only from Android 8; before that nothing is needed.
     */
    public static void createNotificationChannel(String id, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, "چهارسو", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Groups an amount by thousands, e.g. "1500000" becomes "1,500,000". Null gives "", and text
     * that is not a number is returned unchanged.
     */
    public static String addDemicalToMablagh(String amount) {
        if (amount == null)
            return "";
        try {
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            formatter.applyPattern("#,###");
            return formatter.format(new BigDecimal(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static void setupShowFullScreenImage(Activity activity, Bitmap bitmap) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_fullscreenimageview, null);
        ((ImageView) view.findViewById(R.id.imageView)).setImageBitmap(bitmap);
        new AlertDialog.Builder(activity).setView(view).create().show();
    }

    /**
     * True when camera and, up to Android 9, storage are granted; otherwise asks for the missing
     * ones and returns false (the answer arrives in the activity's onRequestPermissionsResult).
     */
    public static boolean checkAndRequestPermissions(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && (permission.equals(Manifest.permission.CAMERA) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.P))
                missing.add(permission);
        }
        if (missing.isEmpty())
            return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CAMERA_PERMISSIONS);
        return false;
    }

    /**
     * Starts the camera writing into a new file in the app's pictures directory, whose path is
     * kept in currentPhotoPath. Nothing starts when no camera app exists or the file can't be made.
     */
    public static void setupCameraTakePic(Activity activity, int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File imageFile;
            try {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                imageFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg",
                        activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            } catch (IOException ex) {
                return;
            }
            currentPhotoPath = imageFile.getAbsolutePath();
            Uri imagePath = FileProvider.getUriForFile(activity, "com.dradezo.charsoo.android.fileprovider", imageFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
            activity.startActivityForResult(takePictureIntent, requestCode);
        }
    }

    public static void setupGalleryRequest(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path the media store holds for uri, or the uri's own path when it has none.
     */
    public static String getPathofUri(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                path = cursor.getString(0);
            cursor.close();
        }
        return path != null ? path : uri.getPath();
    }

    /**
     * Opens the location settings; the return lands in onActivityResult with REQUEST_GPS.
     */
    public void TurnOnGPS(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_GPS);
    }

    /**
     * Without the location permission it is requested (answer on REQUEST_LOCATION_PERMISSION).
     * Otherwise the last known location, or the next fix when there is none, is resolved to a
     * neighbourhood and city for the listener.
     */
    public void requestLocation(final Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            setupGetNeighbourhood(activity, location);
        } else {
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    setupGetNeighbourhood(activity, location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        }
    }

    /**
     * Same choice as MapActivity: the neighbourhood without its first five characters, else the
     * district, else the county; the city, else the county. On an error the place held in the
     * statics is reported, so the caller's loading dialog still closes.
     */
    private void setupGetNeighbourhood(final Activity activity, Location location) {
        AppRepository.Companion.getIntance().getNeighbourhood(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()))
                .observe((LifecycleOwner) activity, new Observer<Resourse<ReverseAddress>>() {
                    @Override
                    public void onChanged(Resourse<ReverseAddress> reverseAddressResourse) {
                        switch (reverseAddressResourse.getStatus()) {
                            case SUCCESS:
                                ReverseAddress address = reverseAddressResourse.getData();
                                if (address != null && utilsLocationListener != null) {
                                    String neighbourhood;
                                    if (address.getNeighbourhood() != null && address.getNeighbourhood().length() > 5)
                                        neighbourhood = address.getNeighbourhood().substring(5);
                                    else if (address.getDistrict() != null && !address.getDistrict().isEmpty())
                                        neighbourhood = address.getDistrict();
                                    else
                                        neighbourhood = address.getCounty();
                                    String city = address.getCity() != null && !address.getCity().isEmpty() ? address.getCity() : address.getCounty();
                                    utilsLocationListener.onUtilsLocationListener(neighbourhood, city);
                                }
                                break;
                            case ERROR:
                                Toast.makeText(activity, "دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                                if (utilsLocationListener != null)
                                    utilsLocationListener.onUtilsLocationListener(Utils.neighbourhood, Utils.cityname);
                                break;
                        }
                    }
                });
    }

    public void setOUtilsLocationListener(UtilsLocationListener utilsLocationListener) {
        this.utilsLocationListener = utilsLocationListener;
    }

    public interface UtilsLocationListener {
        void onUtilsLocationListener(String neighbourhood, String city);
    }
}
