import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the next message of the purchase sequence and leaves the outcome in the canvas' smsStep:
 * 2 registered, 0 ready for the next message, 4 send failed, 5 no network.
 */
public final class SmsSender extends Thread {

	private final GameCanvas game;

	public SmsSender(final GameCanvas game) {
		this.game = game;
	}

	public void run() {
		final GameProgress progress = GameCanvas.getProgress(this.game);
		MessageConnection conn = null;
		try {
			conn = (MessageConnection) Connector.open("sms://" + progress.port);
			if (conn == null) {
				this.game.smsStep = 5;
				return;
			}
			final TextMessage msg = (TextMessage) conn
					.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setPayloadText(progress.code);
			conn.send(msg);
			progress.states[progress.sent] = 1;
			progress.sent++;
			this.game.saveProgress();
			this.game.smsStep = progress.isRegistered() ? 2 : 0;
		} catch (ConnectionNotFoundException e) {
			this.game.smsStep = 5;
		} catch (Throwable e) {
			e.printStackTrace();
			this.game.smsStep = 4;
		} finally {
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
