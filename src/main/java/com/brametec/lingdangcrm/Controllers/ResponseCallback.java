/*
 * Callback for a request: onResponseReceived receives the response body and may throw
 * JSONException; onFailure receives the exception.
 */
package com.brametec.lingdangcrm.Controllers;

import org.json.JSONException;

// 定义一个接口作为回调
public interface ResponseCallback {
    void onResponseReceived(String responseBody) throws JSONException;
    void onFailure(Exception exception);
}
