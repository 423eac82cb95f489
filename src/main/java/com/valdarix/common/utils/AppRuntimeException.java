package com.valdarix.common.utils;

/**
 * Unchecked error for device or environment states the SDK cannot work with.
 */
public class AppRuntimeException extends RuntimeException {

    /**
     * Unchecked, so it leaves any method without a throws clause; the message is the only detail
     * carried.
     */
    public AppRuntimeException(String message) {
        super(message);
    }
}
