package com.app.thumbnail;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Either a decoded bitmap or a stream to decode, with where it came from and its rotation in
 * degrees.
 */
class FetchResult {
    final Bitmap bitmap;
    final InputStream stream;
    final DataSource dataSource;
    final int orientation;

    FetchResult(Bitmap bitmap, InputStream stream, DataSource dataSource, int orientation) {
        this.bitmap = bitmap;
        this.stream = stream;
        this.dataSource = dataSource;
        this.orientation = orientation;
    }
}
