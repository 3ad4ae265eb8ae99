// Stand-in for Google Maps (com.google.android.gms.maps), a service that can't run here:
// the map's control switches (the plain view draws no controls).
package com.google.android.gms.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
