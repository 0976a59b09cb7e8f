/*
 * Robolectric tests of the Android launcher's ad handling. They cover the order in which
 * interstitial sources are tried, the exits that follow a closed or failed ad once exitGame is
 * set, and network checks that gate market links and banners. They also cover the choice between
 * the two banners, and binding a loaded native ad into its view. The helpers below start the
 * activity, switch the shadowed network on or off, and read started intents. Static flags are
 * cleared after each test, because they would otherwise carry over to the next.
 */
package com.gw.studioz.car.parking;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.chartboost.sdk.Chartboost;
import com.engine.ads.Ads;
import com.flurry.android.FlurryAgent;
import com.gameframework.ads.AdInfo;
import com.gameframework.ads.AdProvider;
import com.gameframework.core.BaseScreen;
import com.gameframework.core.GameSettings;
import com.google.android.gms.ads.InterstitialAd;
import com.sollarel.android.GBANDFullAdActivity;
import com.sollarel.android.GbFullAdCache;
import com.sollarel.android.GbFullManager;
import com.sollarel.fb.FBNativeFullAdActivity;
import com.sollarel.fb.FbNativeBanner;
import com.sollarel.fb.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * AndroidLauncher, PlatformAdapter and FbNativeBanner as Robolectric starts the launcher. Gdx.app is
 * replaced by a mock after start, so an exit is seen as a call to exit() and the launcher's
 * finish() (System.exit) is never reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * This is set by start() or by the first test. online, net and next all read services from it,
     * so it must be set before they are called.
     */
    private AndroidLauncher l;

    @After
    public void reset() {
        // exitGame and Chartboost.cached are static. A leftover true flag or cached entry would
        // send a later test down the exit or Chartboost path.
        AndroidLauncher.exitGame = false;
        Chartboost.cached.clear();
    }

    private AndroidLauncher start() {
        l = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Gdx.app = mock(Application.class);
        // online(true) has to come after l is assigned, because net() takes the
        // ConnectivityManager from l.
        Ads.init();
        online(true);
        return l;
    }

    private void online(boolean on) {
        // Offline is modelled as no active network at all (null). Online is a connected Wi-Fi
        // network.
        net(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void net(NetworkInfo info) {
        shadowOf((ConnectivityManager) l.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    private String next() {
        // getNextStartedActivity removes the intent it returns. assertNull(next()) therefore means
        // nothing was started since the last call.
        Intent i = shadowOf(l).getNextStartedActivity();
        // Explicit intents give their class name. Intents with only a data URI, such as market
        // links, give that URI.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    private void exited() {
        verify(Gdx.app, atLeastOnce()).exit();
        // Clearing the recorded calls lets the next exited() or never() check see only the exits
        // that happen after this point.
        clearInvocations(Gdx.app);
    }

    /** The stand-in FB native ad never loads by itself; this is its load callback. */
    private static void fbLoad(FbNativeBanner b) throws Exception {
        // Harness.get reads the private nativeAd field that loadAd last stored.
        com.facebook.ads.g ad = Harness.get(b, "nativeAd");
        ad.a.a(ad);
    }

    @Test
    public void startLaysOutGameAndHiddenBannersAndStartsSdks() throws Exception {
        // The static and construction mocks stay active only inside this block. Every SDK call
        // made while the activity starts is recorded for the verifies below.
        try (MockedStatic<Chartboost> cb = mockStatic(Chartboost.class);
             MockedStatic<FlurryAgent> fl = mockStatic(FlurryAgent.class);
             MockedConstruction<InterstitialAd> ia = mockConstruction(InterstitialAd.class)) {
            ActivityController<AndroidLauncher> c = Robolectric.buildActivity(AndroidLauncher.class).setup();
            l = c.get();
            // Restarting runs onStart a second time. That is why two onStartSession calls are
            // expected below, while cacheInterstitial must still have been called only once.
            c.pause().stop().restart(); // back in the foreground (onStart again): no second caching

            assertNotEquals(0, l.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The first child of the content frame is the launcher's own layout. It holds the GL
            // view, then bannerAd, then the native banner view, in this order.
            ViewGroup root = (ViewGroup) ((ViewGroup) l.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(3, root.getChildCount());
            assertSame(((com.badlogic.gdx.backends.android.AndroidGraphics) l.getGraphics()).getView(), root.getChildAt(0));
            assertSame(l.bannerAd, root.getChildAt(1));
            assertSame(Harness.get(l.fbNativeBanner, "customView"), root.getChildAt(2));
            assertEquals(View.GONE, root.getChildAt(1).getVisibility());
            assertEquals(View.GONE, root.getChildAt(2).getVisibility());

            fl.verify(() -> FlurryAgent.onStartSession(l), times(2));
            cb.verify(() -> Chartboost.startWithAppId(l, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE"));
            cb.verify(() -> Chartboost.onCreate(l));
            cb.verify(() -> Chartboost.cacheInterstitial("Default"), times(1));
            // The first InterstitialAd constructed at start-up must already have been asked to
            // load.
            verify(ia.constructed().get(0)).loadAd(any());
        }
    }

    @Test
    public void showInterstitialFallsFromChartboostToFbThenAdmobOrGb() throws Exception {
        start();
        InterstitialAd admob = Harness.get(l, "interstitialAd");
        GbFullAdCache gb = ((GbFullManager) Harness.get(l, "gbFullManager")).adCache;
        // CALLS_REAL_METHODS keeps the real Chartboost methods and their cached list working,
        // while still letting the test verify cacheRewardedVideo.
        try (MockedStatic<Chartboost> cb = mockStatic(Chartboost.class, CALLS_REAL_METHODS)) {
            Chartboost.cached.add("Default");
            l.fbFullAdManager.adFullLoaded = true;
            l.showInterstitial(); // Chartboost has an ad: it alone shows
            assertTrue(Chartboost.cached.isEmpty());
            assertNull(next());
            cb.verify(() -> Chartboost.cacheRewardedVideo("Default"), never());

            // The cache is now empty, so the launcher asks for a rewarded video and starts the FB
            // full-ad activity. It hands its manager over through a static field.
            l.showInterstitial(); // caches and falls to the FB full ad
            assertEquals(FBNativeFullAdActivity.class.getName(), next());
            assertSame(l.fbFullAdManager, FBNativeFullAdActivity.fullAdManager);
            cb.verify(() -> Chartboost.cacheRewardedVideo("Default"));
        }
        l.fbFullAdManager.adFullLoaded = false;
        admob.loaded = true;
        gb.cacheAvailable = true;
        BaseScreen.sdk = null; // house-ad SDK not ready: no AdMob, no GB
        l.showInterstitial();
        // AdMob still being marked loaded shows it was not used. next() being null shows no GB
        // activity was started either.
        assertTrue(admob.loaded);
        assertNull(next());

        BaseScreen.sdk = Ads.getInstance();
        l.showInterstitial(); // AdMob interstitial
        // Both AdMob and GB are ready, but AdMob is tried first and uses up its loaded ad.
        assertFalse(admob.loaded);
        assertNull(next());
        l.showInterstitial(); // AdMob not loaded: GB full ad
        assertEquals(GBANDFullAdActivity.class.getName(), next());
        // The GB path starts its activity and clears cacheAvailable, so the same cached ad is not
        // shown twice.
        assertFalse(gb.cacheAvailable);
        verify(Gdx.app, never()).exit();
    }

    @Test
    public void withExitGameTheCloseOrFailureOfEveryFullAdExits() throws Exception {
        start();
        InterstitialAd admob = Harness.get(l, "interstitialAd");
        GbFullAdCache gb = ((GbFullManager) Harness.get(l, "gbFullManager")).adCache;
        // Every exit counted from here on comes from an ad closing or failing, never from the
        // start of a show.
        AndroidLauncher.exitGame = true;
        Chartboost.cached.add("Default");
        l.showInterstitial(); // the stand-in shows and closes at once
        exited();

        l.fbFullAdManager.adFullLoaded = true;
        l.showInterstitial();
        assertEquals(FBNativeFullAdActivity.class.getName(), next());
        // Starting the FB activity must not exit yet. The exit waits until the activity is
        // dismissed.
        verify(Gdx.app, never()).exit();
        Robolectric.buildActivity(FBNativeFullAdActivity.class).create().destroy(); // dismissed
        exited();
        // A load error reported through the manager's listener also ends the game while exitGame
        // is set.
        l.fbFullAdManager.listener.onError(new com.facebook.ads.b("no fill"));
        exited();

        admob.loaded = true; // exiting skips AdMob
        gb.cacheAvailable = true;
        l.showInterstitial();
        assertEquals(GBANDFullAdActivity.class.getName(), next());
        // AdMob stays loaded, so with exitGame set the chain went straight to GB.
        assertTrue(admob.loaded);
        Robolectric.buildActivity(GBANDFullAdActivity.class).create().destroy(); // closed
        exited();
        try (MockedStatic<Chartboost> cb = mockStatic(Chartboost.class, CALLS_REAL_METHODS)) {
            l.showInterstitial(); // nothing cached: the GB load fails; exiting caches no Chartboost ad
            cb.verify(() -> Chartboost.cacheRewardedVideo("Default"), never());
        }
        exited();
    }

    @Test
    public void networkCheckSetsOnlineAndGatesMarketIntents() {
        PlatformAdapter pa = start().adHelper;
        AdInfo info = new AdInfo();
        info.packageName = "com.other.game";
        online(false);
        assertFalse(pa.isNetworkAvailable());
        assertFalse(GameSettings.online);
        assertFalse(pa.rateApp());
        assertFalse(pa.openGame(AdProvider.AdType.GBMore, info));
        assertNull(next());
        // A network that exists but is DISCONNECTED still counts as unavailable.
        net(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(pa.isNetworkAvailable());

        online(true);
        assertTrue(pa.isNetworkAvailable());
        assertTrue(GameSettings.online);
        assertTrue(pa.rateApp());
        assertEquals("market://details?id=com.gw.studioz.car.parking", next());
        assertTrue(pa.openGame(AdProvider.AdType.GBMore, info));
        // The referrer is URL-encoded. utm_source is the ad type name, utm_term is this app's
        // package, and utm_campaign is left empty at the end.
        assertEquals("market://details?id=com.other.game&referrer=utm_source%3DGBMore%26utm_medium%3Dgameredirect"
                + "%26utm_term%3Dcom.gw.studioz.car.parking%26utm_content%3Dgbadvert%26utm_campaign%3D", next());
    }

    @Test
    public void toastInstalledCheckAndReferralLoggedOnce() {
        PlatformAdapter pa = start().adHelper;
        pa.showToast("Level 3");
        assertEquals("Level 3", ShadowToast.getTextOfLatestToast());
        // The app's own package is always installed under Robolectric, so it is the positive case.
        // The made-up package is the negative case.
        assertTrue(pa.isAppInstalled(l.getPackageName()));
        assertFalse(pa.isAppInstalled("com.not.installed"));

        // commit() writes the referral at once, so the onCreate calls below read it.
        l.getSharedPreferences("referral", 0).edit().putBoolean("STORED", true)
                .putString("utm_source", "GBMore").commit();
        try (MockedStatic<FlurryAgent> fl = mockStatic(FlurryAgent.class)) {
            pa.onCreate();
            pa.onCreate();
            // A second onCreate with the same stored referral must not log the event again.
            fl.verify(() -> FlurryAgent.logEvent("REFERRAL", Map.of("utm_source", "GBMore")), times(1));
        }
    }

    @Test
    public void manageVisibilityPrefersLoadedFbBannerAndReloadsItEveryEighthShow() throws Exception {
        PlatformAdapter pa = start().adHelper;
        View fb = Harness.get(l.fbNativeBanner, "customView");
        // Before the native banner has loaded, a show falls back to bannerAd.
        pa.manageVisibility(true, "");
        assertEquals(View.VISIBLE, l.bannerAd.getVisibility());
        assertEquals(View.GONE, fb.getVisibility());

        // The load callback is invoked by hand, since the native ad does not load on its own in
        // these tests.
        fbLoad(l.fbNativeBanner);
        for (int i = 1; i <= 8; i++) {
            pa.manageVisibility(true, "");
            assertEquals(View.GONE, l.bannerAd.getVisibility());
            assertEquals(View.VISIBLE, fb.getVisibility());
            // Shows 1 to 7 keep the loaded native ad. The 8th clears adLoaded while the reload
            // starts.
            assertEquals(i < 8, l.fbNativeBanner.adLoaded); // the eighth show starts a reload
        }
        // The show counter goes back to 0 after the eighth show, ready for the next cycle of
        // eight.
        assertEquals(0, l.bannerShowCount);
        pa.hideBanner();
        assertEquals(View.GONE, l.bannerAd.getVisibility());
        assertEquals(View.GONE, fb.getVisibility());
        online(false);
        pa.manageVisibility(true, ""); // offline: nothing changes
        // With no network the call returns without touching either view, so both stay as
        // hideBanner left them.
        assertEquals(View.GONE, l.bannerAd.getVisibility());
    }

    @Test
    public void showAdByIndexPicksByIndexMod5AndOnExitExitsOrShowsInterstitial() throws Exception {
        PlatformAdapter pa = start().adHelper;
        InterstitialAd admob = Harness.get(l, "interstitialAd");
        Chartboost.cached.add("Default");
        admob.loaded = true;
        l.fbFullAdManager.adFullLoaded = true;
        pa.showAdByIndex(1);
        // 1 and 3 modulo 5 map to no source, so all three ready ads stay untouched.
        pa.showAdByIndex(3); // 1 and 3 show nothing
        assertTrue(admob.loaded);
        // 7 modulo 5 is 2, which selects AdMob.
        pa.showAdByIndex(7); // 2: AdMob
        assertFalse(admob.loaded);
        assertNull(next());
        // 9 modulo 5 is 4, which selects the FB full ad.
        pa.showAdByIndex(9); // 4: FB full ad
        assertEquals(FBNativeFullAdActivity.class.getName(), next());
        // The FB path leaves the Chartboost cache alone. The next call can then show that it is
        // used only for index 0.
        assertFalse(Chartboost.cached.isEmpty());
        pa.showAdByIndex(-1); // taken as 0: Chartboost
        assertTrue(Chartboost.cached.isEmpty());
        verify(Gdx.app, never()).exit();

        online(false);
        // When offline, onExit exits directly and never sets exitGame.
        pa.onExit(); // offline: exits at once
        exited();
        assertFalse(AndroidLauncher.exitGame);
        online(true);
        Chartboost.cached.add("Default");
        pa.onExit();
        // When online, onExit sets exitGame and shows an interstitial. Here that is the cached
        // Chartboost ad, which closes at once and so triggers the exit.
        assertTrue(AndroidLauncher.exitGame);
        assertTrue(Chartboost.cached.isEmpty());
        exited();
    }

    @Test
    public void fbNativeBannerBindsALoadedAdAndShowsOnlyAfterLoad() throws Exception {
        FbNativeBanner b = start().fbNativeBanner;
        ViewGroup v = Harness.get(b, "customView");
        // The native view sits in the same parent as bannerAd, so both banners take their place in
        // one layout.
        assertSame(l.bannerAd.getParent(), v.getParent());
        b.setAdVisibility(View.VISIBLE);
        // The request to show is ignored because nothing has loaded yet.
        assertEquals(View.GONE, v.getVisibility()); // refused: nothing loaded

        // Every native ad built inside this block is a mock that returns four distinct strings.
        // Each assertion below can therefore tell which view got which value.
        try (MockedConstruction<com.facebook.ads.g> m = mockConstruction(com.facebook.ads.g.class, (ad, ctx) -> {
            when(ad.d()).thenReturn("Title");
            when(ad.e()).thenReturn("Body");
            when(ad.f()).thenReturn("Install");
            when(ad.g()).thenReturn("Short");
        })) {
            // loadAd builds the ad inside the construction mock, so constructed().get(0) is that
            // ad.
            b.loadAd();
            com.facebook.ads.g ad = m.constructed().get(0);
            ad.a.a(ad);
            TextView title = v.findViewById(R.id.native_ad_title);
            Button cta = v.findViewById(R.id.native_ad_call_to_action);
            assertEquals("Title", title.getText().toString());
            assertEquals(FbNativeBanner.titleColor, title.getCurrentTextColor());
            assertEquals("Body", ((TextView) v.findViewById(R.id.native_ad_body)).getText().toString());
            assertEquals(FbNativeBanner.bodyColor, ((TextView) v.findViewById(R.id.native_ad_body)).getCurrentTextColor());
            assertEquals("Short", ((TextView) v.findViewById(R.id.native_ad_short)).getText().toString());
            assertEquals("Install", cta.getText().toString());
            assertEquals(View.VISIBLE, cta.getVisibility());
            assertEquals(FbNativeBanner.buttonTextColor, cta.getCurrentTextColor());
            assertEquals(FbNativeBanner.buttonBackgroundColor, ((ColorDrawable) cta.getBackground()).getColor());
            // The button and the banner background are checked as solid colours. Their backgrounds
            // must be ColorDrawables in the colours set on FbNativeBanner.
            assertEquals(FbNativeBanner.bannerBackgroundColor, ((ColorDrawable) v.getBackground()).getColor());
            verify(ad).a(v);

            b.setAdVisibility(View.VISIBLE);
            // Once an ad is bound, the requested visibility is applied as given.
            assertEquals(View.VISIBLE, v.getVisibility());
            b.setAdVisibility(View.GONE);
            assertEquals(View.GONE, v.getVisibility());

            b.loadAd(); // a late callback of the replaced ad is ignored
            ad.a.a(ad);
            // The second loadAd cleared adLoaded. Only the ad now held may set it again.
            assertFalse(b.adLoaded);
        }
    }
}
