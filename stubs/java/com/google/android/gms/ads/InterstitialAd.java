// Stand-in for the unserved Google Mobile Ads SDK: an interstitial shown as a plain Dialog reading
// "Ad <unit id>" (no network); a click reports b() then d(), dismissing reports c().
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.a();
            }
        });
    }

    public boolean d() {
        return loaded;
    }

    /**
     * Shows the dialog whether or not a load has finished, and calls the listener with no null
     * check. The Mobile Ads interstitial shows nothing until loaded and works without a listener.
     */
    public void g() {
        TextView adText = new TextView(context);
        adText.setText("Ad " + adUnitId);
        adText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.b();
                listener.d();
            }
        });
        Dialog dialog = new Dialog(context);
        dialog.setContentView(adText);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.c();
            }
        });
        dialog.show();
    }
}
