package photovideo.mixer.softwareupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import photovideo.mixer.softwareupdate.splash.MainActivity;

/**
 * Registered by MainActivity for the connectivity broadcast; refreshes the screen on each change.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final MainActivity activity;

    public NetworkChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setNetworkdetail();
    }
}
