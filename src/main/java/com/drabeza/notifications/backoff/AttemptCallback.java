/*
 * One try at producing a value; a null result asks for a retry.
 */
package com.drabeza.notifications.backoff;

public interface  AttemptCallback<T> {
    T attempt(int count);
}
