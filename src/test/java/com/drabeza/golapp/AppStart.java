/*
 * Starts the app from the command line, using the port, data file and steps given as system
 * properties, and always closes the runner afterwards.
 */
package com.drabeza.golapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not a test: runs the app in Robolectric as Android does (the manifest's
 * application and launcher activity) against the scores server stand-in on this machine, and
 * prints each screen it reaches, also as a PNG under target/screens. The steps come from
 * -Dgolapp.steps (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void run() throws Exception {
		// By default the runner uses port 8765 and the stub data file, with printing turned on.
		AppRunner runner = new AppRunner(Integer.parseInt(System.getProperty("golapp.port", "8765")),
				System.getProperty("golapp.data", "stubs/server/data.json"), true);
		try {
			// With no steps given, the run starts the server and launches the app.
			runner.run(System.getProperty("golapp.steps", "server:up,launch"));
		} finally {
			// Closing in finally stops the server process even when a step throws.
			runner.close();
		}
	}
}
