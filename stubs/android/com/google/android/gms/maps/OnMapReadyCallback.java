// Stand-in for Google Maps (com.google.android.gms.maps), a service that can't run here:
// told when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
