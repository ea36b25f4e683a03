/*
 * Fetches a messaging registration token for each handled intent and hands it to the application's
 * store. The backoff helper repeatedly calls TokenAttempt, which logs through this service's
 * tracker. A failure that escapes the retries is logged and recorded. Success is logged only when
 * the store accepts the token.
 */
package com.drabeza.notifications;

import android.app.IntentService;
import android.content.Intent;

import com.drabeza.notifications.backoff.AttemptCallback;
import com.drabeza.notifications.backoff.ExponentialBackoff;

import java.util.HashMap;

public class RegistrationIntentService extends IntentService {

	private RegistrationStore store;
    Tracker tracker;
    private AttemptCallback<String> tokenCallback = new TokenAttempt(this);

	public RegistrationIntentService() {
		super("RegIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
        NotificationApplication application = NotificationHost.from(this);
        store = application.getRegistrationStore();
        // Must be set before retrying, because TokenAttempt logs IO failures through this field.
        tracker = application.createTracker(this);

        tracker.trackStart();
        String token = null;
        try {
            // This throws after seven null tokens or if the sleep is interrupted, and either case
            // lands in the catch below.
            token = new ExponentialBackoff().retry(tokenCallback);
        } catch (Exception e) {
            HashMap<String, String> params = exceptionParams(e);
            tracker.logEvent("gcm_register_exception", params);
            store.recordError(e);
        }

        if(token != null && store.saveToken(token)) {
            tracker.logEvent("gcm_register_success", null);
        }

        tracker.trackEnd();
	}

    /**
     * Returns a mutable map so that TokenAttempt can add the attempt number.
     */
    static HashMap<String, String> exceptionParams(Exception e) {
        HashMap<String, String> params = new HashMap<>();
        params.put("exception", e.toString());
        return params;
    }
}
