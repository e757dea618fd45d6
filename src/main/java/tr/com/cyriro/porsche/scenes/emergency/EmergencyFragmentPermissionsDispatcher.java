/*
 * Gates EmergencyFragment.requestLocationUpdates behind the fine-location permission. The check
 * method either calls straight through or has the fragment request the permission. The grant
 * result comes back through the fragment to onRequestPermissionsResult, which calls through on a
 * grant. If the system will no longer ask, it shows the settings dialog instead.
 */
package tr.com.cyriro.porsche.scenes.emergency;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings({"WeakerAccess", "unused"})
final class EmergencyFragmentPermissionsDispatcher {
    private static final int REQUEST_REQUESTLOCATIONUPDATES = 0;
    private static final String[] PERMISSION_REQUESTLOCATIONUPDATES = {"android.permission.ACCESS_FINE_LOCATION"};

    private EmergencyFragmentPermissionsDispatcher() {
    }

    static void requestLocationUpdatesWithPermissionCheck(EmergencyFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATIONUPDATES)) {
            target.requestLocationUpdates();
        } else {
            target.requestPermissions(PERMISSION_REQUESTLOCATIONUPDATES, REQUEST_REQUESTLOCATIONUPDATES);
        }
    }

    static void onRequestPermissionsResult(EmergencyFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATIONUPDATES:
                // The call goes through only when every entry in grantResults is a grant.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationUpdates();
                } else {
                    // A denial that can still be asked again does nothing here; the next onStart
                    // requests the permission again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONUPDATES)) {
                        target.showNeverAskLocation();
                    }
                }
                break;
            default:
                break;
        }
    }
}
