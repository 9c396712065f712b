package com.abc.info.sound;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.abc.info.sound.activity.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Logged-in MainActivity, its drawer rows, and the names of the raw sounds started. */
abstract class SoundTestBase extends AppTestBase {
    private final Map<DataSource, String> sounds = new HashMap<DataSource, String>();
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void registerSounds() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (String name : "a_sound b_sound c_sound d_sound e_sound f_sound a_task b_task c_task d_task e_task f_task fail".split(" ")) {
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "raw", pkg);
            DataSource source = DataSource.toDataSource("android.resource://" + pkg + "/" + id);
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(500, 0));
            sounds.put(source, name);
        }
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        logIn();
    }

    /** Sounds started since the last call. */
    protected List<String> played() {
        List<String> names = new ArrayList<String>();
        for (ShadowMediaPlayer p : players) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED) names.add(sounds.get(p.getDataSource()));
        }
        players.clear();
        return names;
    }

    protected static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("isFromNotification", "home")).setup().get();
        idle();
        return main;
    }

    protected static Fragment row(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.lvDrawerMenu);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }
}
