package com.pushad.advertiser.campaign;

/**
 * Stand-in for the pushad campaign info.
 */
public class CampaignInfo {
    public static String id = "";
}
