/*
 * Fetches a contact number from the server and shows it, with buttons to open a chat with that
 * number in one fixed app package or to copy it. onCreate starts WhatsAppLoadTask, which posts the
 * user id to the number endpoint. On a "true" flag it stores the number in whatsAppNumber and
 * displays it. onCreateView inflates the layout, wires the views through initViews and loads the
 * ad. Both click actions do nothing while whatsAppNumber is empty, which covers the time before
 * the reply arrives and any failed load.
 */
package com.abc.info.sound.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.info.sound.R;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.j;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatsAppFragment extends Fragment implements View.OnClickListener{

    private TextView whatsAppNumberView;
    private ImageButton copyButton;
    private ImageButton whatsAppButton;
    /**
     * Starts empty and is set only by a successful response; the click handlers treat an empty
     * value as no number known yet.
     */
    private String whatsAppNumber="";
    private LinearLayout nativeAdLayout, mainLayout;
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    /**
     * loadAd runs twice per view, from initViews and from onCreateView. removeAllViews makes the
     * second call replace the first ad view rather than add another. No ad when getNativeId() is
     * empty.
     */
    private void loadAd() {
        if (!AppPreferences.getNativeId().isEmpty()) {
            nativeAdLayout.removeAllViews();
            final j nativeAdsView = new j(getActivity());
            nativeAdsView.setAdSize(new AdSize(280, 150));
            nativeAdLayout.addView(nativeAdsView);
            nativeAdsView.setAdUnitId(AppPreferences.getNativeId());
            nativeAdsView.a(new AdRequest.Builder().build());
        }
    }
    private void initViews(View view) {
        // Needs the fragment attached to an activity, which is true while onCreateView runs.
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        nativeAdLayout = (LinearLayout) view.findViewById(R.id.llytNativeAd);
        mainLayout = (LinearLayout) view.findViewById(R.id.llytMain);
        whatsAppNumberView =(TextView)view.findViewById(R.id.tvWhatsAppNo);
        copyButton=(ImageButton)view.findViewById(R.id.ibtnCopy);

        whatsAppButton=(ImageButton)view.findViewById(R.id.ibtnWhatsApp);
        loadAd();

        // Both buttons go to this fragment's onClick, which compares the clicked view with each
        // field.
        copyButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);

        mainLayout = (LinearLayout) view.findViewById(R.id.llytMain);
        AdUtils.applyTypeface(mainLayout);
    }

    @Override
    public void onClick(View view) {

        if (view == whatsAppButton) {

            if (!whatsAppNumber.isEmpty()) {
                // The smsto scheme with ACTION_SENDTO addresses a conversation to that number, and
                // setPackage limits the intent to a single app.
                Uri uri = Uri.parse("smsto:" + whatsAppNumber);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                // Supplies an empty sms_body extra, so this intent adds no text of its own.
                i.putExtra("sms_body", "");
                i.setPackage("com.whatsapp");
                startActivity(i);
            }
        }
        else if (view==copyButton){

                if(!whatsAppNumber.isEmpty()){
                    // Copies the number exactly as the server sent it, with no formatting added.
                    clipData = ClipData.newPlainText("text", whatsAppNumber);
                    clipboardManager.setPrimaryClip(clipData);
                    AdUtils.showToast("Copy to Chipboard.");

            }


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts before the view exists; the result reaches whatsAppNumberView later, in
        // onPostExecute on the UI thread.
        if (AdUtils.checkNetwork(getActivity(), true)) {
            new WhatsAppLoadTask().execute();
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
        View view = inflater.inflate(R.layout.fragment_whatsapp, container, false);
        initViews(view);
        loadAd();

        return view;
    }

    private class WhatsAppLoadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissed in handleWhatsAppResponse for every response, because the dismiss runs
            // before parsing.
            AdUtils.showProgress(getActivity());
        }

        protected String requestWhatsAppNumber(Void... params) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());
            return AdUtils.postRequest(ApiConstants.getWhatsAppPath, parameters);
        }

        protected void handleWhatsAppResponse (String response) {
            // The base AsyncTask onPostExecute is empty, so this call changes nothing.
            super.onPostExecute(response);
            try {
                AdUtils.dismissProgress();
                try {
                    JSONObject json = new JSONObject(response);
                    // Compared as text through getString, so a JSON true and the string "true"
                    // both pass; any other flag leaves the number empty and shows nothing.
                    if (json.getString(ApiConstants.flagKey).equals("true")) {
                        // Read as text from the data key; getString also turns a numeric value
                        // into its digits.
                        whatsAppNumber= json.getString(ApiConstants.dataKey);
                        whatsAppNumberView.setText(whatsAppNumber);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            return requestWhatsAppNumber(params);
        }

        @Override
        protected void onPostExecute(String response) {
            handleWhatsAppResponse(response);
        }
    }
}
