/*
 * Checks the sound buttons on the home screen (drawer row 0) and the task screen (row 1). Each of
 * the six buttons plays its own sound, and every player is released when done. Task buttons also
 * start TaskAssignActivity with their letter. The bonus button adds a bonus only once per day.
 */
package com.abc.info.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.abc.info.sound.activity.MainActivity;
import com.abc.info.sound.activity.TaskAssignActivity;

import org.junit.Test;

import java.util.Arrays;

public class SoundAndTaskMenuTest extends SoundTestBase {
    /**
     * Button ids are in letter order a to f; the tests rely on this order to pair each id with its
     * sound name and task letter.
     */
    static final int[] BUTTONS = {R.id.ibtnA, R.id.ibtnB, R.id.ibtnC, R.id.ibtnD, R.id.ibtnE, R.id.ibtnF};

    @Test
    public void homeButtonsPlayTheirSounds() {
        View home = tapRow(openMain(), 0).getView();
        for (int id : BUTTONS) home.findViewById(id).performClick();
        assertEquals(Arrays.asList("a_sound", "b_sound", "c_sound", "d_sound", "e_sound", "f_sound"), played());
        assertTrue(allReleasedWhenDone());
    }

    @Test
    public void taskButtonsPlayAndOpenTheirTask() {
        MainActivity main = openMain();
        View task = tapRow(main, 1).getView();
        for (int i = 0; i < BUTTONS.length; i++) {
            // Index i gives the letter at that position, so BUTTONS[0] pairs with a and BUTTONS[5]
            // with f.
            String letter = "abcdef".substring(i, i + 1);
            task.findViewById(BUTTONS[i]).performClick();
            assertEquals(Arrays.asList(letter + "_task"), played());
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(TaskAssignActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(letter, next.getStringExtra("task"));
        }
        assertTrue(allReleasedWhenDone());
    }

    @Test
    public void bonusOncePerDay() throws Exception {
        View bonus = tapRow(openMain(), 1).getView().findViewById(R.id.btnBonusBtn);
        bonus.performClick();
        idle();
        assertBonusDialog("Bonus of 1 added");
        bonus.performClick();
        idle();
        assertBonusDialog("Today's bonus has already been added");
        // Two taps leave a single bonus record on the server.
        assertEquals(1, records("bonus").length());
    }

    /**
     * Both bonus outcomes show an alert titled Bonus; only the message differs.
     */
    private static void assertBonusDialog(String message) {
        assertEquals("Bonus", dialogText(android.support.v7.appcompat.R.id.alertTitle));
        assertEquals(message, dialogText(android.R.id.message));
    }
}
