/*
 * Immutable carrier from a fetcher's fetch to BaseFetcher.load, which reads bitmap first and uses
 * stream only when bitmap is null; any nonzero orientation makes load decode and rotate.
 */
package com.app.thumbnail;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

import java.io.InputStream;

/**
 * Either a decoded bitmap or a stream to decode, with where it came from and its rotation in
 * degrees.
 */
class FetchResult {
    final Bitmap bitmap;
    final InputStream stream;
    final Picasso.LoadedFrom loadedFrom;
    final int orientation;

    FetchResult(Bitmap bitmap, InputStream stream, Picasso.LoadedFrom loadedFrom, int orientation) {
        this.bitmap = bitmap;
        this.stream = stream;
        this.loadedFrom = loadedFrom;
        this.orientation = orientation;
    }
}
