/*
 * Covers network handling. An offline login shows the not-connected dialog and stores nothing.
 * AdUtils.checkNetwork and NetworkUtils are driven through Robolectric's ConnectivityManager
 * shadow to check which connections count and how they are described. The rating and more-apps
 * AsyncTasks are run to confirm what they send to the server.
 */
package com.abc.info.sound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.AppPreferences;
import com.abc.info.sound.util.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkTest extends AppTestBase {
    /**
     * Shadow of the test context's ConnectivityManager; setting network info on it changes what
     * the app's checks see.
     */
    private final ShadowConnectivityManager network =
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

    /**
     * Builds a NetworkInfo in the connected state for the given type, for use with setNetworkInfo
     * and setActiveNetworkInfo.
     */
    private static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void offlineLoginShowsTheDialogAndSendsNothing() {
        offline();
        Activity login = tryLogin("9876543210", "secret");
        assertEquals("Internet is not connected", dialogText(android.R.id.message));
        assertEquals("", AppPreferences.getUserId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wifiAloneIsOnlineAndConnectionWords() {
        // Called with a null activity the check fails and no dialog is created.
        assertFalse(AdUtils.checkNetwork(null, true));
        assertNull(ShadowDialog.getLatestDialog());
        // Mobile is removed and only Wifi is connected, which is enough for checkNetwork to pass.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected(ConnectivityManager.TYPE_WIFI));
        assertTrue(AdUtils.checkNetwork(Robolectric.buildActivity(Activity.class).get(), true));
        network.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));
        assertEquals("Wifi enabled", NetworkUtils.getConnectionDescription(context));
        network.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE));
        assertEquals("Mobile data enabled", NetworkUtils.getConnectionDescription(context));
        // Ethernet is neither wifi nor mobile, so getConnectionType reports TYPE_NONE even though
        // the network is connected.
        network.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_ETHERNET));
        assertEquals(NetworkUtils.TYPE_NONE, NetworkUtils.getConnectionType(context));
        network.setActiveNetworkInfo(null);
        assertEquals("Not connected to Internet", NetworkUtils.getConnectionDescription(context));
    }

    @Test
    public void ratingAndMoreAppsTasksReachTheServer() throws Exception {
        logIn();
        // Only the last path segment of each argument reaches the server: x/app is saved as app_id
        // app and y/sec as secondary_id sec.
        new AdUtils.RatingTask("x/app", "y/sec").execute();
        new AdUtils.MoreAppsTask("1", "com.example.torch").execute();
        idle();
        JSONObject nice = records("nice_work").getJSONObject(0);
        assertEquals("u1 app sec", nice.getString("user_unique_id") + " " + nice.getString("app_id") + " "
                + nice.getString("secondary_id"));
        JSONObject app = records("more_apps").getJSONObject(0);
        assertEquals("com.example.torch Pending", app.getString("package_name") + " " + app.getString("status"));
        // last_request holds the server's copy of the latest request, here the more-apps one, with
        // is_download false and both version codes 5.
        JSONObject sent = server.getState().getJSONObject("last_request");
        assertEquals("false 5 5", sent.getBoolean("is_download") + " " + sent.getString("version_code") + " "
                + sent.getString("version_code_new"));
        // An unknown path yields an empty string, not an exception.
        assertEquals("", AdUtils.postRequest("Android/NoSuchPath", new HashMap<String, String>()));
    }
}
