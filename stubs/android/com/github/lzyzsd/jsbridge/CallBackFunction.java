// Stand-in for JSBridge's CallBackFunction (not served here): what the page's handler is answered with.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
