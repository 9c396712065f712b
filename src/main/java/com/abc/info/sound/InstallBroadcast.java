/*
 * Handles a broadcast whose data URI names a package and reports it for whichever AdUtils pending
 * flag is set: a task record for a task install, or MoreAppsTask with "2" for a more-apps install.
 */
package com.abc.info.sound;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.abc.info.sound.activity.TaskWorkActivity;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.AppPreferences;

public class InstallBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		// For a data URI "package:com.example.app" this yields "com.example.app".
		String packageName = intent.getData().getEncodedSchemeSpecificPart();
		// taskInstallPending wins over moreAppsInstallPending. Each flag is cleared before use, so
		// one install is reported once.
		if (AdUtils.taskInstallPending) {
			AdUtils.taskInstallPending = false;
			AppPreferences.setTimer(0L);
			TaskWorkActivity.saveTaskRecord("1", "", packageName, AdUtils.pendingMessage);
			// Cleared so the next task record does not reuse this message.
			AdUtils.pendingMessage = "";
		} else if (AdUtils.moreAppsInstallPending) {
			AdUtils.moreAppsInstallPending = false;
			new AdUtils.MoreAppsTask("2", packageName).execute();
		}
	}

}
