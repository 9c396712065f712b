/*
 * Builds a form that asks the backend to send an amount to a mobile number through the Paytm
 * wallet. onClick copies both inputs into fields and checks them in a fixed order. Those checks
 * are: number present, number exactly 10 characters, amount present. It stops at the first failure
 * with a toast and refocuses the offending field. Only when all checks pass and the network is
 * available does WithdrawalTask post the copied values. On a "true" flag the task clears the form,
 * and in either case it toasts the server's message. onResume and onDestroy toggle
 * AdUtils.showOnLoad as the other fragments do.
 */
package com.abc.info.sound.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.abc.info.sound.R;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AppPreferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form that requests a Paytm withdrawal of an amount to a mobile number.
 */
public class PaytmRequestFragment extends Fragment implements View.OnClickListener {
    private EditText mobileNoInput, amountInput;
    private Button requestButton;
    /**
     * These hold the text captured at click time, and doInBackground reads them instead of the
     * EditTexts. Empty strings are the starting values until the first click.
     */
    private String mobileNo = "", amount = "";

    /**
     * This asks the view for focus and, only if it accepts, sets the activity window to keep the
     * soft keyboard visible. That mode stays on the window after this call.
     */
    private void requestFocusAndShowInput(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first; a failed check then reopens it on the field that needs
        // fixing.
        AdUtils.hideKeyboard(requestButton, getActivity());
        mobileNo = mobileNoInput.getText().toString();
        amount = amountInput.getText().toString();

        if (mobileNo.isEmpty()) {
            AdUtils.showToast(getString(R.string.enter_mobileno));
            requestFocusAndShowInput(mobileNoInput);
            return;
        }

        // Only the length is checked. For example, "98765" and "98765 43210" (11 characters) are
        // both rejected, while any 10 characters pass this check.
        if (mobileNo.length() != 10) {
            AdUtils.showToast(getString(R.string.enter_mobileno10));
            requestFocusAndShowInput(mobileNoInput);
            return;
        }

        // The amount is only required to be non-empty; this code checks neither that it is a
        // number nor its range.
        if (amount.isEmpty()) {
            AdUtils.showToast(getString(R.string.enter_amount));
            requestFocusAndShowInput(amountInput);
            return;
        }

        if (AdUtils.checkNetwork(getActivity(), true)) {
            // A new task is created per click because an AsyncTask instance can only be executed
            // once.
            new WithdrawalTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paytm_request, container, false);
        mobileNoInput = (EditText) rootView.findViewById(R.id.etMobileNo);
        amountInput = (EditText) rootView.findViewById(R.id.etAmount);
        requestButton = (Button) rootView.findViewById(R.id.btnPaytmRequest);
        // The fragment is the button's listener, so onClick above handles only this button.
        requestButton.setOnClickListener(this);
        // This applies the app font to every text under the main layout, including texts inside
        // nested layouts.
        AdUtils.applyTypeface((ViewGroup) rootView.findViewById(R.id.llytMain));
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

    private class WithdrawalTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AdUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());
            // The wallet name is fixed, so this form only ever requests Paytm withdrawals.
            postDataParams.put(ApiConstants.walletNameKey, "Paytm");
            postDataParams.put(ApiConstants.mobileNoKey, mobileNo);
            postDataParams.put(ApiConstants.amountKey, amount);
            return AdUtils.postRequest(ApiConstants.walletWithdrawalPath, postDataParams);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            AdUtils.dismissProgress();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The inputs are cleared only on success, so after a rejected request the user can
                // correct and resend them.
                if (jsonObject.getString(ApiConstants.flagKey).equals("true")) {
                    mobileNoInput.setText("");
                    amountInput.setText("");
                }
                // The server's message is shown whether or not the flag was "true".
                AdUtils.showToast(jsonObject.getString(ApiConstants.messageKey));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
