/*
 * Process-wide holder of a Picasso instance that downloads through a cookie-aware OkHttp client
 * with a cache. loadImage wraps a URL in an ImageRequest bound to that Picasso, and clearCache
 * empties the same client's cache.
 */
package com.drabeza.golapp.ui2;

import android.content.Context;

import com.app.thumbnail.CacheSetup;
import com.app.thumbnail.MediaStoreThumbnailFetcher;
import com.drabeza.rest.auth.cookie.OkHttpCookieClientFactory;
import com.drabeza.util.Logger;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class ImageManager {
    private static ImageManager instance;

    private Picasso picasso;
    private OkHttpClient httpClient;
    private Context context;

    public static ImageManager getInstance(Context context) {
        if(instance == null) {
            // The application context is kept so the singleton holds no activity.
            instance = new ImageManager(context.getApplicationContext());
        }
        return instance;
    }

    private ImageManager(Context context) {
        this.context = context;
        this.httpClient = OkHttpCookieClientFactory.newHttpClient(context);
        // The cache is set up on the client before the downloader and Picasso are built from it.
        CacheSetup.initCache(context, httpClient);
        OkHttpDownloader downloader = new OkHttpDownloader(httpClient);
        // content://media images go through the media store fetcher before Picasso's own handlers.
        this.picasso = new Picasso.Builder(context).downloader(downloader)
                .addRequestHandler(new MediaStoreThumbnailFetcher(context)).build();
    }


    public ImageRequest loadImage(String url) {
        return new ImageRequest(picasso, context, url);
    }

    public void clearCache() {
        try {
            httpClient.getCache().evictAll();
        } catch (IOException e) {
            // A failure to evict is only logged; callers are not told.
            Logger.error("Error al borrar cache");
        }

    }
}
