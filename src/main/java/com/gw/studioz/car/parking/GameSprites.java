/*
 * Pulls every texture, font, sound and animation the screens draw from an AssetManager that must
 * already hold them loaded, and exposes them as public fields on one object. The constructor loads
 * the font, item atlas and audio, then the home-screen sprites, level-screen sprites, game-screen
 * sprites and finally the backgrounds and cars. Sprites for the play area are shrunk by scaleDown,
 * while menu sprites keep their atlas pixel size. AdCallback links the rate dialog to the saved
 * rating flag.
 */
package com.gw.studioz.car.parking;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.gameframework.ads.dialog.RateDialog;
import com.gameframework.audio.MusicPlayer;
import com.gameframework.audio.SoundPlayer;
import com.gameframework.graphics.animation.FrameAnimation;
import com.engine.layout.Aligner;

public final class GameSprites {
  public static GameSprites instance;

  private AssetManager assetManager;
  public BitmapFont font;
  public TextureAtlas itemsAtlas;
  public RateDialog rateDialog;
  public Aligner aligner;
  public Sprite spareSprite;

  // Start sound effects
  public MusicPlayer musicPlayer;
  public SoundPlayer clickSound;
  public SoundPlayer winSound;
  // End sound effects

  // Start home screen sprites
  public Sprite homeBg,
      carparkingText,
      headlights,
      strip,
      highlight,
      buildingParts,
      settingDefault,
      settingClicked,
      playClicked,
      playDefault,
      rateDefault,
      rateClicked,
      moreGamesDefault,
      moreGamesClicked,
      settingMask,
      settingPopUp,
      settingText,
      musicText,
      effectsText,
      volumeText,
      settingCloseButton,
      settingOnButton,
      settingOffButton,
      volumeOn,
      volumeOff,
      creditPopup,
      creditText,
      creditDefault,
      creditClicked;
  public Sprite[] homeCars = new Sprite[5];
  /**
   * Both arrays come from the same hsCar regions, with homeCars at atlas size and homeCarsScaled
   * reduced by scaleDown, so resizing one set never changes the other.
   */
  public Sprite[] homeCarsScaled = new Sprite[5];
  // End home screen sprites

  // Start level screen sprites
  public Sprite levelBg, levelBackDefault, levelBackClicked, levelBackFlipped, levelUnlockText, levelLock, levelStar;
  public Sprite[] dots = new Sprite[2];

  // Game screen sprites
  public TextureRegion help;
  public Sprite gameCompleted;
  public Sprite gameFailed;
  public Sprite pauseText;
  public Sprite menuButtonClicked, menuButtonDefault;
  public Sprite resumeButtonClicked, resumeButtonDefault;
  public Sprite pauseButtonClicked, pauseButtonDefault;
  public Sprite restartButtonClicked, restartButtonDefault;
  public Sprite nextLevelClicked, nextLevelDefault;
  public Sprite star, starLose, starDefault;
  public Sprite sld_file;
  public Sprite knb_file;
  public Sprite steering;
  public Sprite parking0, parking00, parking1, parking11;
  public Sprite arrow, car, healthBar, navigator, you;
  public Sprite[] texts = new Sprite[4];
  public Sprite[] trucks = new Sprite[5];
  @SuppressWarnings("unchecked")
  public FrameAnimation<Sprite>[] boys = new FrameAnimation[3];
  public FrameAnimation<Sprite> deadAnimation;

  // Background and car sprites
  public Sprite[] bg = new Sprite[16];
  public Sprite[] cars = new Sprite[4];
  public Sprite tyre;

  public GameSprites(AssetManager assetManager) {
    this.assetManager = assetManager;
    // AssetManager.get throws if an asset has not finished loading, so construction must follow
    // the loading phase.
    font = assetManager.get("data/font.fnt", BitmapFont.class);
    // The font is shared, so this white color applies wherever it is drawn until it is changed.
    font.setColor(Color.WHITE);
    // itemsAtlas is kept whole for other code to take regions from, and no sprites are cut from it
    // here.
    itemsAtlas = assetManager.get("data/map/items.pack", TextureAtlas.class);
    // Music and the two effects are wrapped in the framework's player classes around the loaded
    // libGDX Music and Sound.
    musicPlayer = new MusicPlayer(assetManager.get("data/sfx/music.ogg", Music.class));
    clickSound = new SoundPlayer(assetManager.get("data/sfx/click.ogg", Sound.class));
    winSound = new SoundPlayer(assetManager.get("data/sfx/victory.ogg", Sound.class));

    loadHomeScreen();
    TextureAtlas tp2 = assetManager.get("data/screen/levelScreen.pack", TextureAtlas.class);
    levelBg = tp2.createSprite("lvlBg");
    levelBackDefault = tp2.createSprite("lvlBackButtonDefault");
    levelBackClicked = tp2.createSprite("lvlBackButtonClicked");
    // A separate copy of the pressed back button, flipped on both axes, which turns it half a turn
    // without touching the original.
    levelBackFlipped = new Sprite(levelBackClicked);
    levelBackFlipped.flip(true, true);
    levelUnlockText = tp2.createSprite("lvlUnlock");
    levelLock = tp2.createSprite("lvlLock");
    levelStar = tp2.createSprite("lvlStar");
    // Indices 0 and 1 select the two indexed regions named dot in the level atlas.
    dots[0] = tp2.createSprite("dot", 0);
    dots[1] = tp2.createSprite("dot", 1);

    loadGameScreen();

    loadBgAndCars();
  }

  private void loadBgAndCars() {
    TextureAtlas tp1;
    tp1 = assetManager.get("data/bg/bg.pack", TextureAtlas.class);
    // Builds bg[0] to bg[15] from the bg regions with the same indices, each reduced by scaleDown.
    for(int index = 0; index < bg.length; index++) {
      bg[index] = tp1.createSprite("bg", index);
      scaleDown(bg[index]);
    }
    TextureAtlas tp2 = assetManager.get("data/world/car.pack", TextureAtlas.class);
    for(int i = 0; i < cars.length; i++) {
      // Four car sprites come from regions car 0 to 3, and the length of cars sets how many are
      // read.
      cars[i] = tp2.createSprite("car", i);
      scaleDown(cars[i]);
    }
    // The tyre comes from the same car atlas and gets the same reduction.
    tyre = tp2.createSprite("tyre");
    scaleDown(tyre);
  }

  /**
   * Shrinks a sprite to one fortieth of its current size and centers its origin so rotation and
   * scaling pivot on the middle. A 120x80 sprite becomes 3x2 with origin (1.5, 1), and calling it
   * twice on one sprite shrinks it again.
   */
  public static void scaleDown(Sprite t) {
    t.setSize(t.getWidth() / 40f, t.getHeight() / 40f);
    t.setOrigin(t.getWidth() / 2f, t.getHeight() / 2f);
  }

  private void loadHomeScreen() {
    TextureAtlas tp1 = assetManager.get("data/screen/homeScreen.pack", TextureAtlas.class);
    homeBg = tp1.createSprite("hsBg");
    carparkingText = tp1.createSprite("hsCarParkingText");
    headlights = tp1.createSprite("hsFlyOver", 0);
    strip = tp1.createSprite("hsFlyOver", 1);
    highlight = tp1.createSprite("carHeadLight");
    buildingParts = tp1.createSprite("hsBuildingPart");
    settingDefault = tp1.createSprite("settingDefault");
    settingClicked = tp1.createSprite("settingClicked");
    playClicked = tp1.createSprite("playClicked");
    playDefault = tp1.createSprite("playDefault");
    for (int i = 0; i < homeCars.length; i++) {
      homeCars[i] = tp1.createSprite("hsCar", i);
    }
    for (int i = 0; i < homeCars.length; i++) {
      homeCarsScaled[i] = tp1.createSprite("hsCar", i);
      scaleDown(homeCarsScaled[i]);
    }
    rateDefault = tp1.createSprite("rateDefault");
    rateClicked = tp1.createSprite("rateClicked");
    // The pressed rate button is mirrored horizontally relative to its atlas image.
    rateClicked.flip(true, false);
    moreGamesDefault = tp1.createSprite("moreGamesDefault");
    moreGamesClicked = tp1.createSprite("moreGamesClicked");
    settingMask = tp1.createSprite("hsSettingMask");
    settingPopUp = tp1.createSprite("hsSettingPopUp");
    settingText = tp1.createSprite("hsSettingText");
    musicText = tp1.createSprite("hsMusicText");
    effectsText = tp1.createSprite("hsEffectsText");
    volumeText = tp1.createSprite("hsVolumeText");
    settingCloseButton = tp1.createSprite("hsSettingCloseButton");
    settingOnButton = tp1.createSprite("hsSettingOnButton");
    settingOffButton = tp1.createSprite("hsSettingOffButton");
    volumeOn = tp1.createSprite("hsVolBarOn");
    volumeOff = tp1.createSprite("hsVolBarOff");
    creditPopup = tp1.createSprite("hsCreditPopUp");
    creditText = tp1.createSprite("hsCreditText");
    creditDefault = tp1.createSprite("hsCreditDefault");
    creditClicked = tp1.createSprite("hsCreditClicked");
  }

  private void loadGameScreen() {
    // Takes an 800x480 area starting two pixels in from the top-left corner of help.jpg.
    help = new TextureRegion(assetManager.get("data/screen/help.jpg", Texture.class), 2, 2, 800, 480);
    TextureAtlas tp1;
    tp1 = assetManager.get("data/screen/gameScreen.pack", TextureAtlas.class);
    gameCompleted = tp1.createSprite("gsCompletedText");
    gameFailed = tp1.createSprite("gsFailed");
    pauseText = tp1.createSprite("gsPausedText");
    menuButtonClicked = tp1.createSprite("gsMenuButtonClicked");
    menuButtonDefault = tp1.createSprite("gsMenuButtonDefault");
    resumeButtonClicked = tp1.createSprite("gsResumeButtonClicked");
    resumeButtonDefault = tp1.createSprite("gsResumeButtonDefault");
    pauseButtonClicked = tp1.createSprite("gsPauseButtonClicked");
    pauseButtonDefault = tp1.createSprite("gsPauseButtonDefault");
    restartButtonClicked = tp1.createSprite("gsRestartButtonClicked");
    restartButtonDefault = tp1.createSprite("gsRestartButtonDefault");
    nextLevelClicked = tp1.createSprite("gsNextButtonClicked");
    nextLevelDefault = tp1.createSprite("gsNextButtonDefault");
    star = tp1.createSprite("gsStar");
    // Uses the same region as star, but as a separate sprite shown at 40 percent scale.
    starLose = tp1.createSprite("gsStar");
    starLose.setScale(0.4f);
    starDefault = tp1.createSprite("gsStarDefault");
    sld_file = tp1.createSprite("slider");
    knb_file = tp1.createSprite("knob");
    steering = tp1.createSprite("steering");
    parking0 = tp1.createSprite("parking0");
    parking00 = tp1.createSprite("parking00");
    parking1 = tp1.createSprite("parking1");
    parking11 = tp1.createSprite("parking11");
    arrow = tp1.createSprite("arrow");
    car = tp1.createSprite("car");
    healthBar = tp1.createSprite("healthBar");
    navigator = tp1.createSprite("navigator");
    you = tp1.createSprite("you");
    for (int i = 0; i < texts.length; i++) {
      texts[i] = tp1.createSprite("text", i);
    }
    for (int i = 0; i < trucks.length; i++) {
      Sprite t = tp1.createSprite("trafficC", i);
      trucks[i] = t;
      // The traffic sprites trafficC 0 to 4 are reduced like the cars.
      scaleDown(t);
    }
    // Each of the three boy animations gets a fresh array of ten reduced frames, and the array is
    // replaced before the next loop, so the animations do not share frames.
    Sprite[] frames = new Sprite[10];
    for (int i = 0; i < 10; i++) {
      Sprite s = tp1.createSprite("boy0", i);
      frames[i] = s;
      scaleDown(s);
    }
    // 0.05f is passed with each boy frame set, against 0.25f for the death sequence below.
    boys[0] = new FrameAnimation<Sprite>(0.05f, frames);
    frames = new Sprite[10];
    for (int i = 0; i < 10; i++) {
      Sprite s = tp1.createSprite("boy1", i);
      frames[i] = s;
      scaleDown(s);
    }
    boys[1] = new FrameAnimation<Sprite>(0.05f, frames);
    frames = new Sprite[10];
    for (int i = 0; i < 10; i++) {
      Sprite s = tp1.createSprite("boy2", i);
      frames[i] = s;
      scaleDown(s);
    }
    boys[2] = new FrameAnimation<Sprite>(0.05f, frames);
    frames = new Sprite[3];
    for (int i = 0; i < 3; i++) {
      Sprite s = tp1.createSprite("death", i);
      frames[i] = s;
      scaleDown(s);
    }
    // The nine entries repeat frames: frame 0 twice, frame 1 twice and frame 2 five times, so the
    // final pose fills most of the sequence.
    deadAnimation = new FrameAnimation<Sprite>(
        0.25f,
        new Sprite[] { frames[0], frames[0], frames[1], frames[1],
            frames[2], frames[2], frames[2], frames[2], frames[2] });
  }

  /**
   * Listener for the rate dialog. A reported rating sets the rated flag through GameProgress,
   * which saves it to Prefs and makes shouldShowAds return false from then on.
   */
  public static final class AdCallback implements RateDialog.Listener {
    /* Enclosing instance */
    final GameSprites gameSprites;

    public AdCallback(GameSprites gameSprites) {
      this.gameSprites = gameSprites;
    }

    @Override
    public final void onRated() {
      GameProgress.getInstance().markRated();
    }
  }
}
