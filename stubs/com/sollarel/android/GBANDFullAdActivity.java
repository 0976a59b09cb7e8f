package com.sollarel.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the sollarel GB full-ad activity: reports shown, finishes at once, reports closed.
 */
public class GBANDFullAdActivity extends Activity {
    private static AdListener listener;

    public static void setAd(Object ad, AdListener listener) {
        GBANDFullAdActivity.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener.onShown();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener.onClosed();
    }

    public interface AdListener {
        void onShown();

        void onClosed();
    }
}
