// Stand-in for the Fabric SDK's Fabric: keeps the kits handed to with() so they can be looked up; sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {
    private static final Map<Class<?>, Kit> kits = new HashMap<>();
    private static final Fabric instance = new Fabric();

    /**
     * Kits are only stored here, never initialized as Fabric does.
     */
    public static synchronized Fabric with(Context context, Kit... newKits) {
        for (Kit kit : newKits) {
            kits.put(kit.getClass(), kit);
        }
        return instance;
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
