package com.gw.studioz.car.parking;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.engine.screen.GameApp;
import com.gw.studioz.car.parking.menu.MainMenuScreen;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;

/** Issue 2: the desktop start (Lwjgl3, real GL; run under Xvfb) loads to the main menu and exits. */
public class DesktopStartTest {
    @Test
    public void loadsToMainMenuAndExits() {
        AtomicBoolean menu = new AtomicBoolean();
        Thread watcher = new Thread(() -> {
            long end = System.currentTimeMillis() + 60000;
            while (!menu.get() && System.currentTimeMillis() < end) {
                // GameApp.instance is set before the window opens; screen stays null until create.
                menu.set(GameApp.instance != null && Harness.get(GameApp.instance, "screen") instanceof MainMenuScreen);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // On the menu, or out of time: either way the game is asked to leave as the player would.
            Gdx.app.postRunnable(() -> Gdx.app.exit());
        });
        watcher.setDaemon(true);
        watcher.start();
        DesktopLauncher.main(new String[0]); // returns once the application has exited
        assertTrue("main menu not reached", menu.get());
    }
}
