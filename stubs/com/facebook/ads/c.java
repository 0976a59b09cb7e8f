package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdListener (obfuscated name kept).
 */
public interface c {
    /** Loaded. */
    void a(a_2 ad);

    /** Failed. */
    void a(b error);

    /** Clicked. */
    void a();
}
