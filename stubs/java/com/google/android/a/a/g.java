// Stand-in for the unserved YouTube Android Player API: the player fragment; its view shows the cued video
// and whether it plays (no video is played).
package com.google.android.a.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class g extends Fragment implements e.h {
    private TextView stateView;
    private String videoId;
    private boolean playing;

    private final e player = new e() {
        @Override
        public void a(String id) {
            videoId = id;
            playing = false;
            showState();
        }

        @Override
        public void b() {
            playing = true;
            showState();
        }

        @Override
        public void a(e.f style) {
        }
    };

    public static g a() {
        return new g();
    }

    /**
     * Ignores the API key and always reports success with wasRestored false; the YouTube player
     * API can report an initialisation failure instead.
     */
    public void a(String apiKey, final e.c listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(g.this, player, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateView = new TextView(inflater.getContext());
        showState();
        return stateView;
    }

    private void showState() {
        if (stateView != null && videoId != null)
            stateView.setText("Video " + videoId + (playing ? " playing" : " cued"));
    }
}
