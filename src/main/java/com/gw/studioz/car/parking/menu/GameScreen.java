/*
 * Runs one car-parking level as a screen, using a small state machine (playing, completed, failed,
 * paused, help) held in an int field. In the playing state, each update maps up to two touch
 * pointers into an 800x480 virtual space and feeds them to the throttle slider and steering wheel.
 * Those controls set the Car's wheel angles and wheel force, then the Box2D world steps and
 * parking overlap is checked. render draws the world through the level camera, then the HUD and
 * the current state's overlay through the screen camera. ParkingLevel reports state changes, a
 * health count and exit requests through the listener methods, and buttons play a sound on
 * touch-down and act on touch-up.
 */
package com.gw.studioz.car.parking.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.gameframework.core.BaseScreen;
import com.engine.screen.GameApp;
import com.gameframework.core.GameSettings;
import com.gameframework.core.Prefs;
import com.engine.core.AppContext;
import com.engine.ui.GameButton;
import com.gw.studioz.car.parking.CarParkingGame;
import com.gw.studioz.car.parking.GameProgress;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.level.ParkingLevel;
import com.gw.studioz.car.parking.level.ScrollControl;
import com.gw.studioz.car.parking.level.SliderControl;
import com.gw.studioz.car.parking.physics.Car;
import com.gw.studioz.car.parking.physics.Wheel;

import java.util.ArrayList;
import java.util.List;

public final class GameScreen extends BaseScreen implements
		ParkingLevel.ParkingLevelStateListener {
	private GameSprites sprites = GameSprites.instance;

	/**
	 * Set when the level reports the failed state. update then counts finishTimer up before
	 * switching to failedState, so the failure popup appears after a delay rather than at once.
	 */
	private boolean finishing;
	private float finishTimer;

	private GameProgress progress = GameProgress.getInstance();

	/**
	 * These codes are stored in state and also passed to parkingLevel.onFinish by setState, and
	 * onStateChanged reads the level's codes with the same meaning. They are final with constant
	 * initializers, which is what lets the switch statements use them as case labels.
	 */
	private final int playingState = 0;
	private final int completedState = 1;
	private final int failedState = 2;
	private final int pausedState = 3;
	private final int helpState = 4;

	private ParkingLevel parkingLevel;

	private GameButton navigatorButton;

	private GameButton pauseButton;
	private GameButton resumeButton;
	private GameButton retryButton;
	private GameButton menuButton;
	private GameButton nextButton;

	private GameButton closeButton;

	private GameButton rateButton;
	private GameButton moreGamesButton;

	private int state;

	private SliderControl throttleLever;

	/**
	 * Count reported by the level through onValueChanged. It indexes sprites.texts, removes one
	 * star each on completion (stars = 3 - health), and at 3 or more it locks the controls in
	 * update.
	 */
	private int health;

	private ScrollControl steeringWheel;

	/**
	 * Registers this screen as the level's listener so the level's callbacks reach it. Levels
	 * below 3 open on the help overlay, and later levels start playing at once.
	 */
	public GameScreen(int level) {
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setColor(Color.RED);
		this.level = level;
		progress.setCurrentLevel(level);
		parkingLevel = new ParkingLevel(this.level);
		parkingLevel.listener = this;

		navigatorButton = new GameButton(sprites.navigator, "navigator");
		navigatorButton.setPosition(400, 430);
		navigatorButton.setRotation(180 - parkingLevel.getAngle());

		pauseButton = new GameButton(sprites.pauseButtonDefault, "pauseButton");
		pauseButton.setPosition(750, 450);
		pauseButton.setPressedSprite(sprites.pauseButtonClicked);

		resumeButton = new GameButton(sprites.resumeButtonDefault, "resumeButton");
		resumeButton.setPosition(400, 260);
		resumeButton.setPressedSprite(sprites.resumeButtonClicked);

		retryButton = new GameButton(sprites.restartButtonDefault, "retryButton");
		retryButton.setPosition(300, 175);
		retryButton.setPressedSprite(sprites.restartButtonClicked);

		menuButton = new GameButton(sprites.menuButtonDefault, "menuButton");
		menuButton.setPosition(400, 175);
		menuButton.setPressedSprite(sprites.menuButtonClicked);

		nextButton = new GameButton(sprites.nextLevelDefault, "nextButton");
		nextButton.setPosition(500, 175);
		nextButton.setPressedSprite(sprites.nextLevelClicked);

		closeButton = new GameButton(sprites.settingCloseButton, "closeButton");
		closeButton.setPosition(700, 240);
		closeButton.makeClickable();

		rateButton = new GameButton(sprites.rateDefault, "rate");
		rateButton.flip();
		rateButton.setPosition(725, 225);
		rateButton.setPressedSprite(sprites.rateClicked);

		moreGamesButton = new GameButton(sprites.moreGamesDefault, "more_games");
		moreGamesButton.setPosition(75, 225);
		moreGamesButton.setPressedSprite(sprites.moreGamesClicked);

		// The knob value runs from 0.175 to 0.825, and 0.4 is the neutral point in update. The
		// bounds are virtual x units, so a touch counts as throttle only when its x lies strictly
		// between 0 and 200.
		throttleLever = new SliderControl(sprites.sld_file, "", sprites.knb_file, "");
		throttleLever.minValue = 0.175f;
		throttleLever.maxValue = 0.825f;
		throttleLever.minBound = 0;
		throttleLever.maxBound = 200;

		steeringWheel = new ScrollControl(sprites.steering, "");
		if (level < 3) {
			setState(helpState);
		} else {
			setState(playingState);
		}
	}

	/**
	 * Returns the screen to its constructor starting point without building a new screen. It
	 * clears the health count and the failure timer, resets the level and reselects help or
	 * playing by the same level < 3 rule.
	 */
	private void resetLevel() {
		health = 0;
		finishing = false;
		finishTimer = 0;
		parkingLevel.reset();
		if (level < 3) {
			setState(helpState);
		} else {
			setState(playingState);
		}
		System.out.println("healthStatus " + health);
	}
	@Override
	public final void pause() {
		// Only an active game is paused when the app is paused; the help, completed and failed
		// overlays stay as they are.
		if (state == playingState) {
			setState(pausedState);
		}
	}
	@Override
	public final void resume() {
	}
	@Override
	public final void hide() {
		// Each level gets a new screen, so a hidden one is not shown again.
		shapeRenderer.dispose();
		parkingLevel.dispose();
	}

	private ShapeRenderer shapeRenderer;

	float touchX0;
	float touchX1;
	float touchY0;
	float touchY1;

	@Override
	public final void update(float delta) {

		// A long frame, such as one after resuming, is capped at 0.1 s before it reaches the
		// agents and car.distance. The physics step below uses a fixed 1/60 s whatever the frame
		// length.
		if (delta > 0.1f) {
			delta = 0.1f;
		}

		// touchPoint is refreshed in screen-camera coordinates before any state is handled.
		screenCamera.unproject(touchPoint.set(
				Gdx.input.getX(), Gdx.input.getY(), 0));

		switch (state) {
		case playingState:

			// Raw pixels become 800x480 virtual units with y flipped to point up. For example, on
			// a 1600x960 display a touch at (400, 240) gives (200, 360).
			touchX0 = (float) Gdx.input.getX(0) / (float) Gdx.graphics.getWidth()
					* 800f;
			touchX1 = (float) Gdx.input.getX(1) / (float) Gdx.graphics.getWidth()
					* 800f;

			touchY0 = 480f
					- (float) Gdx.input.getY(0)
					/ (float) Gdx.graphics.getHeight()
					* 480f;
			touchY1 = 480f
					- (float) Gdx.input.getY(1)
					/ (float) Gdx.graphics.getHeight()
					* 480f;

			// Both pointers go to each control, pointer 1 first and then pointer 0, so either
			// finger can hold the slider or the wheel.
			if (health < 3) {
				/* ****************************************************STEERING START************************************************* */

				throttleLever.handleTouch(touchX1, touchY1, 1);
				throttleLever.handleTouch(touchX0, touchY0, 0);

				steeringWheel.handleDrag(touchX1, touchY1, 1);
				steeringWheel.handleDrag(touchX0, touchY0, 0);

				// The wheel keeps spinning from its own velocity and slows only while its active
				// pointer is lifted.
				if (!Gdx.input.isTouched(steeringWheel.activePointer)) {
					steeringWheel.decelerate(steeringWheel.velocity);
				}

				/* ******************************************************STEERING END*************************************************** */

				navigatorButton.setRotation(180 - parkingLevel.getAngle());

			} else {

				// With health at 3 or more, input is ignored. The slider drifts back toward 0.4,
				// the throttle neutral point used below, and the steering wheel spins down to rest.
				throttleLever.easeToward(0.4f);
				steeringWheel.decelerate(0);
			}
			/* ******************************************************CAR_CONTROL START********************************************************* */

			// The steering position drives both the drawn rotation and the wheel angle. It is scaled
			// by 270, so a position of 135 gives half of maxSteerAngle degrees of wheel turn.
			float steeringRatio = steeringWheel.position / 270f;

			// Stays true unless the throttle's own pointer is down inside the slider bounds, and
			// in that case only lateral friction is applied below.
			boolean throttleIdle = true;

			// Throttle force is applied only while the slider's pointer is down inside its
			// horizontal bounds (virtual units); otherwise the car just gets lateral friction.
			float throttleX = throttleLever.touchIndex == 0 ? touchX0 : touchX1;
			if (Gdx.input.isTouched(throttleLever.touchIndex)
					&& throttleX < throttleLever.maxBound
					&& throttleX > throttleLever.minBound) {
				throttleIdle = false;
			}

			float throttleValue = throttleLever.value;

			// parkingLevel.spot is the player's car for the whole frame, and render reads the same
			// field.
			Car car = parkingLevel.spot;

			// From stage 3 on, lateral friction is applied every frame in addition to whatever the
			// throttle branch applies.
			if (car.stage >= 3) {
				car.applyLateralFriction();
			}

			// keep only the velocity component along each wheel's rolling direction
			for (Wheel wheel : car.wheels) {
				final Body wheelBody = wheel.body;
				final Vector2 velocity = wheel.body.getLinearVelocity();
				final Vector2 direction;
				// The wheel's facing is chosen by the sign of the car's local forward velocity at
				// the wheel's position, and the unit vector is then turned by the wheel's angle.
				if (wheel.car.body
						.getLocalVector(
								wheel.car.body.getLinearVelocityFromLocalPoint(wheelBody
										.getPosition())).y > 0) {
					direction = new Vector2(0, 1).rotate((float) Math
							.toDegrees(wheelBody.getAngle()));
				} else {
					direction = new Vector2(0, -1).rotate((float) Math
							.toDegrees(wheelBody.getAngle()));
				}

				// Projects the wheel velocity onto its rolling axis, which drops sideways slip.
				// scl changes direction in place, so a fresh vector is passed to the body.
				Vector2 rollingVelocity = direction.scl(velocity.dot(direction));
				wheelBody.setLinearVelocity(new Vector2(rollingVelocity.x, rollingVelocity.y));
			}

			car.steerAngle = car.maxSteerAngle * steeringRatio;

			final List<Wheel> steerableWheels = new ArrayList<Wheel>();

			for (Wheel wheel : car.wheels) {
				if (wheel.steerable) {
					steerableWheels.add(wheel);
				}
			}

			// Steerable wheels are set to the car body's angle plus the steering angle each frame.
			// Their angle is overwritten, not accumulated.
			for (Wheel wheel : steerableWheels) {
				float wheelAngle = wheel.car.body.getAngle() + (float) Math.toRadians(car.steerAngle);
				wheel.body.setTransform(wheel.body.getPosition(), wheelAngle);
			}

			if (!throttleIdle) {

				// When the throttle reverses direction (car.throttle has the opposite sign),
				// lateral friction is applied first, and then throttle is set to +1 or -1.
				if (throttleValue - 0.4f > 0) {
					if (car.throttle < 0) {
						car.applyLateralFriction();
					}
					car.throttle = 1;
				} else {
					if (car.throttle > 0) {
						car.applyLateralFriction();
					}
					car.throttle = -1;
				}

				// The force is the offset from neutral times 0.2. Over the slider range this gives
				// -0.045 at 0.175 and 0.085 at 0.825, so forward pushes harder than reverse.
				car.applyWheelForce(new Vector2(0, (throttleValue - 0.4f) * 0.2f));
			} else {
				car.applyLateralFriction();
			}

			/********************************** PARKING DETECTION ****************************************/

			car.clipPolygon.clear();

			// The clip polygon is rebuilt every frame and is filled only while the car is marked
			// parked, from its body's first fixture.
			if (car.parked) {
				car.clipToFixture(car.body.getFixtureList().get(0));

				// The overlap ratio must reach 0.999 of turnScale. Each frame at that ratio adds
				// 0.01 to speed, so starting from 0 it takes more than 50 frames before
				// onFinish(1) fires.
				if (car.area / car.turnScale >= 0.999f) {
					// completed
					car.speed += 0.01f;
					if (car.speed > 0.5f && car.stageListener != null) {
						car.stageListener.onFinish(1);
					}
				}
			}

			// startPosition copies the body position every frame, and render uses it for the
			// camera and the navigator test.
			car.startPosition.set(car.body.getPosition());
			car.distance += delta;

			// Agents run their logic before the world step, using the capped delta.
			int n = parkingLevel.agents.size();
			for (int i = 0; i < n; i++) {
				parkingLevel.agents.get(i).update(delta);
			}

			// One fixed step of 1/60 s with 3 velocity and 3 position iterations is taken per
			// frame. Forces are then cleared so they do not carry into the next frame.
			parkingLevel.world.step(1.0f / 60.0f, 3, 3);
			parkingLevel.world.clearForces();

			// flag agents that collided in this step and notify every agent
			for (int i = 0; i < n; i++) {
				// An agent is disabled only once, and each time that happens every agent, the
				// disabled one included, gets adjustOccupancy(-1, i).
				if (parkingLevel.agents.get(i).waiting
						&& !parkingLevel.agents.get(i).disabled) {
					parkingLevel.agents.get(i).setDisabled(true);
					for (int j = 0; j < n; j++) {
						parkingLevel.agents.get(j).adjustOccupancy(-1, i);
					}
				}
			}

			// The timer grows by 0.01 per frame, not by delta, so failure is shown about 100
			// playing frames after the level reports it.
			if (finishing) {
				finishTimer += 0.01f;
				if (finishTimer >= 1) {
					setState(failedState);
				}
			}
		}
	}

	@Override
	public final void render(float deltaTime) {
		// This is a two-pass draw, first the world through the level camera and then the HUD and
		// popups through screenCamera.
		clearScreen();

		// level pass: camera follows the car while it stays inside the level bounds
		// The camera follows an axis only while a half-map view around the car stays inside the
		// level bounds. Near an edge it keeps its last position.
		if (parkingLevel.minX < parkingLevel.spot.startPosition.x - parkingLevel.mapWidth / 2.0f
				&& parkingLevel.maxX > parkingLevel.spot.startPosition.x + parkingLevel.mapWidth / 2.0f) {
			parkingLevel.camera.position.x = parkingLevel.spot.startPosition.x;
		}
		if (parkingLevel.minY < parkingLevel.spot.startPosition.y - parkingLevel.mapHeight / 2.0f
				&& parkingLevel.maxY > parkingLevel.spot.startPosition.y + parkingLevel.mapHeight / 2.0f) {
			parkingLevel.camera.position.y = parkingLevel.spot.startPosition.y;
		}
		parkingLevel.camera.update();
		batch.setProjectionMatrix(parkingLevel.camera.combined);
		batch.enableBlending();
		batch.begin();
		// The draw order sets the layering: map tiles, parking marker, agents, wheels, car body,
		// then decorations on top of the car.
		int tileCount = parkingLevel.mapIndices.size();
		for (int i = 0; i < tileCount; i++) {
			parkingLevel.game.bg[parkingLevel.mapIndices.get(i).intValue()].draw(batch);
		}
		parkingLevel.parkingMarker.draw(batch);
		int agentCount = parkingLevel.agents.size();
		for (int i = 0; i < agentCount; i++) {
			parkingLevel.agents.get(i).draw(batch);
		}
		Car car = parkingLevel.spot;
		// Only the first four wheels are drawn, and car.currentWheel is left pointing at the last
		// one drawn.
		for (int i = 0; i < 4; i++) {
			car.currentWheel = car.wheels.get(i);
			Wheel wheel = car.currentWheel;
			wheel.sprite.setRotation((float) Math.toDegrees(wheel.body.getAngle()));
			// Half the sprite size is subtracted so the body position becomes the sprite's centre.
			wheel.sprite.setPosition(wheel.body.getPosition().x - wheel.sprite.getWidth() / 2.0f,
					wheel.body.getPosition().y - wheel.sprite.getHeight() / 2.0f);
			wheel.sprite.draw(batch);
		}
		car.sprite.setRotation((float) Math.toDegrees(car.body.getAngle()));
		car.sprite.setPosition(car.body.getPosition().x - car.sprite.getWidth() / 2.0f,
				car.body.getPosition().y - car.sprite.getHeight() / 2.0f);
		car.sprite.draw(batch);
		int overlayCount = parkingLevel.decorations.size();
		for (int i = 0; i < overlayCount; i++) {
			parkingLevel.decorations.get(i).draw(batch);
		}
		batch.end();
		parkingLevel.shapeRenderer.setProjectionMatrix(parkingLevel.camera.combined);

		batch.setProjectionMatrix(screenCamera.combined);
		batch.begin();
		throttleLever.startKnob.draw();
		if (throttleLever.callback != null) {
			if (!throttleLever.vertical) {
				// The knob offset is value times the ratio of knob size to track size plus
				// tolerance. Width is used for a horizontal slider and height for a vertical one.
				throttleLever.callback.setOffset(throttleLever.value
						* (throttleLever.startKnob.getBounds().width / throttleLever.callback.trackWidth)
						+ throttleLever.tolerance);
			} else {
				throttleLever.callback.setOffset(throttleLever.value
						* (throttleLever.startKnob.getBounds().height / throttleLever.callback.trackHeight)
						+ throttleLever.tolerance);
			}
		}
		throttleLever.endKnob.draw();
		steeringWheel.area.setRotation(steeringWheel.position);
		steeringWheel.area.draw();
		// The navigator arrow is drawn only once the car is more than half a map width or height
		// from its spawn point on either axis.
		boolean showNavigator = parkingLevel.mapWidth / 2.0f < Math.abs(parkingLevel.spot.startPosition.x
				- parkingLevel.spawnX)
				|| parkingLevel.mapHeight / 2.0f < Math.abs(parkingLevel.spot.startPosition.y
						- parkingLevel.spawnY);

		if (showNavigator) {
			navigatorButton.draw();
		}

		batch.draw(sprites.healthBar, 80, 430);
		batch.draw(sprites.car, 25, 430);

		// The count label moves right 42 units per point, for example health 2 draws at x = 154.
		batch.draw(sprites.texts[health], (health * 42) + 70, 400);

		switch (state) {
		case playingState:

			pauseButton.draw();
			break;

		case completedState:

			batch.draw(sprites.spareSprite, 0, 0, 800, 480);
			batch.draw(sprites.settingPopUp, 230, 125);
			batch.draw(sprites.gameCompleted, 310, 315);
			retryButton.draw();
			nextButton.draw();
			menuButton.draw();

			// Three star slots are drawn, filled for the first stars slots and empty for the rest.
			for (int i = 0; i < 3; i++) {
				if (i < stars) {
					batch.draw(sprites.star, i * 75 + 300, 240);
				} else {
					batch.draw(sprites.starDefault, i * 75 + 300, 240);
				}
			}
			moreGamesButton.draw();
			rateButton.draw();
			break;
		case failedState:

			batch.draw(sprites.spareSprite, 0, 0, 800, 480);
			batch.draw(sprites.settingPopUp, 230, 125);
			batch.draw(sprites.gameFailed, 340, 275);
			retryButton.draw();
			nextButton.draw();
			menuButton.draw();
			moreGamesButton.draw();
			rateButton.draw();
			break;
		case pausedState:

			batch.draw(sprites.spareSprite, 0, 0, 800, 480);
			batch.draw(sprites.settingPopUp, 230, 125);
			batch.draw(sprites.pauseText, 335, 315);
			resumeButton.draw();
			retryButton.draw();
			nextButton.draw();
			menuButton.draw();
			moreGamesButton.draw();
			rateButton.draw();
			break;
		case helpState:
			batch.draw(sprites.help, 0, 0);
			closeButton.draw();
			break;
		}
		batch.end();
	}	@Override
	public final boolean onBackPressed() {
		// Back closes help or pauses a running game. Every other state ignores it, and false is
		// always returned.
		if (this.state == helpState) {
			this.setState(playingState);
		} else if (this.state == playingState) {
			this.setState(pausedState);
		}

		return false;

	}
	@Override
	public final boolean onTouchDown(int pointer) {
		// A touch-down only plays the click sound. The action runs in onTouchUp through
		// checkClicked, and onTouchDragged calls releasePress on the same buttons.
		switch (this.state) {

		case playingState:
			if (this.pauseButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			break;

		case completedState:
			if (this.moreGamesButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.rateButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.retryButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.nextButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.menuButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}

			break;

		case failedState:
			if (this.moreGamesButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.rateButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.retryButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.nextButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.menuButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}

			break;

		case pausedState:

			if (this.moreGamesButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.rateButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.resumeButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.retryButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.nextButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			if (this.menuButton.checkPressed()) {
				this.sprites.clickSound
						.play();
			}
			break;
		case helpState:
			if (this.closeButton.checkPressed())
				this.sprites.clickSound
						.play();
			break;

		}
		return false;
	}
	@Override
	public final boolean onTouchUp(int pointer) {

		switch (this.state) {

		case playingState:

			// The pause button goes through onBackPressed, which in the playing state moves to
			// paused.
			if (this.pauseButton.checkClicked()) {
				onBackPressed();
			}
			break;

		case completedState:
			if (this.moreGamesButton.checkClicked()) {
				this.progress.gameData.setupBanner();
			}
			if (this.rateButton.checkClicked()) {
				this.sprites.rateDialog.show(true);
			}
			if (this.retryButton.checkClicked()) {
				resetLevel();
			}
			if (this.nextButton.checkClicked()) {
				this.progress.gameData.toggleAd();
				// toggleAd runs before the unlock check, so it runs even when the next level is
				// locked and only the toast appears.
				if (this.progress.isLevelUnlocked(this.level + 1)) {
					GameScreen gameScreen = new GameScreen(this.level + 1);
					GameApp.instance.setScreen(gameScreen);
				} else {
					if (CarParkingGame.config != null) {
						CarParkingGame.config.showToast("Next level is Locked..!");
					}
				}
			}

			if (this.menuButton.checkClicked()) {
				this.progress.gameData.toggleAd();
				LevelSelectScreen levelSelect = new LevelSelectScreen();
				GameApp.instance.setScreen(levelSelect);
			}

			break;

		case failedState:
			if (this.moreGamesButton.checkClicked()) {
				this.progress.gameData.setupBanner();
			}

			if (this.rateButton.checkClicked()) {
				this.sprites.rateDialog.show(true);
			}

			if (this.retryButton.checkClicked()) {
				resetLevel();
			}

			if (this.nextButton.checkClicked()) {
				this.progress.gameData.toggleAd();
				if (this.progress.isLevelUnlocked(this.level + 1)) {

					GameScreen gameScreen = new GameScreen(this.level + 1);
					GameApp.instance.setScreen(gameScreen);
				} else {
					if (CarParkingGame.config != null) {
						CarParkingGame.config.showToast("Next level is Locked..!");
					}
				}
			}
			if (this.menuButton.checkClicked()) {
				this.progress.gameData.toggleAd();
				LevelSelectScreen levelSelect = new LevelSelectScreen();
				GameApp.instance.setScreen(levelSelect);
			}
			break;

		case pausedState:

			if (this.moreGamesButton.checkClicked()) {
				this.progress.gameData.setupBanner();
			}
			if (this.rateButton.checkClicked()) {
				this.sprites.rateDialog.show(true);
			}
			if (this.resumeButton.checkClicked()) {
				this.setState(playingState);
			}
			if (this.retryButton.checkClicked()) {
				resetLevel();
			}

			if (this.nextButton.checkClicked()) {
				this.progress.gameData.toggleAd();
				if (this.progress.isLevelUnlocked(this.level + 1)) {
					GameScreen gameScreen = new GameScreen(this.level + 1);
					GameApp.instance.setScreen(gameScreen);
				} else {
					if (CarParkingGame.config != null) {
						CarParkingGame.config.showToast("Next level is Locked..!");
					}
				}
			}

			if (this.menuButton.checkClicked()) {
				this.progress.gameData.toggleAd();
				LevelSelectScreen levelSelect = new LevelSelectScreen();
				GameApp.instance.setScreen(levelSelect);
			}
			break;


		case helpState:

			if (this.closeButton.checkClicked()) {
				this.setState(playingState);
			}
			break;

		}

		return false;

	}
	@Override
	public final boolean onTouchDragged(int pointer) {
		// Any drag releases the pressed buttons of the current overlay. The completed case has no
		// break, so it goes on into the failed case and releases those five buttons a second time.
		switch (this.state) {

		case playingState:
			this.pauseButton.releasePress();
			break;

		case completedState:
			this.moreGamesButton.releasePress();
			this.rateButton.releasePress();
			this.retryButton.releasePress();
			this.nextButton.releasePress();
			this.menuButton.releasePress();

		case failedState:
			this.moreGamesButton.releasePress();
			this.rateButton.releasePress();
			this.retryButton.releasePress();
			this.nextButton.releasePress();
			this.menuButton.releasePress();

			break;

		case pausedState:
			this.moreGamesButton.releasePress();
			this.rateButton.releasePress();
			this.resumeButton.releasePress();
			this.retryButton.releasePress();
			this.nextButton.releasePress();
			this.menuButton.releasePress();

			break;
		case helpState:
			this.closeButton.releasePress();
			break;
		}

		return false;

	}
	/**
	 * Each local state change also reaches the level through onFinish, and refreshStage is called
	 * with the new state already stored.
	 */
	private void setState(int state) {
		this.state = state;
		parkingLevel.onFinish(state);
		refreshStage();
	}

	private int stars;
	private int level;
	@Override
	public final boolean isRunning() {
		// Returns true only in the completed, failed or paused states, and then only while the app
		// context is not paused.
		return (state != helpState) && (state != playingState)
				&& !AppContext.getInstance().status.paused;
	}
	@Override
	public final boolean isPersistent() {
		return true;
	}
	@Override
	public final void onStateChanged(int newState) {
		// A reported failure only starts the delay timer in update. Every other code is stored
		// directly, without calling parkingLevel.onFinish as setState would.
		if (newState == failedState) {
			finishing = true;
		} else {
			this.state = newState;
			if (this.state == completedState) {
				// A new best star count is saved under a per-level key. For example, health 1
				// gives 2 stars, which replaces a stored 1 but not a stored 3.
				stars = 3 - health;
				GameProgress progress = this.progress;
				int indexLevel = this.level;
				int stars2 =  this.stars;
				if (stars2 > progress.starsPerLevel[indexLevel]) {
					progress.starsPerLevel[indexLevel] = stars2;
					Prefs.putInt("STAR_L"
							+  indexLevel,
							 progress.starsPerLevel[indexLevel]);
				}
				GameProgress progress2 = this.progress;
				// The unlock limit rises by one when this level is at or past it and is capped at
				// 29. For example, finishing level 4 with a limit of 5 gives 6, while finishing
				// level 2 leaves it at 5.
				if (this.level + 1 >= (progress2.maxUnlockedLevel)) {

					(progress2.maxUnlockedLevel)++;
					if ((progress2.maxUnlockedLevel) > 29) {
						(progress2.maxUnlockedLevel) = 29;
					}
					Prefs.putInt(
							"MAX_UN_LEVEL", progress2.maxUnlockedLevel);
				}
				// The session play count picks the post-level action. A remainder of 1 uses
				// rateDialog, multiples of 3 above 3 use the banner, and all others use the
				// interstitial. Completions are counted in every branch.
				if (this.progress.shouldShowAds() && GameSettings.launchCount % 3 == 1) {
					this.progress.incrementCompletions();
					GameSprites.instance.rateDialog.show(true);
				} else if (GameSettings.launchCount > 3 && GameSettings.launchCount % 3 == 0) {
					this.progress.incrementCompletions();
					this.progress.gameData.setupBanner();
				} else {
					this.progress.incrementCompletions();
					this.progress.gameData.showInterstitial();
				}
			}
			refreshStage();
		}
	}
	@Override
	public final void onValueChanged(int value) {
		// The value is stored as given and only takes effect in the next update and render.
		this.health = value;
	}
	@Override
	public final void onExitRequested() {
		// The level's exit request closes this screen through BaseScreen.close.
		close();
	}
}
