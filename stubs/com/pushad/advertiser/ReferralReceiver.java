package com.pushad.advertiser;

/**
 * Stand-in for the pushad install-referrer receiver; only its referral keys.
 */
public class ReferralReceiver {
    public static final String[] keys = {"utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign"};
}
