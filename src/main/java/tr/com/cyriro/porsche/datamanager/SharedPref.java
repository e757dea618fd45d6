/*
 * Supplies one encrypted-preferences helper, built once from the application context with two
 * fixed strings passed to SharedPrefHelper. DataManager reads and writes its stored data through
 * this instance.
 */
package tr.com.cyriro.porsche.datamanager;

import android.content.Context;

import tr.com.cyriro.lib.datamanager.SharedPrefHelper;

public class SharedPref extends SharedPrefHelper {
    private static SharedPref instance;

    private SharedPref(Context context) {
        super(context, "SHARED_PREF_KEY_PLACEHOLDER", "SHARED_PREF_SECRET_PLACEHOLDER");
    }

    public static SharedPref getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefHelper.class) {
                if (instance == null)
                    instance = new SharedPref(context.getApplicationContext());
            }
        }
        return instance;
    }
}
