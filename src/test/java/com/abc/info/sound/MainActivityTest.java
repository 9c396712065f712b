package com.abc.info.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.info.sound.activity.LoginActivity;
import com.abc.info.sound.activity.MainActivity;
import com.abc.info.sound.fragment.HomeFragment;
import com.abc.info.sound.fragment.NotificationFragment;
import com.abc.info.sound.util.AppPreferences;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

    static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    static String title(MainActivity main) {
        return String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
    }

    static Object content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    private static MainActivity openHome() {
        logIn();
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("isFromNotification", "home"));
    }

    private static void tapRow(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.lvDrawerMenu);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerHeaderRowsAndBack() {
        MainActivity main = openHome();
        assertEquals("Test User", text(main, R.id.tvUserName));
        assertEquals("9876543210", text(main, R.id.tvMobileNo));
        assertEquals("Refer:- REF1", text(main, R.id.tvRefer));
        assertEquals(15, ((ListView) main.findViewById(R.id.lvDrawerMenu)).getAdapter().getCount());
        tapRow(main, 5);
        assertEquals("Notifications", title(main));
        assertTrue(content(main) instanceof NotificationFragment);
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
        MainActivity main = openHome();
        tapRow(main, 12);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.abc.info.sound",
                store.getDataString());
    }

    @Test
    public void logOutClearsUserAndStartsLoginTask() throws Exception {
        MainActivity main = openHome();
        FirebaseAuth.a().signedIn = true;
        tapRow(main, 14);
        assertEquals("", AppPreferences.getUserId());
        assertEquals("", AppPreferences.getUserDetails());
        assertFalse(FirebaseAuth.a().signedIn);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(main.isFinishing());
    }
}
