/*
 * Shared base for the app's Robolectric tests. Before each test it starts a new stub backend,
 * points ApiConstants.baseUrl at it, and makes AsyncTask work run inline. As a result, a task's
 * network call finishes inside execute() and its result is delivered on the next idle(). The
 * helpers log in the seed user, start activities and log in through the form, tap list rows and
 * drawer entries, and fire package-install broadcasts. They also read back the screen as text, the
 * current fragment, dialogs and toasts, and the server's recorded state.
 */
package com.abc.info.sound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.info.sound.activity.LoginActivity;
import com.abc.info.sound.activity.MainActivity;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AppPreferences;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.StubBackendServer;

/** Starts a fresh stub backend for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * This is the application context, which HelpersTest casts to AbcSoundApp.
     */
    protected final Context context = RuntimeEnvironment.getApplication();
    protected StubBackendServer server;

    @Before
    public void startServer() {
        // Each test gets its own server instance, so data changed by one test is not seen by the
        // next.
        server = new StubBackendServer(0);
        server.start();
        // baseUrl is a static field read by the app when it builds request and image URLs, so
        // every call in the test reaches this server.
        ApiConstants.baseUrl = server.getBaseUrl();
        // doInBackground runs at execute(); onPostExecute waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void idle() {
        // Runs all work already due on the main looper, including onPostExecute of finished tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, 50 ms a step, until the condition holds or 5 s pass, for work done on
     * other threads.
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop makes at most 100 steps of 50 ms, 5 s in total. Each step sleeps so other
        // threads can progress, then advances the looper clock. If the condition never holds it
        // returns silently, so callers must assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Turns mobile data and Wi-Fi off. */
    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting null network info for both types leaves the app with no active connection.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** Stores the seed user u1 as a login would. */
    protected static void logIn() {
        AppPreferences.setUserId("u1");
        // The refer code REF1 stored here is the one the share screen shows.
        AppPreferences.setUserDetails("{\"user_unique_id\":\"u1\",\"user_name\":\"Test User\","
                + "\"mobile_no\":\"9876543210\",\"refrell_code\":\"REF1\"}");
    }

    /**
     * This reads the array named kind under "records" in the server's state JSON, where the stub
     * backend logs requests it has accepted.
     */
    protected JSONArray records(String kind) throws Exception {
        return server.getState().getJSONObject("records").getJSONArray(kind);
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume before idle delivers any
        // results it posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** MainActivity on Home for the seed user u1, as LoginActivity opens it. */
    protected static MainActivity openMain() {
        logIn();
        return start(MainActivity.class, new Intent().putExtra("isFromNotification", "home")).get();
    }

    protected static Activity tryLogin(String mobile, String password) {
        // A fresh LoginActivity is built and set up for each call; the overload below reuses an
        // existing one.
        return tryLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, password);
    }

    protected static Activity tryLogin(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.etMobileNo)).setText(mobile);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // Idling after the click delivers the login request's result before the activity is
        // returned.
        idle();
        return login;
    }

    /** Row i of the list or grid listId, as its adapter builds it for the screen. */
    protected static View row(Activity activity, int listId, int i) {
        AbsListView list = (AbsListView) activity.findViewById(listId);
        // Passing a null convertView makes the adapter build a new row, not the child currently on
        // screen.
        return list.getAdapter().getView(i, null, list);
    }

    protected static int count(Activity activity, int listId) {
        return ((AbsListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    protected static void tap(Activity activity, int listId, int i) {
        ((AbsListView) activity.findViewById(listId)).performItemClick(row(activity, listId, i), i, i);
        idle();
    }

    /** Taps the drawer row at position; returns the screen then shown. */
    protected static Fragment tapRow(MainActivity main, int position) {
        tap(main, R.id.lvDrawerMenu, position);
        return content(main);
    }

    protected static Fragment content(MainActivity main) {
        // Returns the fragment currently in the navigation content frame, which is what drawer
        // taps replace.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    protected static String title(MainActivity main) {
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        return String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Tells the app's PACKAGE_ADDED receivers that pkg was installed. */
    protected static void install(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        // Robolectric registers manifest receivers by action only, so sendBroadcast of an intent with data finds none.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED)))
            receiver.onReceive(app, added);
        // Idling afterwards lets work the receivers posted to the main looper finish.
        idle();
    }

    /** Every text shown under root, one per line. */
    protected static String screenText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // An empty TextView falls back to its hint, so empty input fields still show up by their
        // hint.
        if (text.length() == 0 && view instanceof TextView) text = ((TextView) view).getHint();
        // Views with no text add nothing. For example, a layout holding one TextView reading "Ad
        // x" yields "Ad x\n".
        if (text != null && text.length() > 0) {
            out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
