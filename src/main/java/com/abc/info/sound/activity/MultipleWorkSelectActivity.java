/*
 * Shows a shuffled grid of tiles for one task and lets the user look for a tile whose label equals
 * the task name. onCreate reads the task and type extras; setupViews then reads the pending and
 * total counts, fills the static taskList with 90 tiles across six letters, shuffles it and binds
 * the grid adapter. A matching tap opens TaskWorkActivity with the tile position, while a miss
 * plays a sound and marks that tile as lost in place. onResume recomputes the progress counter and
 * pushes taskList back to the adapter, so the grid shows the current contents of the shared static
 * list.
 */
package com.abc.info.sound.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.info.sound.R;
import com.abc.info.sound.adapter.MultipleSelectAdapter;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.HomeKeyListener;

import java.util.ArrayList;
import java.util.Collections;

public class MultipleWorkSelectActivity extends AppCompatActivity
{
    /**
     * The three task fields are static, so they are shared by every instance and outlive it.
     * setupViews reassigns them, and the adapter, on each creation.
     */
    public static String totalTasks = "";
    public static String pendingTasks = "";
    public static ArrayList<String> taskList = new ArrayList<>();
    /**
     * Created in setupViews; onResume uses it to redraw the grid from taskList.
     */
    public MultipleSelectAdapter taskAdapter = null;
    private ImageView taskIcon, statusIcon;
    private GridView gridView;
    private TextView progressText;
    /**
     * Set from intent extras in onCreate before setupViews, which reads both to choose the icons.
     */
    private String taskName = "", taskType = "";
    private HomeKeyListener homeKeyListener;

    private void setupViews()
    {
        pendingTasks = getIntent().getStringExtra("pending");
        totalTasks = getIntent().getStringExtra("total");
        // Each creation replaces the shared list with a fresh one, so tiles from an earlier
        // instance are dropped.
        taskList = new ArrayList<>();

        progressText = (TextView) findViewById(R.id.tvTotalPending);
        statusIcon = (ImageView) findViewById(R.id.ivStatus);
        taskIcon = (ImageView) findViewById(R.id.ivTask);

        gridView = (GridView) findViewById(R.id.gvMultiWork);
        // Both extras must be decimal integer strings. For example, total "10" and pending "4"
        // give 6 done, shown as "6/10".
        int completedTasks = Integer.valueOf(totalTasks) - Integer.valueOf(pendingTasks);
        progressText.setText(String.valueOf(completedTasks) + "/" + totalTasks);

        progressText.setTypeface(AdUtils.getBoldTypeface());

        // The type is compared with string resources; if none matches, the status icon keeps its
        // layout image.
        if (taskType.equals(getString(R.string.Impression)))
        {
            statusIcon.setImageResource(R.mipmap.view);
        }
        else if (taskType.equals(getString(R.string.Click)))
        {
            statusIcon.setImageResource(R.mipmap.clik);
        }
        else if (taskType.equals(getString(R.string.Download)))
        {
            statusIcon.setImageResource(R.mipmap.install);
        }

        // The task name must also be the name of a mipmap resource for the task icon to be found.
        int taskIconId = getResources().getIdentifier
                (taskName, "mipmap",
                        getPackageName());
        taskIcon.setImageResource(taskIconId);

        int noOfA = 15;
        int noOfB = 12;
        int noOfC = 14;
        int noOfD = 18;
        int noOfE = 15;
        int noOfF = 16;

        // Adds 15 + 12 + 14 + 18 + 15 + 16 = 90 open tiles in total.
        addTasks(noOfA, "a");
        addTasks(noOfB, "b");
        addTasks(noOfC, "c");
        addTasks(noOfD, "d");
        addTasks(noOfE, "e");
        addTasks(noOfF, "f");

        // Positions are random for each creation, so the position passed to TaskWorkActivity
        // refers to this shuffled order.
        Collections.shuffle(taskList);

        taskAdapter = new MultipleSelectAdapter(this, taskList);
        gridView.setAdapter(taskAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                TextView txtSelectedTask = (TextView) view.findViewById(R.id.tvTastName);
                // Each entry is "state@@@@letter"; the escaped @ is literal in the regex, so
                // "aaa@@@@c" splits to ["aaa", "c"]. Only open tiles react, and a tile already
                // turned to "no" ignores taps.
                String[] tileParts = taskList.get(position).split("\\@@@@");
                if (tileParts[0].equals("aaa"))
                {
                    if (txtSelectedTask.getText().toString().equals(taskName))
                    {
                        // Go to Task work activity
                        Intent taskIntent = new Intent(getApplicationContext(), TaskWorkActivity.class);
                        taskIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        taskIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Passes the task, tile position and type on to the work screen.
                        taskIntent.putExtra("task", taskName);
                        taskIntent.putExtra("position", position);
                        taskIntent.putExtra("type_task", taskType);
                        startActivity(taskIntent);
                    }
                    else
                    {
                        // Remove that and add new one in same place with loss tag
                        playSound("fail");
                        taskList.remove(position);
                        // Replaces the tile at the same index with a "no" entry that keeps its
                        // letter. The list size stays the same, so every other position remains
                        // valid.
                        taskList.add(position, "no@@@@" + tileParts[1]);
                        taskAdapter.setItems(taskList);
                    }
                }
            }
        });
    }

    /**
     * Adds number open tiles labelled with the given letter.
     */
    private void addTasks(int number, String letter)
    {
        for (int i = 0; i < number; i++)
        {
            taskList.add("aaa" + "@@@@" + letter);
        }
    }

    private void playSound(String name)
    {
        // The name is looked up as a raw resource of this package.
        int soundId = getResources().getIdentifier(name, "raw", getPackageName());
        // The player from create is already prepared, so start can follow directly. It is
        // released once the sound has played out.
        MediaPlayer soundPlayer = MediaPlayer.create(getApplicationContext(), soundId);
        soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer player)
            {
                player.release();
            }
        });
        soundPlayer.start();
    }

    /**
     * Home and Recents presses both prepare ads; the listener is unregistered in onDestroy.
     */
    private void registerHomeKeyListener()
    {
        homeKeyListener = new HomeKeyListener(getApplicationContext());

        homeKeyListener.setListener(new HomeKeyListener.OnHomePressListener()
        {
            @Override
            public void onHomePressed()
            {
                AdUtils.prepareAds();
            }

            @Override
            public void onRecentAppsPressed()
            {
                AdUtils.prepareAds();
            }
        });
        homeKeyListener.register();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_work_select);

        AdUtils.loadBannerAdDelayed((LinearLayout) findViewById(R.id.banner), (LinearLayout) findViewById(R.id.banner1), getApplicationContext());

        taskName = getIntent().getStringExtra("task");
        taskType = getIntent().getStringExtra("type_task");

        setTitle(taskName.toUpperCase() + " Task");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViews();
        registerHomeKeyListener();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        homeKeyListener.unregister();
        // AdUtils.showOnLoad is set true on every resume and cleared only here, so it stays true
        // across pauses while this activity exists.
        AdUtils.showOnLoad = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                // The toolbar Up arrow simply finishes this screen.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn())
        {
            AdUtils.prepareAds();
        }
    }

    @Override
    protected void onResume()
    {
        // Ads are reset and showOnLoad is raised before super.onResume.
        AdUtils.resetAds();
        AdUtils.showOnLoad = true;

        // Recomputed from the static counts on each resume, using the same subtraction as
        // setupViews.
        int completedTasks = Integer.valueOf(totalTasks) - Integer.valueOf(pendingTasks);
        progressText.setText(String.valueOf(completedTasks) + "/" + totalTasks);

        if (taskList.size() > 0)
        {
            taskAdapter.setItems(taskList);
        }

        super.onResume();
    }
}
