// Stand-in for vivo push's OpenClientPushMessageReceiver (the push SDK is not served here): a
// BroadcastReceiver that takes the push client's broadcast.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("vivopush", String.valueOf(intent.getAction()));
    }
}
