/*
 * Shows a paged grid of 30 level buttons and scrolls between pages by tweening a world camera, one
 * 800-pixel-wide page at a time. Touch callbacks turn a press and release on an unlocked level
 * into a switch to a GameScreen for that level. The back and forward buttons, and left or right
 * swipes picked up by a gesture handler, call turnPage. turnPage clamps the page index and tweens
 * the camera, and the tween manager advances that tween in update. Rendering takes two passes:
 * screen-fixed chrome first, then the level grid in camera coordinates.
 */
package com.gw.studioz.car.parking.menu;

import aurelienribon.tweenengine.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.engine.core.AppContext;
import com.engine.input.GestureHandler;
import com.engine.layout.Aligner;
import com.gameframework.core.BaseScreen;
import com.engine.screen.GameApp;
import com.engine.ui.GameButton;
import com.gw.studioz.car.parking.GameProgress;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.tween.CameraAccessor;

public final class LevelSelectScreen extends BaseScreen
{
	/**
	 * Fixed at 30 in the constructor, so lastPage is 30 / 8 = 3. That gives pages 0 to 3, and the
	 * last page holds only levels 24 to 29.
	 */
	private final int levelCount;
	private final int lastPage;

	private GameSprites game = GameSprites.instance;
	private GameProgress gameData = GameProgress.getInstance();
	private TweenManager tweens = new TweenManager();

	private GameButton[] levelButtons;
	/**
	 * Set on every touch down and cleared as soon as a gesture turns a page, so one drag or fling
	 * turns at most one page.
	 */
	private boolean canSwipe;
	private GameButton backButton, forwardButton;

	private OrthographicCamera camera;

	private Vector3 touchPoint;
	private GestureHandler gestureDetector;

	private int backgroundFrame;
	private int currentPage;

	{
		camera = new OrthographicCamera(800, 480);
		touchPoint = new Vector3();
	}

	public LevelSelectScreen()
	{
		levelCount = 30;
		levelButtons = new GameButton[levelCount];
		lastPage = levelCount / 8;

		backgroundFrame = gameData.currentLevel;

		backButton = new GameButton(game.levelBackDefault,"backButton");
		backButton.setPosition(50, 50);
		backButton.setPressedSprite(game.levelBackClicked);
		forwardButton = new GameButton(game.levelBackDefault,"forwardButton");
		forwardButton.flip();
		forwardButton.setPosition(-50, 50);
		forwardButton.setPressedSprite(game.levelBackFlipped);

		// A negative horizontal fling velocity or pan delta, meaning movement to the left,
		// advances a page. A fling needs a speed above 200 and a pan needs a single-event delta
		// above 20.
		gestureDetector = new GestureHandler()
		{
			@Override
			public boolean fling(float velocityX, float velocityY, int button)
			{
				if (canSwipe && Math.abs(velocityX) > 200)
				{
					turnPage((velocityX < 0 ? 1 : -1));
					canSwipe = false;
				}
				return super.fling(velocityX, velocityY, button);
			}

			@Override
			public boolean pan(float x, float y, float deltaX, float deltaY)
			{
				if (canSwipe && Math.abs(deltaX) > 20)
				{
					turnPage((deltaX < 0 ? 1 : -1));
					canSwipe = false;
				}
				return super.pan(x, y, deltaX, deltaY);
			}
		};

		for (int i = 0; i < levelCount; i++)
		{
			if (gameData.isLevelUnlocked(i)) levelButtons[i] = new GameButton(game.levelUnlockText, "levelImg" + i);
			else levelButtons[i] = new GameButton(game.levelLock, "levelImg" + i);

			// Eight levels per page, in two rows of four
			if (i % 8 < 4)
			{
				// Each page is offset by 800 in world x, and columns are 150 apart from x = 175.
				// For example, i = 13 is on page 1 at column 5 - 4 = 1, so it sits at (800 + 175 +
				// 150, 175) = (1125, 175).
				levelButtons[i].setPosition(i / 8 * 800 + 175 + (i % 8) * 150, 375);
			}
			else
			{
				levelButtons[i].setPosition(i / 8 * 800 + 175 + (i % 8 - 4) * 150, 175);
			}
		}

		// Opens on the page holding the current level. With currentLevel 17 that is page 2, so the
		// camera is centred at x = 2 * 800 + 400 = 2000.
		currentPage = gameData.currentLevel / 8;

		camera.position.set(currentPage * 800 + 400, 240, 0);
		camera.update();
	}

	@Override
	public void update(float dt)
	{
		// Keeps touchPoint in world coordinates every frame, including while the camera tween is
		// moving.
		camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		tweens.update(dt);
	}

	@Override
	public void render(float dt)
	{
		clearScreen();
		screenCamera.update();
		camera.update();

		// First pass, in screen coordinates: these items stay put while the camera scrolls.
		beginCameraBatch(batch, screenCamera); // sets projection to normal
		// The background frame is picked by the current level, cycling through 16 frames.
		batch.draw(game.bg[backgroundFrame % 16], 0, 0);
		batch.draw(game.settingMask, 0, 0, 800, 480);

		backButton.draw();
		if (currentPage < lastPage) forwardButton.draw();

		// Page indicator dots
		for (int i = 0; i <= lastPage; i++)
		{
			// This draws lastPage + 1 dots centred on x = 400. With 3, they start at 362.5
			// and are spaced 25 apart; the current page's dot is drawn over its slot, offset by 1
			// px.
			batch.draw(game.dots[1], 400 - lastPage / 2f * 25 + i * 25, 445);
		}

		// The filled dot uses the same spacing formula as the empty dots, so it lands on the slot
		// for currentPage.
		batch.draw(game.dots[0], 401 - lastPage / 2f * 25 + currentPage * 25, 446);

		batch.end();

		// Second pass, in world coordinates: buttons on other pages fall outside the 800-wide
		// view, so only the current page shows.
		beginCameraBatch(batch, camera); // sets projection to camera coords
		for (int i = 0; i < levelCount; i++)
		{
			levelButtons[i].draw();

			for (int j = 0; j < gameData.starsPerLevel[i]; j++)
			{
				// Draws starsPerLevel[i] stars, 26 apart, starting 55 left of the button and 63
				// below it.
				game.levelStar.setPosition(levelButtons[i].getX() + j * 26 - 55, levelButtons[i].getY() - 63);
				game.levelStar.draw(batch);
			}

			game.font.draw(batch, "" + (i + 1), levelButtons[i].getX() + 40, levelButtons[i].getY() + 50);
		}
		batch.end();

		// Leaves the batch on the screen projection that other code expects on the next frame.
		batch.setProjectionMatrix(screenCamera.combined);    // returns projection to normal
	}

	private static void beginCameraBatch(SpriteBatch batch, OrthographicCamera cam)
	{
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
	}

	@Override
	public boolean onBackPressed()
	{
		GameApp.instance.setScreen(new MainMenuScreen());

		return false;
	}

	@Override
	public boolean onTouchDown(int pointer)
	{
		canSwipe = true;
		camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

		for (int i = 0; i < levelButtons.length; i++)
		{
			// Level buttons are hit-tested in world coordinates, while the back and forward
			// buttons use checkPressed with no coordinates.
			if (levelButtons[i].touchDownAt(touchPoint.x, touchPoint.y, 0)) game.clickSound.play();
		}

		if (backButton.checkPressed()) game.clickSound.play();
		// The forward button is only tested when it is drawn, so on the last page it can't be
		// pressed.
		if (currentPage < lastPage) if (forwardButton.checkPressed()) game.clickSound.play();

		return false;
	}

	@Override
	public boolean onTouchDragged(int pointer)
	{
		camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

		for (int i = 0; i < levelButtons.length; i++)
		{
			levelButtons[i].touchDraggedAt(touchPoint.x, touchPoint.y, 0);
		}

		// Any drag cancels a pending back or forward press, so a swipe that began on them doesn't
		// also count as a click.
		backButton.releasePress();
		if (currentPage < lastPage) forwardButton.releasePress();

		return false;
	}

	@Override
	public boolean onTouchUp(int pointer)
	{
		camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

		for (int i = 0; i < levelButtons.length; i++)
		{
			// Locked buttons still react to touch, but only an unlocked level opens a GameScreen.
			if (levelButtons[i].touchUpAt(touchPoint.x, touchPoint.y, 0)) if (gameData.isLevelUnlocked(i))
				app.setScreen(new GameScreen(i));
		}

		if (backButton.checkClicked())
		{
			// Back steps one page back, and only on the first page does it leave for the main
			// menu.
			if (currentPage > 0)
			{
				turnPage(-1);
			}
			else
			{
				GameApp.instance.setScreen(new MainMenuScreen());
			}
		}
		if (currentPage < lastPage)
		{
			if (forwardButton.checkClicked())
			{
				turnPage(1);
			}
		}


		return false;
	}

	private void turnPage(int dir)
	{
		currentPage += dir;

		if (currentPage < 0)
			currentPage = 0;
		else if (currentPage > lastPage)
			currentPage = lastPage;

		// Clamping keeps the page in 0 to lastPage. The camera then glides over 1 second to that
		// page's centre, x = page * 800 + 400.
		Timeline.createSequence().push(Tween.to(camera, CameraAccessor.POS_XY, 1f).target(currentPage * 800 + 400, 240)).start(tweens);
	}

	@Override
	public void show()
	{
		super.show();
		// Adds the swipe detector alongside the screen's own input, so both touch callbacks and
		// gestures fire.
		app.addInputProcessor(gestureDetector.detector);
	}

	@Override
	public void layout()
	{
		Aligner.align(forwardButton, Aligner.Anchor.RIGHT, Aligner.Anchor.BOTTOM);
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
