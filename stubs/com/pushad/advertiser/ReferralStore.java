package com.pushad.advertiser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the pushad referral store: the preferences a referral would be saved in.
 */
public class ReferralStore {
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public ReferralStore(Context context) {
        prefs = context.getSharedPreferences("referral", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
