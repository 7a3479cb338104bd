/*
 * Receives data messages through the OPPO SDK's compatibility callback service and forwards each
 * one to the base class with the application context, then logs a debug line.
 */
package com.brametec.lingdangcrm;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class OPPOPushMessageService extends CompatibleDataMessageCallbackService {

     


	@Override
	public void processMessage(Context context, DataMessage message) {
		super.processMessage(context.getApplicationContext(), message);
		Log.v("appdebug","OPPOPushMessageService");
	}





}
