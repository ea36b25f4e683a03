/*
 * Builds one Picasso request, either for a server image path or for the default drawable when the
 * path is null, and then loads it into a view or fetches it as a bitmap.
 */
package com.drabeza.golapp.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ment.golapp.lite.R;
import com.drabeza.rest.config.ApiConfigHolder;
import com.drabeza.util.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

public class ImageRequest {
    private RequestCreator request;
    private Context context;

    public ImageRequest(Picasso picasso, Context context, String imageUrl) {
        this.context = context;

        if(imageUrl != null) {
            // The path is appended to the static base URL; the default drawable shows until the
            // image loads.
            this.request = picasso.load(buildBaseUrl() + imageUrl).placeholder(R.drawable.esc_default);
        }
        else {
            this.request = picasso.load(R.drawable.esc_default);
        }
    }

    private String buildBaseUrl() {
        // Every "/api" in the base URL is removed before "/static/" is added, so a base of
        // host/api with the path a.png becomes host/static/a.png.
        return ApiConfigHolder.getInstance(context).getApiBaseUrl().replace("/api", "") + "/static/";
    }

    public void into(ImageView into) {
        request.into(into);
    }

    public Bitmap fetchBitmap() {
        Bitmap b = null;
        try {
            // Picasso's get blocks until the image is loaded, so it must not be called on the main
            // thread; on IOException the result is null.
            b = request.get();
        } catch (IOException e) {
            Logger.error("Exception downloading image: " + e.toString());
        }
        return b;
    }
}
