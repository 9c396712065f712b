/*
 * Lets the user request a balance transfer: a spinner lists application names fetched from the
 * server at creation, and the user enters a mobile number and an amount. A click on the request
 * button or its surrounding layout validates the input in a fixed order. If every check passes and
 * the network is available, SendTransferTask posts the request. The chosen app, number and amount
 * are kept in fields that the background task reads. A successful reply clears both inputs, and
 * the server's message is shown either way.
 */
package com.abc.info.sound.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.abc.info.sound.R;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaytmTransferFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    private EditText mobileNoInput, amountInput;
    private Button requestButton;
    private LinearLayout mainLayout, requestButtonLayout;
    private Spinner appSpinner;
    private ArrayList<String> appList;
    /**
     * Copies of the spinner choice and the inputs, set on the main thread before SendTransferTask
     * starts and read by its doInBackground. selectedApp stays empty until the spinner reports a
     * selection.
     */
    private String mobileNo = "", amount = "", selectedApp = "";

    private void initViews(View rootView) {
        appList = new ArrayList<>();

        mainLayout = (LinearLayout) rootView.findViewById(R.id.llytMain);
        appSpinner = (Spinner) rootView.findViewById(R.id.spinnerApp);
        requestButtonLayout = (LinearLayout) rootView.findViewById(R.id.llytPaytmRequestBtn);
        mobileNoInput = (EditText) rootView.findViewById(R.id.etMobileNo);
        amountInput = (EditText) rootView.findViewById(R.id.etAmount);
        requestButton = (Button) rootView.findViewById(R.id.btnPaytmRequest);

        requestButton.setOnClickListener(this);
        // The layout around the button is also a click target and is handled the same way as the
        // button itself.
        requestButtonLayout.setOnClickListener(this);
        AdUtils.applyTypeface(mainLayout);
        appSpinner.setOnItemSelectedListener(this);
    }

    private void requestFocusAndShowInput(View view) {
        // The soft input mode changes only if the view accepted focus, and it is set on the
        // activity's window rather than on the view.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        AdUtils.hideKeyboard(requestButton, getActivity());
        if (v == requestButton || v == requestButtonLayout) {
            mobileNo = mobileNoInput.getText().toString();
            amount = amountInput.getText().toString();

            // The spinner's first entry is the prompt string, and when it is selected
            // onItemSelected stores that string, so this check treats it as no choice. selectedApp
            // is also empty when the app list never loaded.
            if (selectedApp.equals(getString(R.string.SelectApplication)) ||
                    selectedApp.isEmpty()) {
                AdUtils.showToast(getString(R.string.PleaseSelectApp));
                return;
            }

            if (mobileNo.isEmpty()) {
                AdUtils.showToast(getString(R.string.enter_mobileno));
                requestFocusAndShowInput(mobileNoInput);
                return;
            }

            // Only the character count is checked: "98765" fails here with the ten-digit message
            // and focus returns to the field.
            if (mobileNo.length() != 10) {
                AdUtils.showToast(getString(R.string.enter_mobileno10));
                requestFocusAndShowInput(mobileNoInput);
                return;
            }

            // The amount is checked only for being non-empty, and it is sent exactly as typed.
            if (amount.isEmpty()) {
                AdUtils.showToast(getString(R.string.enter_amount));
                requestFocusAndShowInput(amountInput);
                return;
            }

            // If the network check fails, no task starts and the inputs are kept.
            AdUtils.hideKeyboard(requestButton, getActivity());
            if (AdUtils.checkNetwork(getActivity(), true)) {
                new SendTransferTask().execute();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdUtils.checkNetwork(getActivity(), true)) {
            new LoadAppsTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_earning_transfer, container,
                false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdUtils.showOnLoad = false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the item's string form, which is either the prompt or one of the fetched names.
        selectedApp = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        super.onResume();
        AdUtils.showOnLoad = true;
    }

    private class LoadAppsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AdUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            // Any exception from the request is logged and this initial value is returned, which
            // then fails parsing below, so the spinner gets no adapter.
            String response = "";
            try {
                HashMap<String, String> postDataParams = new HashMap<String, String>();
                // The params map is empty, so no user id is sent for this request.
                response = AdUtils.postRequest(ApiConstants.getAppNamePath, postDataParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                AdUtils.dismissProgress();
                try {
                    // The list is rebuilt on each reply with the prompt at position 0. A reply
                    // with two apps gives three entries, with the names at positions 1 and 2.
                    appList = new ArrayList<>();
                    appList.add(getString(R.string.SelectApplication));
                    JSONObject jsonObject = new JSONObject(response);
                    String flag = jsonObject.getString(ApiConstants.flagKey);
                    // The adapter is set only when the flag string is exactly "true". Otherwise
                    // the spinner stays as it was and the message is toasted.
                    if (flag.equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray(ApiConstants.dataKey);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject app = jsonArray.getJSONObject(i);
                            appList.add(app.getString(ApiConstants.applicationNameKey));
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                getActivity(), R.layout.spinner_title_layout, appList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        appSpinner.setAdapter(adapter);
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

    private class SendTransferTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AdUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            // Reads the fields captured at click time; the amount goes under balanceKey as the raw
            // typed text.
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());
            postDataParams.put(ApiConstants.requestAppNameKey, selectedApp);
            postDataParams.put(ApiConstants.mobileNoKey, mobileNo);
            postDataParams.put(ApiConstants.balanceKey, amount);
            return AdUtils.postRequest(ApiConstants.balanceTransferPath, postDataParams);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                AdUtils.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String flag = jsonObject.getString(ApiConstants.flagKey);
                    // Inputs are cleared only on success. The message below is shown for both
                    // outcomes, while selectedApp and the spinner are left as they are.
                    if (flag.equals("true")) {
                        mobileNoInput.setText("");
                        amountInput.setText("");
                    }
                    AdUtils.showToast(jsonObject.getString(ApiConstants.messageKey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
