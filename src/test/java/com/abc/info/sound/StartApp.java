/*
 * Prints the text of three screens to standard output instead of asserting anything: the login
 * screen, the main screen reached by a login with fixed credentials, and that main screen with its
 * drawer opened without animation.
 */
package com.abc.info.sound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.abc.info.sound.activity.LoginActivity;
import com.abc.info.sound.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The README's start command: the launcher activity against the stub backend, screen by screen. */
@Config(qualifiers = "h1200dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity login = start(LoginActivity.class, null).get();
        print("Login", login);
        tryLogin(login, "9876543210", "secret");
        // The main screen is built from the intent the login screen started, so it receives
        // whatever extras the login put there.
        MainActivity main = start(MainActivity.class, shadowOf(login).getNextStartedActivity()).get();
        print("Main", main);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        idle();
        print("Drawer", main);
    }

    private static void print(String title, Activity activity) {
        System.out.println("=== " + title + " ===\n" + screenText(activity.getWindow().getDecorView()));
    }
}
