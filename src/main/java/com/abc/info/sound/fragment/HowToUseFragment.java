/*
 * Fetches a video id from the server while the static AdUtils.videoId is still empty, caches it
 * there, and passes it to a player fragment added as a child of this one. onCreate either starts
 * LoadVideoIdTask or, when an id is already cached, sets up the player directly; the task sets up
 * the player only after storing the id. onResume and onDestroy toggle the static
 * AdUtils.showOnLoad.
 */
package com.abc.info.sound.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.abc.info.sound.R;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AppPreferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a video whose id is fetched from the server once and kept in the static AdUtils.videoId.
 */
public class HowToUseFragment extends Fragment {
    private String apiKey = "YOUR_YOUTUBE_API_KEY";

    private void initViews(View rootView) {
    }

    private void initYouTubePlayer(final String id) {
        // The instance returned by g.a() is added through the child fragment manager into the
        // R.id.youtube_layout container. The transaction is committed before the instance is
        // initialised with apiKey.
        com.google.android.a.a.g playerFragment = com.google.android.a.a.g.a();
        getChildFragmentManager().beginTransaction().add(R.id.youtube_layout,
                playerFragment).commit();

        // The callback overrides two overloads of a. One receives a result whose text is shown in
        // a long toast and logged. The other receives the player and whether it was restored.
        playerFragment.a(apiKey, new com.google.android.a.a.e.c() {
            @Override
            public void a(com.google.android.a.a.e.h provider, com.google.android.a.a.c result) {
                String errorMessage = result.toString();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                Log.d("errorMessage:", errorMessage);
            }

            @Override
            public void a(com.google.android.a.a.e.h provider, com.google.android.a.a.e player,
                          boolean wasRestored) {
                // The fetched id is passed to the player only when wasRestored is false, so a
                // restored player is not given the id again.
                if (!wasRestored) {
                    player.a(id);
                    player.b();
                    player.a(com.google.android.a.a.e.f.DEFAULT);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetch the video id only once; afterwards the cached value is reused
        if (AdUtils.videoId.isEmpty()) {
            if (AdUtils.checkNetwork(getActivity(), true)) {
                new LoadVideoIdTask().execute();
            }
        } else {
            initYouTubePlayer(AdUtils.videoId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_how_to_use, container, false);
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

    private class LoadVideoIdTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AdUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());
            return AdUtils.postRequest(ApiConstants.getVideoPath, postDataParams);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                AdUtils.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean(ApiConstants.flagKey)) {
                        // The id is stored in the static before the player is set up, so later
                        // instances of this fragment skip the request. A false flag shows the
                        // server's message and stores nothing.
                        AdUtils.videoId = jsonObject.getString(ApiConstants.dataKey);
                        initYouTubePlayer(AdUtils.videoId);
                    } else {
                        AdUtils.showToast(jsonObject.getString(ApiConstants.messageKey));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
