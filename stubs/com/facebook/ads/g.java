package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the Facebook Audience Network NativeAd (obfuscated names kept). It never loads; a test
 * simulates a load with {@code nativeAd.a.a(nativeAd)}.
 */
public class g implements a_2 {
    public c a;

    public g(Context context, String placementId) {
    }

    /** Load; never calls back. */
    public void a(b flags) {
    }

    /** Register the view. */
    public void a(View view) {
    }

    /** Unregister the view. */
    public void k() {
    }

    /** Title. */
    public String d() {
        return "";
    }

    /** Body. */
    public String e() {
        return "";
    }

    /** Call to action. */
    public String f() {
        return "";
    }

    /** Short text. */
    public String g() {
        return "";
    }

    /** Icon. */
    public Object b() {
        return null;
    }

    public static void a(Object icon, ImageView view) {
    }

    public enum b { e }
}
