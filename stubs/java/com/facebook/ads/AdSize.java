// Stand-in for the unserved Facebook Audience Network SDK: banner size; a is the 50 dp high banner.
package com.facebook.ads;

public class AdSize {
    public static final AdSize a = new AdSize();
}
