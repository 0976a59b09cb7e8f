package com.gw.studioz.car.parking.platform;

import com.a.a.g;
import com.a.d.f;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.gw.studioz.car.parking.GameProgress;

public final class PlatformBridge implements PlatformCallbacks {

	@Override
	public void a() {
		GameProgress.getInstance();
		GameProgress.setOnline(true);
	}

	@Override
	public void b(String log) {
		Gdx.app.log("ZW", log);
	}

	@Override
	public void c(String intentUrl) {
	}

	@Override
	public boolean c() {
		// Always opens the store page for this fixed package name.
		final String packageName = "com.example.zombie.war";
		return openStore(packageName);
	}

	@Override
	public void b() {
		Gdx.app.exit();
	}

	/**
	 * Returns true once the URI is passed to Gdx.net, whether or not it opened.
	 */
	private boolean openStore(String packageName) {
		final String uri = "http://play.google.com/store/apps/details?id="
				+ packageName;
		b("openWebLink uri " + uri);
		final Net net = Gdx.net;
		net.openURI(uri);

		return true;
	}

	@Override
	public void d() {
		a(false);
	}

	@Override
	public void a(boolean show) {
		final AdManager control = GameProgress.getInstance().gameData;
		// showBanner is static, so a null gameData does not throw here.
		control.showBanner(show);
	}

	@Override
	public void e() {
		// The empty location selects the centre-bottom anchor.
		a(false, "");
	}

	@Override
	public void a(boolean show, String location) {
		final AdManager control = GameProgress.getInstance().gameData;
		// An empty location anchors centre-bottom, anything else left-bottom; location must not be
		// null.
		if (location.equals("")) {
			com.a.a.b
					.a()
					.i_3
					.a(com.a.b.a_2.a_3.CENTER, com.a.b.a_2.a_3.BOTTOM, f.a_5.b / 2.f,
							f.a_5.c / 2.f);
		} else {
			com.a.a.b
					.a()
					.i_3
					.a(com.a.b.a_2.a_3.LEFT, com.a.b.a_2.a_3.BOTTOM, f.a_5.b / 2.f,
							f.a_5.c / 2.f);
		}
		com.a.a.b.a().i_3.a(show);
	}

	@Override
	public void a(int showCount) {
		// showCount is ignored; every call does the same thing.
		com.a.a.b.a().h.b(true);
	}

	@Override
	public void f() {

	}

	@Override
	public boolean a(String packageName) {
		return false;
	}

	@Override
	public boolean a(g.a_2 type, com.a.a.a_2 ad) {
		// A click opens the store page for ad.b and returns true.
		final boolean click = openStore(ad.b);
		return click;
	}

	@Override
	public void a(g.a_2 type, String error) {
		b(type + "adServed " + error);
	}

	@Override
	public void b(g.a_2 type, com.a.a.a_2 ad) {
		b(type + "adClicked " + ad.b);
	}

	@Override
	public void b(g.a_2 type, String error) {
		b(type + "failedToLoad " + error);
	}
}
