/*
 * Fetches the signed-in user's Paytm code from the backend and shows it as an image that can be
 * zoomed. onCreate starts LoadCodeTask before the view exists, and only if the network check
 * passes. The task posts the stored user id, builds an image URL from the returned data and hands
 * it to the app's shared image loader. The loader's callback is the only place the bitmap reaches
 * codeImage, which onCreateView has set by then. onResume and onDestroy switch the shared
 * AdUtils.showOnLoad flag on and off around this screen's lifetime.
 */
package com.abc.info.sound.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.abc.info.sound.AbcSoundApp;
import com.abc.info.sound.R;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AppPreferences;
import com.abc.info.sound.util.ZoomImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's Paytm code image, fetched once on creation, in a zoomable view.
 */
public class PaytmCodeFragment extends Fragment {
    /**
     * Zoomable image view set in onCreateView; the loader callback writes the downloaded bitmap
     * into it.
     */
    private ZoomImageView codeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the check fails, no request is made and the image view stays empty for the life of
        // this fragment.
        if (AdUtils.checkNetwork(getActivity(), true)) {
            new LoadCodeTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paytm_code, container, false);
        codeImage = (ZoomImageView) rootView.findViewById(R.id.ivPaytmCode);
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

    private class LoadCodeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress indicator is shown before the request; onPostExecute dismisses it.
            AdUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            // The stored user id is the only parameter, so the server decides whose code to
            // return.
            postDataParams.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());
            return AdUtils.postRequest(ApiConstants.getPaytmCodePath, postDataParams);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The progress indicator is dismissed before parsing, so it also closes when the
            // response is not valid JSON.
            AdUtils.dismissProgress();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The flag is compared as the string "true". Any other value shows the server's
                // message as a toast instead; for example, the stub backend returns "No Paytm code
                // yet" for a user with no code.
                if (jsonObject.getString(ApiConstants.flagKey).equals("true")) {
                    // The URL is the current base URL, then the fixed prefix, then the server's
                    // data value. The test base repoints baseUrl, so the image is fetched from the
                    // same server.
                    String url = ApiConstants.baseUrl + ApiConstants.paytmCodePrefix
                            + jsonObject.getString(ApiConstants.dataKey);
                    AbcSoundApp.getInstance().getImageLoader().loadImage(url, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // This runs only on success, so a failed image download leaves the
                            // view unchanged.
                            codeImage.setImageBitmap(loadedImage);
                        }
                    });
                } else {
                    AdUtils.showToast(jsonObject.getString(ApiConstants.messageKey));
                }
            } catch (JSONException e) {
                // A malformed response is only logged; the user sees neither an image nor a toast.
                e.printStackTrace();
            }
        }
    }
}
