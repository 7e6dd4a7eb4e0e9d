package photovideo.mixer.softwareupdate.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Single instance over the app's default SharedPreferences (the same file Preference uses).
 */
public class PreferencesUtils {

    private static PreferencesUtils instance;
    private final SharedPreferences sharedPreferences;

    private PreferencesUtils(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized PreferencesUtils getInstance(Context context) {
        // The application context keeps the instance from holding on to an activity.
        if (instance == null) {
            instance = new PreferencesUtils(context.getApplicationContext());
        }
        return instance;
    }

    public String getPrefString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
