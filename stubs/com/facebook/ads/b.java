package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdError (obfuscated name kept); i is the message.
 */
public final class b {
    public final String i;

    public b(String message) {
        i = message;
    }
}
