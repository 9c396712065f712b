package com.abc.info.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.info.sound.activity.MainActivity;
import com.abc.info.sound.activity.MultipleWorkSelectActivity;
import com.abc.info.sound.activity.TaskAssignActivity;
import com.abc.info.sound.activity.TaskWorkActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TaskFlowTest extends SoundTestBase {

    private TaskAssignActivity assignA() {
        MainActivity main = main();
        row(main, 1).getView().findViewById(R.id.ibtnA).performClick();
        TaskAssignActivity assign = Robolectric.buildActivity(TaskAssignActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return assign;
    }

    private ActivityController<MultipleWorkSelectActivity> tiles(int typeView) {
        TaskAssignActivity assign = assignA();
        assign.findViewById(typeView).performClick();
        ActivityController<MultipleWorkSelectActivity> tiles = Robolectric.buildActivity(
                MultipleWorkSelectActivity.class, shadowOf(assign).getNextStartedActivity()).setup();
        idle();
        return tiles;
    }

    private static GridView grid(Activity tiles) {
        return (GridView) tiles.findViewById(R.id.gvMultiWork);
    }

    private static int tileOf(Activity tiles, boolean taskLetter) {
        for (int i = 0; ; i++) {
            if (grid(tiles).getAdapter().getItem(i).equals("aaa@@@@a") == taskLetter) return i;
        }
    }

    private static Intent tap(Activity tiles, int position) {
        GridView grid = grid(tiles);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        idle();
        return shadowOf(tiles).getNextStartedActivity();
    }

    private static int stateIcon(Activity tiles, int position) {
        ImageView icon = (ImageView) grid(tiles).getAdapter().getView(position, null, grid(tiles)).findViewById(R.id.ivCheck);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String counter(Activity tiles) {
        return ((TextView) tiles.findViewById(R.id.tvTotalPending)).getText().toString();
    }

    private TaskWorkActivity work(ActivityController<MultipleWorkSelectActivity> tiles, int position) {
        Intent intent = tap(tiles.get(), position);
        tiles.pause();
        TaskWorkActivity work = Robolectric.buildActivity(TaskWorkActivity.class, intent).setup().get();
        idle();
        return work;
    }

    private JSONArray tasks() throws Exception {
        return server.getState().getJSONObject("records").getJSONArray("tasks");
    }

    private void doneOnServer(String type, int times) throws Exception {
        for (int i = 0; i < times; i++)
            tasks().put(new JSONObject().put("user_unique_id", "u1").put("letter", "a").put("type", type).put("amount", "0.5"));
    }

    @Test
    public void typesShowDoneOverTotalAndOpenTheirTiles() {
        TaskAssignActivity assign = assignA();
        assertTrue(screenText(assign.findViewById(R.id.llytMain)).contains("Impression  0/3\nClick  0/2\nDownload  0/1"));
        assign.findViewById(R.id.tvClick).performClick();
        Intent next = shadowOf(assign).getNextStartedActivity();
        assertEquals(MultipleWorkSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("a", "Click", "2", "2"), Arrays.asList(next.getStringExtra("task"),
                next.getStringExtra("type_task"), next.getStringExtra("pending"), next.getStringExtra("total")));
    }

    @Test
    public void typeWithNothingPendingOpensNothing() throws Exception {
        doneOnServer("Download", 1);
        TaskAssignActivity assign = assignA();
        assertTrue(screenText(assign.findViewById(R.id.llytMain)).contains("Download  1/1"));
        assign.findViewById(R.id.tvDownload).performClick();
        assertEquals("No work pending", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(assign).getNextStartedActivity());
    }

    @Test
    public void tilesOpenTheTaskWork() {
        MultipleWorkSelectActivity tiles = tiles(R.id.tvClick).get();
        assertEquals("0/2", counter(tiles));
        List<String> letters = new ArrayList<String>();
        for (int i = 0; i < grid(tiles).getCount(); i++) letters.add((String) grid(tiles).getItemAtPosition(i));
        List<String> sorted = new ArrayList<String>(letters);
        Collections.sort(sorted);
        assertNotEquals(sorted, letters);
        int[] counts = {15, 12, 14, 18, 15, 16};
        for (int i = 0; i < 6; i++) assertEquals(counts[i], Collections.frequency(letters, "aaa@@@@" + "abcdef".charAt(i)));
        int position = tileOf(tiles, true);
        assertEquals(R.mipmap.tranfarant, stateIcon(tiles, position));
        Intent work = tap(tiles, position);
        assertEquals(TaskWorkActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("a Click " + position, work.getStringExtra("task") + " " + work.getStringExtra("type_task")
                + " " + work.getIntExtra("position", -1));
        shadowOf(tiles).clickMenuItem(android.R.id.home);
        assertTrue(tiles.isFinishing());
    }

    @Test
    public void wrongTileFailsOnceAndIsMissed() {
        MultipleWorkSelectActivity tiles = tiles(R.id.tvClick).get();
        played();
        int position = tileOf(tiles, false);
        assertNull(tap(tiles, position));
        assertEquals(Arrays.asList("fail"), played());
        assertEquals(R.mipmap.fail_task, stateIcon(tiles, position));
        assertNull(tap(tiles, position));
        assertEquals(0, played().size());
    }

    @Test
    public void impressionTaskIsSavedAndTheTileShowsDone() throws Exception {
        ActivityController<MultipleWorkSelectActivity> tiles = tiles(R.id.tvImpression);
        int position = tileOf(tiles.get(), true);
        TaskWorkActivity work = work(tiles, position);
        assertTrue(work.isFinishing());
        JSONObject saved = tasks().getJSONObject(0);
        assertEquals("a Impression " + position + " 1", saved.getString("letter") + " " + saved.getString("type")
                + " " + saved.getString("position") + " " + saved.getString("status"));
        tiles.resume();
        assertEquals("1/3", counter(tiles.get()));
        assertEquals(R.mipmap.success_task, stateIcon(tiles.get(), position));
    }

    @Test
    public void clickTaskSavesOnClickAndDownloadOnInstall() throws Exception {
        ActivityController<MultipleWorkSelectActivity> tiles = tiles(R.id.tvClick);
        TaskWorkActivity work = work(tiles, tileOf(tiles.get(), true));
        assertEquals(0, tasks().length());
        ((LinearLayout) work.findViewById(R.id.llytAd)).getChildAt(0).performClick();
        idle();
        assertEquals("Click", tasks().getJSONObject(0).getString("type"));

        tiles = tiles(R.id.tvDownload);
        work = work(tiles, tileOf(tiles.get(), true));
        ((LinearLayout) work.findViewById(R.id.llytAd)).getChildAt(0).performClick();
        idle();
        assertEquals(1, tasks().length());
        Application app = RuntimeEnvironment.getApplication();
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(installed)) receiver.onReceive(app, installed);
        idle();
        JSONObject saved = tasks().getJSONObject(1);
        assertEquals("Download com.example.game", saved.getString("type") + " " + saved.getString("package_name"));
    }

    @Test
    public void taskNonePendingOnServerIsRefused() throws Exception {
        ActivityController<MultipleWorkSelectActivity> tiles = tiles(R.id.tvImpression);
        doneOnServer("Impression", 3);
        int position = tileOf(tiles.get(), true);
        work(tiles, position);
        assertEquals("No task pending", ShadowToast.getTextOfLatestToast());
        tiles.resume();
        assertEquals(3, tasks().length());
        assertEquals("0/3", counter(tiles.get()));
        assertEquals(R.mipmap.tranfarant, stateIcon(tiles.get(), position));
    }
}
