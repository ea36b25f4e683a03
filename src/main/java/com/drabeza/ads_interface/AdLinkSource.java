/*
 * Gives the URI that a tapped fallback banner opens.
 */
package com.drabeza.ads_interface;

import android.net.Uri;

public interface AdLinkSource {
    Uri getUri();
}
