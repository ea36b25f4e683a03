package com.drabeza.golapp.ui2;

import android.content.Context;

import com.d.a.ac;
import com.app.thumbnail.ad;
import com.app.thumbnail.ae;
import com.app.thumbnail.af;
import com.app.thumbnail.z;
import com.drabeza.rest.auth.cookie.OkHttpCookieClientFactory;
import com.drabeza.util.Logger;

import java.io.IOException;

public class ImageManager {
    private static ImageManager instance;

    private ae picasso;
    private ac httpClient;
    private Context context;

    /**
     * Created on first call. It holds only the application context, so no activity is kept alive.
     */
    public static ImageManager getInstance(Context context) {
        if(instance == null) {
            instance = new ImageManager(context.getApplicationContext());
        }
        return instance;
    }

    private ImageManager(Context context) {
        this.context = context;
        // The same cookie-aware client serves image downloads and is the one clearCache empties.
        this.httpClient = OkHttpCookieClientFactory.newHttpClient(context);
        z.a(context, httpClient);
        ad downloader = new ad(httpClient);
        this.picasso = new af(context).a(downloader).a();
    }


    public ImageRequest loadImage(String url) {
        return new ImageRequest(picasso, context, url);
    }

    /**
     * A failure to clear the cache is logged, not thrown.
     */
    public void clearCache() {
        try {
            httpClient.h().a();
        } catch (IOException e) {
            Logger.error("Error al borrar cache");
        }

    }
}
