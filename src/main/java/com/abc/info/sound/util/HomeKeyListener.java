/*
 * Turns the system's close-dialogs broadcast into home-key and recent-apps callbacks. Calls must
 * follow this order: construct, setListener (which creates the receiver), register, then
 * unregister. Until setListener has run, register and unregister do nothing.
 */
package com.abc.info.sound.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyListener {
	static final String logTag = "hg";
	private Context context;
	private IntentFilter filter;
	private OnHomePressListener listener;
	private HomeKeyReceiver receiver;

	public HomeKeyListener(Context context) {
		this.context = context;
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void register() {
		if ( receiver != null ) {
			context.registerReceiver(receiver, filter);
		}
	}

	public void setListener(OnHomePressListener listener) {
		this.listener = listener;
		receiver = new HomeKeyReceiver();
	}

	/**
	 * Must only follow register for the current receiver, because Android throws
	 * IllegalArgumentException when asked to unregister a receiver that is not registered.
	 */
	public void unregister() {
		if ( receiver != null ) {
			context.unregisterReceiver(receiver);
		}
	}

	class HomeKeyReceiver extends BroadcastReceiver {
		final String reasonExtra = "reason";
		final String globalActionsReason = "globalactions";
		final String recentAppsReason = "recentapps";
		final String homeKeyReason = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ( action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) ) {
				String reason = intent.getStringExtra(reasonExtra);
				if ( reason != null ) {
					Log.e(logTag, "action:" + action + ",reason:" + reason);
					if ( listener != null ) {
						if ( reason.equals(homeKeyReason) ) {
							listener.onHomePressed();
						}else if ( reason.equals(recentAppsReason) ) {
							listener.onRecentAppsPressed();
						}
					}
				}
			}
		}
	}


	public interface OnHomePressListener {
		public void onHomePressed();
		public void onRecentAppsPressed();
	}

}
