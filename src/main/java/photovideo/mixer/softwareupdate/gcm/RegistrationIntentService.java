package photovideo.mixer.softwareupdate.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import photovideo.mixer.softwareupdate.R;
import photovideo.mixer.softwareupdate.global.Globals;

/**
 * Push registration: once a token is obtained, the "token" preference is set so that
 * MainActivity stops starting this service. On failure it stays false and the next launch retries.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            if (!TextUtils.isEmpty(token)) {
                Globals.setPrefBoolean(this, "token", true);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get token", e);
        }
    }
}
