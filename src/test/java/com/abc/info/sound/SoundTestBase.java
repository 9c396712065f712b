/*
 * Registers thirteen raw sounds with Robolectric's media player shadow before each test and tracks
 * every player the app creates, so subclasses can assert on which sounds start and whether players
 * get released. A create listener adds each new shadow to two lists: players, emptied by every
 * played() call, and made, kept for the whole test. Sound names come back by mapping a player's
 * data source to the name it was registered under.
 */
package com.abc.info.sound;

import android.media.MediaPlayer;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The names of the raw sounds started. */
abstract class SoundTestBase extends AppTestBase {
    private final Map<DataSource, String> sounds = new HashMap<DataSource, String>();
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private final List<ShadowMediaPlayer> made = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void registerSounds() {
        String pkg = context.getPackageName();
        for (String name : "a_sound b_sound c_sound d_sound e_sound f_sound a_task b_task c_task d_task e_task f_task fail".split(" ")) {
            int id = context.getResources().getIdentifier(name, "raw", pkg);
            DataSource source = DataSource.toDataSource("android.resource://" + pkg + "/" + id);
            // Each sound lasts 500 ms with no preparation delay, so the one-second idle in
            // allReleasedWhenDone outlasts it.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(500, 0));
            sounds.put(source, name);
        }
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
                made.add(shadow);
            }
        });
    }

    /** Sounds started since the last call. */
    protected List<String> played() {
        List<String> names = new ArrayList<String>();
        for (ShadowMediaPlayer p : players) {
            // Only players in STARTED count, and a player whose source was not registered adds
            // null.
            if (p.getState() == ShadowMediaPlayer.State.STARTED) names.add(sounds.get(p.getDataSource()));
        }
        players.clear();
        return names;
    }

    /** Whether every player made so far is released once its sound has played out. */
    protected boolean allReleasedWhenDone() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (ShadowMediaPlayer p : made) {
            // END is the state after release(); if no player was made at all, this returns true.
            if (p.getState() != ShadowMediaPlayer.State.END) return false;
        }
        return true;
    }
}
