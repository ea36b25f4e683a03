/*
 * A single getter for the base URL that the app's REST calls are built on.
 */
package com.drabeza.rest.config;

public interface ApiConfig {
    String getApiBaseUrl();
}
