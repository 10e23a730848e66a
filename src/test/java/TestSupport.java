import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.microemu.app.Headless;

/**
 * Starts the emulator once per test JVM and reads or sets the state the game keeps private.
 */
final class TestSupport {

	private static boolean started;

	private static boolean reachedPrompt;

	/**
	 * Starts GameMIDlet headless, waits for the logos to give way to the music prompt, then stops
	 * the MIDlet's own loop so that the tests drive their canvases alone.
	 */
	static synchronized boolean startEmulator() throws Exception {
		if (!started) {
			started = true;
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"--device", "org/microemu/device/large/device.xml", "GameMIDlet" });
			for (int i = 0; i < 100 && GameCanvas.screenState != 0; ++i) {
				Thread.sleep(100);
			}
			reachedPrompt = GameCanvas.screenState == 0;
			GameCanvas.stopLoop();
			Thread.sleep(300);
		}
		return reachedPrompt;
	}

	/** Forgets a record store, as on a phone where the game never ran. */
	static void deleteStore(String name) throws Exception {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreNotFoundException e) {
			// nothing saved yet
		}
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(Object target, String name) throws Exception {
		return field(target.getClass(), name).get(target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target.getClass(), name).set(target, value);
	}

	static Object getStatic(Class<?> type, String name) throws Exception {
		return field(type, name).get(null);
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		field(type, name).set(null, value);
	}

	/** A table whose shuffles and computer choices follow the given seed. */
	static PokerTable table(long seed) throws Exception {
		PokerTable table = new PokerTable();
		set(table, "random", new Random(seed));
		return table;
	}

	/** A table dealt and ready for its first play. */
	static PokerTable dealt(long seed) throws Exception {
		PokerTable table = table(seed);
		while (phase(table) > 3) {
			table.tick();
		}
		return table;
	}

	static Player2 player(PokerTable table, int seat) throws Exception {
		return ((Player2[]) get(table, "players"))[seat];
	}

	static int phase(PokerTable table) throws Exception {
		return ((Integer) get(table, "phase")).intValue();
	}

	/** Strength of a card as the game ranks it: rank 2 weakest, rank 1 strongest, lower suit higher. */
	static int strength(Span card) {
		return ((card.rank + 11) % 13) * 4 + (3 - card.suit);
	}

	/** Cards given as suit, rank pairs, strongest first as a hand holds them. */
	static Span[] cards(int... suitRank) {
		Span[] cards = new Span[suitRank.length / 2];
		for (int i = 0; i < cards.length; ++i) {
			cards[i] = new Span(null, suitRank[2 * i], suitRank[2 * i + 1], true);
		}
		Arrays.sort(cards, new Comparator<Span>() {
			public int compare(Span a, Span b) {
				return strength(b) - strength(a);
			}
		});
		return cards;
	}

	static void fill(ObjectList list, Span... cards) {
		list.clear();
		for (Span card : cards) {
			list.add(card);
		}
	}

	/** Puts the table in the user's turn with the given hand; trick null means the user leads. */
	static void userTurn(PokerTable table, Span[] hand, Span[] trick) throws Exception {
		set(table, "phase", 0);
		set(table, "firstRound", false);
		fill(Player2.hand(player(table, 0)), hand);
		set(table, "currentPlayer", trick == null ? 0 : 2);
		if (trick != null) {
			fill(Player2.played(player(table, 2)), trick);
		}
	}

	/** Raises every card of the user's hand and plays them; true when the play is taken. */
	static boolean playAll(PokerTable table, Span[] hand, Span[] trick) throws Exception {
		userTurn(table, hand, trick);
		for (int i = 0; i < hand.length; ++i) {
			set(table, "selection", i);
			table.handleKey(4);
		}
		table.handleKey(6);
		return Player2.played(player(table, 0)).size() == hand.length;
	}
}
