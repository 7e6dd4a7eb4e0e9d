// Stand-in for OneSignal's OSNotificationReceivedResult: the received push's payload.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
