/*
 * Implements the platform callbacks by logging through Gdx.app, opening store pages through
 * Gdx.net, and driving the Ads singleton for banner and full-screen ads. onEvent and showGbFullAd
 * have empty bodies, and isAppInstalled returns false. Banner placement depends on the location
 * string: an empty string anchors the banner to centre-bottom, and any other value anchors it to
 * left-bottom.
 */
package com.gw.studioz.car.parking.platform;

import com.gameframework.ads.AdProvider;
import com.engine.screen.GameApp;
import com.engine.ads.Ads;
import com.engine.layout.Aligner;
import com.gameframework.ads.AdInfo;
import com.badlogic.gdx.Gdx;
import com.gw.studioz.car.parking.GameProgress;

public final class PlatformBridge implements PlatformCallbacks {

	@Override
	public void onCreate() {
		GameProgress.getInstance();
		GameProgress.setOnline(true);
	}

	@Override
	public void showToast(String log) {
		// Messages go to the log under the tag "ZW" instead of being shown on screen.
		Gdx.app.log("ZW", log);
	}

	@Override
	public void onEvent(String eventName) {
	}

	@Override
	public boolean rateApp() {
		final String packageName = "com.example.zombie.war";
		return openStore(packageName);
	}

	@Override
	public void onExit() {
		Gdx.app.exit();
	}

	/**
	 * Builds a store details address from the package name, logs it, asks Gdx.net to open it, and
	 * returns true whatever the outcome.
	 */
	private boolean openStore(String packageName) {
		final String uri = "http://play.google.com/store/apps/details?id="
				+ packageName;
		showToast("openWebLink uri " + uri);
		Gdx.net.openURI(uri);

		return true;
	}

	@Override
	public void hideGameBanner() {
		setBannerVisible(false);
	}

	@Override
	public void setBannerVisible(boolean show) {
		final AdManager control = GameProgress.getInstance().gameData;
		// showBanner is static on AdManager, so the fetched instance acts only as the receiver
		// expression.
		control.showBanner(show);
	}

	@Override
	public void hideBanner() {
		manageVisibility(false, "");
	}

	@Override
	public void manageVisibility(boolean show, String location) {
		final AdManager control = GameProgress.getInstance().gameData;
		// hideBanner passes an empty string, so it always takes this branch.
		if (location.equals("")) {
			Ads
					.getInstance()
					.banner.layout
					.align(Aligner.Anchor.CENTER, Aligner.Anchor.BOTTOM, GameApp.width / 2.f,
							GameApp.height / 2.f);
		} else {
			Ads
					.getInstance()
					.banner.layout
					.align(Aligner.Anchor.LEFT, Aligner.Anchor.BOTTOM, GameApp.width / 2.f,
							GameApp.height / 2.f);
		}
		Ads.getInstance().banner.show(show);
	}

	@Override
	public void showAdByIndex(int showCount) {
		// The index is ignored, and every call shows the full-screen ad.
		Ads.getInstance().fullScreen.show(true);
	}

	@Override
	public void showGbFullAd() {

	}

	@Override
	public boolean isAppInstalled(String packageName) {
		return false;
	}

	@Override
	public boolean openGame(AdProvider.AdType type, AdInfo ad) {
		// A click opens the store page for ad.packageName and returns true.
		return openStore(ad.packageName);
	}

	@Override
	public void onAdServed(AdProvider.AdType type, String name) {
		showToast(type + "adServed " + name);
	}

	@Override
	public void onAdClicked(AdProvider.AdType type, AdInfo ad) {
		showToast(type + "adClicked " + ad.packageName);
	}

	@Override
	public void onAdFailedToLoad(AdProvider.AdType type, String error) {
		showToast(type + "failedToLoad " + error);
	}
}
