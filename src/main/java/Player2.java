/**
 * 牌桌上的一个座位: 手牌、出过的牌和拆牌结果.
 */
public final class Player2 {
    /** 手牌, 从大到小. */
    private ObjectList hand;

    /** 本轮打出的牌. */
    private ObjectList played;

    /** 各牌型的组数, 按 splitSets 的牌型编号 0~6. */
    private int[] groupCounts = new int[7];

    /** 各组的牌型, 最后一组之后为 -1. */
    private int[] groupTypes = new int[13];

    /** 座位索引(0 为用户). */
    private int seat = 0;

    /** 是否参与本局. */
    private boolean inGame = false;

    /** 本座位打出的牌是否正在显示. */
    private boolean showing = false;

    /** 是否被选为领先的电脑玩家. */
    private boolean leader = false;

    /** 座位构造函数. */
    public Player2(final PokerTable table) {
        this.hand = new ObjectList(table);
        this.played = new ObjectList(table);
    }

    /** 入座.
     * @param index
     * 玩家索引
     * @param seat
     * 座位索引
     * @param cards
     * 每人的牌数, 即最多的组数
 */
    public final void init(final int index, final int seat, final int cards) {
        // The player index and the seat are the same at this table; the seat is what is drawn.
        this.seat = seat;
        this.inGame = true;
        this.groupCounts = new int[7];
        this.groupTypes = new int[cards];
        for (int i = 0; i < cards; ++i) {
            this.groupTypes[i] = -1;
        }
    }

    public static boolean isActive(final Player2 player) {
        return player.inGame;
    }

    public static int seatOf(final Player2 player) {
        return player.seat;
    }

    public static ObjectList hand(final Player2 player) {
        return player.hand;
    }

    public static ObjectList played(final Player2 player) {
        return player.played;
    }

    public static int[] groupCounts(final Player2 player) {
        return player.groupCounts;
    }

    public static int[] groupTypes(final Player2 player) {
        return player.groupTypes;
    }

    public final void setActive(final boolean showing) {
        this.showing = showing;
    }

    public final boolean hasPlayed() {
        return this.showing;
    }

    public static void setLeader(final Player2 player, final boolean leader) {
        player.leader = leader;
    }

    public static boolean canLead(final Player2 player) {
        return player.leader;
    }

    /** 向计费服务查询点播信息.
     * @return 计费服务给出的点播信息
 */
    public static SmsInfo getSmsInfo(final String gameId, final String channelId, final String productId, final String itemId, final String count) {
        return new SmsInfo(gameId, channelId, productId, itemId, count);
    }
}
