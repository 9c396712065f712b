/*
 * Checks the main screen's drawer. The header shows the stored user, and rows switch the content
 * fragment and title. Back returns to Home before finishing. Row 13 opens the app's store page.
 * Row 15 logs out by clearing the stored user data and sign-in state and starting LoginActivity in
 * a fresh task.
 */
package com.abc.info.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.abc.info.sound.activity.LoginActivity;
import com.abc.info.sound.activity.MainActivity;
import com.abc.info.sound.fragment.HomeFragment;
import com.abc.info.sound.fragment.NotificationFragment;
import com.abc.info.sound.util.AppPreferences;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void drawerHeaderRowsAndBack() {
        MainActivity main = openMain();
        assertEquals("Test User", text(main, R.id.tvUserName));
        assertEquals("9876543210", text(main, R.id.tvMobileNo));
        assertEquals("Refer:- REF1", text(main, R.id.tvRefer));
        // The drawer has 16 rows, indexed 0 to 15, which is why the log-out row is tapped as 15.
        assertEquals(16, count(main, R.id.lvDrawerMenu));
        tapRow(main, 5);
        assertEquals("Notifications", title(main));
        assertTrue(content(main) instanceof NotificationFragment);
        // The first back from a non-home screen returns to Home and keeps the activity; only the
        // second back, from Home, finishes it.
        main.onBackPressed();
        idle();
        assertEquals("Home", title(main));
        assertTrue(content(main) instanceof HomeFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateUsOpensStorePage() {
        MainActivity main = openMain();
        tapRow(main, 13);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.abc.info.sound",
                store.getDataString());
    }

    @Test
    public void logOutClearsUserAndStartsLoginTask() throws Exception {
        MainActivity main = openMain();
        // signedIn is set beforehand so the later assertFalse shows that log-out cleared it.
        FirebaseAuth.a().signedIn = true;
        tapRow(main, 15);
        assertEquals("", AppPreferences.getUserId());
        assertEquals("", AppPreferences.getUserDetails());
        assertFalse(FirebaseAuth.a().signedIn);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // These two flags together make LoginActivity the only activity in its new task, so back
        // cannot reach the logged-out main screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(main.isFinishing());
    }
}
