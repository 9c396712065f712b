// Stand-in for the unserved Facebook Audience Network SDK: a(ad) loaded, a(ad, error) failed, b(ad) clicked, c(ad) impression.
package com.facebook.ads;

public interface AdListener {
    void a(Ad ad);

    void a(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);
}
