// Stand-in for the unserved Facebook Audience Network SDK: an interstitial shown as a plain Dialog reading
// "Ad <placement>" (no network); showing reports d(ad) and c(ad), a click b(ad), dismissing e(ad).
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(InterstitialAd.this);
            }
        });
    }

    public void d() {
        TextView adText = new TextView(context);
        adText.setText("Ad " + placementId);
        adText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.b(InterstitialAd.this);
            }
        });
        Dialog dialog = new Dialog(context);
        dialog.setContentView(adText);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.e(InterstitialAd.this);
            }
        });
        dialog.show();
        listener.d(this);
        listener.c(this);
    }
}
