/*
 * Turns six image buttons into sound triggers, each click playing a raw audio resource chosen by
 * the button. onClick maps the clicked view to a letter, and playSound resolves that letter to a
 * resource by name at run time and plays it on a new MediaPlayer. onResume and onDestroy toggle
 * the static AdUtils.showOnLoad.
 */
package com.abc.info.sound.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.abc.info.sound.R;
import com.abc.info.sound.util.AdUtils;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private ImageButton buttonA, buttonB, buttonC, buttonD, buttonE, buttonF;

    private void initViews(View rootView) {
        buttonA = (ImageButton) rootView.findViewById(R.id.ibtnA);
        buttonB = (ImageButton) rootView.findViewById(R.id.ibtnB);
        buttonC = (ImageButton) rootView.findViewById(R.id.ibtnC);
        buttonD = (ImageButton) rootView.findViewById(R.id.ibtnD);
        buttonE = (ImageButton) rootView.findViewById(R.id.ibtnE);
        buttonF = (ImageButton) rootView.findViewById(R.id.ibtnF);

        // All six buttons share this fragment as their listener, so onClick has to tell them
        // apart.
        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
        buttonE.setOnClickListener(this);
        buttonF.setOnClickListener(this);
    }

    // Plays the raw resource named "<id>_sound"
    private void playSound(String id) {
        // Example: "c" looks up a raw resource named c_sound in the app's package. Because the
        // lookup goes by name, getIdentifier returns 0 rather than failing at build time when no
        // such resource exists.
        int soundId = getResources().getIdentifier(id + "_sound", "raw",
                getActivity().getPackageName());

        // Each call makes its own player, so quick repeated clicks play overlapping sounds, and
        // each player is released in its completion listener once it finishes.
        MediaPlayer mPlayer = MediaPlayer.create(getActivity(), soundId);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mPlayer.start();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the stored buttons; a view that is not among them
        // plays nothing.
        if (v == buttonA) {
            playSound("a");
        } else if (v == buttonB) {
            playSound("b");
        } else if (v == buttonC) {
            playSound("c");
        } else if (v == buttonD) {
            playSound("d");
        } else if (v == buttonE) {
            playSound("e");
        } else if (v == buttonF) {
            playSound("f");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdUtils.showOnLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdUtils.showOnLoad = true;
    }
}
