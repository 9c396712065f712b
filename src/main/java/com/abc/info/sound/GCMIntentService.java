/*
 * Handles GCM callbacks and turns pushed messages into system notifications. onMessage posts one
 * only when the extras hold both "message" and "code", and onDeletedMessages posts one with the
 * app name and code "1". showNotification picks LoginActivity when no user id is stored, otherwise
 * MainActivity with an "isFromNotification" extra chosen by the code, and wraps it in a pending
 * intent. The one-letter overrides only log, and d passes on the result of super.d.
 */
package com.abc.info.sound;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.abc.info.sound.activity.LoginActivity;
import com.abc.info.sound.activity.MainActivity;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.AppPreferences;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService 
{
	private static final String TAG = "GCMIntentService";
	public GCMIntentService() 
	{
		// The sender id comes from AdUtils.senderId.
		super(AdUtils.senderId);
			
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showNotification(Context context, String msg,String code) 
	{
		// Random id in 1000..9998, since nextInt(8999) gives 0..8998, so new notifications usually
		// do not replace earlier ones.
		int id = new Random().nextInt(8999) + 1000;
		
		// PendingIntent declaration
		PendingIntent pendingIntent = null;
		Intent intent = null;

		try 
		{
			if(AppPreferences.getUserId().isEmpty())
			{
				intent = new Intent(getApplicationContext(), LoginActivity.class);
			}
			else
			{
				// Codes 1, 3 and 4 open MainActivity with different extras. Any other code opens
				// MainActivity on Home.
				if(code.equals("1"))
				{
					intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("isFromNotification", "notification");
				}
				else if(code.equals("3"))
				{
					intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("isFromNotification", "wallet");
				}
				else if(code.equals("4"))
				{
					intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("isFromNotification", "earning_transfer");
				}
				else
				{
					intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("isFromNotification", "home");
				}
			}
			
			// With CLEAR_TOP, an existing instance of the target activity in the task receives the
			// intent and the activities above it are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		// Request code 100 with FLAG_CANCEL_CURRENT: a pending intent from an earlier notification
		// that matches this one (same target activity; extras are not part of the match) is
		// cancelled and replaced.
		pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Resources res = context.getResources();
		Notification.Builder builder = new Notification.Builder(context);

		builder.setContentIntent(pendingIntent)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
				.setTicker(getString(R.string.app_name))
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(msg);
		Notification notification = builder.build();

		// Vibration and sound are added to the defaults after build, on top of the builder's
		// settings.
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notificationManager.notify(id, notification);

	}		

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.e(TAG, "Received deleted messages notification");
		
		// Code "1", so for a signed-in user a tap opens MainActivity with "notification".
		showNotification(context, context.getString(R.string.app_name),"1");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.e(TAG, "Received message");
		if (intent.getExtras().containsKey("message")
				&& intent.getExtras().containsKey("code")) {
			showNotification(context, intent.getExtras().getString("message"), intent.getExtras().getString("code"));
		}		

	}

	@Override
	protected void a(Context context, String registrationId) {
		Log.e(TAG, "Device registered: regId = " + registrationId);
	}

	@Override
	protected void b(Context context, String registrationId) {
		Log.e(TAG, "Device unregistered");
	}

	@Override
	public void c(Context context, String errorId) {
		Log.e(TAG, "Received error: " + errorId);
	}
	
	@Override
	protected boolean d(Context context, String errorId) {
		Log.e(TAG, "Received Recoverable Error: " + errorId);
		return super.d(context, errorId);
	}

}
