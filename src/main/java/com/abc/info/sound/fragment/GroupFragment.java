/*
 * Fetches a list of group entries for the user from the server when the fragment is created,
 * provided the network check passes, and shows them in a grid through GroupListAdapter. The task
 * shows a progress dialog before the request and dismisses it when the reply arrives. It then
 * parses the JSON reply on the main thread. onResume and onDestroy toggle the shared static
 * AdUtils.showOnLoad.
 */
package com.abc.info.sound.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.abc.info.sound.R;
import com.abc.info.sound.adapter.GroupListAdapter;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragment extends Fragment {
    private GridView groupGrid;
    /**
     * Holds one JSON object per grid cell; each reply replaces it with a new list rather than
     * appending to it.
     */
    private ArrayList<JSONObject> groups;

    private void initViews(View rootView) {
        groups = new ArrayList<>();
        groupGrid = (GridView) rootView.findViewById(R.id.gvGroup);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdUtils.checkNetwork(getActivity(), true)) {
            new LoadGroupTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group, container, false);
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

    private class LoadGroupTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AdUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());
            return AdUtils.postRequest(ApiConstants.underJoiningPath, postDataParams);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                AdUtils.dismissProgress();
                try {
                    groups = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String flag = jsonObject.getString(ApiConstants.flagKey);
                    // The flag is read as a string and must equal "true" exactly. Any other value
                    // shows the server message in a long toast and keeps the grid's current
                    // adapter.
                    if (flag.equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray(ApiConstants.dataKey);
                        // Every element of the data array must be an object; otherwise
                        // getJSONObject throws, the catch logs it, and no adapter is set for this
                        // reply.
                        for (int i =0; i < jsonArray.length(); i++) {
                            groups.add(jsonArray.getJSONObject(i));
                        }
                        // A fresh adapter is built on each successful reply, so the grid shows
                        // only the latest list.
                        GroupListAdapter adapter = new GroupListAdapter(getActivity(), groups);
                        groupGrid.setAdapter(adapter);
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString(ApiConstants.messageKey),
                                Toast.LENGTH_LONG).show();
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
