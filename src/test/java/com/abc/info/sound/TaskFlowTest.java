/*
 * Drives the task flow from a main-screen row through the per-type counts, the tile grid and the
 * task work screen, checking screens, intents, toasts, sounds and the backend's task records. The
 * helpers chain together: assignA opens the assign screen, tiles opens one type's grid from it,
 * and work taps a tile, pauses the grid and starts the work screen from the captured intent. A
 * test can then resume the grid and check how it refreshed. doneOnServer writes finished tasks
 * straight into the backend records, which lowers the pending counts before or during a flow.
 */
package com.abc.info.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.abc.info.sound.activity.MainActivity;
import com.abc.info.sound.activity.MultipleWorkSelectActivity;
import com.abc.info.sound.activity.TaskAssignActivity;
import com.abc.info.sound.activity.TaskWorkActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TaskFlowTest extends SoundTestBase {

    /**
     * Each call opens a fresh main screen, so a test that calls tiles twice walks the whole chain
     * again.
     */
    private TaskAssignActivity assignA() {
        MainActivity main = openMain();
        tapRow(main, 1).getView().findViewById(R.id.ibtnA).performClick();
        return start(TaskAssignActivity.class, shadowOf(main).getNextStartedActivity()).get();
    }

    private ActivityController<MultipleWorkSelectActivity> tiles(int typeView) {
        TaskAssignActivity assign = assignA();
        assign.findViewById(typeView).performClick();
        // Returns the controller rather than the activity, so tests can pause and resume the grid
        // around the work screen.
        return start(MultipleWorkSelectActivity.class, shadowOf(assign).getNextStartedActivity());
    }

    private static GridView grid(Activity tiles) {
        return (GridView) tiles.findViewById(R.id.gvMultiWork);
    }

    private static int tileOf(Activity tiles, boolean taskLetter) {
        for (int i = 0; ; i++) {
            if (grid(tiles).getAdapter().getItem(i).equals("aaa@@@@a") == taskLetter) return i;
        }
    }

    /**
     * Gives the intent this tap started, or null when it started nothing, as happens for a wrong
     * tile.
     */
    private static Intent tap(Activity tiles, int position) {
        tap(tiles, R.id.gvMultiWork, position);
        return shadowOf(tiles).getNextStartedActivity();
    }

    private static int stateIcon(Activity tiles, int position) {
        ImageView icon = (ImageView) row(tiles, R.id.gvMultiWork, position).findViewById(R.id.ivCheck);
        // Identifies the icon by the resource id its drawable was created from; tests compare it
        // with tranfarant, fail_task and success_task.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private TaskWorkActivity work(ActivityController<MultipleWorkSelectActivity> tiles, int position) {
        Intent intent = tap(tiles.get(), position);
        // Pausing here lets a test call resume() later, and the grid's counter and icons are
        // checked after that resume.
        tiles.pause();
        return start(TaskWorkActivity.class, intent).get();
    }

    /**
     * Appends times finished records for letter a and user u1. With the totals 3, 2 and 1 seen in
     * the first test, one Download record leaves Download at 1/1 with nothing pending.
     */
    private void doneOnServer(String type, int times) throws Exception {
        for (int i = 0; i < times; i++)
            records("tasks").put(new JSONObject().put("user_unique_id", "u1").put("letter", "a").put("type", type).put("amount", "0.5"));
    }

    @Test
    public void typesShowDoneOverTotalAndOpenTheirTiles() {
        TaskAssignActivity assign = assignA();
        // Each type reads done/total with nothing done yet: Impression 3, Click 2, Download 1.
        assertTrue(screenText(assign.findViewById(R.id.llytMain)).contains("Impression  0/3\nClick  0/2\nDownload  0/1"));
        assign.findViewById(R.id.tvClick).performClick();
        Intent next = shadowOf(assign).getNextStartedActivity();
        assertEquals(MultipleWorkSelectActivity.class.getName(), next.getComponent().getClassName());
        // The extras carry the letter, the type name, and the pending and total counts, here 2 of
        // 2.
        assertEquals(Arrays.asList("a", "Click", "2", "2"), Arrays.asList(next.getStringExtra("task"),
                next.getStringExtra("type_task"), next.getStringExtra("pending"), next.getStringExtra("total")));
    }

    @Test
    public void typeWithNothingPendingOpensNothing() throws Exception {
        doneOnServer("Download", 1);
        TaskAssignActivity assign = assignA();
        assertTrue(screenText(assign.findViewById(R.id.llytMain)).contains("Download  1/1"));
        assign.findViewById(R.id.tvDownload).performClick();
        assertEquals("No work pending", toast());
        assertNull(shadowOf(assign).getNextStartedActivity());
    }

    @Test
    public void tilesOpenTheTaskWork() {
        MultipleWorkSelectActivity tiles = tiles(R.id.tvClick).get();
        assertEquals("0/2", text(tiles, R.id.tvTotalPending));
        List<String> letters = new ArrayList<String>();
        for (int i = 0; i < grid(tiles).getCount(); i++) letters.add((String) grid(tiles).getItemAtPosition(i));
        List<String> sorted = new ArrayList<String>(letters);
        Collections.sort(sorted);
        // The tiles are not in sorted order, so letters are mixed through the grid rather than
        // grouped.
        assertNotEquals(sorted, letters);
        // Tiles per letter a to f; these sum to 90, of which only the 15 for letter a belong to
        // this task.
        int[] counts = {15, 12, 14, 18, 15, 16};
        for (int i = 0; i < 6; i++) assertEquals(counts[i], Collections.frequency(letters, "aaa@@@@" + "abcdef".charAt(i)));
        int position = tileOf(tiles, true);
        // An untouched tile shows tranfarant. A wrong tap turns it to fail_task and a saved task
        // turns it to success_task, as later tests check.
        assertEquals(R.mipmap.tranfarant, stateIcon(tiles, position));
        Intent work = tap(tiles, position);
        assertEquals(TaskWorkActivity.class.getName(), work.getComponent().getClassName());
        // The position extra is the tile's grid index, which the backend later stores as the
        // record's position.
        assertEquals("a Click " + position, work.getStringExtra("task") + " " + work.getStringExtra("type_task")
                + " " + work.getIntExtra("position", -1));
        shadowOf(tiles).clickMenuItem(android.R.id.home);
        assertTrue(tiles.isFinishing());
    }

    @Test
    public void wrongTileFailsOnceAndIsMissed() {
        MultipleWorkSelectActivity tiles = tiles(R.id.tvClick).get();
        // This first call drops any sounds started while opening the screens, so the next call
        // sees only the tap's sound.
        played();
        int position = tileOf(tiles, false);
        assertNull(tap(tiles, position));
        assertEquals(Arrays.asList("fail"), played());
        assertEquals(R.mipmap.fail_task, stateIcon(tiles, position));
        // A second tap on the same failed tile starts nothing and plays no sound, so a tile's
        // failure sounds only once.
        assertNull(tap(tiles, position));
        assertEquals(0, played().size());
    }

    @Test
    public void impressionTaskIsSavedAndTheTileShowsDone() throws Exception {
        ActivityController<MultipleWorkSelectActivity> tiles = tiles(R.id.tvImpression);
        int position = tileOf(tiles.get(), true);
        TaskWorkActivity work = work(tiles, position);
        // An Impression work screen saves and finishes during start, without any tap on the ad.
        assertTrue(work.isFinishing());
        JSONObject saved = records("tasks").getJSONObject(0);
        // A saved impression is stored with status "1" and the tapped tile's index as its
        // position.
        assertEquals("a Impression " + position + " 1", saved.getString("letter") + " " + saved.getString("type")
                + " " + saved.getString("position") + " " + saved.getString("status"));
        // The grid shows the save only after it resumes: 1/3 done and the success icon on the
        // tapped tile.
        tiles.resume();
        assertEquals("1/3", text(tiles.get(), R.id.tvTotalPending));
        assertEquals(R.mipmap.success_task, stateIcon(tiles.get(), position));
    }

    @Test
    public void clickTaskSavesOnClickAndDownloadOnInstall() throws Exception {
        ActivityController<MultipleWorkSelectActivity> tiles = tiles(R.id.tvClick);
        TaskWorkActivity work = work(tiles, tileOf(tiles.get(), true));
        // A Click task saves nothing when its work screen opens; a record appears only after the
        // first child of llytAd is clicked and idle() runs.
        assertEquals(0, records("tasks").length());
        ((LinearLayout) work.findViewById(R.id.llytAd)).getChildAt(0).performClick();
        idle();
        assertEquals("Click", records("tasks").getJSONObject(0).getString("type"));

        // Starts a new chain from the main screen, leaving the Click work screen as it was.
        tiles = tiles(R.id.tvDownload);
        work = work(tiles, tileOf(tiles.get(), true));
        ((LinearLayout) work.findViewById(R.id.llytAd)).getChildAt(0).performClick();
        idle();
        // Clicking a Download ad adds no record, so only the Click record exists. The Download
        // record, carrying the package name, appears after install() of that package.
        assertEquals(1, records("tasks").length());
        install("com.example.game");
        JSONObject saved = records("tasks").getJSONObject(1);
        assertEquals("Download com.example.game", saved.getString("type") + " " + saved.getString("package_name"));
    }

    @Test
    public void taskNonePendingOnServerIsRefused() throws Exception {
        ActivityController<MultipleWorkSelectActivity> tiles = tiles(R.id.tvImpression);
        doneOnServer("Impression", 3);
        int position = tileOf(tiles.get(), true);
        work(tiles, position);
        assertEquals("No task pending", toast());
        tiles.resume();
        // The refused save added nothing, so the three records are the ones doneOnServer wrote.
        assertEquals(3, records("tasks").length());
        // The grid's counter stays 0/3 and the icon stays tranfarant, even though the server
        // counts all three as done: a refused save leaves the grid unchanged on resume.
        assertEquals("0/3", text(tiles.get(), R.id.tvTotalPending));
        assertEquals(R.mipmap.tranfarant, stateIcon(tiles.get(), position));
    }
}
