// Stand-in for the unserved GCM client library: hands the push and registration intents to the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    protected GCMBaseIntentService(String senderId) {
        super("GCMIntentService-" + senderId);
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onDeletedMessages(Context context, int total);

    // registered
    protected abstract void a(Context context, String registrationId);

    // unregistered
    protected abstract void b(Context context, String registrationId);

    // error
    protected abstract void c(Context context, String errorId);

    // recoverable error; true lets it be retried
    protected boolean d(Context context, String errorId) {
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                String total = intent.getStringExtra("total_deleted");
                onDeletedMessages(this, total == null ? 0 : Integer.parseInt(total));
            } else {
                onMessage(this, intent);
            }
        } else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            // A SERVICE_NOT_AVAILABLE error only calls d(), and its result is ignored, so no retry
            // follows. The GCM library schedules a backed-off retry when that callback returns
            // true.
            String error = intent.getStringExtra("error");
            if (intent.getStringExtra("registration_id") != null)
                a(this, intent.getStringExtra("registration_id"));
            else if (intent.getStringExtra("unregistered") != null)
                b(this, intent.getStringExtra("unregistered"));
            else if ("SERVICE_NOT_AVAILABLE".equals(error))
                d(this, error);
            else if (error != null)
                c(this, error);
        }
    }
}
