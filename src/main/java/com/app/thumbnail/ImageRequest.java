package com.app.thumbnail;

import android.net.Uri;

/**
 * An image to fetch and the size it is wanted at; 0 for both sides means no size.
 */
class ImageRequest {
    final Uri uri;
    final int width;
    final int height;

    ImageRequest(Uri uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    boolean hasSize() {
        return width != 0 || height != 0;
    }
}
