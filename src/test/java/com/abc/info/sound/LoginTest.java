/*
 * Exercises the login screen through tryLogin. A good login stores the user id and details in
 * AppPreferences and starts the home screen. A stored user is forwarded to MainActivity at once.
 * Bad input or a refused login shows a toast and starts nothing.
 */
package com.abc.info.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.abc.info.sound.activity.LoginActivity;
import com.abc.info.sound.activity.MainActivity;
import com.abc.info.sound.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

    @Test
    public void logInStoresUserAndOpensHome() throws Exception {
        // The intent that LoginActivity started is replayed into MainActivity so the home title
        // can be checked.
        Intent next = shadowOf(tryLogin("9876543210", "secret")).getNextStartedActivity();
        assertEquals("u1", AppPreferences.getUserId());
        assertEquals("REF1", new JSONObject(AppPreferences.getUserDetails()).getString("refrell_code"));
        assertEquals("Home", title(start(MainActivity.class, next).get()));
    }

    @Test
    public void storedUserSkipsLogin() {
        logIn();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // LoginActivity also finishes itself after forwarding.
        assertTrue(login.isFinishing());
    }

    @Test
    public void inputChecks() {
        // Each case is mobile, password and expected toast: an empty number, nine digits and an
        // empty password are each refused before any activity starts.
        String[][] cases = {{"", "secret", "Enter mobile number"},
                {"987654321", "secret", "Enter a 10 digit mobile number"},
                {"9876543210", "", "Enter password"}};
        for (String[] c : cases) {
            Activity login = tryLogin(c[0], c[1]);
            assertEquals(c[2], toast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void refusedLoginShowsServerMessage() {
        Activity login = tryLogin("9876543210", "wrong");
        assertEquals("Wrong mobile number or password", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The user id stays empty, so nothing from the refused attempt was stored.
        assertEquals("", AppPreferences.getUserId());
    }
}
