/*
 * Collects header parts in the order they are added and joins them when toString is called, so
 * later parts come after earlier ones.
 */
package com.drabeza.rest.agent.header;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "app-agent" text: its parts joined by "; ", the app version first.
 */
public class AppAgentHeader {
    private final List<String> parts = new ArrayList<>();

    public void add(String part) {
        parts.add(part);
    }

    @Override
    public String toString() {
        return TextUtils.join("; ", parts);
    }
}
