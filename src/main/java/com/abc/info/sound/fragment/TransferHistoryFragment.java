/*
 * Lists the user's past balance transfers in a ListView backed by TransferHistoryAdapter, fetched
 * from the server when the fragment is created and again on each swipe-to-refresh. The first load
 * starts in onCreate before the views exist and shows the progress dialog; refreshes rely on the
 * swipe indicator instead. onPostExecute stops the indicator and dismisses the dialog before
 * parsing. onResume and onDestroy toggle the static AdUtils.showOnLoad.
 */
package com.abc.info.sound.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.abc.info.sound.R;
import com.abc.info.sound.adapter.TransferHistoryAdapter;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferHistoryFragment extends Fragment {
    /**
     * Holds one JSON object per list row and is replaced with a fresh list on each reply.
     */
    private ArrayList<JSONObject> historyItems;
    private ListView historyList;
    private SwipeRefreshLayout swipeRefreshLayout;

    private void initViews(View rootView) {
        historyItems = new ArrayList<>();

        historyList = (ListView) rootView.findViewById(R.id.lvEarningHistory);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.main_swipe);
        // A refresh starts a new task after swipeRefreshLayout is set, so that task's onPreExecute
        // skips the progress dialog.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without network no task starts, and the refresh indicator is stopped here.
                if (AdUtils.checkNetwork(getActivity(), true)) {
                    new LoadHistoryTask().execute();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // execute() calls onPreExecute at once on this thread, before onCreateView has set
        // swipeRefreshLayout, so the first load shows the dialog.
        if (AdUtils.checkNetwork(getActivity(), true)) {
            new LoadHistoryTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transfer_history, container, false);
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

    private class LoadHistoryTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only show the progress dialog when the swipe indicator is not available yet
            if (swipeRefreshLayout == null) {
                AdUtils.showProgress(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());
            return AdUtils.postRequest(ApiConstants.balanceTransferHistoryPath, postDataParams);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // The indicator is stopped and the dialog dismissed before parsing, so both end
                // even if the reply cannot be parsed.
                swipeRefreshLayout.setRefreshing(false);
                AdUtils.dismissProgress();
                try {
                    historyItems = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String flag = jsonObject.getString(ApiConstants.flagKey);
                    // Only a flag string of exactly "true" replaces the adapter. Any other value
                    // toasts the server message and leaves the previous rows shown. A data element
                    // that is not an object throws, and the list keeps its old adapter.
                    if (flag.equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray(ApiConstants.dataKey);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            historyItems.add(jsonArray.getJSONObject(i));
                        }
                        // Because each reply gets a new adapter, the list shows only the latest
                        // history rather than an accumulation.
                        TransferHistoryAdapter adapter = new TransferHistoryAdapter(getActivity(), historyItems);
                        historyList.setAdapter(adapter);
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
