import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the one GameCanvas and runs its loop on a thread of its own until the menu's
 * exit item ends it.
 */
public final class GameMIDlet extends MIDlet implements Runnable {

	private GameCanvas canvas;

	protected void startApp() {
		if (this.canvas == null) {
			this.canvas = new GameCanvas();
		}
		Display.getDisplay(this).setCurrent(this.canvas);
		new Thread(this).start();
	}

	protected void pauseApp() {
		GameCanvas.stopLoop();
	}

	protected void destroyApp(final boolean unconditional) {
		GameCanvas.stopLoop();
	}

	public void run() {
		if (this.canvas.runLoop()) {
			this.notifyDestroyed();
		}
	}
}
