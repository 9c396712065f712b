// Stand-in for the unserved Facebook Audience Network SDK: a banner shown as a coloured "Ad <placement>" text
// once loaded (no network), reporting a(ad) then c(ad); a click on it reports b(ad).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean shown;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shown)
                    listener.b(AdView.this);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shown = true;
                setText("Ad " + placementId);
                setTextColor(0xFFFFFFFF);
                setBackgroundColor(0xFF3B5998);
                listener.a(AdView.this);
                listener.c(AdView.this);
            }
        });
    }
}
