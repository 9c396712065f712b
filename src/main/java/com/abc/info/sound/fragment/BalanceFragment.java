/*
 * Shows the user's balance breakdown, fetched from the server by a POST that carries the stored
 * user id. A LoadBalanceTask starts in onCreate when the network check passes, and again on each
 * swipe-to-refresh. Its onPostExecute fills the text views from the JSON reply and may update the
 * static AdUtils.adsDisabled and the stored max ad click count. onResume sets the shared static
 * AdUtils.showOnLoad to true and onDestroy sets it to false.
 */
package com.abc.info.sound.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.info.sound.R;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AppPreferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceFragment extends Fragment implements View.OnClickListener {
    /**
     * Each of these text views shows one value read by key from the balance reply; moreAppText is
     * written only when its amount is positive.
     */
    private TextView totalEarningText, earningText, referralText, paytmText,
            sendText, receiveText, bonusText, moreAppText;
    /**
     * mainLayout is the root passed to AdUtils.applyTypeface; moreAppEarningLayout is the row
     * shown or hidden by the more-apps amount.
     */
    private LinearLayout mainLayout, moreAppEarningLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    private void initViews(View rootView) {
        mainLayout = (LinearLayout) rootView.findViewById(R.id.llytMain);
        moreAppEarningLayout = (LinearLayout) rootView.findViewById(R.id.llytMoreAppEarning);
        totalEarningText = (TextView) rootView.findViewById(R.id.tvTotalEarning);
        earningText = (TextView) rootView.findViewById(R.id.tvEarning);
        referralText = (TextView) rootView.findViewById(R.id.tvReferral);
        paytmText = (TextView) rootView.findViewById(R.id.tvPaytm);
        sendText = (TextView) rootView.findViewById(R.id.tvSend);
        receiveText = (TextView) rootView.findViewById(R.id.tvReceive);
        bonusText = (TextView) rootView.findViewById(R.id.tvBonus);
        moreAppText = (TextView) rootView.findViewById(R.id.tvMoreApp);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.main_swipe);
        // A refresh reuses the same task as the first load, and that task's onPostExecute stops
        // the indicator as its first step.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without network no task starts, and the refresh indicator is stopped here.
                if (AdUtils.checkNetwork(getActivity(), true)) {
                    new LoadBalanceTask().execute();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        totalEarningText.setTypeface(AdUtils.getBoldTypeface());
        AdUtils.applyTypeface(mainLayout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, and execute() calls onPreExecute at once on this thread,
        // so the first load finds swipeRefreshLayout still null and shows the progress dialog
        // instead.
        if (AdUtils.checkNetwork(getActivity(), true)) {
            new LoadBalanceTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_balance, container, false);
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

    private class LoadBalanceTask extends AsyncTask<Void, Void, String> {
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
            // Runs off the main thread; the user id from AppPreferences is the only parameter
            // sent.
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());
            return AdUtils.postRequest(ApiConstants.getUserBalancePath, postDataParams);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // The indicator is stopped and the dialog dismissed before any parsing, so both
                // end even when the reply below cannot be parsed.
                swipeRefreshLayout.setRefreshing(false);
                AdUtils.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean accepts a JSON boolean or the strings "true"/"false". A false
                    // flag shows the server's message and leaves the current figures on screen.
                    if (jsonObject.getBoolean(ApiConstants.flagKey)) {
                        totalEarningText.setText(jsonObject.getString(ApiConstants.mainBalanceKey));
                        earningText.setText(jsonObject.getString(ApiConstants.earningKey));
                        referralText.setText(jsonObject.getString(ApiConstants.referralEarningKey));
                        paytmText.setText(jsonObject.getString(ApiConstants.walletKey));
                        sendText.setText(jsonObject.getString(ApiConstants.sendTransferKey));
                        receiveText.setText(jsonObject.getString(ApiConstants.getTransferKey));
                        bonusText.setText(jsonObject.getString(ApiConstants.bonusKey));

                        // The more-apps row is only shown when that earning is positive
                        String moreAppEarning = jsonObject.getString(ApiConstants.moreAppsEarningKey);
                        // Example: "12.5" parses to 12.5, so the row appears showing "12.5", while
                        // "0" or a negative amount hides it. A value that does not parse throws
                        // NumberFormatException, which only the outer catch handles, so the block
                        // status and max-click steps below are skipped.
                        float moreAppAmount = Float.valueOf(moreAppEarning);
                        if (moreAppAmount > 0) {
                            moreAppEarningLayout.setVisibility(View.VISIBLE);
                            moreAppText.setText(moreAppEarning);
                        } else {
                            moreAppEarningLayout.setVisibility(View.GONE);
                        }

                        // The block status is optional in the reply; when it is absent,
                        // AdUtils.adsDisabled keeps its previous value.
                        if (jsonObject.has(ApiConstants.blockStatusKey)) {
                            AdUtils.adsDisabled = jsonObject.getBoolean(ApiConstants.blockStatusKey);
                        }
                    } else {
                        AdUtils.showToast(jsonObject.getString(ApiConstants.messageKey));
                    }
                    // This sits outside the flag check, so a max click count is stored even from a
                    // reply whose flag is false.
                    if (jsonObject.has(ApiConstants.maxClickKey)) {
                        AppPreferences.setMaxAdClick(jsonObject.getInt(ApiConstants.maxClickKey));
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
