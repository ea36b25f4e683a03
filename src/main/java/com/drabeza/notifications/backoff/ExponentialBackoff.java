/*
 * Runs a callback up to seven times, sleeping longer after each null result.
 */
package com.drabeza.notifications.backoff;

/**
 * Tries to execute until it is non-null
 */
public class ExponentialBackoff {
    private static int maxAttempts = 7;
    private static long baseDelay = 2000;

    public <T> T retry(AttemptCallback<T> attemptCallback) throws InterruptedException {
        int attempt = 0;
        T result = null;
        while(attempt < maxAttempts && (result = attemptCallback.attempt(attempt)) == null){
            attempt++;
            // The delay grows by 2 s each time: 2, 4 and so on up to 14 s. Seven nulls therefore
            // take 56 s, including a sleep after the last, before the throw.
            Thread.sleep(baseDelay * attempt);
        }

        if(attempt == maxAttempts) {
            throw new RuntimeException("Exponential Back off too many attempts");
        }

        return result;
    }

}
