package com.drabeza.ads_interface;

/**
 * Lifecycle of an ad: load it, pause it, then destroy it.
 */
public interface AdController {
    void load();
    void pause();
    void destroy();
}
