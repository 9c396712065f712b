/*
 * Exercises the app's ad handling against the stub backend. The tests cover: ad unit ids stored
 * from remote config when MainActivity opens, the letter encoding used by RemoteConfigHelper,
 * banners and interstitials alternating between their two ids while clicks are counted, and the
 * daily click limit that disables ads. A further test checks that HomeKeyListener turns
 * close-system-dialogs broadcasts into home and recents callbacks. AdUtils keeps this state in
 * static fields, so resetAds clears them around every test.
 */
package com.abc.info.sound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.abc.info.sound.activity.MainActivity;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.AppPreferences;
import com.abc.info.sound.util.HomeKeyListener;
import com.abc.info.sound.util.RemoteConfigHelper;
import com.facebook.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTestBase {
    /**
     * Running the reset both before and after each test keeps static ad state from one test from
     * leaking into the next, whatever order tests run in.
     */
    @Before
    @After
    public void resetAds() {
        AdUtils.adsDisabled = false;
        AdUtils.useFirstBannerId = false;
        AdUtils.useFirstInterstitialId = false;
        AdUtils.admobInterstitialNext = false;
    }

    /** Waits for the dialog showing text: a Facebook load that fails reports it a while later. */
    private static Dialog shownAd(final String text) throws InterruptedException {
        // Waits 300 ms of looper time first, then polls for up to 5 s. The expected text has a
        // trailing newline because screenText ends every line with one, so the dialog must show
        // exactly this one text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).equals(text + "\n"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text + "\n", screenText(dialog.getWindow().getDecorView()));
        return dialog;
    }

    @Test
    public void remoteConfigStoredWhenMainOpens() {
        openMain();
        // The expected order is: two banner ids, two interstitial ids, the native id, then the
        // Facebook banner and interstitial ids.
        assertEquals("test-banner-1 test-banner-2 test-full-1 test-full-2 test-native-1 test-fb-banner-1 test-fb-full-1",
                AppPreferences.getBannerId() + " " + AppPreferences.getBanner1Id() + " "
                        + AppPreferences.getFullId() + " " + AppPreferences.getFull1Id() + " "
                        + AppPreferences.getNativeId() + " " + AppPreferences.getFbBannerId() + " "
                        + AppPreferences.getFbFullId());
    }

    @Test
    public void serializeRoundTripInLettersAToP() throws Exception {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("clicks", -1);
        String text = RemoteConfigHelper.serialize(map);
        // Each byte becomes two letters from a to p, one per half-byte, with a standing for 0. The
        // next assertion shows this: 0x3C gives "dm" (3 and 12) and -1 (0xFF) gives "pp".
        assertTrue(text.matches("([a-p][a-p])+"));
        assertEquals(map, RemoteConfigHelper.deserialize(text));
        assertEquals("dmpp", RemoteConfigHelper.bytesToLetters(new byte[] {0x3C, -1}));
        // Serializing null must give text that deserializes back to null rather than to an empty
        // map.
        assertNull(RemoteConfigHelper.deserialize(RemoteConfigHelper.serialize(null)));
    }

    @Test
    public void bannersAndInterstitialsAlternateAndClicksCount() throws Exception {
        MainActivity main = openMain();
        // Facebook's SDK can't load its ads here and reports an error; AdMob's interstitial follows.
        Dialog afterFb = shownAd("Ad test-full-2");
        InterstitialAd fb = AdUtils.fbInterstitialAd;
        assertNotNull(fb);
        tapRow(main, 1);
        LinearLayout banner = (LinearLayout) main.findViewById(R.id.banner);
        // Opening another drawer screen moves the banner to the second id, and returning to row 0
        // moves it back to the first.
        assertEquals("Ad test-banner-2\n", screenText(banner));
        Dialog admob = shownAd("Ad test-full-1");
        // The Facebook interstitial is kept while AdMob ads are shown and is only replaced
        // (asserted below) when the next interstitial turn comes.
        assertSame(fb, AdUtils.fbInterstitialAd);
        ((ViewGroup) admob.findViewById(android.R.id.content)).getChildAt(0).performClick();
        banner.getChildAt(0).performClick();
        assertEquals(2, AppPreferences.getCurrentClick());
        tapRow(main, 0);
        assertEquals("Ad test-banner-1\n", screenText(banner));
        assertNotSame(afterFb, shownAd("Ad test-full-2"));
        assertNotSame(fb, AdUtils.fbInterstitialAd);
        // MainActivity keeps a close-system-dialogs receiver registered while it is alive.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).isEmpty());
    }

    @Test
    public void adsStopAtMaxClicksUntilANewDay() {
        LinearLayout layout = new LinearLayout(context);
        // With no banner ids stored, loading hides the layout.
        AdUtils.loadBannerAd(layout, context);
        assertEquals(View.GONE, layout.getVisibility());
        AppPreferences.setBannerId("b");
        AppPreferences.setBanner1Id("b1");
        AppPreferences.setMaxAdClick(2);
        // A stored date before today makes loading reset the click count from 7 to 0 and store
        // today's date, as asserted after idle.
        AppPreferences.setDate("20000101");
        AppPreferences.setCurrentClick(7);
        AdUtils.loadBannerAd(layout, context);
        idle();
        assertEquals(0, AppPreferences.getCurrentClick());
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), AppPreferences.getDate());
        layout.getChildAt(0).performClick();
        assertFalse(AdUtils.adsDisabled);
        // With a maximum of 2, the second click reaches the limit and sets adsDisabled.
        layout.getChildAt(0).performClick();
        assertTrue(AdUtils.adsDisabled);
        // Reaching the limit does not hide the banner already shown; only the next load does.
        assertEquals(View.VISIBLE, layout.getVisibility());
        AdUtils.loadBannerAd(layout, context);
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void homeAndRecentsReachTheListener() {
        logIn();
        ActivityController<MainActivity> main = start(MainActivity.class, new Intent().putExtra("isFromNotification", "home"));
        Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // MainActivity registers exactly one receiver for this broadcast and unregisters it on
        // destroy.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(close).size());
        main.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(close));
        final StringBuilder pressed = new StringBuilder();
        HomeKeyListener keys = new HomeKeyListener(context);
        keys.setListener(new HomeKeyListener.OnHomePressListener() {
            @Override
            public void onHomePressed() {
                pressed.append("home ");
            }

            @Override
            public void onRecentAppsPressed() {
                pressed.append("recents ");
            }
        });
        keys.register();
        // "homekey" maps to onHomePressed and "recentapps" to onRecentAppsPressed, while
        // "globalactions" triggers neither, giving exactly "home recents ".
        for (String reason : new String[] {"homekey", "recentapps", "globalactions"})
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        idle();
        assertEquals("home recents ", pressed.toString());
    }
}
