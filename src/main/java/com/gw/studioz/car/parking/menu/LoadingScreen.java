/*
 * Shows a splash screen with a logo and a progress bar while it loads the game's assets, and then
 * hands control to the main menu. The constructor sets up the shared game state and ads, queues
 * every asset in an AssetManager, and loads only the small splash atlas at once. Each frame,
 * update advances the loading and render draws the progress, until loading completes. Then update
 * builds the shared GameSprites from the loaded assets and moves to MainMenuScreen. Hiding the
 * screen frees the splash atlas.
 */
package com.gw.studioz.car.parking.menu;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.gameframework.ads.AdProvider;
import com.engine.ads.AdLayout;
import com.engine.ads.AdLoader;
import com.engine.ads.AdResources;
import com.engine.ads.Ads;
import com.gameframework.ads.dialog.RateDialog;
import com.engine.screen.GameApp;
import com.gameframework.core.BaseScreen;
import com.engine.core.TouchListener;
import com.engine.layout.Aligner;
import com.engine.ui.progress.ProgressBar;
import com.gw.studioz.car.parking.CarParkingGame;
import com.gw.studioz.car.parking.GameProgress;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.platform.AdManager;
import com.gw.studioz.car.parking.tween.CameraAccessor;
import com.gw.studioz.car.parking.tween.SpriteAccessor;
import com.gw.studioz.car.parking.tween.Vector2Accessor;

public final class LoadingScreen extends BaseScreen
{
    private Aligner    aligner;
    private AssetManager   assetManager;
    private Sprite         logoSprite;
    private ProgressBar progressBar;
    private TextureAtlas textureAtlas;
    
    public LoadingScreen() {
        this.aligner = Aligner.getInstance();
        // GameProgress must be initialised before getInstance is read on the following lines,
        // because they attach the listener and the AdManager to that instance.
        GameProgress.init();
        GameProgress.getInstance().listener = new TouchListener(new Vector2(240.0f, 650.0f));
        final AdManager adManager = GameProgress.getInstance().gameData;
        adManager.game = GameProgress.getInstance();
        adManager.levels.reset();
        Ads.init();
        final Ads ads = Ads.getInstance();
        // The banner ad loader is created only on desktop, while the icon, more-games and
        // full-screen loaders are created on every platform.
        if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
            (ads.banner.loader = new AdLoader(ads.platform)).load(AdProvider.AdType.GBBanner, ads.banner.new LoadListener());
        }
        (ads.icon.loader = new AdLoader(ads.platform)).load(AdProvider.AdType.GBIcon, ads.icon.new LoadListener());
        (ads.moreGames.loader = new AdLoader(ads.platform)).load(AdProvider.AdType.GBMore, ads.moreGames.new LoadListener());
        (ads.fullScreen.loader = new AdLoader(ads.platform)).load(AdProvider.AdType.GBFull, ads.fullScreen.new LoadListener());
        Ads.getInstance().moreGames.enabled = true;
        AdLayout.offsetX = -5.0f;
        AdLayout.offsetY = -5.0f;
        this.assetManager = new AssetManager();
        // These calls only queue the files. AssetManager reads them step by step later, in update,
        // so the constructor returns without waiting for them.
        this.assetManager.load("data/font.fnt", BitmapFont.class);
        this.assetManager.load("data/map/items.pack", TextureAtlas.class);
        this.assetManager.load("data/screen/help.jpg", Texture.class);
        this.assetManager.load("data/screen/homeScreen.pack", TextureAtlas.class);
        this.assetManager.load("data/screen/levelScreen.pack", TextureAtlas.class);
        this.assetManager.load("data/screen/gameScreen.pack", TextureAtlas.class);
        this.assetManager.load("data/bg/bg.pack", TextureAtlas.class);
        this.assetManager.load("data/world/car.pack", TextureAtlas.class);
        this.assetManager.load("data/sfx/music.ogg", Music.class);
        this.assetManager.load("data/sfx/click.ogg", Sound.class);
        this.assetManager.load("data/sfx/victory.ogg", Sound.class);
        // The splash atlas is loaded directly, outside the AssetManager, so the logo and the bar
        // can be drawn on the first frame. This screen owns that atlas and frees it in dispose.
        this.textureAtlas = new TextureAtlas(Gdx.files.internal("data/splash/splash.pack"));
        this.logoSprite = textureAtlas.createSprite("logo");
        this.progressBar = new ProgressBar(textureAtlas.createSprite("bar", 0), textureAtlas.createSprite("bar", 1));
        screenView.setHeight(800.0f);
    }
    
    @Override
    public final void update(final float delta) {
        // Each call loads a little more and returns true only once every queued asset has
        // finished. Until then update does nothing else and render shows the partial progress.
        if (this.assetManager.update()) {
            Tween.setCombinedAttributesLimit(3);
            Tween.setWaypointsLimit(0);
            Tween.registerAccessor(Sprite.class, new SpriteAccessor());
            Tween.registerAccessor(Vector2.class, new Vector2Accessor());
            Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
            // GameSprites reads its sprites from the AssetManager, so it can only be built after
            // loading is complete. It is published as the shared instance before its extra fields
            // are filled.
            final GameSprites sprites = new GameSprites(this.assetManager);
            GameSprites.instance = sprites;
            GameSprites.instance.spareSprite = AdResources.getInstance().items[0];
            GameSprites.instance.rateDialog = new RateDialog(CarParkingGame.config, new GameSprites.AdCallback(sprites));
            GameSprites.instance.aligner = this.aligner;
            // The current level is set to -1 before the menu opens.
            GameProgress.getInstance().gameData.levels.setCurrent(-1);
            Ads.getInstance().fullScreen.popup.frame.setSize(1000.0f, 800.0f);
            // Switching screens ends this screen's work, and hide then disposes the splash atlas.
            GameApp.instance.setScreen(new MainMenuScreen());
        }
    }
    
    @Override
    public final void render(final float delta) {
        batch.begin();
        this.logoSprite.draw(batch);
        // getProgress gives the loaded fraction, from 0 to 1, which the bar draws.
        this.progressBar.draw(this.assetManager.getProgress());
        batch.end();
    }
    
    @Override
    public final boolean onBackPressed() {
        // The back key on the loading screen quits the whole application.
        Gdx.app.exit();
        return false;
    }
    
    @Override
    public final void layout() {
        Aligner.align(this.logoSprite, Aligner.Anchor.CENTER, Aligner.Anchor.CENTER, GameApp.width, GameApp.height, 0.0f);
        final ProgressBar progressBar = this.progressBar;
        float width;
        // The bar's width comes from its front sprite if there is one, otherwise from its back
        // sprite, otherwise zero. The height below is chosen the same way.
        if (progressBar.frontSprite != null) {
            width = progressBar.frontSprite.getWidth();
        }
        else if (progressBar.backSprite != null) {
            width = progressBar.backSprite.getWidth();
        }
        else {
            width = 0.0f;
        }
        // Center the bar horizontally and keep it 80 units above the bottom edge
        final float halfWidthOffset = -width / 2.0f;
        final float bottomMargin = 80.0f;
        float height;
        if (progressBar.frontSprite != null) {
            height = progressBar.frontSprite.getHeight();
        }
        else if (progressBar.backSprite != null) {
            height = progressBar.backSprite.getHeight();
        }
        else {
            height = 0.0f;
        }
        // With a bar 20 units tall, the offset is 80 - 10 = 70, which puts the bar's centre 80
        // units above the bottom.
        final float offsetY = bottomMargin - height / 2.0f;
        progressBar.x = Aligner.resolve(Aligner.Anchor.CENTER, GameApp.width / 2.0f, halfWidthOffset);
        progressBar.y = Aligner.resolve(Aligner.Anchor.BOTTOM, GameApp.height / 2.0f, offsetY);
    }
    
    @Override
    public final void hide() {
        // Disposing on hide frees the splash textures, so the logo and bar sprites cannot be drawn
        // after this screen is hidden.
        this.dispose();
    }

    @Override
    public final void dispose() {
        this.textureAtlas.dispose();
    }
    
    @Override
    public final boolean isRunning() {
        return false;
    }
    
    @Override
    public final boolean isPersistent() {
        return true;
    }
}
