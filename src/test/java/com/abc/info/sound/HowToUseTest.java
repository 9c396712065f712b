/*
 * Verifies that the how-to-use screen, drawer row 2, plays the video id fetched from the server
 * and reuses that id on a later visit.
 */
package com.abc.info.sound;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.abc.info.sound.activity.MainActivity;
import com.abc.info.sound.util.AdUtils;

import org.junit.Test;

public class HowToUseTest extends SoundTestBase {

    private static String player(Fragment howToUse) {
        return screenText(howToUse.getChildFragmentManager().findFragmentById(R.id.youtube_layout).getView());
    }

    @Test
    public void videoFromServerPlaysAndIsReusedOnTheNextVisit() throws Exception {
        // The static video id is reset so the first visit starts with no known id.
        AdUtils.videoId = "";
        MainActivity main = openMain();
        assertEquals("Video vid12345 playing\n", player(tapRow(main, 2)));
        // Changing the server's video after the first visit shows that the second visit plays the
        // id it already holds and does not ask again.
        server.getState().put("video", "other");
        tapRow(main, 0);
        assertEquals("Video vid12345 playing\n", player(tapRow(main, 2)));
    }
}
