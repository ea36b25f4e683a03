/*
 * Attaches one click listener to a Toolbar's title and subtitle views, which it reaches by reading
 * the toolbar's private mTitleTextView and mSubtitleTextView fields through reflection. A view
 * that cannot be found is skipped without error.
 */
package com.drabeza.golapp.ui.dashboard;

import android.support.v7.widget.Toolbar;
import android.view.View;

import java.lang.reflect.Field;

public class ToolbarHelper {

    public static void setTitleClickListener(Toolbar toolbar, View.OnClickListener listener) {
        View titleView = findTitleView(toolbar);
        if (titleView != null) {
            titleView.setOnClickListener(listener);
        }

        View subtitleView = findSubtitleView(toolbar);
        if (subtitleView != null) {
            subtitleView.setOnClickListener(listener);
        }

    }

    private static View findTitleView(Toolbar toolbar) {
        return findFieldView(toolbar, "mTitleTextView");
    }

    private static View findSubtitleView(Toolbar toolbar) {
        return findFieldView(toolbar, "mSubtitleTextView");
    }

    /**
     * Returns null when the field is missing, cannot be read or holds null.
     */
    public static View findFieldView(View view, String fieldName) {
        View result = null;
        try {

            // getDeclaredField looks only at the runtime class itself, not its superclasses, so
            // for a subclass of Toolbar the field is not found and null comes back.
            Field field = view.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            result = (View) field.get(view);

        } catch (NoSuchFieldException | IllegalAccessException e) {
            // ignoring
        }
        return result;
    }
}
