/*
 * Lists the calls the game makes into the host platform for lifecycle, logging, store links,
 * banners and full-screen ads, on top of AdProvider's callbacks.
 */
package com.gw.studioz.car.parking.platform;

import com.gameframework.ads.AdProvider;

public interface PlatformCallbacks extends AdProvider {
    void onCreate();
    void showToast(String message);
    void onEvent(String eventName);
    boolean isAppInstalled(String packageName);
    boolean rateApp();
    void onExit();
    void setBannerVisible(boolean visible);
    void hideGameBanner();
    void manageVisibility(boolean show, String place);
    void hideBanner();
    void showAdByIndex(int index);
    void showGbFullAd();
}
