/*
 * Implements the game's platform callbacks on Android by passing the work to the launcher
 * activity: it checks connectivity, opens store pages, logs analytics events, and drives banners
 * and full-screen ads. The store and full-screen ad actions first call isNetworkAvailable, which
 * also pushes its result into the shared online flag, so each such check refreshes that state.
 * Work that touches views or starts ads is posted to the UI thread with runOnUiThread.
 */
package com.gw.studioz.car.parking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.gameframework.ads.AdInfo;
import com.gameframework.ads.AdProvider;
import com.gameframework.core.BaseScreen;
import com.gameframework.core.GameSettings;
import com.gw.studioz.car.parking.platform.AdManager;
import com.gw.studioz.car.parking.platform.PlatformCallbacks;
import com.pushad.advertiser.ReferralReceiver;
import com.pushad.advertiser.ReferralStore;
import com.pushad.advertiser.campaign.CampaignInfo;

import java.util.HashMap;
import java.util.Map;

public final class PlatformAdapter
    implements PlatformCallbacks {
  public AndroidLauncher launcher;
  private AppContext appContext;
  /**
   * Holds the last connectivity result and is overwritten by each isNetworkAvailable call.
   */
  private boolean connected;

  public PlatformAdapter(AndroidLauncher launcher) {
    this.launcher = launcher;
    appContext = new AppContext(launcher);
  }

  @Override
  public final void onAdClicked(AdProvider.AdType adType, AdInfo adInfo) {
    // Logs the click with the advertised package and the ad type as parameters.
    Map<String, String> param = new HashMap<String, String>();
    param.put("AD_PKG", adInfo.packageName);
    param.put("TYPE", adType.name());
    AndroidLauncher.logEventWithParams("AdClicked", param);
    new StringBuilder()
        .append(adType)
        .append("AdClicked ")
        .append(adInfo.packageName);
  }

  public final boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) launcher
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // No active network yields null, which counts as offline; otherwise the network must be both
    // available and connected.
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    if (info != null) {
      if (info.isAvailable() && info.isConnected()) {
        connected = true;
      } else {
        connected = false;
      }
    } else
      connected = false;
    // Keeps the shared online flag in step with every check, and that flag feeds shouldShowAds.
    GameProgress.setOnline(connected);
    return connected;
  }

  @Override
  public final void showToast(final String message) {
    // Toasts are created on the UI thread, since this may be called from the game's render thread.
    launcher.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(launcher, message, Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public final void onEvent(String eventName) {
  }

  @Override
  public final boolean isAppInstalled(String packageName) {
    PackageManager pm = launcher.getPackageManager();
    boolean app_installed = false;
    // getPackageInfo throws NameNotFoundException for an absent package, which maps to false.
    try {
      pm.getPackageInfo(packageName,
          PackageManager.GET_ACTIVITIES);
      app_installed = true;
    } catch (PackageManager.NameNotFoundException e) {
      app_installed = false;
    }
    return app_installed;
  }

  @Override
  public final void onCreate() {
    GameProgress.getInstance().setOnline(isNetworkAvailable());
    ReferralStore store = new ReferralStore(launcher);
    Map<String, String> map;
    // The STORED flag is cleared and committed before the values are read, so a referral saved
    // once is logged only once, even across restarts.
    if (store.prefs.getBoolean("STORED", false)) {
      store.editor.putBoolean("STORED", false);
      store.editor.commit();
      map = new HashMap<String, String>();
      // Only keys listed in ReferralReceiver.keys that have a stored non-null value go into the
      // map.
      for (String key : ReferralReceiver.keys) {
        String value = store.prefs.getString(key, null);
        if (value != null) {
          map.put(key, value);
        }
      }
    } else {
      map = null;
    }
    if (map != null) {
      AndroidLauncher.logEventWithParams("REFERRAL", map);
    }
  }

  @Override
  public final boolean rateApp() {
    boolean result = false;
    // When offline it returns false without opening the store; when online it opens the store page
    // of this app's own package in a new task.
    if (isNetworkAvailable()) {
      result = true;
      AndroidLauncher.logEvent("OpenRateApp");
      Uri uri = Uri.parse("market://details?id="
          + launcher.getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      launcher.startActivity(intent);
    }
    return result;
  }

  @Override
  public final void setBannerVisible(final boolean visible) {
    // Goes through the singleton's AdManager, so GameProgress.init() must have run first.
    GameProgress
        .getInstance()
        .gameData
        .showBanner(visible);
  }

  @Override
  public final void hideGameBanner() {
    setBannerVisible(false);
  }

  @Override
  public final boolean openGame(final AdProvider.AdType type, AdInfo ad) {
    Map<String, String> map;
    boolean result = false;
    if (isNetworkAvailable()) {
      result = true;
      map = new HashMap<String, String>();
      map.put("SOURCE", type.name());
      AndroidLauncher.logEventWithParams("openGame", map);
      new StringBuilder("openGame ").append(ad.packageName);
      // The referrer is URL-encoded, with %3D for = and %26 for &, so it reads utm_source=<type
      // name>&utm_medium=gameredirect&utm_term=<this
      // package>&utm_content=gbadvert&utm_campaign=<campaign id>.
      Uri uri = Uri.parse("market://details?id="
          + ad.packageName
          + "&referrer=utm_source%3D"
          + type.name()
          + "%26utm_medium%3Dgameredirect%26utm_term%3D"
          + launcher.getPackageName()
          + "%26utm_content%3Dgbadvert%26utm_campaign%3D"
          + CampaignInfo.id);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      launcher.startActivity(intent);
    }
    // True means the store was opened, and false means the device was offline.
    return result;
  }

  @Override
  public final void onExit() {
    // Exits at once when ads are removed or the device is offline. Otherwise this only sets
    // exitGame and shows the interstitial; it does not exit here.
    if (GameSettings.adsRemoved) {
      Gdx.app.exit();
    } else if (isNetworkAvailable()) {
      launcher.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          AndroidLauncher.exitGame = true;
          launcher.showInterstitial();
        }
      });
    } else {
      Gdx.app.exit();
    }
  }

  @Override
  public final void showGbFullAd() {
    // Skipped silently when offline.
    if (isNetworkAvailable()) {
      AndroidLauncher.logEvent("showGBFull");
      launcher.runOnUiThread(new Runnable() {
        @Override
        public final void run() {
          launcher.showGbFull();
        }
      });
    }
  }

  @Override
  public final void manageVisibility(final boolean show, final String place) {
    // With ads removed, nothing is shown or hidden here.
    if (GameSettings.adsRemoved) {
      return;
    }
    launcher.runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        if (show) {
          // Connectivity is checked when the runnable runs on the UI thread, not when the call is
          // made.
          if (isNetworkAvailable()) {
            // The current banner is hidden before one of the two is made visible; when offline,
            // nothing is hidden or shown.
            launcher.hideBanner();
            new StringBuilder("manageVisibility place ").append(place).append(" ");
            if (!launcher.fbNativeBanner.adLoaded) {
              // The AdMob banner stands in while the native banner has not
              // loaded.
              launcher.bannerAd.setVisibility(View.VISIBLE);
            } else {
              launcher.fbNativeBanner.setAdVisibility(View.VISIBLE);
              // Counts only displays of the loaded native banner, so fallback displays do not
              // advance it.
              launcher.bannerShowCount++;
              // Reload the banner after every eighth display
              if (launcher.bannerShowCount >= 8) {
                launcher.bannerShowCount = 0;
                launcher.fbNativeBanner.loadAd();
              }
            }
          }
        } else {
          launcher.hideBanner();
        }
      }
    });
  }

  @Override
  public final void hideBanner() {
    manageVisibility(false, "");
  }

  @Override
  public final void showAdByIndex(int index) {
    if (GameSettings.adsRemoved) {
      return;
    }
    if (index >= 0) {
      // Only remainders 0, 2 and 4 show anything: index 7 gives 2 and the AdMob interstitial,
      // index 10 gives 0 and the interstitial, while 1, 3, 6 or 8 show nothing.
      switch (index % 5) {
        case 0:
          if (isNetworkAvailable()) {
            AndroidLauncher.logEvent("ShowCB");
            launcher.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                launcher.showInterstitial();
              }
            });
          }
          break;
        case 2:
          if (isNetworkAvailable()) {
            AndroidLauncher.logEvent("ShowADMOB");
            launcher.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                launcher.showAdmobInterstitial();
              }
            });
          }
          break;
        case 4:
          if (isNetworkAvailable()) {
            AndroidLauncher.logEvent("showFBFull");
            launcher.runOnUiThread(new Runnable() {
              @Override
              public final void run() {
                launcher.showFullAd();
              }
            });
          }
          break;
      }
    } else {
      // Any negative index is handled as index 0.
      showAdByIndex(0);

    }
  }

  public static boolean isSdkReady() {
    boolean result = false;
    try {
      // Any exception, including one from sdk being null, is printed and reported as not ready.
      result = BaseScreen.sdk.isReady();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public final void onAdServed(AdProvider.AdType type, String name) {
    // Logs each served ad with its name and type.
    Map<String, String> params = new HashMap<String, String>();
    params.put("AD_NAME", name);
    params.put("TYPE", type.name());
    AndroidLauncher.logEventWithParams("AdServed", params);
    new StringBuilder()
        .append(type)
        .append("AdServed ")
        .append(name);
  }

  @Override
  public final void onAdFailedToLoad(AdProvider.AdType type, String reason) {
    Map<String, String> param = new HashMap<String, String>();
    // The failure reason is stored under the AD_PKG key, the same key onAdClicked uses for the
    // package name.
    param.put("AD_PKG", reason);
    param.put("TYPE", type.name());
    AndroidLauncher.logEventWithParams("AdFailedToLoad", param);
    new StringBuilder()
        .append(type)
        .append("AdFailedToLoad ")
        .append(reason);
  }
}
