/*
 * Turns incoming push messages into a status-bar notification plus an in-app local broadcast.
 * onMessageReceived reads the title, body and type from the data map, using fallbacks when keys
 * are missing. It filters by type and login state, then calls sendNotification and broadcasts the
 * same three values under MainActivity's extra names. sendNotification is static and needs only a
 * Context. It creates the channel on API 26 and later, and posts under one fixed id, so a newer
 * notification replaces the one shown before.
 */
package tr.com.cyriro.porsche.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.common.Constants;
import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.scenes.main.MainActivity;

/**
 * Builds notifications from the data map only. A message with a null or empty data map is dropped
 * without showing anything. Token refreshes are handled by the superclass, since only one service
 * receives the messaging events.
 */
public class PorscheFirebaseMessagingService extends PorscheFirebaseInstanceIDService {

    /**
     * The wire keys are single letters: title, body and type are read from the data map under
     * these names.
     */
    private static final String KEY_NOTIFICATION_TITLE = "h";

    private static final String KEY_NOTIFICATION_BODY = "d";

    private static final String KEY_NOTIFICATION_TYPE = "t";

    public static final String PRIMARY_CHANNEL = "default";

    /**
     * Type values are compared against the parsed type: PUBLIC is shown to everyone, USER only
     * while DataManager reports a login, and any other number is neither shown nor broadcast.
     */
    public static final int PUBLIC = 2;

    public static final int USER = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (null == remoteMessage) {
            return;
        }
        Map<String, String> data = remoteMessage.getData();
        if (null == data || data.isEmpty()) {
            return;
        }
        // A missing title falls back to the app name and a missing body to an empty string, so the
        // notification always has a title.
        String title = data.containsKey(KEY_NOTIFICATION_TITLE) ? data.get(KEY_NOTIFICATION_TITLE) : getString(R.string.app_name);
        String body = data.containsKey(KEY_NOTIFICATION_BODY) ? data.get(KEY_NOTIFICATION_BODY) : "";
        // A missing type counts as PUBLIC. A value that is not a decimal integer makes
        // Integer.parseInt throw NumberFormatException, and it is not caught here.
        int type = Integer.parseInt(data.containsKey(KEY_NOTIFICATION_TYPE) ? data.get(KEY_NOTIFICATION_TYPE) : String.valueOf(PUBLIC));
        // For example, type "1" with no logged-in user shows and broadcasts nothing, type "3" is
        // dropped, and type "2" or no type always goes through.
        if (type == PUBLIC || (type == USER && DataManager.getInstance(this).isLogin())) {
            // send notification to status bar
            sendNotification(this, title, body, type);

            // send local broadcast
            Intent intent = new Intent(Constants.ACTION_NOTIFICATION_RECEIVED);
            // These are the same values passed to sendNotification, so a receiver registered for
            // ACTION_NOTIFICATION_RECEIVED can show the message in-app.
            intent.putExtra(MainActivity.EXTRA_NOTIFICATION_TITLE, title);
            intent.putExtra(MainActivity.EXTRA_NOTIFICATION_BODY, body);
            intent.putExtra(MainActivity.EXTRA_NOTIFICATION_TYPE, type);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    public static void sendNotification(Context context, String title, String message, int type) {
        // getSystemService can return null; in that case nothing is posted and no error is raised.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // overwrites its extras with the latest title, message and type.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, MainActivity.newIntent(context, title, message, type), PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification channels exist only from API 26. Creating a channel id that already exists
        // does not reset settings the user has changed, so repeating this on every notification is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL, context.getString(R.string.notification_channel_default), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(ContextCompat.getColor(context, R.color.white));
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
        }

        // Fixed notification id 0 means each new message replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL) // all defaults: sound, vibration, lights
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_push_notification)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .build());
    }
}
