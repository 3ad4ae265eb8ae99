/*
 * Lets the user pick a spot on a Google map and returns it to the calling activity. onMapReady
 * centers on a fixed default point, asks for location permission if needed and moves to the
 * device's last known location when there is one. Whenever the camera stops, its center is stored
 * as latitude and longitude strings. The save button passes those strings to getNeighbourhood, and
 * on success the activity finishes with RESULT_OK and extras for latitude, longitude,
 * neighbourhood and city. mLocationPermissionGranted is shared by updateLocationUI,
 * getDeviceLocation, getLocationPermission and the permission callback.
 */
package com.dradezo.charsoo.View.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.ReverseAddress;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.repository.AppRepository;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {


    private DialogMain dialogMain=new DialogMain(this);
    private Button save;

    private GoogleMap gMap;
    /**
     * Stays false until a permission check or the permission result grants fine location; the
     * my-location layer and the last-location lookup both depend on it.
     */
    private boolean mLocationPermissionGranted;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LatLng mDefaultLocation;
    private Location mLastKnownLocation;
    public static final String TAG = "google map";

    /**
     * Camera target as text, written only by the idle listener; null until the camera first stops.
     */
    private String latitude;
    private String longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.g_map);

        // The rest of the map setup happens in onMapReady once the map is ready.
        mapFragment.getMapAsync(this);

        save=findViewById(R.id.mapAC_save_btn);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupgetNeighbourhood();
            }
        });
    }

    private String neighbourhood;
    /**
     * Each press observes a new request for the camera center stored at that moment.
     */
    private void setupgetNeighbourhood() {
        AppRepository.Companion.getIntance().getNeighbourhood(latitude,longitude).observe(this, new Observer<Resourse<ReverseAddress>>() {
            @Override
            public void onChanged(Resourse<ReverseAddress> reverseAddressResourse) {
                switch (reverseAddressResourse.getStatus()){
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        if(reverseAddressResourse.getData()!=null) {
                            dialogMain.setupLoadingDialog(false);
                            Intent intent = new Intent();
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);
                            // A neighbourhood longer than five characters is sent without its
                            // first five, so a 9-character value sends its last 4. Otherwise
                            // district is used if it is non-empty, else county.
                            if (reverseAddressResourse.getData().getNeighbourhood() != null && reverseAddressResourse.getData().getNeighbourhood().length() > 5) {
                                intent.putExtra("neighbourhood", reverseAddressResourse.getData().getNeighbourhood().substring(5));
                            }else {
                                if (reverseAddressResourse.getData().getDistrict() != null && !reverseAddressResourse.getData().getDistrict().isEmpty())
                                    intent.putExtra("neighbourhood", reverseAddressResourse.getData().getDistrict());
                                else
                                    intent.putExtra("neighbourhood", reverseAddressResourse.getData().getCounty());
                            }
                            // City falls back to county when it is null or empty; county is sent
                            // as it is.
                            if (reverseAddressResourse.getData().getCity() != null && !reverseAddressResourse.getData().getCity().isEmpty())
                                intent.putExtra("city", reverseAddressResourse.getData().getCity());
                            else
                                intent.putExtra("city", reverseAddressResourse.getData().getCounty());
                            // The caller receives these extras in its activity result, and finish
                            // closes the map.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        Toast.makeText(MapActivity.this, "دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        // Fallback point used when no device location is found.
        mDefaultLocation= new LatLng(36.3007, 59.5785);
        mFusedLocationProviderClient= LocationServices.getFusedLocationProviderClient(this);
        // Zoom 11 for the default view; a found device location moves the camera in at zoom 12.
        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mDefaultLocation.latitude,
                mDefaultLocation.longitude), 11));
        // UI update runs first so that a missing permission is requested; getDeviceLocation does
        // nothing until the flag is true.
        updateLocationUI();
        getDeviceLocation();

        // The idle listener is the only writer of latitude and longitude, so save uses wherever
        // the camera last came to rest.
        gMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                latitude = String.valueOf(gMap.getCameraPosition().target.latitude);
                longitude = String.valueOf(gMap.getCameraPosition().target.longitude);
            }
        });
    }


    /**
     * Returns early until the map is ready. With permission it turns on the my-location layer and
     * button; without it, it turns them off, drops the last location and calls
     * getLocationPermission, which calls back here if permission is already granted.
     */
    private void updateLocationUI(){
        if(gMap==null){
            return;
        }
        // setMyLocationEnabled throws SecurityException when location permission is missing, hence
        // the catch.
        try {
            if (mLocationPermissionGranted){
                gMap.setMyLocationEnabled(true);
                gMap.getUiSettings().setMyLocationButtonEnabled(true);
            }else {
                gMap.setMyLocationEnabled(false);
                gMap.getUiSettings().setMyLocationButtonEnabled(false);
                mLastKnownLocation=null;
                getLocationPermission();
            }
        }catch (SecurityException e){
            Log.e("Exception: %s", e.getMessage());
            System.out.println("cath");
        }

    }

    /**
     * Looks up the last known location only when permission is granted. A successful task with a
     * null result leaves the camera where it is, while a failed task recenters on the default and
     * hides the location button.
     */
    private void getDeviceLocation(){
        try {
            if(mLocationPermissionGranted){
                mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(this,new OnCompleteListener() {
                    @Override
                    public void onComplete( Task task) {
                        if (task.isSuccessful()){
                            System.out.println("true");
                            mLastKnownLocation=(Location)task.getResult();
                            if(mLastKnownLocation!=null){
                                gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastKnownLocation.getLatitude(),
                                        mLastKnownLocation.getLongitude()),12));
                            }
                        }else {
                            System.out.println("false");
                            Log.d(TAG,"Current location is null. Using defaults.");
                            Log.e(TAG,"Exception: %s", task.getException());
                            gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation,12));
                            gMap.getUiSettings().setMyLocationButtonEnabled(false);
                        }
                    }
                });
            }
        }catch (SecurityException e){
            Log.e("Exception: %s",e.getMessage());
            System.out.println("ex");
        }
    }


    /**
     * If permission is already granted, sets the flag and reruns updateLocationUI, which now takes
     * the enabled branch; otherwise it asks with request code 1, answered in
     * onRequestPermissionsResult.
     */
    private void getLocationPermission(){
        if(ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)==
                PackageManager.PERMISSION_GRANTED){
            mLocationPermissionGranted=true;
            updateLocationUI();
        }else {
            ActivityCompat.requestPermissions(this,new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION},1);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reset first, so any answer other than a grant for request code 1 leaves the flag false.
        // After a grant only the map UI is refreshed; the device location is not looked up again
        // here.
        mLocationPermissionGranted = false;
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;
                updateLocationUI();
            }
        }

    }
}
