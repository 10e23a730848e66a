/*
 * Paints every screen state, purchase step and table phase onto offscreen 240-by-320 images,
 * checking that nothing throws. The score board test also reads back which title row is drawn for
 * each total.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PaintTest {

	@Test
	public void everyScreenPaints() throws Exception {
		TestSupport.startEmulator();
		TestSupport.deleteStore("smsinfo");
		GameCanvas canvas = new GameCanvas();
		Graphics g = Image.createImage(240, 320).getGraphics();
		for (int state = -1; state <= 5; ++state) {
			GameCanvas.screenState = state;
			canvas.paint(g);
		}
		GameCanvas.screenState = 1;
		// With smsinfo deleted the game is unregistered, so -5 on item 0 opens the offer; steps 0
		// to 5 are then painted with 0 and then 1 message sent.
		canvas.keyPressed(-5);
		GameProgress progress = GameCanvas.getProgress(canvas);
		for (int sent = 0; sent < 2; ++sent) {
			progress.sent = sent;
			for (int step = 0; step <= 5; ++step) {
				canvas.smsStep = step;
				canvas.paint(g);
			}
		}
		PokerTable table = (PokerTable) TestSupport.get(canvas, "gameData");
		GameCanvas.screenState = 2;
		canvas.paint(g);
		// Phases above 3 make up the deal; each tick of it is painted until play can begin.
		while (TestSupport.phase(table) > 3) {
			table.tick();
			canvas.paint(g);
		}
		for (int phase : new int[] { 0, 7, 8, 9 }) {
			// Phases 0, 7, 8 and 9 are set directly instead of being reached by play.
			TestSupport.set(table, "phase", phase);
			canvas.paint(g);
		}
	}

	@Test
	public void scoreBoardTitleFollowsTheTotal() throws Exception {
		TestSupport.startEmulator();
		PokerTable table = TestSupport.table(1);
		// Title rows in six colours, so the row drawn can be read back.
		Image titles = Image.createImage(41, 78);
		Graphics tg = titles.getGraphics();
		// Each 13-pixel row gets its own red level, 0x100000 times the row plus one, so the colour
		// read back names the row.
		for (int row = 0; row < 6; ++row) {
			tg.setColor(0x100000 * (row + 1));
			tg.fillRect(0, row * 13, 41, 13);
		}
		((Image[]) TestSupport.get(table, "images"))[9] = titles;
		TestSupport.set(table, "phase", 8);
		TestSupport.set(table, "slideY", 0);
		int[] totals = { -10, 0, 2990, 3000, 10000, 30000, 99990, 100000 };
		// -10 expects row 5, 0 and 2990 row 0, 3000 row 1, 10000 row 2, 30000 and 99990 row 3, and
		// 100000 row 4.
		int[] rows = { 5, 0, 0, 1, 2, 3, 3, 4 };
		Image screen = Image.createImage(240, 320);
		int[] pixel = new int[1];
		for (int i = 0; i < totals.length; ++i) {
			table.score = totals[i];
			table.paint(screen.getGraphics());
			// With slideY 0, pixel (160, 15) lies in the title; the mask drops the alpha before
			// comparing.
			screen.getRGB(pixel, 0, 1, 160, 15, 1, 1);
			assertEquals("total " + totals[i], 0x100000 * (rows[i] + 1), pixel[0] & 0xffffff);
		}
	}
}
