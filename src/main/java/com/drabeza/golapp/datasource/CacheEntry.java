/*
 * Wraps a cached value with its version; freshness is measured from the last markStored call
 * against maxAgeSeconds.
 */
package com.drabeza.golapp.datasource;

/**
 * A cached value with the server version it came with and how long it stays fresh.
 */
public class CacheEntry<T> {
	private T value;
	private int version;
	private int maxAgeSeconds;
	private long storedTime;

	public CacheEntry(T value, int version) {
		this.value = value;
		this.version = version;
	}

	public T getValue() {
		return value;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setMaxAgeSeconds(int maxAgeSeconds) {
		this.maxAgeSeconds = maxAgeSeconds;
	}

	public void markStored() {
		storedTime = System.currentTimeMillis();
	}

	public boolean isFresh() {
		// The 1000L makes the product a long; an entry stored 10,000 ms ago with 60 seconds gives
		// 10,000 < 60,000, so it is fresh, and with maxAgeSeconds left at 0 an entry is never
		// fresh.
		return System.currentTimeMillis() - storedTime < maxAgeSeconds * 1000L;
	}
}
