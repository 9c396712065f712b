// Stand-in for the unserved Facebook Audience Network SDK: adds d(ad) displayed and e(ad) dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);

    void e(Ad ad);
}
