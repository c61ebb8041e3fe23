/*
 * Single-method callback taking a key code and returning a boolean.
 */
package com.lantavo.intlapp.dpviews;

public interface KeyHandler {
    boolean handleKeyCode(int keyCode);
}
