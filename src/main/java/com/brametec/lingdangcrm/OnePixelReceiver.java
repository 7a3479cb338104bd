/*
 * Reacts to screen broadcasts. On screen-off it starts OnePixActivity as a new task. On screen-on
 * it broadcasts the "finish" action and sends the user to the home screen.
 */
package com.brametec.lingdangcrm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnePixelReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// getAction() is dereferenced directly, so this receiver expects only intents that carry
		// an action.
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			Intent it=new Intent(context,OnePixActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
			 // Receivers registered for the plain "finish" action, presumably OnePixActivity, use
			 // it to close themselves; actions other than the two screen events fall through and
			 // do nothing.
			 Intent it = new Intent("finish");
			context.sendBroadcast(it);
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			home.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(home);
		}
	}

}
