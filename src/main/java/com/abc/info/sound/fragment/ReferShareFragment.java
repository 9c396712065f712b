/*
 * Shows a referral message and the user's referral code. The user can share the message, the code
 * and a store link through a send intent, or copy the code to the clipboard. onCreateView inflates
 * the layout and calls initViews. initViews finds the views, makes this fragment the click
 * listener for all five buttons, builds shareText and reads the code from the stored user details
 * JSON. onClick needs shareText to have been set there first. onResume and onDestroy write the
 * static AdUtils.showOnLoad flag, which the other fragments here also write.
 */
package com.abc.info.sound.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.info.sound.R;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.j;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferShareFragment extends Fragment implements View.OnClickListener {

    /**
     * Stays empty if the stored user details cannot be parsed or have no code key; the copy button
     * then puts an empty string on the clipboard.
     */
    String referCode="";
    String shareText="";
    private TextView messageView;
    private TextView referCodeView;
    private LinearLayout nativeAdLayout, mainLayout;
    private ImageButton messengerButton, whatsAppButton, otherButton, facebookButton,copyButton;

    private ClipboardManager clipboardManager;
    private ClipData clipData;

    /**
     * No ad is added when getNativeId() is empty. removeAllViews keeps at most one ad view in the
     * container across calls. The 280 by 150 size is in dp.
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
        messageView =(TextView) view.findViewById(R.id.tvMessage);
        referCodeView=(TextView)view.findViewById(R.id.tvRefferCode);
        // Taken from the hosting activity, so the fragment must be attached, which is true while
        // onCreateView runs.
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        nativeAdLayout = (LinearLayout) view.findViewById(R.id.llytNativeAd);
        mainLayout = (LinearLayout) view.findViewById(R.id.llytMain);

        messengerButton =(ImageButton)view.findViewById(R.id.ibtnMessenger);
        whatsAppButton=(ImageButton)view.findViewById(R.id.ibtnWhatsapp);
        otherButton=(ImageButton)view.findViewById(R.id.ibtnOther);
        facebookButton=(ImageButton)view.findViewById(R.id.ibtnFacebook);
        copyButton= (ImageButton)view.findViewById(R.id.ibtnCopy);

        // Runs after nativeAdLayout is found, because loadAd clears and fills that container.
        loadAd();

        messengerButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);


        AdUtils.applyTypeface(mainLayout);

        // Must be set before any share click, because onClick appends to it instead of rebuilding
        // it.
        shareText ="Hello Friends..\nYour best friend wants you to come "+getString(R.string.app_name) + "\n"+"Register and Get lost of paytm money.";


        messageView.setText(shareText);

           try {
               // The catch clauses show that getUserDetails can throw ClassNotFoundException and
               // IOException, besides a JSON parse failure; all three are only logged and leave
               // the code view blank.
               JSONObject userData = new JSONObject(AppPreferences.getUserDetails());
             referCode =userData.getString(ApiConstants.refrellCodeKey);
               referCodeView.setText(referCode);

           } catch (JSONException e) {
               e.printStackTrace();
           } catch (ClassNotFoundException e) {
               e.printStackTrace();
           } catch (IOException e) {
               e.printStackTrace();
           }


    }

    @Override
    public void onClick(View view) {
        if (view == whatsAppButton || view==otherButton || view==facebookButton || view==messengerButton){

               // Empty by default, so a failed read gives share text with no code and no newline
               // after the label.
               String referCodeLine="";
                try {

                    // Re-reads the stored details on every click instead of using the referCode
                    // field, so the shared code matches whatever is stored at that moment.
                    JSONObject userData = new JSONObject(AppPreferences.getUserDetails());
                    referCodeLine =userData.getString(ApiConstants.refrellCodeKey)+"\n";

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Marks the activity that handles this intent to be cleared from the task when the
            // task is reset.
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

            // Resulting text: shareText, a line break, "Install With Refer Code :-" plus the code,
            // a blank line, then the store link built from this app's package name.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n"+"Install With Refer Code :-"+referCodeLine+"\n"+"Link :- https://play.google.com/store/apps/details?id="+getActivity().getPackageName());
            // Each named button limits the intent to one app package; the other button leaves the
            // package unset, so every app that accepts plain text is offered.
            if(view==whatsAppButton){
                sharingIntent.setPackage("com.whatsapp");
            }
            else if (view==messengerButton){
                sharingIntent.setPackage("com.facebook.orca");
            }
            else if(view==facebookButton){
                sharingIntent.setPackage("com.facebook.katana");
            }
            else if(view==otherButton){

            }

            // The intent is wrapped in a chooser in every case, including when a package is set.
            startActivity(Intent.createChooser(sharingIntent, "Share App Link"));
        }

        else if (view==copyButton){
            // Copies the field filled in initViews, not the value re-read in onClick, so it is
            // empty if that first read failed.
            clipData = ClipData.newPlainText("text", referCode);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(getActivity(),"Copy to Chipboard.",Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reffer_share, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onResume sets this back to true; because the flag is static and shared by several
        // fragments, it holds whatever the last callback to run wrote.
        AdUtils.showOnLoad= false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdUtils.showOnLoad= true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
