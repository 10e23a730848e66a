/*
 * Runs a full-screen MIDlet game screen that shows logos, asks whether to play music, then offers
 * a five-item menu leading to the card game, help, settings, about, or an SMS purchase flow.
 * runLoop advances a tick every frameDelay milliseconds, steps the logo timer or the card table by
 * the static screenState, then repaints; paint draws that same state and keyPressed maps raw key
 * codes to small indices and switches state. The score and the SMS purchase progress are stored as
 * single-record RecordStores through saveRecord and loadRecord, loaded in the constructor and
 * written on exit or when leaving the purchase prompt.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameCanvas extends Canvas {

	private PokerTable gameData;// 牌桌对象
	/**
	 * Index 0 is drawn for the first 20 logo ticks and index 1 after that, until the state moves
	 * on.
	 */
	private Image[] logoImages;
	private Image[] menuImages;
	/**
	 * Each startMusic call replaces this with a newly created player, so stopMusic must run before
	 * a second startMusic or the previous player is left playing.
	 */
	private Player midiPlayer;
	/**
	 * Counts ticks in the logo state; runLoop resets it to 0 when it passes 40.
	 */
	private int logoFrame;
	SmsInfo sms;
	/**
	 * Menu position 0 to 4, which activation maps to start game or purchase, help, settings,
	 * about, and exit, and which also selects the 17-pixel strip of the menu word image.
	 */
	private int menuIndex;
	/**
	 * Purchase sub-state inside screen 6: 0 prompt, 1 sending, 2 success, 3 unpaid warning
	 * overlay, 4 send failure, 5 no network.
	 */
	protected int smsStep;
	private static int screenWidth;
	protected static int screenHeight;
	/**
	 * Width of one wide CJK character; multiplying it by a character count approximates the width
	 * of a string so it can be centered.
	 */
	private int charWidth;
	private int lineHeight;
	private boolean dirty;
	/**
	 * Holds the Graphics passed to the most recent paint call and is only valid during that call.
	 */
	private static Graphics graphics;
	/**
	 * Milliseconds between ticks, so 80 gives about 12.5 ticks per second.
	 */
	private static int frameDelay;
	private static int frameCounter;
	private static boolean running;
	private static boolean exiting;
	private static boolean musicOn;
	private static int keyMask;
	/**
	 * Indexed by the value of mapKey, which ranges from 0 to 8, matching the nine slots.
	 */
	private static boolean[] keyStates;
	private static ResourceRegistry registry;
	private GameProgress progress;
	private static Font font;

	static {
		graphics = null;
		frameDelay = 80;
		frameCounter = 0;
		running = false;
		exiting = false;
		musicOn = false;
		keyMask = 0;
		keyStates = new boolean[9];
		registry = new ResourceRegistry();
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}
	/**
	 * Beyond the listed values, -1 shows the logos, 4 settings, 5 about and 6 the SMS purchase
	 * screens.
	 */
	public static int screenState = 0;// 0-初始画面，1-进入游戏界面，2-开始游戏画面，3-游戏帮助

	/**
	 * Loads the looping MIDI resource and starts it; on a media or I/O failure the stack trace is
	 * printed and the game continues silently. The argument is not read.
	 */
	private void startMusic(int ignored) {
		try {
			final InputStream is = this.getClass().getResourceAsStream(
					"/snow.mid");
			this.midiPlayer = Manager.createPlayer(is, "audio/midi");
			this.midiPlayer.realize();
			this.midiPlayer.prefetch();
			this.midiPlayer.setLoopCount(-1);
			this.midiPlayer.start();
		} catch (MediaException e) {
			e.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Stops and then closes the current player, so the next startMusic must build a new one;
	 * callers invoke it only while musicOn is true.
	 */
	private void stopMusic() {
		try {
			this.midiPlayer.stop();
		} catch (MediaException ex) {
			ex.printStackTrace();
		}
		this.midiPlayer.close();
	}

	public GameCanvas() {
		this.gameData = null;
		this.logoImages = new Image[2];
		this.menuImages = new Image[4];
		this.midiPlayer = null;
		this.logoFrame = 0;
		this.menuIndex = 0;
		this.smsStep = 0;
		this.charWidth = 0;
		this.lineHeight = 0;
		this.dirty = false;
		this.progress = new GameProgress(this);
		// Full-screen mode must be requested before getWidth and getHeight so the stored size
		// covers the whole display.
		this.setFullScreenMode(true);
		GameCanvas.screenWidth = this.getWidth();
		GameCanvas.screenHeight = this.getHeight();
		this.gameData = new PokerTable();
		System.out.print("______FreeMemory(kb)______:");
		System.out.println(Runtime.getRuntime().freeMemory() / 1024L);
		this.charWidth = GameCanvas.font.stringWidth("宽");
		this.lineHeight = GameCanvas.font.getHeight();
		try {
			this.menuImages[0] = Image.createImage("/menu.png");// menu background
			this.menuImages[1] = Image.createImage("/title.png");// menu title
			this.menuImages[2] = Image.createImage("/arrow.png");// menu arrows
			this.menuImages[3] = Image.createImage("/menuword.png");			// menu word
			this.logoImages[0] = Image.createImage("/logo_sp.png");
			this.logoImages[1] = Image.createImage("/logo_jl.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Starts in the logo state; runLoop moves to the music prompt after the logo timer runs
		// out.
		GameCanvas.screenState = -1;
		// This default balance must be set before loadScore, which replaces it only when a
		// saved record exists.
		this.gameData.score = 3000; // 初始金额
		this.loadScore();
		// Restores SMS purchase progress, which decides whether the first menu item opens the game
		// or the purchase screen.
		this.loadProgress();
	}

	/**
	 * Draws s as wrapped lines and returns the y just below the last line, so calls can be
	 * chained. rightMargin is a maximum line width, not an x position: when the characters from
	 * lastWrap to index i-1 measure wider than it, everything before index i-1 is drawn and that
	 * character begins the next line. With a 174-pixel limit and 12-pixel characters, the 15th
	 * character overflows, the first 14 are drawn, and wrapping resumes at the 15th.
	 */
	private static int drawWrappedText(final Graphics graphics, final String s,
			final int leftMargin, final int y, final int rightMargin,
			final int lineSpacing) {
		graphics.setFont(GameCanvas.font);
		int currentY = y;
		int lastWrap = 0;
		for (int i = 1; i < s.length(); ++i) {
			final int lineWidth = GameCanvas.font.substringWidth(s,
					lastWrap, i - lastWrap);
			if (lineWidth > rightMargin) {
				graphics.drawString(s.substring(lastWrap, i - 1), leftMargin,
						currentY, Graphics.TOP | Graphics.LEFT);
				lastWrap = i - 1;
				currentY += lineSpacing;
			}
		}
		// Draws whatever remains after the last wrap, including the whole string when no wrap
		// happened.
		graphics.drawString(s.substring(lastWrap, s.length()), leftMargin,
				currentY, Graphics.TOP | Graphics.LEFT);
		return currentY + lineSpacing;
	}

	/**
	 * Ends runLoop with a false result, as opposed to saveScoreAndExit, which gives true.
	 */
	public static void stopLoop() {
		GameCanvas.running = false;
	}

	/**
	 * Writes the score as a single int to "mvdata", stops music if it is playing, and sets exiting
	 * so runLoop returns true on its next check; any write failure is only printed and the exit
	 * still proceeds.
	 */
	public final void saveScoreAndExit() {
		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(this.gameData.score);
			saveRecord(baos.toByteArray(), "mvdata");
			dos.close();
			baos.close();
		} catch (Throwable exp) {
			System.out.println(exp.getMessage());
		}
		if (GameCanvas.musicOn) {
			this.stopMusic();
		}
		GameCanvas.exiting = true;
	}

	private void loadScore() {
		try {
			// "mvdata" holds a single int, the score. The layout must match saveScoreAndExit.
			final byte[] data = loadRecord("mvdata");
			if (data != null) {
				final ByteArrayInputStream bais = new ByteArrayInputStream(data);
				final DataInputStream dis = new DataInputStream(bais);
				// Overwrites the default balance from the constructor; on any read error the
				// default stays.
				this.gameData.score = dis.readInt();
				bais.close();
				dis.close();
			}
		} catch (Throwable exp) {
			System.out.println(exp.getMessage());
		}
	}

	protected final void paint(final Graphics g) {
		// Stores g in the static field so the drawing below and any helpers share the current
		// frame's Graphics.
		GameCanvas.graphics = g;
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setFont(GameCanvas.font);
		final GameCanvas gc = this;

		switch (GameCanvas.screenState) {
		case -1: {
			// The white screen with the first logo lasts 20 ticks, about 1.6 seconds at 80 ms per
			// tick; ticks 20 to 40 show the second logo on black.
			if (gc.logoFrame < 20) {
				GameCanvas.graphics.setColor(16777215); // draw white
				// background
				GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,
						GameCanvas.screenHeight);
				// Centers a 200 by 74 area, e.g. on 240 by 320 the image sits at 20, 123.
				GameCanvas.graphics.drawImage(gc.logoImages[0],
						(GameCanvas.screenWidth - 200) / 2,
						(GameCanvas.screenHeight - 74) / 2, 0);
				break;
			}
			GameCanvas.graphics.setColor(0);
			GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,
					GameCanvas.screenHeight);
			GameCanvas.graphics.drawImage(gc.logoImages[1],
					(GameCanvas.screenWidth - 120) / 2,
					(GameCanvas.screenHeight - 120) / 2, 0);
			break;
		}

		case 0: {
			GameCanvas.graphics.setColor(0); // draw black background
			GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,
					GameCanvas.screenHeight);
			GameCanvas.graphics.setColor(16777215); // draw white text
			GameCanvas.graphics.drawString(
					"是否开启音乐？",
					GameCanvas.screenWidth - gc.charWidth * 6 >> 1,
					GameCanvas.screenHeight - gc.lineHeight >> 1, 0);
			GameCanvas.graphics.drawString("是", 10,
					GameCanvas.screenHeight - gc.lineHeight - 10, 0);
			GameCanvas.graphics.drawString("否", GameCanvas.screenWidth
					- gc.charWidth - 10,
					GameCanvas.screenHeight - gc.lineHeight - 10, 0);
			break;
		}

		case 1: {
			GameCanvas.graphics.drawImage(gc.menuImages[0], 0, 0, 0);
			GameCanvas.graphics.drawImage(gc.menuImages[1], 60, 115, 0);
			// Centers a 138-pixel-wide arrow strip 30 pixels above the bottom edge.
			GameCanvas.graphics.drawImage(gc.menuImages[2],
					GameCanvas.screenWidth - 138 >> 1,
					GameCanvas.screenHeight - 30, 0);
			// When registered, the start item uses strip 5 of the word image, at y 85, instead of
			// strip 0.
			if (gc.menuIndex == 0 && gc.progress.isRegistered()) {
				GameCanvas.graphics.drawRegion(gc.menuImages[3], 0,
						17 * 5, 66, 17, 0,
						GameCanvas.screenWidth - 66 >> 1,
						GameCanvas.screenHeight - 30, 0);
				break;
			}
			// Selects the 66 by 17 strip at y = 17 × menuIndex, so index 3 reads from y 51.
			GameCanvas.graphics.drawRegion(gc.menuImages[3], 0,
					17 * gc.menuIndex, 66, 17, 0,
					GameCanvas.screenWidth - 66 >> 1,
					GameCanvas.screenHeight - 30, 0);
			break;
		}

		case 2: {
			// The card table paints itself; this state relies on PokerTable for its whole frame.
			gc.gameData.paint(GameCanvas.graphics);
			break;
		}

		case 3: {
			GameCanvas.graphics.setColor(0); // draw black background
			GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,
					GameCanvas.screenHeight);
			GameCanvas.graphics.setColor(16777215); // draw white text
			GameCanvas.graphics.drawString("游戏帮助",
					GameCanvas.screenWidth - (gc.charWidth << 2) >> 1, 10, 0);
			GameCanvas.graphics.drawString("按键说明：", 0, 45, 0);
			GameCanvas.graphics.drawString("↑或8键：把选择的牌抬起", 0, 65, 0);
			GameCanvas.graphics.drawString("↓或2键：把选择的牌落下", 0, 85, 0);
			GameCanvas.graphics.drawString("←或4键：选择光标左移", 0, 105, 0);
			GameCanvas.graphics.drawString("→或6键：选择光标右移", 0, 125, 0);
			GameCanvas.graphics.drawString("OK键或5键：出牌", 0, 145, 0);
			GameCanvas.graphics.drawString("左软键：出牌提示", 0, 165, 0);
			GameCanvas.graphics.drawString("右软件：PASS", 0, 185, 0);
			GameCanvas.graphics.drawString("1键：显示玩家信息", 0, 205, 0);
			GameCanvas.graphics.drawString("返回", GameCanvas.screenWidth - (gc.charWidth << 1) - 10, GameCanvas.screenHeight - gc.lineHeight - 10, 0);
			break;
		}
		case 4: {
			GameCanvas.graphics.setColor(0); // draw black background
			GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,
					GameCanvas.screenHeight);
			GameCanvas.graphics.setColor(16777215); // draw white text
			GameCanvas.graphics.drawString("设置",
					GameCanvas.screenWidth - (gc.charWidth << 1) >> 1, 10, 0);
			if (GameCanvas.musicOn) {
				GameCanvas.graphics.drawString("音乐：开",
						GameCanvas.screenWidth - (gc.charWidth << 2) >> 1,
						GameCanvas.screenHeight - gc.lineHeight >> 1, 0);
			} else {
				GameCanvas.graphics.drawString("音乐：关",
						GameCanvas.screenWidth - (gc.charWidth << 2) >> 1,
						GameCanvas.screenHeight - gc.lineHeight >> 1, 0);
			}
			GameCanvas.graphics.drawString("返回", GameCanvas.screenWidth - (gc.charWidth << 1) - 10, GameCanvas.screenHeight - gc.lineHeight - 10, 0);
			break;
		}
		case 5: {
			GameCanvas.graphics.setColor(0); // draw black background
			GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,
					GameCanvas.screenHeight);
			GameCanvas.graphics.setColor(16777215); // draw white text
			GameCanvas.graphics.drawString("关于",
					GameCanvas.screenWidth - (gc.charWidth << 1) >> 1, 10, 0);
			GameCanvas.graphics.drawString("游戏名称：", 2, 50, 0);
			GameCanvas.graphics.drawString("美女锄大D", 20, 75, 0);
			GameCanvas.graphics.drawString("版本号：", 2, 100, 0);
			GameCanvas.graphics.drawString("V1.0", 20, 125, 0);
			GameCanvas.graphics.drawString("开发商：", 2, 150, 0);
			GameCanvas.graphics.drawString("示例工作室", 20, 175, 0);
			GameCanvas.graphics.drawString("返回", GameCanvas.screenWidth - (gc.charWidth << 1) - 10, GameCanvas.screenHeight - gc.lineHeight - 10, 0);
			break;
		}

		case 6: {
			GameCanvas.graphics.setColor(16777215); // draw white background
			GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,
					GameCanvas.screenHeight);
			GameCanvas.graphics.setColor(0); // draw black text
			// Steps 0 and 3 share the prompt; step 3 then covers the bottom 80 pixels with the
			// warning.
			switch (gc.smsStep) {
			case 0:
			case 3: {
				// Before any message is sent the text comes from the sms object filled by initSms;
				// after a restart with messages already sent, sms may not be set, so that branch
				// uses the description saved in progress instead.
				if (gc.progress.sent == 0) {
					final StringBuffer sb = new StringBuffer();
					sb.append("短信点播，您将获取全新的与美女斗智斗勇的扑克体验，信息费");
					sb.append(gc.progress.price);
					sb.append("元/条，共");
					sb.append(gc.progress.total);
					sb.append("条，合计");
					// total was increased by one in initSms for the free message, so the charge
					// leaves it out: count 3 at price 2 with a free message gives total 4 and (4 -
					// 1) × 2 = 6.
					if (gc.progress.freeFirst == 1) {
						sb.append((gc.progress.total - 1) * gc.progress.price);
					} else {
						sb.append(gc.progress.total * gc.progress.price);
					}
					sb.append("元，不含通信费。点击“确定”开始享受服务，返回则不扣费。客服电话：00000000000");
					int y = drawWrappedText(GameCanvas.graphics,sb.toString(), 2, 2,
							GameCanvas.screenWidth - 2, gc.charWidth + 1);
					y = drawWrappedText(GameCanvas.graphics,gc.sms.getDescription(), 2, y, GameCanvas.screenWidth - 2, gc.charWidth + 1);
					
					if (gc.progress.freeFirst == 1) {
						sb.delete(0, sb.length());
						sb.append("您已经发送");
						sb.append(gc.progress.sent);
						sb.append("条短信，还需发送");
						sb.append(gc.progress.total - gc.progress.sent);
						sb.append("条短信，");
						sb.append("第一条免费短信是用来接受免费游戏信息。");
						drawWrappedText(GameCanvas.graphics,sb.toString(), 2, y,
								GameCanvas.screenWidth - 2, gc.charWidth + 1);
					} else {
						sb.delete(0, sb.length());
						sb.append("您已经发送");
						sb.append(gc.progress.sent);
						sb.append("条短信，还需发送");
						sb.append(gc.progress.total - gc.progress.sent);
						sb.append("条短信。");
						drawWrappedText(GameCanvas.graphics,sb.toString(), 2, y,
								GameCanvas.screenWidth - 2 - gc.charWidth,
								gc.charWidth + 1);
					}
				} else {
					final StringBuffer sb = new StringBuffer();
					sb.append("共需发送");
					sb.append(gc.progress.total);
					sb.append("条短信。");
					int y1 = drawWrappedText(GameCanvas.graphics,sb.toString(), 2, 2,
							GameCanvas.screenWidth - 2, gc.charWidth + 1);

					sb.delete(0, sb.length());
					sb.append("已成功发送");
					sb.append(gc.progress.sent);
					sb.append("条。");
					y1 = drawWrappedText(GameCanvas.graphics,sb.toString(), 2, y1,
							GameCanvas.screenWidth - 2, gc.charWidth + 1);

					sb.delete(0, sb.length());
					sb.append("将要发送第");
					sb.append(gc.progress.sent + 1);
					sb.append("条，点击“点播”继续。");
					y1 = drawWrappedText(GameCanvas.graphics,sb.toString(), 2, y1,
							GameCanvas.screenWidth - 2, gc.charWidth + 1);
					if (gc.progress.freeFirst == 1) {
						sb.delete(0, sb.length());
						sb.append("第一条免费短信是用来接受免费游戏信息。");
						y1 = drawWrappedText(GameCanvas.graphics,sb.toString(),
								2, y1, GameCanvas.screenWidth - 2,
								gc.charWidth + 1);
					}
					drawWrappedText(GameCanvas.graphics,gc.progress.description, 2, y1,  GameCanvas.screenWidth - 2, gc.charWidth + 1);

				}

				// These labels match keyPressed in step 0: the left soft key sends, the right soft
				// key goes back.
				GameCanvas.graphics.drawString("点播", 2,
						GameCanvas.screenHeight - gc.lineHeight - 2, 0);
				GameCanvas.graphics.drawString("返回", GameCanvas.screenWidth
						- (gc.charWidth << 1) - 2,
						GameCanvas.screenHeight - gc.lineHeight - 2, 0);

				// The overlay labels exchange meaning: in step 3 the left soft key exits and
				// saves, the right soft key returns to the prompt to pay.
				if (gc.smsStep == 3) {

					GameCanvas.graphics.setColor(0);
					GameCanvas.graphics.fillRect(0, GameCanvas.screenHeight - 80, GameCanvas.screenWidth, 80);
					GameCanvas.graphics.setColor(16777215);
					
					drawWrappedText(GameCanvas.graphics,"您还未完成付费，建议您继续付费。", 2, GameCanvas.screenHeight - 70, GameCanvas.screenWidth - 2, gc.charWidth + 1);
					GameCanvas.graphics.drawString("退出", 2,
							GameCanvas.screenHeight - gc.lineHeight - 2, 0);
					GameCanvas.graphics.drawString("付费", GameCanvas.screenWidth
							- (gc.charWidth << 1) - 2,
							GameCanvas.screenHeight - gc.lineHeight - 2, 0);
				}
				break;
			}
			case 1: {

				GameCanvas.graphics.drawString("信息发送中....",
						GameCanvas.screenWidth - gc.charWidth * 6 >> 1,
						GameCanvas.screenHeight - gc.lineHeight >> 1, 0);
				break;
			}
			case 2: {
				GameCanvas.graphics.drawString("注册成功感谢您的支持",
						GameCanvas.screenWidth - gc.charWidth * 10 >> 1,
						GameCanvas.screenHeight - gc.lineHeight >> 1, 0);
				GameCanvas.graphics.drawString("按任意键进入游戏",
						GameCanvas.screenWidth - (gc.charWidth << 3) >> 1,
						(GameCanvas.screenHeight - gc.lineHeight >> 1)
								+ gc.lineHeight + 5, 0);
				break;
			}
			case 4: {
				GameCanvas.graphics.drawString("信息发送失败",
						GameCanvas.screenWidth - (gc.charWidth << 2) >> 1,
						GameCanvas.screenHeight - gc.lineHeight >> 1, 0);
				GameCanvas.graphics.drawString("确定", 10,
						GameCanvas.screenHeight - gc.lineHeight - 10, 0);
				break;
			}
			case 5: {
				GameCanvas.graphics.drawString("无网络连接",
						GameCanvas.screenWidth - (gc.charWidth << 2) >> 1,
						GameCanvas.screenHeight - gc.lineHeight >> 1, 0);
				GameCanvas.graphics.drawString("确定", 10,
						GameCanvas.screenHeight - gc.lineHeight - 10, 0);
				break;
			}
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Busy-polls the clock and runs one tick whenever frameDelay milliseconds have passed since
	 * the last; each tick updates the logo timer or the card table, then repaint and
	 * serviceRepaints make paint run before the next tick.
	 */
	public final boolean runLoop() {
		long lastTick = 0L;
		GameCanvas.running = true;
		while (GameCanvas.running && !GameCanvas.exiting) {
			// The while condition already excludes this case, so this return is never reached.
			if (GameCanvas.exiting) {
				return true;
			}
			final long current = System.currentTimeMillis();
			if (current >= lastTick + GameCanvas.frameDelay) {
				lastTick = current;
				// Counts 0 to 9999 and wraps back to 0.
				GameCanvas.frameCounter = ((GameCanvas.frameCounter < 9999) ? (GameCanvas.frameCounter + 1)
						: 0);
				switch (GameCanvas.screenState) {
				case -1: {
					++this.logoFrame;
					// The 41st tick in the logo state moves on to the music prompt, about 3.3
					// seconds after start.
					if (this.logoFrame > 40) {
						this.logoFrame = 0;
						GameCanvas.screenState = 0;
					}
					break;
				}
				case 2: {
					this.gameData.tick();
					break;
				}
				}
				this.repaint();
				this.serviceRepaints();
			}
		}
		// The loop ends when stopLoop clears running, giving false, or when saveScoreAndExit sets
		// exiting, giving true.
		return GameCanvas.exiting;
	}

	/**
	 * Turns a raw key code into an index 0 to 8 that the state handlers switch on; 49 to 56 are
	 * the Canvas KEY_NUM1 to KEY_NUM8 codes, paired with the handset's negative navigation codes.
	 * The card table receives the same indices through handleKey.
	 */
	private static int mapKey(final int keyCode) {
		switch (keyCode) {
		case -1:
		case 50: {
			return 4;
		}
		case -2:
		case 56: {
			return 5;
		}
		case -7: {
			return 1;
		}
		case -6: {
			return 0;
		}
		case 53:
		case -5: {
			return 6;
		}
		case 49: {
			return 7;
		}
		case 52:
		case -3: {
			return 2;
		}
		case 51: {
			return 8;
		}
		case 54:
		case -4: {
			return 3;
		}
		// Unlisted codes give 0, the same index as code -6.
		default: {
			return 0;
		}
		}
	}

	/**
	 * Records a mapped key as held or released in keyStates; code must be 0 to 8 for the array
	 * index.
	 */
	private static void setKeyState(final int code, final boolean pressed) {
		if (pressed) {
			GameCanvas.keyMask |= code;
		} else {
			GameCanvas.keyMask &= ~code;
		}
		GameCanvas.keyStates[code] = pressed;
	}

	protected final void keyPressed(final int keyCode) {
		// Key state is recorded before dispatch, whatever the current screen.
		setKeyState(mapKey(keyCode), true);
		final int key = mapKey(keyCode);
		switch (GameCanvas.screenState) {
		case 0: {
			switch (key) {
			// Falls through on purpose so choosing music also leaves for the menu with the first
			// item selected.
			case 0: {
				this.startMusic(0);
				GameCanvas.musicOn = true;
			}
			// either soft key leaves the music prompt
			case 1: {
				GameCanvas.screenState = 1;
				this.menuIndex = 0;
				break;
			}
			default: {
				break;
			}
			}
			break;
		}
		case 1: {
			switch (key) {
			case 2:
			case 4: {
				// Wraps backwards across five items: from 0, -1 + 5 = 4 and 4 % 5 = 4.
				this.menuIndex = (--this.menuIndex + 5) % 5;
				break;
			}
			case 3:
			case 5: {
				// Adding 5 is harmless here; from 4, 5 + 5 = 10 and 10 % 5 = 0.
				this.menuIndex = (++this.menuIndex + 5) % 5;
				break;
			}
			case 6: {
				switch (this.menuIndex) {
				case 0: {
					// Unregistered players get the purchase flow; music is stopped there and
					// restarted when leaving it.
					if (!this.progress.isRegistered()) {
						this.initSms();
						this.smsStep = 0;
						if (GameCanvas.musicOn) {
							this.stopMusic();
						}
						GameCanvas.screenState = 6;
						break;
					}
					GameCanvas.screenState = 2;
					break;
				}
				case 1: {
					GameCanvas.screenState = 3;
					break;
				}
				case 2: {
					GameCanvas.screenState = 4;
					break;
				}
				case 3: {
					GameCanvas.screenState = 5;
					break;
				}
				case 4: {
					this.saveScoreAndExit();
					// Returning skips the outer break; saveScoreAndExit has already flagged exit.
					return;
				}
				default: {
					return;
				}
				}
				break;
			}
			default: {
				break;
			}
			}
			break;
		}
		case 2: {
			this.gameData.handleKey(key);
			break;
		}
		case 3: {
			if (key == 1) {
				GameCanvas.screenState = 1;
			}
			break;
		}
		case 4: {
			switch (key) {
			case 6: {
				// Toggles music and returns at once, so the settings screen repaints on the next
				// tick with the new label.
				if (GameCanvas.musicOn) {
					GameCanvas.musicOn = false;
					this.stopMusic();
					return;
				}
				GameCanvas.musicOn = true;
				this.startMusic(0);
				return;
			}
			case 1: {
				// Falls through to default's return after switching back to the menu.
				GameCanvas.screenState = 1;
			}
			default: {
				return;
			}
			}
		}
		case 5: {
			if (key == 1) {
				GameCanvas.screenState = 1;
			}
			break;
		}
		case 6: {
			switch (this.smsStep) {
			case 0: {
				switch (key) {
				case 0:
				case 6: {
					this.smsStep = 1;
					// The sender runs on its own thread, so this method returns while step 1 shows
					// the sending text; the sender is expected to set the next step.
					new SmsSender(this).start();
					break;
				}
				case 1: {
					// After at least one paid message, backing out shows the unpaid warning
					// instead of leaving.
					if (this.progress.sent != 0) {
						this.smsStep = 3;
						break;
					}
					if (GameCanvas.musicOn) {
						this.startMusic(0);
					}
					GameCanvas.screenState = 1;
					return;
				}
				default: {
					return;
				}
				}
				return;
			}
			case 1: {
				return;
			}
			// Any key after success returns music if enabled and enters the game.
			case 2: {
				if (GameCanvas.musicOn) {
					this.startMusic(0);
				}
				GameCanvas.screenState = 2;
				return;
			}
			case 5:
			case 4: {
				switch (key) {
				case 0:
				case 6: {
					// After a failure or lack of network, either activate key returns to the
					// prompt for another try.
					this.smsStep = 0;
					return;
				}
				default: {
					return;
				}
				}
			}
			case 3: {
				switch (key) {
				case 0: {
					// Saving here keeps the sent count so the next launch resumes the purchase
					// where it stopped.
					this.saveProgress();
					if (GameCanvas.musicOn) {
						this.startMusic(0);
					}
					GameCanvas.screenState = 1;
					return;
				}
				case 1:
				case 6: {
					this.smsStep = 0;
					break;
				}
				}
				return;
			}
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	protected final void keyRepeated(final int keyCode) {
		setKeyState(mapKey(keyCode), true);
	}

	protected final void keyReleased(final int keyCode) {
		setKeyState(mapKey(keyCode), false);
	}

	/**
	 * Fills progress from a freshly fetched SmsInfo only when nothing has been sent yet, so
	 * restored progress is not overwritten. If fetching fails the method returns and progress
	 * keeps its prior values.
	 */
	private final void initSms() {
		if (this.progress.sent == 0) {
			try {
				this.sms = Player2.getSmsInfo("588", "001", "01", "102", "4");
			} catch (Exception exp) {
				exp.printStackTrace();
				return;
			}
			this.progress.code = this.sms.getCode();
			this.progress.port = this.sms.getPort();
			this.progress.description = this.sms.getDescription();
			this.progress.total = this.sms.getCount();
			this.progress.price = this.sms.getPrice();
			this.progress.freeFirst = 0;

			// A free message needs both its code and port; it is counted in total and flagged by
			// freeFirst.
			if (this.sms.getFreeCode() != null && this.sms.getFreePort() != null) {
				this.progress.freeFirst = 1;
				this.progress.total++;
			}
		}
	}

	/**
	 * Keeps one record per store: the first save adds record 1, later saves overwrite record 1.
	 * Every RecordStore failure is printed and the data is not saved.
	 */
	private static void saveRecord(final byte[] info, final String fileName) {
		try {
			RecordStore rs = RecordStore.openRecordStore(fileName, true);

			if (rs.getNumRecords() == 0) {
				rs.addRecord(info, 0, info.length);
			} else {
				rs.setRecord(1, info, 0, info.length);
			}

			rs.closeRecordStore();
		} catch (RecordStoreNotOpenException ex) {
			System.out.println(ex);
			ex.printStackTrace();
		} catch (InvalidRecordIDException ex2) {
			System.out.println(ex2);
			ex2.printStackTrace();
		} catch (RecordStoreFullException ex3) {
			System.out.println(ex3);
			ex3.printStackTrace();
		} catch (RecordStoreNotFoundException ex4) {
			System.out.println(ex4);
			ex4.printStackTrace();
		} catch (RecordStoreException ex5) {
			System.out.println(ex5);
			ex5.printStackTrace();
		}
	}

	/**
	 * Returns record 1 of the named store, or null when the MIDlet has no stores, the store is
	 * absent, or reading fails; opening with false avoids creating an empty store just by reading.
	 */
	private static byte[] loadRecord(final String fileName) {
		byte[] data = null;
		try {
			final String[] values = RecordStore.listRecordStores();
			if (values == null) {
				System.out.println("the stores is null");
				return null;
			}
			final RecordStore rs = RecordStore.openRecordStore(fileName, false);
			data = rs.getRecord(1);
			rs.closeRecordStore();
		} catch (RecordStoreException ex) {
			System.out.println(ex);
			ex.printStackTrace();
			return null;
		}
		return data;
	}

	/**
	 * Serializes progress in a fixed order: freeFirst, code, port, description, total, price,
	 * sent, then five state bytes. loadProgress reads the same order, so both methods must change
	 * together.
	 */
	public final void saveProgress() {
		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(this.progress.freeFirst);
			dos.writeUTF(this.progress.code);
			dos.writeUTF(this.progress.port);
			dos.writeUTF(this.progress.description);
			dos.writeInt(this.progress.total);
			dos.writeInt(this.progress.price);
			dos.writeInt(this.progress.sent);
			for (int i = 0; i < 5; ++i) {
				dos.writeByte(this.progress.states[i]);
			}
			saveRecord(baos.toByteArray(), "smsinfo");
			dos.close();
			baos.close();
		} catch (Throwable exp) {
			System.out.println(exp.getMessage());
		}
	}

	/**
	 * Reads fields back in the order saveProgress wrote them; a short or malformed record throws
	 * partway, leaving earlier fields set and the rest at their prior values.
	 */
	private void loadProgress() {
		try {
			final byte[] data = loadRecord("smsinfo");
			if (data == null) {
				return;
			}
			final ByteArrayInputStream bais = new ByteArrayInputStream(data);
			final DataInputStream dis = new DataInputStream(bais);
			this.progress.freeFirst = dis.readInt();
			this.progress.code = dis.readUTF();
			this.progress.port = dis.readUTF();
			this.progress.description = dis.readUTF();
			this.progress.total = dis.readInt();
			this.progress.price = dis.readInt();
			this.progress.sent = dis.readInt();
			for (int i = 0; i < 5; ++i) {
				this.progress.states[i] = dis.readByte();
			}
			bais.close();
			dis.close();
		} catch (Throwable exp) {
			System.out.println(exp.getMessage());
		}
	}

	/**
	 * Gives other classes access to a canvas's progress object, which is otherwise private.
	 */
	static GameProgress getProgress(final GameCanvas game) {
		return game.progress;
	}
}
