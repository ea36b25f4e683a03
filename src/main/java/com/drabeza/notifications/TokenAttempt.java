/*
 * Makes one token request for the registration service, using its sender id resource. An IO
 * failure is logged with the attempt number and becomes a null result, which makes the backoff
 * retry.
 */
package com.drabeza.notifications;

import com.google.android.gms.iid.InstanceID;

import com.drabeza.notifications.backoff.AttemptCallback;
import com.ment.golapp.lite.R;

import java.io.IOException;
import java.util.HashMap;

class TokenAttempt implements AttemptCallback<String> {
    final RegistrationIntentService service;

    TokenAttempt(RegistrationIntentService registrationIntentService) {
        this.service = registrationIntentService;
    }

    public String attempt(int retries) {
        String token = null;
        try {
            // Locks on the interned string literal, so requests from any instance run one at a
            // time.
            synchronized ("RegIntentService") {
                InstanceID instanceID = InstanceID.getInstance(service);
                String senderId = service.getString(R.string.gcm_sender_id);
                token = instanceID.getToken(senderId, "GCM", null);
            }
        } catch (IOException e) {
            HashMap<String, String> params = RegistrationIntentService.exceptionParams(e);
            params.put("attempt", String.valueOf(retries));
            service.tracker.logEvent("gcm_register_ioexception", params);
        }
        return token;
    }
}
