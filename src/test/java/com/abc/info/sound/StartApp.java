package com.abc.info.sound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.abc.info.sound.activity.LoginActivity;
import com.abc.info.sound.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The README's start command: the launcher activity against the stub backend, screen by screen. */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        print("Login", login);
        ((EditText) login.findViewById(R.id.etMobileNo)).setText("9876543210");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        print("Main", main.get());
    }

    private static void print(String title, Activity activity) {
        System.out.println("=== " + title + " ===\n" + screenText(activity.getWindow().getDecorView()));
    }
}
