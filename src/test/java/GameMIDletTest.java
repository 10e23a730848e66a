import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.app.Headless;

public class GameMIDletTest {

	@Test
	public void startPassesTheLogosToTheMusicPrompt() throws Exception {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
		for (int i = 0; i < 100 && GameCanvas.screenState != 0; ++i) {
			Thread.sleep(100);
		}
		assertEquals(0, GameCanvas.screenState);
	}
}
