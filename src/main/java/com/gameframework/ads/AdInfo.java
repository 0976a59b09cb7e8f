package com.gameframework.ads;

/**
 * One house ad: the promoted app.
 */
public class AdInfo {
    public String packageName;
}
