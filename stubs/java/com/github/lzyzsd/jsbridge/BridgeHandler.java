// Stand-in for jsbridge (not served): handles a message the page sends, and may answer it.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
