// Stand-in for Play services' LocationSettingsResponse: the settings check needs Google Play services.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
