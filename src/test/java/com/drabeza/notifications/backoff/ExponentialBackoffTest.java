/*
 * Checks that ExponentialBackoff.retry calls its attempt function with attempt numbers from 0
 * until one returns non-null, and throws a RuntimeException after seven null attempts.
 */
package com.drabeza.notifications.backoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExponentialBackoffTest {

	@Test
	public void retriesEmptyAttemptsUntilOneGivesAValueAndGivesUpAfterSeven() throws Exception {
		// The delays (2 s more each time) are left out here.
		Field delay = ExponentialBackoff.class.getDeclaredField("baseDelay");
		delay.setAccessible(true);
		// The static baseDelay is set to 1 ms so the test does not wait; finally restores 2000.
		delay.set(null, 1L);
		try {
			List<Integer> attempts = new ArrayList<>();
			// attempts.add always returns true, so the lambda records n and returns "token" at n
			// == 2.
			assertEquals("token", new ExponentialBackoff().retry(n -> attempts.add(n) && n == 2 ? "token" : null));
			assertEquals(Arrays.asList(0, 1, 2), attempts);
			// Attempt 6, the seventh, can still supply the value.
			assertEquals("last", new ExponentialBackoff().retry(n -> n == 6 ? "last" : null));

			attempts.clear();
			try {
				new ExponentialBackoff().retry(n -> attempts.add(n) ? null : null);
				fail("no value after seven attempts");
			} catch (RuntimeException expected) {
				assertEquals(7, attempts.size());
			}
		} finally {
			delay.set(null, 2000L);
		}
	}
}
