package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network Ad interface (obfuscated name kept).
 */
public interface a_2 {
}
