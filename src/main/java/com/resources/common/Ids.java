package com.resources.common;

import com.ment.golapp.lite.R;

/**
 * Ids of the base activity layout.
 */
public final class Ids {
    public static final int main_content = R.id.main_content;
}
