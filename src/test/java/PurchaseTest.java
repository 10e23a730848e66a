/*
 * Runs the SMS purchase from the menu against the test Connection, which opens nothing until
 * accepting is set. It checks that no network leaves the game unpaid, that leaving part-way brings
 * a reminder and saves, and that four sent messages register the game and open the table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PurchaseTest {

	private GameCanvas canvas;

	private GameProgress progress;

	@Before
	public void setUp() throws Exception {
		TestSupport.startEmulator();
		TestSupport.setStatic(GameCanvas.class, "musicOn", false);
		TestSupport.deleteStore("smsinfo");
		canvas = new GameCanvas();
		progress = GameCanvas.getProgress(canvas);
	}

	@After
	public void tearDown() {
		// accepting is static and is also read by the send thread, so it is reset after each test.
		org.microemu.cldc.sms.Connection.accepting = false;
	}

	private void openOffer() {
		GameCanvas.screenState = 1;
		canvas.keyPressed(-5);
	}

	private void sendAndWait() throws Exception {
		// -6 starts SmsSender on its own thread; this polls every 20 ms, up to 100 times, while
		// smsStep stays 1.
		canvas.keyPressed(-6);
		for (int i = 0; i < 100 && canvas.smsStep == 1; ++i) {
			Thread.sleep(20);
		}
	}

	@Test
	public void unregisteredStartOffersTheBillingDetailsAndStaysUnpaidWithoutNetwork() throws Exception {
		openOffer();
		assertEquals(6, GameCanvas.screenState);
		assertEquals(0, canvas.smsStep);
		// total 4 and price 2 come from the stub SmsInfo.
		assertEquals(4, progress.total);
		assertEquals(2, progress.price);

		sendAndWait();
		// open gives null, so SmsSender sets step 5 and sent stays 0.
		assertEquals(5, canvas.smsStep);
		assertEquals(0, progress.sent);
		assertFalse(progress.isRegistered());
		// -6 clears the failure back to step 0; -7 then returns to the menu.
		canvas.keyPressed(-6);
		assertEquals(0, canvas.smsStep);
		canvas.keyPressed(-7);
		assertEquals(1, GameCanvas.screenState);
	}

	@Test
	public void leavingAfterPartPaymentRemindsAndSavesTheProgress() throws Exception {
		openOffer();
		progress.sent = 1;
		// With 1 of 4 sent, -7 brings the reminder at step 3 and a second -7 dismisses it; -7 and
		// then -6 leave to the menu.
		canvas.keyPressed(-7);
		assertEquals(3, canvas.smsStep);
		canvas.keyPressed(-7);
		assertEquals(0, canvas.smsStep);
		canvas.keyPressed(-7);
		canvas.keyPressed(-6);
		assertEquals(1, GameCanvas.screenState);

		// A new canvas loads smsinfo, so these values show that the part payment was saved.
		GameProgress loaded = GameCanvas.getProgress(new GameCanvas());
		assertEquals(1, loaded.sent);
		assertEquals(progress.code, loaded.code);
		assertEquals(progress.port, loaded.port);
		assertEquals(4, loaded.total);
	}

	@Test
	public void everyMessageSentRegistersAndOpensTheTable() throws Exception {
		org.microemu.cldc.sms.Connection.accepting = true;
		org.microemu.cldc.sms.Connection.sent.clear();
		openOffer();
		for (int i = 1; i <= 4; ++i) {
			assertFalse(progress.isRegistered());
			sendAndWait();
			assertEquals(i, progress.sent);
			// Step 0 follows each of the first three sends, and step 2 follows the fourth, once
			// sent reaches total.
			assertEquals(i < 4 ? 0 : 2, canvas.smsStep);
		}
		assertTrue(progress.isRegistered());
		assertEquals("sms://" + progress.port + " " + progress.code, org.microemu.cldc.sms.Connection.sent.get(0));
		canvas.keyPressed(-5);
		assertEquals(2, GameCanvas.screenState);
		assertEquals(4, GameCanvas.getProgress(new GameCanvas()).sent);

		GameCanvas.screenState = 1;
		// Once the game is registered, -5 on item 0 skips the offer and opens the table.
		canvas.keyPressed(-5);
		assertEquals(2, GameCanvas.screenState);
	}
}
