/*
 * Passes when the shared emulator start saw the music prompt appear.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameMIDletTest {

	@Test
	public void startPassesTheLogosToTheMusicPrompt() throws Exception {
		assertTrue(TestSupport.startEmulator());
	}
}
