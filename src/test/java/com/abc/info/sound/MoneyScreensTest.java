/*
 * Tests the transfer screen (drawer row 3), the Paytm request screen (row 8) and the balance
 * screen (row 7). The transfer and Paytm request screens share the mobile, amount and submit views
 * that fill uses. Each form is checked one bad field at a time. An amount the balance cannot cover
 * is refused and the fields are kept, while a valid request clears the form and leaves a record on
 * the server. The balance tests read figures, block status and max click from the server, then
 * change the server's state and swipe to reload.
 */
package com.abc.info.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class MoneyScreensTest extends MenuScreenBase {

    /**
     * Both forms use the same view ids, so one helper fills mobile and amount, taps submit and
     * lets queued work run.
     */
    private void fill(String mobile, String amount) {
        ((EditText) find(R.id.etMobileNo)).setText(mobile);
        ((EditText) find(R.id.etAmount)).setText(amount);
        find(R.id.btnPaytmRequest).performClick();
        idle();
    }

    @Test
    public void transferSendsToTheChosenAppAndClearsTheForm() throws Exception {
        // The bonus is posted before the screen opens so a balance of 1 is there when it loads.
        post("Android/AddBonus");
        main = openMain();
        tapRow(main, 3);
        Spinner apps = find(R.id.spinnerApp);
        assertEquals(3, apps.getCount());
        // Index 2 is the last of the three entries; the saved record then carries PhonePe,
        // recipient id u2 and balance 1.
        apps.setSelection(2);
        idle();
        fill("9123456780", "1");
        assertEquals("Transferred 1", toast());
        assertEquals("", text(main, R.id.etMobileNo) + text(main, R.id.etAmount));
        JSONObject sent = records("transfers").getJSONObject(0);
        assertEquals("PhonePe u2 1", sent.getString("application_name") + " "
                + sent.getString("to_user_unique_id") + " " + sent.getString("balance"));
    }

    @Test
    public void transferChecksEachFieldAndKeepsThemWhenRefused() throws Exception {
        main = openMain();
        tapRow(main, 3);
        // With the spinner still on its first entry no app counts as chosen, so even a valid
        // number and amount are refused.
        fill("9123456780", "1");
        assertEquals(main.getString(R.string.PleaseSelectApp), toast());
        ((Spinner) find(R.id.spinnerApp)).setSelection(1);
        idle();
        fill("", "1");
        assertEquals(main.getString(R.string.enter_mobileno), toast());
        fill("912345678", "1");
        assertEquals(main.getString(R.string.enter_mobileno10), toast());
        fill("9123456780", "");
        assertEquals(main.getString(R.string.enter_amount), toast());
        assertEquals(0, records("transfers").length());
        // With no bonus posted the balance is 0, so 5 is refused and both fields keep their text:
        // mobile and amount joined give 91234567805.
        fill("9123456780", "5");
        assertEquals("Enter an amount above 0 and not above your balance of 0", toast());
        assertEquals("91234567805", text(main, R.id.etMobileNo) + text(main, R.id.etAmount));
    }

    @Test
    public void paytmRequestSendsAWithdrawal() throws Exception {
        post("Android/AddBonus");
        main = openMain();
        tapRow(main, 8);
        fill("9876543210", "1");
        assertEquals("Withdrawal request of 1 sent", toast());
        assertEquals("", text(main, R.id.etMobileNo) + text(main, R.id.etAmount));
        JSONObject request = records("withdrawals").getJSONObject(0);
        assertEquals("Paytm 9876543210 1", request.getString("wallet_name") + " "
                + request.getString("mobile_no") + " " + request.getString("amount"));
    }

    @Test
    public void paytmRequestChecksEachFieldAndKeepsThemWhenRefused() throws Exception {
        main = openMain();
        tapRow(main, 8);
        fill("", "1");
        assertEquals(main.getString(R.string.enter_mobileno), toast());
        // Eleven digits fail the same ten-digit check that nine digits fail on the transfer form.
        fill("98765432101", "1");
        assertEquals(main.getString(R.string.enter_mobileno10), toast());
        fill("9876543210", "");
        assertEquals(main.getString(R.string.enter_amount), toast());
        assertEquals(0, records("withdrawals").length());
        fill("9876543210", "2");
        assertEquals("Enter an amount above 0 and not above your balance of 0", toast());
        assertEquals("98765432102", text(main, R.id.etMobileNo) + text(main, R.id.etAmount));
    }

    @Test
    public void balanceShowsFiguresStoresLimitsAndReloadsOnSwipe() throws Exception {
        AdUtils.adsDisabled = false;
        post("Android/More_Apps_Download", "package_name", "com.example.photoframes", "status", "2");
        // max_click and the user's block_status are set in the server state before the screen
        // loads, to see them copied into AppPreferences and AdUtils.adsDisabled.
        server.getState().put("max_click", 7).getJSONArray("users").getJSONObject(0).put("block_status", true);
        main = openMain();
        tapRow(main, 7);
        // The posted more-apps download is worth 5 and there is no bonus, so total, more-apps and
        // bonus read 5, 5 and 0.
        assertEquals("5 5 0", text(main, R.id.tvTotalEarning) + " " + text(main, R.id.tvMoreApp)
                + " " + text(main, R.id.tvBonus));
        assertEquals(View.VISIBLE, find(R.id.llytMoreAppEarning).getVisibility());
        assertTrue(AdUtils.adsDisabled);
        assertEquals(7, AppPreferences.getMaxAdClick());

        // Emptying more_apps, unblocking the user, adding a bonus and then swiping shows that a
        // reload replaces each figure: total and bonus become 1, the more-apps row hides and ads
        // are re-enabled.
        server.getState().getJSONObject("records").put("more_apps", new JSONArray());
        server.getState().getJSONArray("users").getJSONObject(0).put("block_status", false);
        post("Android/AddBonus");
        swipe();
        assertEquals("1 1", text(main, R.id.tvTotalEarning) + " " + text(main, R.id.tvBonus));
        assertEquals(View.GONE, find(R.id.llytMoreAppEarning).getVisibility());
        assertEquals(false, AdUtils.adsDisabled);
    }

    @Test
    public void balanceRefusedOrOfflineKeepsTheShownFigures() throws Exception {
        post("Android/AddBonus");
        main = openMain();
        tapRow(main, 7);
        AdUtils.adsDisabled = true;
        // An id the server does not know makes the reload fail with the server's message, and the
        // shown total and the ads flag stay as they were.
        AppPreferences.setUserId("gone");
        swipe();
        assertEquals("Unknown user", toast());
        assertEquals("1", text(main, R.id.tvTotalEarning));
        assertTrue(AdUtils.adsDisabled);
        AdUtils.adsDisabled = false;
        // Offline, the swipe must still stop the spinner and leave the total unchanged.
        offline();
        swipe();
        assertFalse(refreshing());
        assertEquals("1", text(main, R.id.tvTotalEarning));
    }
}
