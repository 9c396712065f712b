// Stand-in for the unserved Facebook Audience Network SDK: a failed ad load and its message.
package com.facebook.ads;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
