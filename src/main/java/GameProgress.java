/**
 * The SMS purchase progress that GameCanvas shows, saves to "smsinfo" and loads again.
 */
public final class GameProgress {

	int freeFirst = 0;

	String code = null;

	String port = null;

	String description = null;

	int total = 0;

	int price = 0;

	int sent = 0;

	// One byte for each message of the sequence, set once that message has gone.
	byte[] states = new byte[5];

	public GameProgress(GameCanvas game) {
	}

	/**
	 * The game opens only once every message of the sequence has been sent.
	 */
	public boolean isRegistered() {
		return this.total > 0 && this.sent >= this.total;
	}
}
