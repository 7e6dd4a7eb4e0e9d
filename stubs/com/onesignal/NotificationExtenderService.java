// Stand-in for OneSignal's NotificationExtenderService: a plain Service. An intent delivering a
// push carries its additional-data JSON as the string extra "additionalData" (EXTRA_ADDITIONAL_DATA);
// onStartCommand parses it (null when missing or not JSON) into payload.additionalData and calls
// onNotificationProcessing on the main thread, then stops itself.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {
    public static final String EXTRA_ADDITIONAL_DATA = "additionalData";

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult result);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        String json = intent != null ? intent.getStringExtra(EXTRA_ADDITIONAL_DATA) : null;
        if (json != null) {
            try {
                result.payload.additionalData = new JSONObject(json);
            } catch (JSONException e) {
                result.payload.additionalData = null;
            }
        }
        onNotificationProcessing(result);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
