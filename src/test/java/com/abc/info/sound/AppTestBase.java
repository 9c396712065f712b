package com.abc.info.sound;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.backend.StubBackendServer;

/** Starts a fresh stub backend for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubBackendServer server;

    @Before
    public void startServer() {
        server = new StubBackendServer(0);
        server.start();
        ApiConstants.baseUrl = server.getBaseUrl();
        // doInBackground runs at execute(); onPostExecute waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the seed user u1 as a login would. */
    protected static void logIn() {
        AppPreferences.setUserId("u1");
        AppPreferences.setUserDetails("{\"user_unique_id\":\"u1\",\"user_name\":\"Test User\","
                + "\"mobile_no\":\"9876543210\",\"refrell_code\":\"REF1\"}");
    }

    /** Every text shown under root, one per line. */
    protected static String screenText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
