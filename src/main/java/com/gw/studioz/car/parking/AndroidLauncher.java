/*
 * Hosts the libGDX car parking game in a fullscreen Android activity and wraps it with several ad
 * networks and Flurry analytics. onCreate builds a RelativeLayout that holds the game view, a
 * bottom-centred AdMob banner and a native banner, both hidden at first, and it prepares the
 * Facebook full-screen manager, the AdMob interstitial, the Gb full manager and Chartboost.
 * Interstitial requests fall through a chain: showInterstitial tries Chartboost, then showFullAd
 * tries the Facebook full ad, then AdMob, or Gb full when exiting, and AdMob falls back to Gb full
 * when it has nothing loaded. The static exitGame flag is shared by the ad callbacks, so that
 * closing or failing an ad ends the app instead of reloading. The lifecycle overrides forward
 * resume, pause, start, stop and destroy to the banner, Chartboost and Flurry.
 */
package com.gw.studioz.car.parking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.game.config.GameConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.sollarel.android.GBANDFullAdActivity;
import com.sollarel.android.GbFullAdCache;
import com.sollarel.android.GbFullManager;
import com.sollarel.fb.FBNativeFullAdActivity;
import com.sollarel.fb.FbFullAdManager;
import com.sollarel.fb.FbNativeBanner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Map;

public class AndroidLauncher extends AndroidApplication {


    /**
     * Ad unit IDs and app keys that onCreate and onStart pass to each SDK.
     */
    private final String admobBannerId = "YOUR_ADMOB_BANNER_UNIT_ID",
            admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID",
            chartboostAppId = "YOUR_CHARTBOOST_APP_ID",
            chartboostSignature = "YOUR_CHARTBOOST_APP_SIGNATURE",
            flurryKey = "YOUR_FLURRY_API_KEY",
            fbFullPlacementId = "YOUR_FB_FULL_PLACEMENT_ID",
            fbNativePlacementId = "YOUR_FB_NATIVE_PLACEMENT_ID";
    int bannerShowCount;
    AdView bannerAd;

    PlatformAdapter adHelper;
    /**
     * Static so every ad callback can read it. This class only reads it: when true, callbacks for
     * closed or failed ads call Gdx.app.exit instead of loading the next ad.
     */
    static boolean exitGame;
    FbNativeBanner fbNativeBanner;
    FbFullAdManager fbFullAdManager;
    AndroidApplicationConfiguration config;
    private GbFullManager gbFullManager;
    private InterstitialAd interstitialAd;
    private RelativeLayout.LayoutParams bannerParams;
    /**
     * Makes Chartboost caching run on the first onStart only, even though onStart runs each time
     * the activity becomes visible.
     */
    private boolean cacheStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature before setContentView, which is why the layout is
        // set only afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);

        adHelper = new PlatformAdapter(this);
        config = new AndroidApplicationConfiguration();
        config.useWakelock = true;
        // initializeForView returns the game view instead of making it the content, so the game
        // can share the RelativeLayout with the banners; the game gets the adapter that wraps this
        // activity.
        View gameView = initializeForView(new CarParkingGame(adHelper), config);
        layout.addView(gameView);

        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(admobBannerId);
        // The banner starts loading at once even though hideBanner hides it further down.
        bannerAd.loadAd(buildAdRequest());
        bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Added after the game view, so the banner draws on top of it.
        layout.addView(bannerAd, bannerParams);

        fbFullAdManager = new FbFullAdManager(this, fbFullPlacementId);
        fbFullAdManager.listener = new FbFullAdManager.FullAdListener() {

            @Override
            public void onError(com.facebook.ads.b error) {

                new StringBuilder("onError fbNativeFullAd ").append(error.i).append(" exitGame ").append(exitGame);
                // When the app is exiting, a failed full ad will never be dismissed, so the app
                // has to exit here.
                if (exitGame) {
                    Gdx.app.exit();
                }
            }

            @Override
            public void onInterstitialDisplayed() {
            }

            @Override
            public void onInterstitialDismissed() {
                new StringBuilder("onInterstitialDismissed exitGame ").append(exitGame);
                // After a dismissal the app either ends or preloads the next full ad, so a later
                // showFullAd can find adFullLoaded set.
                if (exitGame) {
                    Gdx.app.exit();
                } else {
                    fbFullAdManager.loadAd();
                }
            }
        };
        bannerShowCount = 0;
        // Half the screen width. The constructor starts loading the ad and adds its view to this
        // layout.
        fbNativeBanner = new FbNativeBanner(this, fbNativePlacementId,
                layout, getResources().getDisplayMetrics().widthPixels / 2);

        FlurryAgentListener listener = new FlurryAgentListener() {
            @Override
            public void onSessionStarted() {

            }
        };
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withListener(listener)
                .build(this, flurryKey);
        // Needs both bannerAd and fbNativeBanner, so it must stay after both are created.
        hideBanner();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(admobInterstitialId);

        interstitialAd.loadAd(buildAdRequest());

        // The Gb ads flag is set before the manager is built.
        com.sollarel.android.GbSettings.adsEnabled = true;
        gbFullManager = new GbFullManager(this, GameConfig.adSettings);

        Chartboost.startWithAppId(this, chartboostAppId, chartboostSignature);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        // chartboostDelegate is a field initializer, so it is already set when onCreate runs.
        Chartboost.setDelegate(chartboostDelegate);
        Chartboost.onCreate(this);
    }

    /**
     * Takes the Facebook full ad when one is loaded. Otherwise it tries AdMob while the game keeps
     * running, or goes straight to Gb full when exiting, whose callbacks then end the app.
     */
    public final void showFullAd() {
        new StringBuilder("showFbFull exitGame ").append(exitGame);
        new StringBuilder("cehck fbNativeFullAd ").append(fbFullAdManager);

        if (fbFullAdManager != null && fbFullAdManager.adFullLoaded) {
            new StringBuilder("cehck adFullLoaded ").append(fbFullAdManager.adFullLoaded);
            // The manager is handed to the activity through a static field before the activity is
            // started.
            FBNativeFullAdActivity.fullAdManager = fbFullAdManager;
            startActivity(new Intent(this, FBNativeFullAdActivity.class));
        } else {
            if (!exitGame) {
                showAdmobInterstitial();
            } else {
                showGbFull();
            }
        }
    }

    private static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Both should* callbacks return true, so Chartboost may request and display interstitials at
     * every location.
     */
    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
        @Override
        public boolean shouldRequestInterstitial(final String location) {
            new StringBuilder("SHOULD REQUEST INTERSTITIAL '").append((location != null) ? location : "null");
            return true; // whether ad should be requested
        }

        @Override
        public boolean shouldDisplayInterstitial(final String location) {
            new StringBuilder("SHOULD DISPLAY INTERSTITIAL '").append((location != null) ? location : "null");
            return true; // whether ad should be displayed
        }

        @Override
        public void didDismissInterstitial(final String interstitialLocation) {
            // When the game is not exiting, the same location is cached again so the next
            // showInterstitial can find an ad.
            if (exitGame) {
                Gdx.app.exit();
            }

            Chartboost.cacheInterstitial(interstitialLocation);
        }

        @Override
        public void didCloseInterstitial(String location) {
            // Both the dismiss and the close callbacks check the flag, so the app ends on either
            // one.
            if (exitGame) {
                Gdx.app.exit();
            }
            super.didCloseInterstitial(location);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didCompleteRewardedVideo(location, reward);
        }

    };

    /**
     * Uses the same "Default" location that showInterstitial checks.
     */
    private static void cacheChartboostAds() {
        Chartboost.cacheInterstitial("Default");
        Chartboost.cacheRewardedVideo("Default");
    }

    /**
     * When no Chartboost interstitial is cached, it asks Chartboost to cache one unless the app is
     * exiting, then falls through to showFullAd.
     */
    public final void showInterstitial() {
        if (Chartboost.hasInterstitial("Default")) {
            Chartboost.showInterstitial("Default");
        } else {
            if (!exitGame) cacheChartboostAds();
            showFullAd();
        }
    }

    /**
     * View.GONE always passes the adLoaded gate in setAdVisibility, so the native banner is hidden
     * even when no ad has loaded.
     */
    public final void hideBanner() {

        bannerAd.setVisibility(View.GONE);
        fbNativeBanner.setAdVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Chartboost gets the back press first, for example to close its own ad; only when it
        // declines does the default handling run.
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
        Chartboost.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
        Chartboost.onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.init(this, flurryKey);
        FlurryAgent.onStartSession(this);
        Chartboost.onStart(this);
        if (!cacheStarted) {
            cacheStarted = true;
            cacheChartboostAds();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
        Chartboost.onStop(this);
    }

    /**
     * The banner is destroyed before super.onDestroy; Chartboost is told afterwards.
     */
    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    /**
     * Does nothing when PlatformAdapter.isSdkReady() returns false. Otherwise it shows a loaded
     * ad, or falls back to Gb full if the activity is not finishing, and in both cases requests a
     * new ad for the next call.
     */
    public final void showAdmobInterstitial() {
        if (PlatformAdapter.isSdkReady()) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                if (!isFinishing()) showGbFull();
            }
            interstitialAd.loadAd(buildAdRequest());

        }
    }

    public static void logEvent(String evt) {
        FlurryAgent.logEvent(evt);
    }

    public static void logEventWithParams(String evt, Map<String, String> params) {
        FlurryAgent.logEvent(evt, params);
    }

    /**
     * Replaces the manager's listener on every call, so the exitGame check happens when the ad
     * closes. A cached ad is shown at most once because cacheAvailable is cleared before the
     * activity starts. With no cache, the cache listener's onFailedToLoad runs, if that listener
     * is set.
     */
    public final void showGbFull() {
        new StringBuilder("showGBFull exitGame ").append(exitGame).append(" gbFullManager ").append(gbFullManager);
        if (gbFullManager != null) {
            gbFullManager.listener = new GbFullManager.Listener() {
                @Override
                public void onAdClosed() {
                    new StringBuilder("clo exit GBFull adClosed ").append(exitGame);
                    if (exitGame) {
                        Gdx.app.exit();
                    } else gbFullManager.loadAd();
                }

                @Override
                public void onAdShown() {
                }

                @Override
                public void onFailedToLoad() {
                    new StringBuilder("GBFull failToLoaded ").append(exitGame);
                    if (exitGame) {
                        new StringBuilder("fin exit exitGame ").append(exitGame);
                        Gdx.app.exit();
                    }
                }
            };
            GbFullAdCache adCache = gbFullManager.adCache;
            Context managerContext = gbFullManager.context;
            if (adCache.cacheAvailable) {
                // The ad is passed to the activity statically, and the activity's shown and closed
                // events are forwarded to the cache's listener.
                GBANDFullAdActivity.setAd(adCache.ad, new GBANDFullAdActivity.AdListener() {
                    @Override
                    public void onShown() {
                        adCache.listener.onAdShown();
                    }

                    @Override
                    public void onClosed() {
                        adCache.listener.onAdClosed();
                    }
                });
                adCache.cacheAvailable = false;
                Intent intent = new Intent(managerContext, GBANDFullAdActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the activity be started from the manager's stored
                // context, which need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                managerContext.startActivity(intent);
            } else {
                GbFullAdCache.log("No Cache Available");
                if (adCache.listener != null) {
                    adCache.listener.onFailedToLoad();
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Kills the process right after finish, so the app does not linger in the background.
        System.exit(0);
    }
}
