package com.drabeza.ads_interface;

/**
 * Lifecycle of an ad: load it, show it, then destroy it.
 */
public interface AdController {
    void load();
    void show();
    void destroy();
}
