// Stand-in for the SuperToolTips library's ToolTip: what a tooltip shows.
package com.nhaarman.supertooltips;

public class ToolTip {
    public enum AnimationType {
        FROM_TOP
    }

    CharSequence text;
    int color;
    int textColor;

    public ToolTip withText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ToolTip withColor(int color) {
        this.color = color;
        return this;
    }

    public ToolTip withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * This stub ignores the animation type, unlike SuperToolTips, which stores it.
     */
    public ToolTip withAnimationType(AnimationType animationType) {
        return this;
    }
}
