package com.app.thumbnail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.FileNotFoundException;

/**
 * Fetches thumbnails from MediaStore.
 * <p/>
 * Note: this class only handles Image and Video.
 */
public class MediaStoreThumbnailFetcher extends BaseFetcher {

    /**
     * Single-column projection, so queryOrientation reads the value at column index 0.
     */
    private static final String[] ORIENTATION_PROJECTION = { MediaStore.Images.ImageColumns.ORIENTATION };

    public MediaStoreThumbnailFetcher(Context context) {
        super(context);
    }

    @Override
    public boolean canHandleRequest(Request imageRequest) {
        final Uri uri = imageRequest.uri;
        return "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    @Override
    public FetchResult fetch(Request request, int targetResolution) throws FileNotFoundException
    {
        final ContentResolver cr = context.getContentResolver();
        final int orientation = queryOrientation(cr, request.uri);
        final String mimeType = cr.getType(request.uri);
        // A null MIME type is treated as an image.
        final boolean isVideo = mimeType != null && mimeType.startsWith("video/");

        if (request.hasSize()) {
            final ThumbnailSize thumbnailSize = selectSize(request.targetWidth, request.targetHeight);
            if (!isVideo && thumbnailSize == ThumbnailSize.FULL) {
                // full-size images are decoded from the stream
                return new FetchResult(null, openStream(request), Picasso.LoadedFrom.DISK, orientation);
            }

            // The row id is the URI's last path segment, e.g. 42 for .../images/media/42.
            final long id = ContentUris.parseId(request.uri);

            BitmapFactory.Options options = createOptions(request);
            options.inJustDecodeBounds = true;
            // Sampling is derived from the requested target against the nominal width and height
            // of the chosen thumbnail kind.
            calculateSampleSize(request.targetWidth, request.targetHeight, thumbnailSize.width, thumbnailSize.height, options, request);

            Bitmap bitmap;
            if (isVideo) {
                // For video, a FULL selection is served by the MINI_KIND thumbnail rather than by
                // the stream.
                int kind = (thumbnailSize == ThumbnailSize.FULL) ? MediaStore.Video.Thumbnails.MINI_KIND : thumbnailSize.kind;
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, id, kind, options);
            }
            else {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id, thumbnailSize.kind, options);
            }

            // A null bitmap means no thumbnail was produced, so control falls through to the
            // stream fallback.
            if (bitmap != null) {
                return new FetchResult(bitmap, null, Picasso.LoadedFrom.DISK, orientation);
            }
        }

		// no thumbnail available: fall back to the stream
        return new FetchResult(null, openStream(request), Picasso.LoadedFrom.DISK, orientation);
    }

    /**
     * Both dimensions must fit: a target within MINI's height but wider than MINI's width yields
     * FULL, and a 0x0 target yields MICRO.
     */
    static ThumbnailSize selectSize(int width, int height) {
        if (width <= ThumbnailSize.MICRO.width && height <= ThumbnailSize.MICRO.height) {
            return ThumbnailSize.MICRO;
        }
        return width <= ThumbnailSize.MINI.width && height <= ThumbnailSize.MINI.height ? ThumbnailSize.MINI : ThumbnailSize.FULL;
    }

    /**
     * Returns the first row's orientation, or 0 when the cursor is null or empty or the query
     * throws a RuntimeException; the finally block closes the cursor on every path, the early
     * returns included.
     */
    static int queryOrientation(ContentResolver cr, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, ORIENTATION_PROJECTION, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        }
        catch (RuntimeException e) {
            // query failed: treat as not rotated
            return 0;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
