package photovideo.mixer.softwareupdate.parser;

import android.content.Context;

import photovideo.mixer.softwareupdate.global.Globals;

/**
 * String preferences of one context, kept in the app's default preferences through Globals.
 */
public class PreferencesUtils {

    private final Context context;

    private PreferencesUtils(Context context) {
        this.context = context;
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    public String getPrefString(String key) {
        return Globals.getPrefString(context, key);
    }
}
