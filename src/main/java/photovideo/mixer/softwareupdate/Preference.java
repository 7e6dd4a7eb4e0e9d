/*
 * Wraps the app's default SharedPreferences with typed getters and setters for a stored app name,
 * a last notification time, a position, a selected radio index, a service interval and a checked
 * flag. The constructor opens the preferences and one Editor, which every setter reuses and
 * commits synchronously, so each write is on disk before the setter returns. Getters fall back to
 * defaults for keys never written.
 */
package photovideo.mixer.softwareupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preference {
    private static final String NOTIFICATION_KEY = "notification";
    private static final String KEY_POSITION = "position";
    private static final String TIME_KEY = "time_key";
    private static final String KEY_APP_NAME = "_app_name";
    private static final String KEY_CHECKED = "key_checked";
    private static final String KEY_SELECTED = "key_selected";
    
    Context context;
    SharedPreferences sharedPreferences;
    /**
     * Created once and shared by all setters; since each put is followed by commit, nothing is
     * left pending in the editor between calls.
     */
    SharedPreferences.Editor editor;
    
    public Preference(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = sharedPreferences.edit();
    }
    
    public String getDeletedApp() {
        return sharedPreferences.getString(KEY_APP_NAME, "");
    }
    
    public long getLastNotificationTime() {
        return sharedPreferences.getLong(NOTIFICATION_KEY, 0);
    }
    
    public int getPosition() {
        return sharedPreferences.getInt(KEY_POSITION, 0);
    }
    
    /**
     * Defaults to 1, not 0, when nothing has been selected yet.
     */
    public int getRadioSelected() {
        return sharedPreferences.getInt(KEY_SELECTED, 1);
    }
    
    public long getServiceTime() {
        // The default is three days in milliseconds: 1000*60*60*24*3 = 259,200,000, which still
        // fits in int arithmetic before being widened to long.
        return sharedPreferences.getLong(TIME_KEY, 1000 * 60 * 60 * 24 * 3);
    }
    
    public boolean isKeyChecked() {
        return sharedPreferences.getBoolean(KEY_CHECKED, false);
    }
    
    public void setDeleteAppName(String appName) {
        editor.putString(KEY_APP_NAME, appName);
        editor.commit();
    }
    
    public void setKeyChecked(boolean isChecked) {
        editor.putBoolean(KEY_CHECKED, isChecked);
        editor.commit();
    }
    
    public void setLastNotificationTime(long time) {
        editor.putLong(NOTIFICATION_KEY, time);
        editor.commit();
    }
    
    public void setPosition(int pos) {
        editor.putInt(KEY_POSITION, pos);
        editor.commit();
    }
    
    public void setRadioSelected(int position) {
        editor.putInt(KEY_SELECTED, position);
        editor.commit();
    }
    
    public void setServiceTime(long time) {
        editor.putLong(TIME_KEY, time);
        editor.commit();
    }
}
