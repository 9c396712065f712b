/*
 * Drives the list screens opened from the drawer menu (transfer history, Paytm transactions,
 * notifications, group and more apps) and checks the rows each shows from server data. The history
 * tests change the server through MenuScreenBase.post, as another screen would, then swipe to
 * reload so the new record appears. Each row's date is built from the date the server stored,
 * formatted with the same pattern the row uses. The more-apps tests follow the store button from
 * tap to started activity, the status record it leaves, and the static AdUtils flag it sets.
 */
package com.abc.info.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.ApiConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

public class ListScreensTest extends MenuScreenBase {

    @Test
    public void transferHistoryListsTransfersAndReloadsOnSwipe() throws Exception {
        main = openMain();
        tapRow(main, 4);
        // Nothing has been transferred yet, so the list starts empty; the transfer posted below
        // only shows after the swipe reloads it.
        assertEquals(0, count(main, R.id.lvEarningHistory));
        // A bonus is added first so there is a balance of 1 to transfer.
        post("Android/AddBonus");
        post("Android/BalanceTransfer", "application_name", "Paytm", "mobile_no", "9123456780", "balance", "1");
        swipe();
        assertEquals(1, count(main, R.id.lvEarningHistory));
        // The expected date comes from the record the server saved, passed through the dd MMM yyyy
        // hh:mm a pattern, so the assertion does not depend on the clock.
        assertEquals("Paytm\n9123456780\nAmount:\n1\nSuccess\n" + date(records("transfers").getJSONObject(0).getString("date")) + "\n",
                screenText(row(main, R.id.lvEarningHistory, 0)));
    }

    @Test
    public void paytmTransactionsListWithdrawalsAndReloadOnSwipe() throws Exception {
        main = openMain();
        tapRow(main, 9);
        assertEquals(0, count(main, R.id.lvWalletHistory));
        post("Android/AddBonus");
        post("Android/WalletWithdrawal", "wallet_name", "Paytm", "mobile_no", "9876543210", "amount", "1");
        swipe();
        assertEquals(1, count(main, R.id.lvWalletHistory));
        assertEquals("Paytm\n9876543210\nAmount:\n1\nApproved:\n0\nPending\n" + date(records("withdrawals").getJSONObject(0).getString("date")) + "\n",
                screenText(row(main, R.id.lvWalletHistory, 0)));
        // After a successful reload the spinner has stopped; going offline and swiping again must
        // also stop it and keep the one row already shown.
        assertFalse(refreshing());
        offline();
        swipe();
        assertFalse(refreshing());
        assertEquals(1, count(main, R.id.lvWalletHistory));
    }

    @Test
    public void notificationsShowTextAndDate() {
        main = openMain();
        tapRow(main, 5);
        assertEquals(2, count(main, R.id.lvNotification));
        // The row with the earlier timestamp comes first.
        assertEquals("Welcome aboard\n" + date("1700000000000") + "\n", screenText(row(main, R.id.lvNotification, 0)));
        assertEquals("Bonus is open today\n" + date("1700086400000") + "\n", screenText(row(main, R.id.lvNotification, 1)));
    }

    @Test
    public void groupShowsWhoJoinedWithTheirCounts() {
        main = openMain();
        tapRow(main, 12);
        // The grid holds one cell: the joined user's name followed by their count.
        assertEquals(1, count(main, R.id.gvGroup));
        assertEquals("Second User\n1\n", screenText(row(main, R.id.gvGroup, 0)));
    }

    @Test
    public void moreAppsStoreButtonOpensTheStoreAndReportsThePendingInstall() throws Exception {
        // The pending-install flag is static, so it is cleared first to prove that the store
        // button is what sets it.
        AdUtils.moreAppsInstallPending = false;
        main = openMain();
        tapRow(main, 6);
        assertEquals(3, count(main, R.id.lvMoreApps));
        View row = row(main, R.id.lvMoreApps, 0);
        assertEquals("Photo Frames\nPF100\nOpen the app once after install.\nInstall\n5\nCopy\nPlay Store\n", screenText(row));
        ImageView icon = row.findViewById(R.id.ivAppName);
        // Icons load asynchronously through Universal Image Loader; waiting until the drawable
        // becomes a RoundedDrawable shows that the rounded displayer was applied.
        idleUntil(() -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        assertTrue(icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // The memory cache holds the bitmap under the full icon URL, and a width of 64 checks the
        // size the loader kept.
        assertEquals(64, MemoryCacheUtils.findCachedBitmapsForImageUri(ApiConstants.baseUrl + "logo/photo_frames.png",
                ImageLoader.getInstance().getMemoryCache()).get(0).getWidth());
        row.findViewById(R.id.ivPlayStore).performClick();
        idle();
        // The store tap starts an activity whose data is the app's Play Store page, and it records
        // a Pending more-apps entry on the server.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoframes", store.getDataString());
        assertEquals("Pending", records("more_apps").getJSONObject(0).getString("status"));
        assertEquals(true, AdUtils.moreAppsInstallPending);

        // Opening the screen again reloads the list, and after the Pending record the Check Status
        // link is visible on that row.
        tapRow(main, 6);
        row = row(main, R.id.lvMoreApps, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvCheckStatus).getVisibility());
        row.findViewById(R.id.tvCheckStatus).performClick();
        idle();
        // Title and message are joined with a colon only so that both can be compared in one
        // assertion.
        assertEquals("Check Status: Credited within 24 hours of install.",
                dialogText(android.support.v7.appcompat.R.id.alertTitle) + ": " + dialogText(android.R.id.message));
    }

    @Test
    public void moreAppsOpensAnInstalledAppCopiesTheCodeAndSkipsUnpaidApps() throws Exception {
        ComponentName quiz = new ComponentName("com.example.dailyquiz", "com.example.dailyquiz.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        main = openMain();
        tapRow(main, 6);
        // The launcher activity is registered after the screen has opened, so the app counts as
        // installed when its button is tapped and is launched instead of the store.
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        packages.addActivityIfNotPresent(quiz);
        packages.addIntentFilterForActivity(quiz, launcher);
        row(main, R.id.lvMoreApps, 1).findViewById(R.id.ivPlayStore).performClick();
        idle();
        assertEquals(quiz, shadowOf(main).getNextStartedActivity().getComponent());

        View torch = row(main, R.id.lvMoreApps, 2);
        // The torch row hides its status area, and tapping it opens the store without writing any
        // more-apps record, unlike the first row's Pending entry.
        assertEquals(View.GONE, torch.findViewById(R.id.llytStatus).getVisibility());
        torch.findViewById(R.id.ivPlayStore).performClick();
        idle();
        assertEquals(true, shadowOf(main).getNextStartedActivity().getDataString().endsWith("=com.example.torch"));
        assertEquals(0, records("more_apps").length());

        row(main, R.id.lvMoreApps, 1).findViewById(R.id.ibtnCopy).performClick();
        // Copy puts the row's code on the clipboard and confirms it with a toast.
        assertEquals("Copy to Refer Code.", toast());
        assertEquals("DQ25", clip());
    }
}
