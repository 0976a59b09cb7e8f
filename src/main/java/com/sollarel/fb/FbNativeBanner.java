/*
 * Shows a Facebook native ad as a banner view inside a RelativeLayout that the caller supplies.
 * The constructor stores the container, the width and the placement rules (bottom, centred), then
 * calls loadAd. loadAd inflates the layout and adds it to the container once, then creates a new
 * native ad and its listener. When an ad arrives, the listener replaces the AdChoices view, fills
 * the layout's text, button and icon from the ad and registers the view. An error hides the view,
 * and the no-argument callback starts a fresh load. adLoaded gates setAdVisibility, so the banner
 * can be made visible only after an ad has loaded, and the static colour fields style every
 * instance.
 */
package com.sollarel.fb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;

public final class FbNativeBanner {
    /**
     * The current ad. Each loadAd replaces it, and callbacks from a replaced ad are dropped by the
     * identity check below.
     */
    protected com.facebook.ads.g nativeAd;
    /**
     * Inflated on the first load and reused by every later load.
     */
    RelativeLayout customView;
    public boolean adLoaded;
    public static final String TAG = "GWFB";
    /**
     * When true, logDebug writes at error level under TAG.
     */
    public static boolean debugLog = false;
    /**
     * These colours are static and shared by all instances. They are read when an ad is filled in,
     * so changing them affects the next load.
     */
    public static int bannerBackgroundColor = Color.WHITE;
    public static int titleColor = Color.BLACK;
    public static int bodyColor = Color.parseColor("#848484");
    public static int buttonBackgroundColor = Color.parseColor("#009688");
    public static int buttonTextColor = Color.WHITE;
    /**
     * The constructor sets this to false, so the regular layout is inflated rather than the large
     * one.
     */
    private boolean largeLayout;
    private Context context;
    private final String placementId;
    private RelativeLayout container;
    private int width;
    private int alignRule;
    private int centerRule;
    private AdChoicesView adChoicesView;
    private BannerListener listener;

    /**
     * Starts loading at once and adds its view to the container, so the container must already be
     * usable.
     */
    public FbNativeBanner(Context context, String placementId, RelativeLayout relativeLayout, int width) {
        this.context = context;
        this.placementId = placementId;
        this.container = relativeLayout;
        this.width = width;
        largeLayout = false;
        alignRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        centerRule = RelativeLayout.CENTER_HORIZONTAL;
        loadAd();
    }

    /**
     * Clears adLoaded first so a request to show the banner is ignored until the new ad arrives.
     * The banner view is inflated and added only once and later loads reuse it, but each call
     * unregisters the old nativeAd and replaces it.
     */
    public final void loadAd() {
        setAdLoaded(false);
        logDebug("fbCustomNativeView " + customView);
        if(customView==null) {
            customView = (RelativeLayout) LayoutInflater.from(context).inflate(
                    largeLayout ? R.layout.fb_natvead_banner_large : R.layout.fb_natvead_banner, container, false);
            // Width comes from the constructor and height wraps the content; the two rules pin the
            // view to the bottom centre of the container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(alignRule);
            params.addRule(centerRule);
            container.addView(customView, params);
            logDebug("added fbCustomNativeView");
        }
        if (nativeAd != null) nativeAd.k();
        nativeAd = new com.facebook.ads.g(context, placementId);
        logDebug("loadNewNativeAd addView");
        nativeAd.a = new com.facebook.ads.c() {

            @Override
            public final void a(com.facebook.ads.a_2 ad) {
                logDebug("onAdLoaded");
                // A result is handled only while an ad exists, and only if it is the latest one
                // requested.
                if (nativeAd != null) {
                    if (nativeAd != ad) {
                        // Ignore callbacks from an ad that has since been replaced
                        return;
                    }
                    setAdLoaded(true);
                    logDebug("onAdLoaded fwd");
                    nativeAd.k();
                    // The previous AdChoices view is removed first, so repeated loads do not stack
                    // several of them.
                    customView.removeView(adChoicesView);
                    adChoicesView = new AdChoicesView(context, nativeAd);
                    setRoundedBackground(adChoicesView, Color.parseColor("#88000000"));
                    customView.addView(adChoicesView);
                    final View adView = customView;
                    // A layout without the call-to-action button is left unfilled, but it is still
                    // registered below.
                    if (checkAdView(adView)) {
                        logDebug("inflateAd");
                        inflateAd(adView,nativeAd);
                    }
                    logDebug("nativeAd " + nativeAd + " fbCustomNativeView " + customView);
                    // Any exception from registering the view is logged and swallowed, so a
                    // failure here does not reach the caller.
                    try {
                        nativeAd.a(customView);
                    } catch (Exception ex) {
                        logDebug("Exception");
                    }
                }
            }

            @Override
            public final void a(com.facebook.ads.b error) {
                // Hides the view. adLoaded stays false from loadAd, so later requests to make the
                // banner visible are ignored.
                setAdVisibility(View.GONE);
            }

            @Override
            public final void a() {
                // Starts a new load, which clears adLoaded first.
                loadAd();
                logDebug("FB onAdClicked");
            }
        };

        nativeAd.a(com.facebook.ads.g.b.e);
    }

    public final void setAdVisibility(int visibility) {
        // VISIBLE is applied only once an ad has loaded, while GONE or INVISIBLE always apply. For
        // example, with adLoaded false, setAdVisibility(View.VISIBLE) does nothing. Nothing
        // happens before the view exists.
        if (adLoaded || visibility != View.VISIBLE) {
            if (customView != null) customView.setVisibility(visibility);
        }
    }

    static void logDebug(String msg) {
        if (debugLog) Log.e(TAG, msg);
    }

    public final void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
        logDebug("setAdLoaded " + this.adLoaded);
    }

    public interface BannerListener {
    }

    // Returns false (and logs) when the inflated layout lacks the call-to-action button
    private static boolean checkAdView(View adView) {
        if (adView.findViewById(R.id.native_ad_call_to_action) == null) {
            logDebug("custom native view not found");
            return false;
        }
        return true;
    }

    /**
     * Requires the layout to contain the title, short, body and button views; only the icon is
     * optional. It applies the static colours before setting the text.
     */
    private static View inflateAd(View adView, com.facebook.ads.g ad){
        // Create native UI using the ad metadata.
        ImageView adIcon = adView.findViewById(R.id.native_ad_icon);
        TextView adTitle = adView.findViewById(R.id.native_ad_title);
        TextView adShort = adView.findViewById(R.id.native_ad_short);
        TextView adBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        adTitle.setTextColor(titleColor);
        nativeAdCallToAction.setTextColor(buttonTextColor);
        nativeAdCallToAction.setBackgroundColor(buttonBackgroundColor);
        adBody.setTextColor(bodyColor);
        adView.setBackgroundColor(bannerBackgroundColor);

        // Set the Text.
        nativeAdCallToAction.setText(ad.f());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        adTitle.setText(ad.d());
        adBody.setText(ad.e());
        adShort.setText(ad.g());

        if (adIcon != null) {
            com.facebook.ads.g.a(ad.b(), adIcon);
        }
        return adView;
    }
    public static void setRoundedBackground(View view, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom-right corner is rounded, by 25 px.
        shape.setCornerRadii(new float[] {0, 0, 0, 0, 25, 25, 0, 0});
        shape.setColor(color);
        view.setBackgroundDrawable(shape);
    }
}
