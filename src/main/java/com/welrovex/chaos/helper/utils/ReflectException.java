/*
 * An unchecked exception that carries the cause of a reflection failure, with or without a
 * message, so callers need not declare checked exceptions.
 */
package com.welrovex.chaos.helper.utils;

/**
 * Unchecked failure of a ReflectionHelper call.
 */
public class ReflectException extends RuntimeException {

    public ReflectException(Throwable cause) {
        super(cause);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }
}
