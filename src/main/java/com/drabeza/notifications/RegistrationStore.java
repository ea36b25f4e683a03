/*
 * Stores the registration token, or the failure that prevented getting one.
 */
package com.drabeza.notifications;

public interface RegistrationStore {
    void recordError(Exception e);

    boolean saveToken(String token);
}
