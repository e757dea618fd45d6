/*
 * Reacts to a refreshed messaging token by asking the shared DataManager to send the device token;
 * the new token argument itself is not passed along.
 */
package tr.com.cyriro.porsche.notification;

import com.google.firebase.messaging.FirebaseMessagingService;

import tr.com.cyriro.porsche.datamanager.DataManager;

public class PorscheFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        DataManager.getInstance(this)
                .sendDeviceToken();
    }
}
