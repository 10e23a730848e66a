/**
 * Stand-in for the SMS billing service's product record: the service can't be had here. It is
 * built from the ids the game asks with and offers no free first message.
 */
public final class SmsInfo {

	private final String code;

	private final String port;

	private final int count;

	public SmsInfo(final String gameId, final String channelId,
			final String productId, final String itemId, final String count) {
		this.code = gameId + channelId + productId + itemId;
		this.port = "10" + gameId;
		this.count = Integer.parseInt(count);
	}

	public String getCode() {
		return this.code;
	}

	public String getPort() {
		return this.port;
	}

	public String getDescription() {
		return "美女锄大D，短信点播开通完整游戏。";
	}

	public int getCount() {
		return this.count;
	}

	// 2 yuan a message.
	public int getPrice() {
		return 2;
	}

	public String getFreeCode() {
		return null;
	}

	public String getFreePort() {
		return null;
	}
}
