/*
 * Lists the user's withdrawal history. HistoryLoadTask posts the user id to the withdrawal data
 * endpoint on a worker thread. When the reply's flag reads "true", it fills transactions from the
 * data array and sets a new TransactionAdapter on the list; otherwise it shows the server's
 * message as a toast. onCreate starts the first load, and each swipe on refreshLayout starts
 * another.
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
import com.abc.info.sound.adapter.TransactionAdapter;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistoryFragment extends Fragment {
    private ArrayList<JSONObject> transactions;
    private ListView historyList;
    private SwipeRefreshLayout refreshLayout;

    private void initViews(View view) {
        // Replaced again on every response, so a refresh never adds to the previous results.
        transactions = new ArrayList<>();

        historyList = (ListView) view.findViewById(R.id.lvWalletHistory);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_swipe);

           /*Setup refresh listener which triggers new data loading*/
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the task is not started, so the spinner is stopped here instead
                // of in handleResponse.
                if (AdUtils.checkNetwork(getActivity(), true)) {
                    /*Load data*/
                   new HistoryLoadTask().execute();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so refreshLayout is still null when this task's onPreExecute
        // runs.
        if (AdUtils.checkNetwork(getActivity(), true)) {
            new HistoryLoadTask().execute();
        }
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
        View view = inflater.inflate(R.layout.fragment_paytm_transaction, container, false);
        initViews(view);
        return view;
    }

    private class HistoryLoadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // execute calls onPreExecute at once on the calling thread, so the first load from
            // onCreate sees a null refreshLayout and shows the progress dialog; swipe refreshes
            // show only the swipe spinner.
            if (refreshLayout == null) {
                AdUtils.showProgress(getActivity());
            }
        }

        protected String requestHistory(Void... params) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());
            return AdUtils.postRequest(ApiConstants.withdrawalDataPath, parameters);
        }

        protected void handleResponse(String response) {
            super.onPostExecute(response);
            try {
                // Stops the swipe spinner after both the first load and a refresh.
                refreshLayout.setRefreshing(false);
                AdUtils.dismissProgress();
                try {
                    transactions = new ArrayList<>();
                    JSONObject json = new JSONObject(response);
                    // getString returns the value as text, so a JSON true and the string "true"
                    // both match.
                    if (json.getString(ApiConstants.flagKey).equals("true")) {

                        JSONArray data = json.getJSONArray(ApiConstants.dataKey);

                        // Copies every element of data in order; an empty array gives an empty
                        // list.
                        for (int i = 0; i < data.length(); i++) {
                            transactions.add(data.getJSONObject(i));
                        }


                        TransactionAdapter adapter = new TransactionAdapter(getActivity(), transactions);
                        // A new adapter is set on every load instead of updating the old one.
                        historyList.setAdapter(adapter);

                    } else {
                        AdUtils.showToast(json.getString(ApiConstants.messageKey));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Logs any exception other than JSONException that the view calls above raise.
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            return requestHistory(params);
        }

        @Override
        protected void onPostExecute(String response) {
            handleResponse(response);
        }
    }
}
