/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.lantavo.intlapp.exception;

/**
 * Thrown when stored or received data cannot be decrypted or decoded.
 */
public class DecodeException extends Exception {

    public DecodeException(String message) {
        super(message);
    }
}
