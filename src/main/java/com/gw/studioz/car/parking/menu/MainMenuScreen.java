/*
 * Runs the home menu: four menu buttons, looping decorative car sprites, two cars driving along
 * paths from a map file, and an options panel with a credits page. The constructor loads the path
 * points into two PathFollowers and attaches a PathRider to each. update restarts the sprite
 * timelines and animates the panel's scale. render moves, turns and draws the path cars and
 * handles their respawn delay. onPathEnd, called by the followers, marks a car as waiting. While
 * the panel is visible, every touch callback routes input only to the panel or credits buttons,
 * and the main buttons are ignored.
 */
package com.gw.studioz.car.parking.menu;

import aurelienribon.tweenengine.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.engine.core.AppContext;
import com.engine.layout.Aligner;
import com.gameframework.core.BaseScreen;
import com.engine.screen.GameApp;
import com.gameframework.core.GameSettings;
import com.engine.ui.AnimatedPanel;
import com.engine.ui.ButtonGroup;
import com.engine.ui.GameButton;
import com.gw.studioz.car.parking.GameProgress;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.path.PathFollower;
import com.gw.studioz.car.parking.path.PathLoader;
import com.gw.studioz.car.parking.path.PathRider;
import com.gw.studioz.car.parking.platform.AdManager;
import com.gw.studioz.car.parking.tween.SpriteAccessor;

public final class MainMenuScreen extends BaseScreen implements PathFollower.PathEndListener
{
	private GameSprites game = GameSprites.instance;
	private GameProgress gameData = GameProgress.getInstance();

	private TweenManager tweens = new TweenManager();

	private GameButton settingsButton;
	private GameButton startButton;
	private GameButton rateButton;
	private GameButton moreGamesButton;
	
	private OptionsMenu menuPanel = new OptionsMenu();

	/**
	 * Seconds of updates since the screen was created; the path cars stay hidden until it passes
	 * 5.
	 */
	private float elapsed;
	private Sprite[] sprites = new Sprite[4];
	/**
	 * One flag per sprite pair; true while that pair's timeline is running, and cleared by its
	 * completion callback so update builds it again.
	 */
	private boolean[] tweenStarted = new boolean[2];

	private PathRider[] cars = new PathRider[2];
	private PathFollower[] paths = new PathFollower[2];

	/**
	 * Per-car respawn state. A waiting car is neither moved nor drawn until its timer passes its
	 * random delay.
	 */
	private boolean[] carWaiting = new boolean[2];
	private float[] carTimers = new float[2];
	private float[] carDelays = new float[2];


	public MainMenuScreen()
	{
		game.musicPlayer.play();

		startButton = new GameButton(game.playDefault,"startButton");
		startButton.setPosition(-100, 135);
		startButton.setPressedSprite(game.playClicked);
		settingsButton = new GameButton(game.settingDefault,"settingButton");
		settingsButton.setPosition(-100, 50);
		settingsButton.setPressedSprite(game.settingClicked);
		rateButton = new GameButton(game.rateDefault,"rateButton");
		rateButton.setPosition(50, 250);
		rateButton.flip();
		rateButton.setPressedSprite(game.rateClicked);
		moreGamesButton = new GameButton(game.moreGamesDefault,"more_gamesButton");
		moreGamesButton.setPosition(50, 150);
		moreGamesButton.setPressedSprite(game.moreGamesClicked);

		for (int i = 0; i < sprites.length; i++)
		{
			// MathUtils.random(4) is inclusive, so any of homeCars 0 to 4 may be chosen. The
			// off-screen start keeps the sprites hidden until their timeline places them.
			sprites[i] = new Sprite(game.homeCars[MathUtils.random(4)]);
			sprites[i].setPosition(-200, -200);
		}

		PathLoader loader = new PathLoader();
		// When the path file is absent, the loader keeps no paths and both followers stay without
		// points.
		if (Gdx.files.internal("data/map/paths/home.path").exists())
		{
			loader.load("data/map/paths/home.path");
		}

		paths[0] = new PathFollower();
		paths[1] = new PathFollower();

		final int pathCount = loader.paths.size();
		if (pathCount != 0)
		{
			for (int pathIndex = 0; pathIndex < pathCount; pathIndex++)
			{
				// The path named "car0" feeds paths[0], and points from every other path are
				// appended in turn to paths[1].
				PathFollower path = loader.paths.get(pathIndex).name.equals("car0") ? paths[0] : paths[1];
				PathLoader.PathData data = loader.paths.get(pathIndex);
				int pointCount = data.points.size();
				for (int pointIndex = 0; pointIndex < pointCount; pointIndex++)
				{
					path.addPoint(new Vector2(data.points.get(pointIndex).x, data.points.get(pointIndex).y));
				}
			}
		}

		cars[0] = new PathRider(game.homeCars[MathUtils.random(2)], 4);
		cars[0].speedStep = 5;
		paths[0].listener = this;
		cars[0].attachPath(paths[0]);

		// random(2, 4) is inclusive, so car 1 draws from homeCars 2 to 4, overlapping car 0's
		// range 0 to 2 at index 2.
		cars[1] = new PathRider(game.homeCars[MathUtils.random(2, 4)], 5);
		cars[1].speedStep = 5;
		paths[1].listener = this;
		cars[1].attachPath(paths[1]);
	}

	@Override
	public void update(float dt)
	{
		tweens.update(dt);

		if (!tweenStarted[0])
		{
			tweenStarted[0] = true;

			// All tweens sit in one parallel block: the set tweens place and rotate the pair at
			// opposite corners, and the linear 4-second moves carry them across. The callback
			// fires on completion, clears the flag, and the next update starts the loop again.
			Timeline timeline = Timeline.createSequence().beginParallel()
				.push(Tween.set(sprites[0], SpriteAccessor.POS_XY).target(-50f, -40f))
				.push(Tween.set(sprites[1], SpriteAccessor.POS_XY).target(850f, 550f))
				.push(Tween.set(sprites[0], SpriteAccessor.ROTATION).target(-62f))
				.push(Tween.set(sprites[1], SpriteAccessor.ROTATION).target(120f));
			Tween firstMove = Tween.to(sprites[0], SpriteAccessor.POS_XY, 4f).target(820f, 490f);
			firstMove.ease(TweenEquations.easeNone);
			timeline = timeline.push(firstMove);
			Tween secondMove = Tween.to(sprites[1], SpriteAccessor.POS_XY, 4f).target(-50f, 10f);
			secondMove.ease(TweenEquations.easeNone);
			timeline = timeline.push(secondMove).end();
			timeline.setCallback(firstTweenListener);
			timeline.start(tweens);
		}

		if (!tweenStarted[1])
		{
			tweenStarted[1] = true;

			// Same loop as the first pair, but starting further off-screen and running 6 seconds,
			// so the two pairs fall out of step.
			Timeline timeline = Timeline.createSequence().beginParallel()
				.push(Tween.set(sprites[2], SpriteAccessor.POS_XY).target(-300f, -230f))
				.push(Tween.set(sprites[3], SpriteAccessor.POS_XY).target(1020f, 700f))
				.push(Tween.set(sprites[2], SpriteAccessor.ROTATION).target(-62f))
				.push(Tween.set(sprites[3], SpriteAccessor.ROTATION).target(120f));
			Tween firstMove = Tween.to(sprites[2], SpriteAccessor.POS_XY, 6f).target(820f, 450f);
			firstMove.ease(TweenEquations.easeNone);
			timeline = timeline.push(firstMove);
			Tween secondMove = Tween.to(sprites[3], SpriteAccessor.POS_XY, 6f).target(-75f, 30f);
			secondMove.ease(TweenEquations.easeNone);
			timeline = timeline.push(secondMove).end();
			timeline.setCallback(secondTweenListener);
			timeline.start(tweens);
		}

		// Open/close animation of the options panel
		if (!menuPanel.showingCredits)
		{
			AnimatedPanel panel = menuPanel.panel;
			if (panel.animationEnabled && panel.visible && panel.animating)
			{
				// The scale moves by direction * dt * speed per update. Falling below minScale
				// hides the panel and sets it to grow next time. Rising above maxScale holds it
				// open and sets it to shrink next time.
				panel.scale += panel.direction * dt * panel.speed;
				if (panel.scale < panel.minScale)
				{
					panel.scale = panel.minScale;
					panel.direction = 1;
					panel.animating = false;
					panel.visible = false;
					if (panel.closeListener != null)
					{
					}
				}
				else if (panel.scale > panel.maxScale)
				{
					panel.scale = panel.maxScale;
					panel.direction = -1;
					panel.animating = false;
				}

				ButtonGroup group = panel.group;
				float scale = panel.scale;
				for (int i = 0; i < group.count; i++)
				{
					GameButton button = group.buttons.get(i);
					// Button offsets scale with the panel, so the group shrinks and grows around
					// its anchor instead of each button scaling in place.
					button.setRelativePosition(button.getBasePosition().cpy().scl(scale));
					button.setAnchor(group.position);
					button.setScale(scale);
				}
			}
		}

		elapsed += dt;
	}

	@Override
	public void render(float dt)
	{
		clearScreen();
		screenCamera.update();
		batch.setProjectionMatrix(screenCamera.combined);
		batch.begin();

		batch.draw(game.homeBg, 0, 0);

		for (int i = 0; i < sprites.length; i++)
		{
			if (sprites[i] == null) continue;
			sprites[i].draw(batch);
		}

		batch.draw(game.headlights, 290, 0);
		batch.draw(game.strip, 0, 295);

		if (elapsed > 5)
		{
			// Move and draw the cars that are still on their path
			for (int i = 0; i < cars.length; i++)
			{
				if (!carWaiting[i])
				{
					PathRider car = cars[i];
					// The rider's position vector is used as a per-second velocity. When the
					// follower reports that the next point has been reached, the rider takes the
					// new segment from the follower and prepare() recomputes its motion.
					car.startPoint.add(car.position.x * dt, car.position.y * dt);
					if (car.follower.advanceIfReached(car.startPoint))
					{
						car.position = car.follower.position;
						car.prepare();
					}

					if (car.turning)
					{
						if (car.angle != car.targetAngle)
						{
							// The angle steps by speedScale toward targetAngle and is clamped once
							// it overshoots, which ends the turn.
							car.angle += car.direction * car.speedScale;
						}
						if (car.direction > 0)
						{
							if (car.angle > car.targetAngle)
							{
								car.angle = car.targetAngle;
								car.turning = false;
							}
						}
						else if (car.angle < car.targetAngle)
						{
							car.angle = car.targetAngle;
							car.turning = false;
						}
					}
					else
					{
						car.turning = false;
					}

					car.sprite.setPosition(car.startPoint.x - car.halfWidth, car.startPoint.y - car.halfHeight);
					// The angle is held in radians. The sprite rotation adds speedStep, which is
					// 5, in degrees.
					car.sprite.setRotation((float) Math.toDegrees(car.angle) + car.speedStep);
					car.sprite.draw(batch);
				}
			}
		}

		// The timer grows by 0.01 per render call rather than by dt, so a delay of 2 means 200
		// frames. Because of the else, car 1's timer only advances while car 0 is not waiting.
		if (carWaiting[0])
		{
			if (carTimers[0] > carDelays[0])
			{
				cars[0].reset();
				cars[0].setSprite(game.homeCars[MathUtils.random(2)]);
				// Each respawn picks a new sprite from the car's own range and a speed between 3
				// and 5.
				cars[0].setSpeed(MathUtils.random(3f, 5f));
				carWaiting[0] = false;
				carTimers[0] = 0;
			}
			carTimers[0] += .01f;
		}
		else if (carWaiting[1])
		{
			if (carTimers[1] > carDelays[1])
			{
				cars[1].reset();
				cars[1].setSprite(game.homeCars[MathUtils.random(2, 4)]);
				cars[1].setSpeed(MathUtils.random(3f, 5f));
				carWaiting[1] = false;
				carTimers[1] = 0;
			}
			carTimers[1] += .01f;
		}

		batch.draw(game.buildingParts, 32, 385);
		batch.draw(game.carparkingText, 15, 2 * halfHeight - 105);

		startButton.draw();
		settingsButton.draw();
		rateButton.draw();
		moreGamesButton.draw();

		// Options panel, or the credits page when it is open
		if (menuPanel.panel.visible)
		{
			// The dim mask stays over the menu whenever the panel is visible, including while the
			// credits page replaces it.
			batch.draw(menuPanel.game.settingMask, 0, 0, 800, 480);
		}
		if (!menuPanel.showingCredits)
		{
			AnimatedPanel panel = menuPanel.panel;
			if (panel.visible)
			{
				ButtonGroup group = panel.group;
				// group.count is refreshed from the button list here, and the update and layout
				// loops rely on that value.
				group.count = group.buttons.size();
				for (int i = 0; i < group.count; i++)
				{
					group.buttons.get(i).draw();
				}
			}
		}
		else
		{
			batch.draw(menuPanel.game.creditPopup, GameApp.centerX - 140, GameApp.centerY - 90);
			batch.draw(menuPanel.game.creditText, GameApp.centerX - 40, GameApp.centerY + 50);
			menuPanel.game.font.draw(batch, "Soundtrack", GameApp.centerX - 50, GameApp.centerY + 40);
			menuPanel.game.font.draw(batch, "           The Complex \n      By Kevin MacLeod \n     (incompetech.com)",
					GameApp.centerX - 130, GameApp.centerY + 15);
			menuPanel.creditsBackButton.draw();
		}

		batch.end();
	}

	@Override
	public boolean onBackPressed()
	{
		if (menuPanel.panel.visible)
		{
			menuPanel.toggle();
		}
		else
		{
			AdManager adManager = gameData.gameData;
			// Once the app has launched more than twice and ads are enabled, back shows the rate
			// dialog, which exits when closed. Otherwise back leaves through the platform at once.
			if (GameProgress.shouldShowAds() && GameSettings.launchCount > 2)
			{
				GameSprites.instance.rateDialog.exitOnClose = true;
				GameSprites.instance.rateDialog.show(true);
			}
			else
			{
				adManager.platform.onExit();
			}
		}
		return false;
	}

	@Override
	public boolean onTouchDown(int pointer)
	{
		if (menuPanel.panel.visible)
		{
			if (!menuPanel.showingCredits)
			{
				// Panel buttons ignore touches while the panel is opening or closing.
				if (!menuPanel.panel.animating)
				{
					for (int i = 0; i < menuPanel.volumeButtons.length; i++)
					{
						if (menuPanel.volumeButtons[i].checkPressed()) menuPanel.game.clickSound.play();
					}
					if (menuPanel.effectsButton.checkPressed()) menuPanel.game.clickSound.play();
					if (menuPanel.musicButton.checkPressed()) menuPanel.game.clickSound.play();
					if (menuPanel.closeButton.checkPressed()) menuPanel.game.clickSound.play();
					if (menuPanel.creditButton.checkPressed()) menuPanel.game.clickSound.play();
				}
			}
			else if (menuPanel.creditsBackButton.checkPressed())
			{
				menuPanel.game.clickSound.play();
			}
		}
		else
		{
			if (startButton.checkPressed()) game.clickSound.play();
			if (settingsButton.checkPressed()) game.clickSound.play();
			if (rateButton.checkPressed()) game.clickSound.play();
			if (moreGamesButton.checkPressed()) game.clickSound.play();
		}
		return false;
	}

	@Override
	public boolean onTouchDragged(int pointer)
	{
		if (menuPanel.panel.visible)
		{
			if (!menuPanel.showingCredits)
			{
				if (!menuPanel.panel.animating)
				{
					for (int i = 0; i < menuPanel.volumeButtons.length; i++)
					{
						menuPanel.volumeButtons[i].releasePress();
					}
					menuPanel.effectsButton.releasePress();
					menuPanel.musicButton.releasePress();
					menuPanel.closeButton.releasePress();
					menuPanel.creditButton.releasePress();
				}
			}
			else
			{
				menuPanel.creditsBackButton.releasePress();
			}
		}
		else
		{
			startButton.releasePress();
			settingsButton.releasePress();
			rateButton.releasePress();
			moreGamesButton.releasePress();
		}
		return false;
	}

	@Override
	public boolean onTouchUp(int pointer)
	{
		if (menuPanel.panel.visible)
		{
			if (!menuPanel.showingCredits)
			{
				if (!menuPanel.panel.animating)
				{
					// Volume: every button up to the released one is lit
					for (int i = 0; i < menuPanel.volumeButtons.length; i++)
					{
						if (!menuPanel.volumeButtons[i].checkClicked()) continue;

						for (int j = 0; j <= i; j++)
						{
							menuPanel.volumeIcons[j] = menuPanel.game.volumeOn;
						}
						for (int j = i + 1; j < menuPanel.volumeButtons.length; j++)
						{
							menuPanel.volumeIcons[j] = menuPanel.game.volumeOff;
						}
						for (int j = 0; j < menuPanel.volumeButtons.length; j++)
						{
							menuPanel.volumeButtons[j].setTexture(menuPanel.volumeIcons[j]);
						}
						GameProgress.setVolume((i + 1) * 0.2f);
						menuPanel.game.musicPlayer.play();
						break;
					}

					if (menuPanel.effectsButton.checkClicked())
					{
						// The texture is picked from the flag after the toggle, so it shows the
						// new state.
						GameProgress.setEffectsEnabled(!GameSettings.effectsEnabled);
						menuPanel.effectsButton.setTexture(GameSettings.effectsEnabled ? menuPanel.onSprite : menuPanel.offSprite);
						menuPanel.game.musicPlayer.play();
					}
					if (menuPanel.musicButton.checkClicked())
					{
						GameProgress.setMusicEnabled(!GameSettings.musicEnabled);
						menuPanel.musicButton.setTexture(GameSettings.musicEnabled ? menuPanel.onSprite : menuPanel.offSprite);
					}
					if (menuPanel.closeButton.checkClicked() && !menuPanel.panel.animating)
					{
						menuPanel.panel.close();
					}
					if (menuPanel.creditButton.checkClicked())
					{
						menuPanel.showingCredits = true;
					}
					// Returning here skips the credits-back check below, which belongs to the
					// other branch.
					return false;
				}
			}
			else if (menuPanel.creditsBackButton.checkClicked())
			{
				menuPanel.showingCredits = false;
			}
		}
		else
		{
			if (rateButton.checkClicked())
			{
				game.rateDialog.show(true);
			}
			if (moreGamesButton.checkClicked())
			{
				gameData.gameData.setupBanner();
			}
			if (startButton.checkClicked())
			{
				// Opening level select replaces this screen, and hide() then disposes it.
				GameApp.instance.setScreen(new LevelSelectScreen());
			}
			if (settingsButton.checkClicked()) menuPanel.toggle();
		}
		return false;
	}

	// listener for the first tween
	TweenCallback firstTweenListener = new TweenCallback()
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			if (tweenStarted[0]) tweenStarted[0] = false;
		}
	};

	// listener for the second tween
	TweenCallback secondTweenListener = new TweenCallback()
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			if (tweenStarted[1]) tweenStarted[1] = false;
		}
	};

	@Override
	public void onPathEnd(PathFollower path)
	{
		if (path == paths[0])
		{
			carWaiting[0] = true;
			// The delay is drawn from 0 to 2 and compared against the per-frame timer in render.
			carDelays[0] = MathUtils.random(0, 2f);
		}
		else if (path == paths[1])
		{
			carWaiting[1] = true;
			carDelays[1] = MathUtils.random(0, 2f);
		}
	}

	@Override
	public void layout()
	{
		// The negative x given in the constructor is resolved against the right edge here.
		Aligner.align(startButton, Aligner.Anchor.RIGHT, Aligner.Anchor.BOTTOM);
		Aligner.align(settingsButton, Aligner.Anchor.RIGHT, Aligner.Anchor.BOTTOM);

		// Center the options panel buttons on screen
		ButtonGroup group = menuPanel.panel.group;
		float centerX = GameApp.centerX;
		float centerY = GameApp.centerY;
		// Centres the panel group on the screen. Buttons get their unscaled base offsets from that
		// centre, and the panel animation scales them later.
		float x = Aligner.resolve(Aligner.Anchor.CENTER, centerX, group.offset.x);
		float y = Aligner.resolve(Aligner.Anchor.CENTER, centerY, group.offset.y);
		group.position.set(x, y);
		Vector2 groupPosition = group.position;
		for (int i = 0; i < group.count; i++)
		{
			GameButton button = group.buttons.get(i);
			button.setRelativePosition(button.getBasePosition());
			button.setAnchor(groupPosition);
		}

		Aligner.align(menuPanel.creditsBackButton, Aligner.Anchor.CENTER, Aligner.Anchor.CENTER);
	}

	@Override
	public void hide()
	{
		dispose();
	}

	@Override
	public boolean isRunning()
	{
		return !AppContext.getInstance().status.paused;
	}

	@Override
	public boolean isPersistent()
	{
		return true;
	}
}
