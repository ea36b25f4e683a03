/*
 * Base for banner ad views that, besides the AdController lifecycle, can show a fallback banner.
 * reveal inflates the banner on its first call, adds it at full width and 50dp tall, and makes it
 * visible; conceal only hides it. Tapping the banner opens a URI supplied by the application
 * object.
 */
package com.drabeza.ads_interface;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ment.golapp.lite.R;

public abstract class AdBannerView extends FrameLayout implements AdController {
    /**
     * Stays null until the first reveal and is reused after that, which is why conceal checks for
     * null.
     */
    private View defaultView;

    public AdBannerView(Context context) {
        super(context);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reveal() {
        if (defaultView == null) {
            defaultView = getDefaultView();
            // Converts 50dp to pixels for this screen, e.g. 100px at density 2.
            float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    getResources().getDisplayMetrics());
            addView(defaultView, LayoutParams.MATCH_PARENT, (int) heightPx);
        }
        defaultView.setVisibility(VISIBLE);
    }

    public void conceal() {
        if (defaultView != null) {
            defaultView.setVisibility(GONE);
        }
    }

    private View getDefaultView() {
        View defaultAdLayout = LayoutInflater.from(getContext()).inflate(R.layout.default_ad_layout, null);
        defaultAdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link supplied by the application object
                try {
                    Context context = v.getContext();
                    // This works only when the Application class implements AdLinkSource;
                    // otherwise the cast throws and the catch below drops the tap, as it also does
                    // when no app can view the URI.
                    AdLinkSource adLinkSource = ((AdLinkSource) context.getApplicationContext());
                    Intent intent = new Intent(Intent.ACTION_VIEW, adLinkSource.getUri());
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
        return defaultAdLayout;
    }
}
