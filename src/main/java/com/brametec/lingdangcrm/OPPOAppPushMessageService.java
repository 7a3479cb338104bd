/*
 * Receives OPPO push data messages, hands each one to the SDK base class unchanged and writes a
 * debug log line.
 */
package com.brametec.lingdangcrm;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class OPPOAppPushMessageService  extends DataMessageCallbackService {


    @Override
    public void processMessage(Context context, DataMessage message) {
        super.processMessage(context, message);
        Log.v("appdebug","OPPOAppPushMessageService");
    }

}
