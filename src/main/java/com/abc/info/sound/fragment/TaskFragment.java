/*
 * Lets the user pick one of six lettered tasks or ask for a bonus. Each letter button plays a
 * sound named after its letter and opens TaskAssignActivity with that letter as the "task" extra.
 * The bonus button runs BonusTask only when AdUtils reports a network; the task posts the user id
 * to the bonus endpoint in the background and shows the server's reply in a dialog. initViews
 * wires the buttons during onCreateView, so clicks can only arrive after that.
 */
package com.abc.info.sound.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.abc.info.sound.R;
import com.abc.info.sound.activity.TaskAssignActivity;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.AppPreferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFragment extends Fragment implements View.OnClickListener{
    private ImageButton buttonA;
    private ImageButton buttonB;
    private ImageButton buttonC;
    private ImageButton buttonD;
    private ImageButton buttonE;
    private ImageButton buttonF;
    private Button bonusButton;

    private void initViews(View view) {
        buttonA=(ImageButton) view.findViewById(R.id.ibtnA);
        buttonB=(ImageButton) view.findViewById(R.id.ibtnB);
        buttonC=(ImageButton) view.findViewById(R.id.ibtnC);
        buttonD=(ImageButton) view.findViewById(R.id.ibtnD);
        buttonE=(ImageButton) view.findViewById(R.id.ibtnE);
        buttonF=(ImageButton) view.findViewById(R.id.ibtnF);

        bonusButton=(Button) view.findViewById(R.id.btnBonusBtn);


        // All seven buttons share this fragment's onClick, which tells them apart by comparing the
        // clicked view with each field.
        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
        buttonE.setOnClickListener(this);
        buttonF.setOnClickListener(this);

        bonusButton.setOnClickListener(this);
    }
    private void playTask(String letter){
        // plays the raw resource "<task>_task" before opening the task screen
        String soundName = letter+"_task";
        // The name is looked up at run time, e.g. "c" gives "c_task" in res/raw, so every letter
        // passed in needs a matching raw file.
        int soundId = getResources().getIdentifier(soundName,  "raw", getActivity().getPackageName());
        MediaPlayer mp=MediaPlayer.create(getActivity(),soundId);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Releases the player when playback ends; the player is not kept in a field, so this
        // listener is the only place it is released.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        // Playback runs asynchronously, so the sound keeps playing while the next activity opens.
        mp.start();

        Intent i=new Intent(getActivity(), TaskAssignActivity.class);
        // setFlags replaces any earlier flags and addFlags adds the same one, so the intent
        // carries only FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing
        // TaskAssignActivity in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("task", letter);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        if (view == buttonA) {
           playTask("a");
        }
       else if (view == buttonB) {
            playTask("b");
        }
        else if (view == buttonC) {
            playTask("c");
        }
        else if (view == buttonD) {
            playTask("d");
        }
        else if (view == buttonE) {
            playTask("e");
        }
        else if (view == buttonF) {
            playTask("f");
        }
        else if(view == bonusButton) {
            // The true argument is passed to AdUtils.checkNetwork; with no network the task is not
            // started.
            if (AdUtils.checkNetwork(getActivity(), true)) {
                new BonusTask().execute();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdUtils.showOnLoad= false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdUtils.showOnLoad= true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        initViews(view);
        return view;
    }


    /**
     * onPreExecute runs on the UI thread, doInBackground on a worker thread and onPostExecute back
     * on the UI thread, so the network call stays off the UI thread and the dialogs stay on it.
     */
    private class BonusTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and dismissed in handleBonusResponse, so each started task
            // pairs one show with one dismiss.
            AdUtils.showProgress(getActivity());


        }


        protected String requestBonus(Void... params) {

            HashMap<String, String> parameters = new HashMap<>();
            parameters.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());
            return AdUtils.postRequest(ApiConstants.addBonusPath, parameters);


        }

        protected void handleBonusResponse (String response) {
            // The base AsyncTask onPostExecute does nothing, so this call does not change the
            // result.
            super.onPostExecute(response);
            try {
                AdUtils.dismissProgress();
                try {
                    JSONObject json = new JSONObject(response);
                    // getBoolean throws JSONException when the flag is missing or cannot be read
                    // as a boolean; the exception is logged and no dialog appears.
                    if ((json.getBoolean(ApiConstants.flagKey))) {

                        // Both branches show the same title and the server's message, so the user
                        // sees the reply whether the flag is true or false.
                        AdUtils.showMessageDialog(getActivity(), "Bonus", json.getString(ApiConstants.messageKey));
                    } else {
                        AdUtils.showMessageDialog(getActivity(), "Bonus", json.getString(ApiConstants.messageKey));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Logs any other exception raised above, such as from dismissing the progress or
                // showing the dialog.
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            return requestBonus(params);
        }

        @Override
        protected void onPostExecute(String response) {
            handleBonusResponse(response);
        }


    }


}
