// Stand-in for the unserved Google Mobile Ads SDK: a banner shown as a coloured "Ad <unit id>" text once
// loaded (no network); a click on it reports b() then d().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private boolean shown;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shown && listener != null) {
                    listener.b();
                    listener.d();
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads without checking that a size and a unit id were set, showing "Ad null" when the id is
     * missing. The Mobile Ads ad view throws IllegalStateException when either is unset.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shown = true;
                setText("Ad " + adUnitId);
                setTextColor(0xFF000000);
                setBackgroundColor(0xFFFFD54F);
                if (listener != null)
                    listener.a();
            }
        });
    }
}
