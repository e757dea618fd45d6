// Stand-in for Play services' LocationSettingsStatusCodes: the settings check needs Google Play services.
package com.google.android.gms.location;

public class LocationSettingsStatusCodes {

    public static final int RESOLUTION_REQUIRED = 6;
}
