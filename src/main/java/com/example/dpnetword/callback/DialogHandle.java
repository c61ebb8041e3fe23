/*
 * Show and dismiss hooks for a request's loading indicator.
 */
package com.example.dpnetword.callback;

public interface DialogHandle {

    void show2();

    void dismiss2();
}
