/*
 * Subclasses the vivo push SDK receiver without overriding anything, so every message is handled
 * by the SDK's base behavior.
 */
package com.brametec.lingdangcrm;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

}
