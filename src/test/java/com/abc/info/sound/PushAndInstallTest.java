/*
 * Tests the push-message path and install handling. push broadcasts a receive intent as the device
 * would, runs the GCMIntentService that the broadcast starts, and collects the notifications
 * posted. The push tests then follow each notification's content intent into MainActivity to see
 * which screen a message code opens, or into LoginActivity when no user is stored. The install
 * tests set static pending state in MultipleWorkSelectActivity and AdUtils, call install, and
 * check which record the server saved and how the task state changed.
 */
package com.abc.info.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.abc.info.sound.activity.LoginActivity;
import com.abc.info.sound.activity.MainActivity;
import com.abc.info.sound.activity.MultipleWorkSelectActivity;
import com.abc.info.sound.fragment.NotificationFragment;
import com.abc.info.sound.fragment.TransactionHistoryFragment;
import com.abc.info.sound.fragment.TransferHistoryFragment;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushAndInstallTest extends AppTestBase {

    /**
     * Robolectric application shared by the helpers; its notification manager and broadcasts are
     * used directly.
     */
    private static final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push as the device does; returns the notifications it posted. */
    private static List<Notification> push(Intent push) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing notifications first means the returned list holds only what this push posted.
        manager.cancelAll();
        // The receive action and the app's package category are set so the broadcast reaches the
        // app's receiver, which then starts the intent service.
        app.sendBroadcast(push.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
        idle();
        // The service the receiver started is built from that intent and its handler is run, which
        // is where any notification gets posted.
        Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent tapOf(Intent push) {
        // The saved intent of the notification's PendingIntent is what a tap on the notification
        // would start.
        return shadowOf(push(push).get(0).contentIntent).getSavedIntent();
    }

    private static Intent message(String code) {
        return new Intent().putExtra("message", "Hello").putExtra("code", code);
    }

    @Test
    public void pushOpensNotificationsScreen() {
        logIn();
        Notification posted = push(message("1")).get(0);
        assertEquals("Hello", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ABC Sound", posted.extras.getString(Notification.EXTRA_TITLE));
        MainActivity main = start(MainActivity.class, shadowOf(posted.contentIntent).getSavedIntent()).get();
        assertEquals("Notifications", title(main));
        assertTrue(content(main) instanceof NotificationFragment);
    }

    @Test
    public void pushCodesPickScreenOrLogin() {
        logIn();
        // Code 3 opens Paytm Transactions, code 4 opens Transfer History, and code 2 leaves the
        // user on Home.
        MainActivity wallet = start(MainActivity.class, tapOf(message("3"))).get();
        assertEquals("Paytm Transactions", title(wallet));
        assertTrue(content(wallet) instanceof TransactionHistoryFragment);
        MainActivity transfers = start(MainActivity.class, tapOf(message("4"))).get();
        assertEquals("Transfer History", title(transfers));
        assertTrue(content(transfers) instanceof TransferHistoryFragment);
        MainActivity other = start(MainActivity.class, tapOf(message("2"))).get();
        assertEquals("Home", title(other));
        // With the stored user id cleared, tapping a code-1 notification leads to LoginActivity
        // instead of MainActivity.
        AppPreferences.setUserId("");
        assertEquals(LoginActivity.class.getName(), tapOf(message("1")).getComponent().getClassName());
    }

    @Test
    public void deletedMessagesNotify() {
        logIn();
        Notification posted = push(new Intent().putExtra("message_type", "deleted_messages")).get(0);
        // A deleted_messages push carries no message, so the app name is shown as the text and the
        // tap intent is marked as coming from a notification.
        assertEquals("ABC Sound", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("notification", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("isFromNotification"));
    }

    @Test
    public void pushWithoutCodePostsNothing() {
        logIn();
        // A message without a code produces no notification at all.
        assertTrue(push(new Intent().putExtra("message", "Hello")).isEmpty());
    }

    @Test
    public void pendingTaskInstallSavesRecord() throws Exception {
        logIn();
        // The record saved below combines the letter a, type Download and position 0 from these
        // @@@@-separated values with the installed package.
        MultipleWorkSelectActivity.taskList = new ArrayList<String>(Arrays.asList("aaa@@@@a"));
        MultipleWorkSelectActivity.pendingTasks = "1";
        AdUtils.taskInstallPending = true;
        // Both pending flags are on, yet only a tasks record is saved and no more-apps record.
        AdUtils.moreAppsInstallPending = true;
        AdUtils.pendingMessage = "a@@@@Download@@@@0";
        install("com.example.photoframes");
        // The more-apps flag is static, so it is reset here to keep it from carrying into the next
        // test.
        AdUtils.moreAppsInstallPending = false;
        JSONObject task = records("tasks").getJSONObject(0);
        assertEquals("a Download 0 com.example.photoframes", task.getString("letter") + " " + task.getString("type")
                + " " + task.getString("position") + " " + task.getString("package_name"));
        assertEquals(0, records("more_apps").length());
        // The installed task's entry is marked yes and the pending count drops from 1 to 0.
        assertEquals("yes@@@@a", MultipleWorkSelectActivity.taskList.get(0));
        assertEquals("0", MultipleWorkSelectActivity.pendingTasks);
    }

    @Test
    public void moreAppsInstallReportsOnce() throws Exception {
        logIn();
        AdUtils.taskInstallPending = false;
        AdUtils.moreAppsInstallPending = true;
        // Only the first install is reported, as Completed with amount 5; the second adds no
        // record.
        install("com.example.photoframes");
        install("com.example.dailyquiz");
        JSONArray done = records("more_apps");
        assertEquals(1, done.length());
        assertEquals("com.example.photoframes Completed 5", done.getJSONObject(0).getString("package_name") + " "
                + done.getJSONObject(0).getString("status") + " " + done.getJSONObject(0).getString("amount"));
    }
}
