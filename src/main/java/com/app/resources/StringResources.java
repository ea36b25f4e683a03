package com.app.resources;

import com.ment.golapp.lite.R;

/**
 * String values read by the push registration.
 */
public final class StringResources {
    public static final int gcm_sender_id = R.string.gcm_sender_id;
}
