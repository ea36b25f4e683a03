/*
 * Subclasses implement fetch, which returns a FetchResult holding either a decoded bitmap or an
 * open stream, plus a rotation. load is the method Picasso calls. It passes fetch the larger
 * requested side and hands the result on unchanged when the rotation is 0. Otherwise it decodes
 * the stream if needed and returns a rotated copy. openStream and createOptions are defaults that
 * subclasses may use or override, and calculateSampleSize fills BitmapFactory options from the
 * requested and actual sizes.
 */
package com.app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Picasso request handler whose subclasses fetch an image with its rotation, which Picasso 2.5.2
 * takes from no outside handler.
 */
abstract class BaseFetcher extends RequestHandler {

    protected final Context context;

    BaseFetcher(Context context) {
        this.context = context;
    }

    public abstract FetchResult fetch(Request request, int targetResolution) throws IOException;

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        // A requested width of 200 and height of 120 give a target of 200; with no resize
        // requested both are 0, and so is the target.
        FetchResult result = fetch(data, Math.max(data.targetWidth, data.targetHeight));
        Picasso.LoadedFrom from = result.loadedFrom;
        if (result.orientation == 0) {
            return result.bitmap != null ? new Result(result.bitmap, from) : new Result(result.stream, from);
        }
        // Picasso 2.5.2 takes no rotation from outside handlers, so the image is turned here.
        Bitmap bitmap = result.bitmap;
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeStream(result.stream);
            } finally {
                // The stream is closed whether decoding succeeds or throws, since only the decoded
                // bitmap leaves this method.
                result.stream.close();
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode " + data.uri);
            }
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(result.orientation);
        // The filter flag smooths the turned pixels; for 90 or 270 degrees the new bitmap has its
        // width and height swapped.
        return new Result(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), from);
    }

    protected InputStream openStream(Request request) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(request.uri);
    }

    protected BitmapFactory.Options createOptions(Request request) {
        return new BitmapFactory.Options();
    }

    /**
     * Sets the largest sample size that keeps the image at least as big as the request on both
     * sides, or on the one side asked for; a 0 side is free.
     */
    protected void calculateSampleSize(int reqWidth, int reqHeight, int width, int height,
            BitmapFactory.Options options, Request request) {
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                // A 4000 by 3000 image with only a width of 1000 asked gives 4000 / 1000 = 4.
                sampleSize = width / reqWidth;
            } else if (reqWidth == 0) {
                sampleSize = height / reqHeight;
            } else {
                // The smaller ratio keeps both sides at least as large as asked: 4000 by 3000
                // against 1000 by 1000 gives min(3, 4) = 3.
                sampleSize = Math.min(height / reqHeight, width / reqWidth);
            }
        }
        // Integer division gives 0 when a requested side is larger than the image's side, so the
        // sample size is kept at least 1.
        options.inSampleSize = Math.max(sampleSize, 1);
        // Turned off so that a decode with these options returns pixels rather than only the
        // bounds.
        options.inJustDecodeBounds = false;
    }
}
