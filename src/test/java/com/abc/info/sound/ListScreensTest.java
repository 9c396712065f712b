package com.abc.info.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.info.sound.util.AdUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class ListScreensTest extends MenuScreenBase {

    private int count(int listId) {
        return ((AbsListView) find(listId)).getAdapter().getCount();
    }

    @Test
    public void transferHistoryListsTransfersAndReloadsOnSwipe() throws Exception {
        open(R.string.EarningTransferHistory);
        assertEquals(0, count(R.id.lvEarningHistory));
        post("Android/AddBonus");
        post("Android/BalanceTransfer", "application_name", "Paytm", "mobile_no", "9123456780", "balance", "1");
        swipe();
        assertEquals(1, count(R.id.lvEarningHistory));
        assertEquals("Paytm\n9123456780\nAmount:\n1\nSuccess\n" + date(records("transfers").getJSONObject(0).getString("date")) + "\n",
                screenText(row(R.id.lvEarningHistory, 0)));
    }

    @Test
    public void paytmTransactionsListWithdrawalsAndReloadOnSwipe() throws Exception {
        open(R.string.PaytmTransaction);
        assertEquals(0, count(R.id.lvWalletHistory));
        post("Android/AddBonus");
        post("Android/WalletWithdrawal", "wallet_name", "Paytm", "mobile_no", "9876543210", "amount", "1");
        swipe();
        assertEquals(1, count(R.id.lvWalletHistory));
        assertEquals("Paytm\n9876543210\nAmount:\n1\nApproved:\n0\nPending\n" + date(records("withdrawals").getJSONObject(0).getString("date")) + "\n",
                screenText(row(R.id.lvWalletHistory, 0)));
    }

    @Test
    public void notificationsShowTextAndDate() {
        open(R.string.Notifications);
        assertEquals(2, count(R.id.lvNotification));
        assertEquals("Welcome aboard\n" + date("1700000000000") + "\n", screenText(row(R.id.lvNotification, 0)));
        assertEquals("Bonus is open today\n" + date("1700086400000") + "\n", screenText(row(R.id.lvNotification, 1)));
    }

    @Test
    public void groupShowsWhoJoinedWithTheirCounts() {
        open(R.string.YourGroup);
        assertEquals(1, count(R.id.gvGroup));
        assertEquals("Second User\n1\n", screenText(row(R.id.gvGroup, 0)));
    }

    @Test
    public void moreAppsStoreButtonOpensTheStoreAndReportsThePendingInstall() throws Exception {
        AdUtils.adsBlocked = false;
        open(R.string.MoreApp);
        assertEquals(3, count(R.id.lvMoreApps));
        View row = row(R.id.lvMoreApps, 0);
        assertEquals("Photo Frames\nPF100\nOpen the app once after install.\nInstall\n5\nCopy\nPlay Store\n", screenText(row));
        assertNotNull(((ImageView) row.findViewById(R.id.ivAppName)).getDrawable());
        row.findViewById(R.id.ivPlayStore).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoframes", store.getDataString());
        assertEquals("Pending", records("more_apps").getJSONObject(0).getString("status"));
        assertEquals(true, AdUtils.adsBlocked);

        tap(R.string.MoreApp);
        row = row(R.id.lvMoreApps, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvCheckStatus).getVisibility());
        row.findViewById(R.id.tvCheckStatus).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Check Status: Credited within 24 hours of install.",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText() + ": "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void moreAppsOpensAnInstalledAppCopiesTheCodeAndSkipsUnpaidApps() throws Exception {
        ComponentName quiz = new ComponentName("com.example.dailyquiz", "com.example.dailyquiz.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        open(R.string.MoreApp);
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        packages.addActivityIfNotPresent(quiz);
        packages.addIntentFilterForActivity(quiz, launcher);
        row(R.id.lvMoreApps, 1).findViewById(R.id.ivPlayStore).performClick();
        idle();
        assertEquals(quiz, shadowOf(main).getNextStartedActivity().getComponent());

        View torch = row(R.id.lvMoreApps, 2);
        assertEquals(View.GONE, torch.findViewById(R.id.llytStatus).getVisibility());
        torch.findViewById(R.id.ivPlayStore).performClick();
        idle();
        assertEquals(true, shadowOf(main).getNextStartedActivity().getDataString().endsWith("=com.example.torch"));
        assertEquals(0, records("more_apps").length());

        row(R.id.lvMoreApps, 1).findViewById(R.id.ibtnCopy).performClick();
        assertEquals("Copy to Refer Code.", toast());
        assertEquals("DQ25", clip());
    }
}
