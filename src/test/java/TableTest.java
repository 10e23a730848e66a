/*
 * Plays the four-seat card game through PokerTable.tick and handleKey on seeded tables, setting
 * hands, tricks and phases by reflection. In phase 0 the user acts, phases 1 to 3 are computer
 * seats, phases above 3 deal, 7 ends the deal, 8 is the score board and 9 the bubble. It covers
 * the deal and the lead, the user's keys, the hint, hand types and their order, a whole deal, and
 * the settlement.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class TableTest {

	private PokerTable table;

	@Before
	public void setUp() throws Exception {
		TestSupport.startEmulator();
		// Seed 7 is dealt up to the first play; most tests then replace hands through userTurn.
		table = TestSupport.dealt(7);
	}

	private int phase() throws Exception {
		return TestSupport.phase(table);
	}

	private int intField(String name) throws Exception {
		return ((Integer) TestSupport.get(table, name)).intValue();
	}

	private ObjectList hand(int seat) throws Exception {
		return Player2.hand(TestSupport.player(table, seat));
	}

	private ObjectList played(int seat) throws Exception {
		return Player2.played(TestSupport.player(table, seat));
	}

	private Span card(ObjectList list, int position) {
		return (Span) list.get(position);
	}

	@Test
	public void dealGivesEachSeatThirteenCardsAndTheLowestCardLeads() throws Exception {
		table = TestSupport.table(7);
		// Phase 6 follows dealing; ticking stops there before the computer seats split their
		// hands.
		while (phase() != 6) {
			table.tick();
		}
		Set<Integer> seen = new HashSet<Integer>();
		for (int seat = 0; seat < 4; ++seat) {
			ObjectList hand = hand(seat);
			assertEquals(13, hand.size());
			// Hand positions run from 1 to 13 here.
			for (int i = 1; i <= 13; ++i) {
				Span c = card(hand, i);
				// suit * 13 + rank is distinct for suits 0 to 3 and ranks 0 to 12, so a failed add
				// means a card was dealt twice.
				assertTrue(seen.add(c.suit * 13 + c.rank));
				// Only seat 0, the user, sees its cards face up.
				assertEquals(seat == 0, c.faceUp);
				if (i > 1) {
					// Hands are held strongest first, so each card must outrank the one after it.
					assertTrue(TestSupport.strength(card(hand, i - 1)) > TestSupport.strength(c));
				}
			}
			Span last = card(hand, 13);
			// Suit 3 rank 2 has strength 0 and always sits last in its hand; the seat holding it
			// must be the current player.
			assertEquals(last.suit == 3 && last.rank == 2, intField("currentPlayer") == seat);
		}
		int leader = intField("currentPlayer");
		while (phase() == 6) {
			table.tick();
		}
		// After phase 6 the phase number is the seat to move, which must be that same leader.
		assertEquals(leader, phase());
		int[] sizes = { 1, 4, 3, 5, 5, 2, 1 };
		for (int seat = 1; seat < 4; ++seat) {
			int[] types = Player2.groupTypes(TestSupport.player(table, seat));
			int cards = 0;
			for (int i = 0; i < types.length && types[i] != -1; ++i) {
				// sizes gives the cards per group type 0 to 6; the groups up to the -1 mark must
				// cover all 13 cards, so types 3, 4 and 2 count 5 + 5 + 3.
				cards += sizes[types[i]];
			}
			assertEquals(13, cards);
		}
	}

	@Test
	public void userTurnMovesRaisesPlaysAndPasses() throws Exception {
		Span[] hand = TestSupport.cards(0, 12, 1, 12, 2, 7, 3, 5, 1, 4, 3, 2);
		TestSupport.userTurn(table, hand, null);
		// Key 2 at position 0 wraps to the last of six cards, 5, and key 3 wraps back; key 4
		// raises the card under the cursor and key 5 lowers it.
		table.handleKey(2);
		assertEquals(5, intField("selection"));
		table.handleKey(3);
		assertEquals(0, intField("selection"));
		table.handleKey(4);
		assertTrue(hand[0].selected);
		table.handleKey(5);
		assertFalse(hand[0].selected);

		// The first play of a deal must hold suit 3 rank 2.
		TestSupport.set(table, "firstRound", true);
		table.handleKey(4);
		// Suit 0 rank 12 alone is refused in the first round: the hand keeps 6 cards and the raise
		// is dropped.
		table.handleKey(6);
		assertEquals(6, hand(0).size());
		assertFalse(hand[0].selected);
		// Position 5 holds suit 3 rank 2; played alone it is taken, firstRound clears and seat 1
		// moves.
		TestSupport.set(table, "selection", 5);
		table.handleKey(4);
		table.handleKey(6);
		assertEquals(5, hand(0).size());
		assertEquals(1, phase());
		assertFalse(((Boolean) TestSupport.get(table, "firstRound")).booleanValue());

		// Two cards of different ranks are no type.
		assertFalse(TestSupport.playAll(table, TestSupport.cards(2, 7, 3, 5), null));
		// The leader may not pass.
		TestSupport.userTurn(table, hand, null);
		table.handleKey(1);
		// Key 1 is pass; phase still 0 shows it was refused.
		assertEquals(0, phase());
		// A follow must beat the trick; passing hands the turn on with a pass mark.
		assertFalse(TestSupport.playAll(table, TestSupport.cards(3, 5), TestSupport.cards(2, 6)));
		table.handleKey(1);
		assertEquals(1, phase());
		// passed[0] is the user's pass mark.
		assertTrue(((boolean[]) TestSupport.get(table, "passed"))[0]);
	}

	@Test
	public void hintRaisesTheNextComboThatBeatsTheTrick() throws Exception {
		Span[] hand = TestSupport.cards(0, 12, 1, 12, 2, 7, 3, 5, 1, 4);
		TestSupport.userTurn(table, hand, TestSupport.cards(2, 5));
		// Key 0 is the hint: against suit 2 rank 5 (strength 13), suit 2 rank 7 (21) at position 2
		// is the weakest single that beats it.
		table.handleKey(0);
		assertTrue(hand[2].selected);
		// Key 6 plays the raised cards and hands the turn to seat 1.
		table.handleKey(6);
		assertEquals(1, played(0).size());
		assertEquals(1, phase());

		// With six cards of a suit the hint raises a flush of five, which plays.
		hand = TestSupport.cards(1, 10, 1, 9, 1, 8, 1, 6, 1, 4, 1, 3, 3, 11);
		TestSupport.userTurn(table, hand, TestSupport.cards(2, 12, 2, 11, 2, 7, 2, 4, 2, 3));
		table.handleKey(0);
		int raised = 0;
		for (Span c : hand) {
			raised += c.selected ? 1 : 0;
		}
		// Five of the six suit 1 cards are raised, not all six.
		assertEquals(5, raised);
		table.handleKey(6);
		assertEquals(5, played(0).size());

		// Against a flush of the same suit the hint finds the flush with the stronger top card.
		hand = TestSupport.cards(2, 1, 2, 12, 2, 9, 2, 7, 2, 5, 2, 4, 3, 11);
		TestSupport.userTurn(table, hand, TestSupport.cards(2, 0, 2, 10, 2, 8, 2, 6, 2, 3));
		table.handleKey(0);
		table.handleKey(6);
		// Suit 2 rank 1 (strength 49) tops the trick's rank 0 (45); five of seven cards go,
		// leaving 2.
		assertEquals(2, hand(0).size());
	}

	@Test
	public void scoreBoardSlidesInAndOut() throws Exception {
		TestSupport.userTurn(table, TestSupport.cards(3, 2), null);
		// Key 7 opens the score board; after 20 ticks slideY reads 250.
		table.handleKey(7);
		assertEquals(8, phase());
		for (int i = 0; i < 20; ++i) {
			table.tick();
		}
		assertEquals(250, intField("slideY"));
		// Key 7 again slides the board away and returns to the user's turn.
		table.handleKey(7);
		for (int i = 0; i < 20; ++i) {
			table.tick();
		}
		assertEquals(0, phase());
	}

	/** The user leads its weakest card, or follows with the hint and passes when it finds nothing. */
	private void userMove() throws Exception {
		if (intField("currentPlayer") == 0) {
			// The last position holds the weakest card, which is led as a single.
			TestSupport.set(table, "selection", hand(0).size() - 1);
			table.handleKey(4);
			table.handleKey(6);
			return;
		}
		table.handleKey(0);
		// A hint that finds nothing passes and moves the phase on; phase still 0 means cards were
		// raised and can be played.
		if (phase() == 0) {
			table.handleKey(6);
		}
	}

	@Test
	public void wholeDealEndsOnTheScoreScreen() throws Exception {
		table = TestSupport.table(7);
		int before = table.score;
		boolean avatarMoved = false;
		boolean passMark = false;
		// Up to 5000 steps until phase 7; computer turns advance by tick.
		for (int step = 0; step < 5000 && phase() != 7; ++step) {
			if (phase() == 0) {
				userMove();
			} else {
				table.tick();
			}
			int[][] seats = (int[][]) TestSupport.get(table, "seatPositions");
			// Any seat position off its starting value of 240, -79 or -62 means that avatar moved.
			avatarMoved |= seats[1][0] != 240 || seats[2][1] != -79 || seats[3][0] != -62;
			for (boolean p : (boolean[]) TestSupport.get(table, "passed")) {
				passMark |= p;
			}
		}
		assertEquals(7, phase());
		assertTrue(avatarMoved);
		assertTrue(passMark);
		int[] scores = (int[]) TestSupport.get(table, "roundScores");
		// Round scores sum to zero, and the user's share is added to the running score.
		assertEquals(0, scores[0] + scores[1] + scores[2] + scores[3]);
		assertEquals(before + scores[0], table.score);

		// Key 6 on the end screen goes to phase 4, and one tick to phase 5 with the user's hand
		// empty.
		table.handleKey(6);
		assertEquals(4, phase());
		table.tick();
		assertEquals(5, phase());
		assertEquals(0, hand(0).size());

		TestSupport.set(table, "phase", 7);
		GameCanvas.screenState = 2;
		// Key 1 on phase 7 leaves the table: phase 4, and the canvas back on the menu, screen 1.
		table.handleKey(1);
		assertEquals(4, phase());
		assertEquals(1, GameCanvas.screenState);
	}

	@Test
	public void idleUserTurnBringsABubbleAndTheAvatarBack() throws Exception {
		TestSupport.userTurn(table, TestSupport.cards(3, 2), null);
		int[][] seats = (int[][]) TestSupport.get(table, "seatPositions");
		// Copies of the three computer seat positions, compared once the avatars are back.
		int[][] start = { seats[1].clone(), seats[2].clone(), seats[3].clone() };
		// An idle user turn holds phase 0 for 80 ticks; the 81st brings the bubble, phase 9.
		for (int i = 0; i < 80; ++i) {
			table.tick();
		}
		assertEquals(0, phase());
		table.tick();
		assertEquals(9, phase());
		for (int i = 0; i < 20; ++i) {
			// After 20 more ticks the bubble is gone and all three avatars are back where they
			// began.
			table.tick();
		}
		assertEquals(0, phase());
		assertArrayEquals(start, new int[][] { seats[1], seats[2], seats[3] });
	}

	@Test
	public void everyHandTypeLeads() throws Exception {
		int[][] valid = {
				{ 0, 4, 1, 4 }, // pair
				{ 0, 4, 1, 4, 3, 4 }, // triple
				{ 0, 4, 1, 4, 2, 4, 3, 4 }, // four
				{ 0, 9, 1, 10, 2, 11, 3, 12, 0, 0 }, // straight 10-J-Q-K-A
				{ 0, 0, 1, 1, 2, 2, 3, 3, 0, 4 }, // straight A-2-3-4-5
				{ 2, 1, 2, 9, 2, 7, 2, 5, 2, 3 }, // flush
				{ 0, 6, 1, 6, 2, 6, 0, 3, 1, 3 }, // full house, three first
				{ 0, 12, 1, 12, 0, 4, 1, 4, 2, 4 }, // full house, pair first
				{ 0, 8, 1, 8, 2, 8, 3, 8, 1, 2 }, // four with one
				{ 1, 5, 1, 6, 1, 7, 1, 8, 1, 9 } // straight flush
		};
		for (int[] cards : valid) {
			// Each is led onto an empty trick and must be taken whole.
			assertTrue(TestSupport.playAll(table, TestSupport.cards(cards), null));
		}
		assertFalse(TestSupport.playAll(table, TestSupport.cards(0, 4, 1, 5), null));
		// 10-J-Q-K-2 does not wrap past the ace, so it is refused.
		assertFalse(TestSupport.playAll(table, TestSupport.cards(0, 9, 1, 10, 2, 11, 3, 12, 0, 1), null));
	}

	@Test
	public void fiveCardTypesCompare() throws Exception {
		Span[] straight = TestSupport.cards(0, 5, 1, 6, 2, 7, 3, 8, 0, 9);
		Span[] flush = TestSupport.cards(3, 2, 3, 4, 3, 6, 3, 8, 3, 10);
		Span[] fullHouse = TestSupport.cards(0, 3, 1, 3, 2, 3, 0, 2, 1, 2);
		// Among five-card types a flush beats a straight but not the reverse, and a full house
		// beats a flush.
		assertTrue(TestSupport.playAll(table, flush, straight));
		assertFalse(TestSupport.playAll(table, straight, flush));
		assertTrue(TestSupport.playAll(table, fullHouse, flush));
		// Equal flushes: the lower suit wins before rank.
		Span[] lowSuit = TestSupport.cards(0, 2, 0, 3, 0, 5, 0, 7, 0, 9);
		// This suit 1 flush holds rank 1, the strongest rank, yet it loses to the suit 0 flush.
		Span[] highSuit = TestSupport.cards(1, 1, 1, 0, 1, 12, 1, 11, 1, 8);
		assertTrue(TestSupport.playAll(table, lowSuit, highSuit));
		assertFalse(TestSupport.playAll(table, highSuit, lowSuit));
		// A full house ranks by its three, whichever comes first in the hand.
		Span[] pairFirst = TestSupport.cards(0, 12, 1, 12, 0, 4, 1, 4, 2, 4);
		// The three in pairFirst is rank 4 (strength 2): it loses to a three of rank 5 (3) and
		// beats fullHouse's rank 3 (1).
		assertFalse(TestSupport.playAll(table, pairFirst, TestSupport.cards(0, 5, 1, 5, 2, 5, 0, 2, 1, 2)));
		assertTrue(TestSupport.playAll(table, pairFirst, fullHouse));
	}

	@Test
	public void settlementPenalisesTheCardsLeft() throws Exception {
		// 1x under 8 cards, 2x for 8 or 9, 4x for 10 to 12, 8x for 13; doubled by suit 0 rank 1.
		assertEquals(30 + 360 + 1040, settle(new int[] { 3, 9, 13 }, 2));
		// 7 cards give 70, 8 give 80 × 2 = 160 and 10 give 100 × 4 = 400; seat -1 doubles none.
		assertEquals(70 + 160 + 400, settle(new int[] { 7, 8, 10 }, -1));
	}

	/**
	 * Seats 1 to 3 hold the given numbers of cards, the doubled seat suit 0 rank 1 among them, and
	 * the user plays its last card. Returns the user's round score.
	 */
	private int settle(int[] sizes, int doubledSeat) throws Exception {
		int before = table.score;
		for (int seat = 1; seat < 4; ++seat) {
			ObjectList hand = hand(seat);
			hand.clear();
			for (int i = 0; i < sizes[seat - 1]; ++i) {
				// The other cards take the seat number as suit and ranks from 2 upward, wrapping
				// after 12.
				hand.add(seat == doubledSeat && i == 0 ? new Span(table, 0, 1, false) : new Span(table, seat, 2 + i % 11, false));
			}
		}
		// The user's hand is the single suit 3 rank 2; playing it ends the deal at once in phase
		// 7.
		assertTrue(TestSupport.playAll(table, TestSupport.cards(3, 2), null));
		assertEquals(7, phase());
		int[] scores = (int[]) TestSupport.get(table, "roundScores");
		assertEquals(0, scores[0] + scores[1] + scores[2] + scores[3]);
		assertEquals(before + scores[0], table.score);
		return scores[0];
	}
}
