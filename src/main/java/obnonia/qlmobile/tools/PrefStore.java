package obnonia.qlmobile.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named set of the app's preferences (recent accounts, push addresses, device token, ...),
 * kept in the app's SharedPreferences file of that name. Writes are committed at once.
 */
public class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored text, or null when the key was never put. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
