/*
 * Supplies a value of type T on each call to get.
 */
package com.drabeza.rest;

public interface ValueProvider<T> {
    T get();
}
