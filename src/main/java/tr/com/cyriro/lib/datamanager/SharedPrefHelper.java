/*
 * Wraps the app's private preferences file "prefs" with two kinds of entry. In encrypted entries
 * both key and value pass through an Encrypt built from the given password and salt; plain entries
 * are read and written as given. The Encrypt is created lazily on first use and then reused. Every
 * write uses commit, so it runs synchronously and returns whether it succeeded. A random device id
 * is generated once and kept both in the file and in memory.
 */
package tr.com.cyriro.lib.datamanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class SharedPrefHelper {
    private static final String DEVICE_ID = "ZGV2aWNlX2lk";

    private final String password;
    private final String salt;

    private final SharedPreferences sharedPreferences;

    private Encrypt encryption;
    private String deviceId;

    protected SharedPrefHelper(Context context, String password, String salt) {
        sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        this.password = password;
        this.salt = salt;
    }

    private Encrypt getEncryption() {
        if (encryption == null) {
            encryption = new Encrypt(password, salt);
        }
        return encryption;
    }

    private boolean save(String key, String text) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, text);
        return editor.commit();
    }

    private String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return sharedPreferences.getString(key, "");
    }


    public final boolean saveCrypt(String key, String text) {
        Encrypt encryption = getEncryption();
        // The key is encrypted and trimmed, and getStringCrypt and removeCrypt derive it the same
        // way, so they find the entry only if encrypt gives the same output for the same key every
        // time.
        return save(encryption.encrypt(key).trim(), encryption.encrypt(text));
    }


    public final String getStringCrypt(String key) {
        Encrypt encryption = getEncryption();
        return encryption.decrypt(getString(encryption.encrypt(key).trim()));
    }


    /**
     * Reads the key exactly as given, with no encryption of key or value.
     */
    public final String getRecoveryString(String key) {
        return getString(key);
    }


    public final String getRecoveryStringCrypt(String key) {
        Encrypt encryption = getEncryption();
        // Only the value is decrypted here; the key is used as given, unlike in getStringCrypt.
        return encryption.decrypt(getString(key));
    }


    public final boolean save(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }


    public final boolean getBoolean(String key) {
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }


    public final boolean removeCrypt(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(getEncryption().encrypt(key).trim());
        return editor.commit();
    }


    public final boolean removeRecovery(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        return editor.commit();
    }


    public final String getDeviceId() {
        // Cached after the first call, so the file is read at most once per helper instance.
        if (deviceId == null) {
            deviceId = getString(DEVICE_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                // Stored unencrypted under the fixed key; the generated id is returned whether or
                // not this commit succeeds.
                save(DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }
}
