/*
 * Launches the game through GameRun until GameActivity is on screen, draws two frames, and saves
 * the second as a PNG under target/screens. The run is always stopped at the end.
 */
package com.solbelor.start;

import android.app.Activity;
import android.graphics.Bitmap;
import com.solbelor.empire.GameActivity;
import com.solbelor.empire.GameRun;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command for the game: starts the game-server stand-in, opens the launcher as Android
 * would, follows each screen it starts, then prints the screen reached and writes its picture to
 * <build dir>/screens/game.png.
 * Run: mvn -q -Dtest=StartGame test -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartGame {

	@Test
	public void start() throws Exception {
		GameRun run = new GameRun();
		try {
			// launchUntil follows the started screens and returns the activity it reached.
			Activity screen = run.launchUntil(GameActivity.class);
			System.out.println("Screen reached: " + screen.getClass().getName());
			run.picture(); // the HUD takes its numbers while a frame draws: the second frame shows them
			Bitmap bitmap = run.picture();
			File file = new File("target/screens/game.png");
			// Creates target/screens if it is missing; each run overwrites the picture.
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value of 100 is ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + file.getAbsolutePath());
		} finally {
			run.stop();
		}
	}
}
