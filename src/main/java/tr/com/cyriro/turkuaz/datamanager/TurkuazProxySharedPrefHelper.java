/*
 * Wraps the private SharedPreferences file "prefs_turkuaz" as a process-wide singleton that
 * TurkuazProxyDataManager uses to persist strings and booleans. Each write uses its own editor and
 * commit, which writes synchronously and reports success. Missing strings read back as "" rather
 * than null, which the data manager's empty checks rely on.
 */
package tr.com.cyriro.turkuaz.datamanager;

import android.content.Context;
import android.content.SharedPreferences;

class TurkuazProxySharedPrefHelper {

    private static final String FILE_NAME = "prefs_turkuaz";
    private static final Object lock = new Object();

    private final SharedPreferences sharedPreferences;

    private static TurkuazProxySharedPrefHelper instance;

    /**
     * Takes the lock on every call, not only the first; only the application context is used.
     */
    static TurkuazProxySharedPrefHelper getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new TurkuazProxySharedPrefHelper(context.getApplicationContext());
            }
            return instance;
        }
    }

    private TurkuazProxySharedPrefHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    boolean save(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    protected boolean save(String key, boolean value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key,value);
        return editor.commit();
    }

    /**
     * Defaults to false, unlike shouldCheckAppKey, which passes true.
     */
    protected boolean getBoolean(String key){
        return getBoolean(key, false);
    }

    protected boolean getBoolean(String key, boolean defValue){
        return  sharedPreferences.getBoolean(key, defValue);
    }

    boolean remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        return editor.commit();
    }
}
