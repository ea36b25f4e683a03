package com.drabeza.notifications.gcm;

import android.content.Intent;

import com.drabeza.notifications.RegistrationIntentService;
import com.google.android.gms.iid.InstanceIDListenerService;

public class MentInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called if InstanceID token is updated; restarts the registration service
     * to fetch the new token.
     */
    @Override
    public void onTokenRefresh() {
        // Each refresh runs a full registration again, including the backoff retries and
        // saveToken.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
