// Stand-in for the unserved Facebook Audience Network SDK: any ad.
package com.facebook.ads;

public interface Ad {
}
