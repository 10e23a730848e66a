/*
 * Runs a four-seat climbing card game: tick advances a phase machine through shuffling, dealing,
 * grouping computer hands, turns, scoring, the score board and an idle effect, handleKey drives
 * the user's seat 0, and paint draws what the current phase and the hand lists hold. Cards are
 * Span objects in ObjectList chains reached through Player2. After each computer play, splitSets
 * regroups that hand and records per-type counts and a group order, which tryPlayCards and
 * tryPlayBest later peel off from the front. evaluateHand, beats and findCombos judge plays for
 * the user and the computer seats alike. settleRound runs after plays and switches to scoring once
 * any hand is empty.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 扑克桌类，负责游戏的核心逻辑、绘制和事件处理.
 */

public final class PokerTable {
    /** 卡片精灵图片. */
    private Sprite cardSprite;

    /** 扑克牌相关资源图片数组:扑克牌，背景，扑克牌高亮,状态指示条精灵图. */
    private Image[] images = new Image[14];

    /** 随机数生成器. */
    private Random random = new Random(System.currentTimeMillis());

    /** 绘制数字时各位数字的缓存. */
    private int[] digits = new int[16];

    /** 52 张牌. */
    private Span[] cards = new Span[52];

    /** 动画帧计数. */
    private int frameCounter = 0;

    /** 电脑出牌前的等待计数. */
    private int turnTicks = 0;

    /** 用户回合空闲计数. */
    private int idleTicks = 0;

    /** 空闲时说话的电脑玩家(1~3). */
    private int effectType = 0;

    /** 四个玩家对象. */
    private Player2[] players = new Player2[4];

    /** 牌堆. */
    private ObjectList deck = new ObjectList(this);

    /** 点数从小到大的顺序. */
    private final int[] rankOrder = {
        2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 0, 1
    };

    /**
     * 游戏状态： 0 = 用户出牌 1~3 = 电脑玩家出牌 4 = 发牌初始化 5 = 发牌 6 = 整理手牌 7
     * = 本局结束显示分数 8 = 分数板滑动
     * 9 = 空闲说话效果
     * */
    private int phase = 4;

    /** 各座位手牌区域布局: x, y, 每张牌 x 偏移, 每张牌 y 偏移, 绘制变换. */
    private final int[][] seatLayout = {
        {
            0, GameCanvas.screenHeight - 29, 10, 0, 0
        },
        {
            213, 0, 0, -10, 6
        },
        {
            0, 27, -10, 0, 3
        },
        {
            27, 0, 0, 10, 5
        }
    };
    /** 玩家头像位置. */
    private int[][] seatPositions = new int[][] {
        {
            40, GameCanvas.screenHeight
        },
        {
            240, 180
        },
        {
            156, -79
        },
        {
            -62, 32
        }
    };

    /** 焦点框位置索引. */
    private int selection = 0;

    /** 手牌偏移量，累增. */
    private int offset = 0;

    /** 持有最小牌(花色 3、点数 2)的首个出牌玩家  */
    private int startPlayer = 0;

    /** 牌权所在玩家  */
    private int currentPlayer = 0;

    /** 提示功能当前循环到的组合索引  */
    private int trickIndex = -1;

    /** 首轮出牌标志  */
    private boolean firstRound = false;

    /** 计时初始值  */
    private int delayFrames = 12;

    /** 该局游戏分数 */
    private int[] roundScores = new int[4];

    /** 该方是否跳过了出牌回合  */
    private boolean[] passed = new boolean[4];

    /** 累计总分  */
    public int score;

    /** 分数板 Y 坐标  */
    private int slideY;

    /** 分数板是否停留显示  */
    private boolean boardHeld;

    /** 牌桌构造函数. */
    public PokerTable() {
        // slideY starts at the screen height, so the score board begins just below the screen.
        // Phase 8 raises it from there and returns play to phase 0 once it is back at this height.
        // boardHeld starts cleared, so the board only stays up after key 7 in phase 0 sets it.
        this.slideY = GameCanvas.screenHeight;
        this.boardHeld = false;
        // The images array is filled in a fixed order that the rest of the class indexes directly:
        // 0 card faces for the sprite, 1 card back, 2 focus frame, 3 avatars in 62-pixel columns
        // per seat, 4 round-score panel, 5 digit strip, 6 total-score board, 7 pass badge, 8 two
        // 16-pixel icons, 9 title rows, 10 table background, and 11 to 13 the speech images for
        // seats 1 to 3.
        try {
            images[0] = Image.createImage("/poker.png");
            images[1] = Image.createImage("/pokerback.png");
            images[2] = Image.createImage("/curpoker.png");
            images[3] = Image.createImage("/playerphoto.png");
            images[4] = Image.createImage("/score.png");
            images[5] = Image.createImage("/number.png");
            images[6] = Image.createImage("/info.png");
            images[7] = Image.createImage("/pass.png");
            images[8] = Image.createImage("/sign.png");
            images[9] = Image.createImage("/des.png");
            images[10] = Image.createImage("/gameback.png");
            images[11] = Image.createImage("/sayword0.png");
            images[12] = Image.createImage("/sayword1.png");
            images[13] = Image.createImage("/sayword2.png");
        } catch (IOException e) {
            // A failed load is only printed. Construction goes on, and any slot not yet filled
            // stays null.
            e.printStackTrace();
        }

        // The sprite is built over the card-face image and loaded before any drawing, because
        // drawHand picks its frames by suit * 13 + rank.
        this.cardSprite = new Sprite("/poker.sprite", this.images[0]);
        this.cardSprite.load();
        // Order matters here: the cards must exist before shuffleDeck reads their suit and rank,
        // and the players must exist before init is called on them.
        this.createCards();
        this.createPlayers();
        // phase starts at 4, so the first tick clears the hands and shuffles again before dealing.
        this.shuffleDeck();

        // Each player is initialised with its own index twice and with 13, the number of cards
        // each seat receives in phase 5.
        this.players[0].init(0, 0, 13);
        this.players[1].init(1, 1, 13);
        this.players[2].init(2, 2, 13);
        this.players[3].init(3, 3, 13);
    }

    /** 数字显示方法.
     * @param layer
     * Graphics对象
     * @param digitsImage
     * 期望显示数字的图片
     * @param x
     * 显示坐标
     * @param y
     * 显示坐标
     * @param value
     * 显示的数值
 */
    private void drawNumber(final Graphics layer, final Image digitsImage, final int x, final int y, final int value) {
        // The digit strip is split into 11 equal cells. Cells 0 to 9 are drawn here by digit
        // value, and callers draw cell 10 themselves as the minus sign for negative values.
        int digitWidth = digitsImage.getWidth() / 11;
        int digitHeight = digitsImage.getHeight();
        int number = value;
        int i = 0;
        // digits is a shared field buffer, so it is zeroed before each use. Its 16 slots exceed
        // the 10 digits an int can have, and the loop below also stops at 16.
        for (int index = 0; index < 16; index++) {
            digits[index] = 0;
        }
        // Only the magnitude is drawn; the sign is left to the caller.
        if (number < 0) {
            number = -number;
        }
        // A do-while is used so that a value of 0 still yields one digit. Digits are stored least
        // significant first: 305 gives digits 5, 0, 3 and a digitCount of 3.
        do {
            digits[i++] = number % 10;
        } while ((number /= 10) > 0 && i < 16);
        int digitCount = i;
        // finalX is where the ones digit goes, and each higher digit steps one cell left, so the
        // number starts at x. For 305 with 10-pixel cells, 5 lands at x + 20, 0 at x + 10 and 3 at
        // x.
        int finalX = x + (digitCount - 1) * digitWidth;
        for (int j = 0; j < digitCount; ++j) {
            layer.drawRegion(digitsImage, digits[j] * digitWidth, 0, digitWidth, digitHeight, 0, finalX - j * digitWidth, y, 0);
        }
    }

    /** 构建52张不同的实牌对象. */
    private void createCards() {
        for (int index = 0; index < 52; ++index) {
            // suit is 0 to 3 and rank is 0 to 12. suit * 13 + rank is also
            // the sprite frame in drawHand and the slot that shuffleDeck restores to.
            this.cards[index] = new Span(this, index / 13, index % 13, false);
        }
    }

    /** 重新定位获取手牌起始坐标.
     * @param cardList
     * 手牌对象
     * @param index
     * 以那个方向为起始点
     * @return 牌集起始点
 */
    private static int computeHandX(final ObjectList cardList, final int index) {
        // span is the pixel length of a fanned hand: 41 pixels for the first card plus 10 for each
        // further card, so 13 cards give 161 and one card gives 41. Seats 0 and 2 centre on the
        // 240-pixel width and seats 1 and 3 on the screen height. Seats 1 and 2 lay their cards in
        // the negative direction (see seatLayout), so their start is the far end of the span. The
        // >> operator binds looser than - and +.
        int count = cardList.size();
        int span = (count - 1) * 10 + 41;
        switch(index) {
            case 0:
                // Example for 13 cards: (240 - 161) >> 1 is 39, and adding 20 gives a start x of
                // 59.
                return (240 - span >> 1) + 20;
            case 1:
                return (GameCanvas.screenHeight + span >> 1) - 21;
            case 2:
                return (span + 240 >> 1) - 21;
            case 3:
                return (GameCanvas.screenHeight - span >> 1) + 20;
            default:
                return 0;
        }
    }

    /** 绘制一组牌，并绘制用户手牌中的选中状态和焦点框.
     * @param layer
     * Graphics对象
     * @param cards
     * 手牌集
     * @param lx
     * 绘制起始点 X 坐标
     * @param ly
     * 绘制起始点 Y 坐标
     * @param px
     * 每张牌水平方向像素偏移量
     * @param py
     * 每张牌垂直方向像素偏移量
     * @param transform
     * 绘制变换
     * @param owner
     * 所属玩家索引(0 为用户)
 */
    private void drawHand(final Graphics layer, final ObjectList cards, final int lx, final int ly, final int px, final int py, final int transform, final int owner) {
        int currentX = lx;
        int currentY = ly;
        int currentIndex = 0;
        // backOffsetX and backOffsetY shift the card-back image so that it covers the sprite
        // frame, whose anchor differs per transform. Transforms 0 and 3 use 20 and 27, transform 6
        // uses 27 and 20, and the others, such as 5 for the deck, use 27 and 21.
        int backOffsetX = 27;
        int backOffsetY = 21;
        if (transform == 0 || transform == 3) {
            backOffsetY = 27;
            backOffsetX = 20;
        }
        if (transform == 6) {
            backOffsetY = 20;
        }
        // ObjectList keeps a sentinel head, so the loop looks one node ahead and reads
        // cardNode.next.value; an empty list draws nothing.
        for (CardNode cardNode = cards.head; cardNode.next != null; cardNode = cardNode.next) {
            Span span = (Span) cardNode.next.value;
            // This local offset shadows the field of the same name. It only raises a marked card
            // in the user's own hand by 16 pixels.
            int offset = 0;
            if (owner == 0 && span.selected) {
                offset = 16;
            }
            this.cardSprite.drawFrame(layer, span.suit * 13 + span.rank, currentX, currentY - offset, transform);
            // A face-down card still draws its face frame first, and the back image is then drawn
            // over it.
            if (!span.faceUp) {
                layer.drawRegion(this.images[1], 0, 0, this.images[1].getWidth(), this.images[1].getHeight(), transform, currentX - backOffsetX, currentY - backOffsetY, 0);
            }
            // The focus frame follows selection, which counts cards from 0 in list order. It is
            // shown only on the user's hand while phase is 0.
            if (this.selection == currentIndex && owner == 0 && this.phase == 0) {
                layer.drawRegion(this.images[2], 0, 0, this.images[2].getWidth(), this.images[2].getHeight(), transform, currentX - 22, currentY - 28 - offset, 0);
            }
            ++currentIndex;
            currentX += px;
            currentY += py;
        }
    }

    /** 创建4个玩家对象.
    */
    private void createPlayers() {
        for (int index = 0; index < 4; ++index) {
            this.players[index] = new Player2(this);
        }
    }

    /** 取绝对值.
     * @param number
     * 带符号的数
     * @return 绝对值
 */
    private static int abs(final int number) {
        // Callers pass remainders of Random.nextInt() by 52, 3 or 100, so the input stays small
        // and the result is a non-negative index or percentage; 0 returns 0.
        if (number > 0) {
            return number;
        }
        return -number;
    }

    /** 洗牌. */
    private void shuffleDeck() {
        int index2 = 0;
        // 先按花色和点数把牌恢复为初始顺序
        Span[] tempCards = new Span[52];
        // Each slot gets a new Span built from suit and rank with faceUp false, which drops any
        // selected or faceUp state the last deal left on the old objects. The index suit * 13 +
        // rank puts every card back in its canonical slot, whatever order the array had.
        while (index2 < 52) {
            tempCards[this.cards[index2].suit * 13 + this.cards[index2].rank] = new Span(this, this.cards[index2].suit, this.cards[index2].rank, false);
            ++index2;
        }
        System.arraycopy(tempCards, 0, this.cards, 0, 52);
        this.rebuildDeck();
        // 随机交换 168 次
        for (int index = 0; index < 168; ++index) {
            // The remainder of nextInt() by 52 lies between -51 and 51, so abs turns it into an
            // index from 0 to 51. A card can be swapped with itself, which leaves the order
            // unchanged.
            int n = abs(random.nextInt() % 52);
            int n2 = abs(random.nextInt() % 52);
            Span cardnumber = cards[n];
            cards[n] = cards[n2];
            cards[n2] = cardnumber;
        }
        // The deck list is rebuilt from the shuffled array, and phase 5 deals from the front of
        // deck in this order.
        rebuildDeck();
    }

    /** 按 cards 数组重建牌堆. */
    private void rebuildDeck() {
        // The deck is emptied first so that each call leaves exactly the 52 entries of cards.
        deck.clear();
        for (int index = 0; index < 52; ++index) {
            deck.add(cards[index]);
        }
    }

    /** 获取点数在大小顺序中的位置.
     * @param first
     * 点数
     * @return 位置, 找不到时返回 -1
 */
    private int rankIndex(final int first) {
        // This is a linear search over the 13-entry rankOrder. The returned position is the card's
        // strength: 0 for rank 2, up to 12 for rank 1, and -1 for a rank outside 0 to 12.
        for (int index = 0; index < 13; ++index) {
            if (rankOrder[index] == first) {
                return index;
            }
        }
        return -1;
    }

    /** 判断第一张牌是否大于第二张牌(先比点数，点数相同时花色值小者为大).
     * @param firstcard
     * 第一张牌
     * @param secondcard
     * 第二张牌
     * @return if firstcard 更大, 返回真, else返回假
 */
    private boolean isHigherCard(final Span firstcard, final Span secondcard) {
        // Rank strength decides first. On equal rank the lower suit number wins, so suit 3 is the
        // weakest suit and rank 2 of suit 3 loses to every other card, which is why that card
        // marks the starting player. Example: rank 1 of suit 2 beats rank 0 of suit 0 because
        // position 12 exceeds 11, and rank 5 of suit 0 beats rank 5 of suit 1.
        int firstIndex = rankIndex(firstcard.rank);
        int secondIndex = rankIndex(secondcard.rank);
        if (firstIndex > secondIndex) {
            return true;
        }
        if (firstIndex == secondIndex) {
            if (firstcard.suit < secondcard.suit) {
                return true;
            }
            return false;
        }
        return false;
    }

    /** 分数板绘制.
     * @param pokerLayer
     * Graphics对象
     * @param drawY
     * 绘制坐标Y坐标
 */
    private void drawScoreBoard(final Graphics pokerLayer, final int drawY) {
        int digitWidth = this.images[5].getWidth() / 11;
        pokerLayer.drawImage(this.images[6], 35, drawY, 0);
        this.drawNumber(pokerLayer, this.images[5], 155, drawY + 34, this.score);
        // The minus cell is drawn at x 145, to the left of the total, whose first digit starts at
        // x 155.
        if (this.score < 0) {
            pokerLayer.drawRegion(this.images[5], digitWidth * 10, 0, digitWidth, this.images[5].getHeight(), 0, 145, drawY + 34, 0);
        }
        int imageIndex;
        // The title image has rows 13 px high. Rows 0 to 4 follow total-score bands from 0, 3000,
        // 10000, 30000 and 100000 upward, and negative totals use row 5.
        if (this.score >= 0 && this.score < 3000) {
            imageIndex = 0;
        } else if (this.score >= 3000 && this.score < 10000) {
            imageIndex = 1;
        } else if (this.score >= 10000 && this.score < 30000) {
            imageIndex = 2;
        } else if (this.score >= 30000 && this.score < 100000) {
            imageIndex = 3;
        } else if (this.score >= 100000) {
            imageIndex = 4;
        } else {
            imageIndex = 5;
        }
        pokerLayer.drawRegion(this.images[9], 0, imageIndex * 13, 41, 13, 0, 150, drawY + 11, 0);
    }

    /** 重绘操作. */
    public final void paint(final Graphics pokerLayer) {
        int x, y;
        // The drawing order sets the layering: background, deck, hands and played piles, avatars
        // and pass badges, and then the phase overlay on top.
        pokerLayer.drawImage(this.images[10], 0, 0, 0);
        // The deck is a vertical column at x 120, 2 px per card, drawn with transform 5. owner
        // 10 is no seat, so no deck card is raised or framed.
        drawHand(pokerLayer, this.deck, 120, (GameCanvas.screenHeight - 41 - 102) / 2 + 20, 0, 2, 5, 10);
        // Only active players are drawn. seatOf gives the layout row, and each case replaces the
        // coordinate along the hand with computeHandX so that hands of any size stay centred. x2
        // and y2 put the played pile 44 pixels above seat 0's hand, or 60 pixels toward the table
        // centre for the other seats.
        for (int playerCount = 0; playerCount < 4; ++playerCount) {
            if (Player2.isActive(this.players[playerCount])) {
                int index = Player2.seatOf(this.players[playerCount]);
                x = this.seatLayout[index][0];
                y = this.seatLayout[index][1];
                int x2 = 0;
                int y2 = 0;
                // offset reaches 33 during phase 6 and keeps that value until the next deal. Seats
                // 1 to 3 use it to push their hands outward, right, up and left, while seat 0 only
                // drops by it in phase 7.
                switch(index) {
                    case 0:
                        x = computeHandX(Player2.hand(this.players[playerCount]), index);
                        x2 = computeHandX(Player2.played(this.players[playerCount]), index);
                        y2 = y - 44;
                        if (this.phase == 7) {
                            y += this.offset;
                        }
                        break;
                    case 1:
                        y = computeHandX(Player2.hand(this.players[playerCount]), index);
                        x += this.offset;
                        y2 = computeHandX(Player2.played(this.players[playerCount]), index);
                        x2 = x - 60;
                        break;
                    case 2:
                        x = computeHandX(Player2.hand(this.players[playerCount]), index);
                        y -= this.offset;
                        x2 = computeHandX(Player2.played(this.players[playerCount]), index);
                        y2 = y + 60;
                        break;
                    case 3:
                        y = computeHandX(Player2.hand(this.players[playerCount]), index);
                        x -= this.offset;
                        y2 = computeHandX(Player2.played(this.players[playerCount]), index);
                        x2 = x + 60;
                        break;
                    default:
                        break;
                }
                this.drawHand(pokerLayer, Player2.hand(this.players[playerCount]), x, y, this.seatLayout[index][2], this.seatLayout[index][3], this.seatLayout[index][4], playerCount);
                // The played pile uses the same card step and transform as the hand, and it is
                // drawn only when hasPlayed is true for this player.
                if (this.players[playerCount].hasPlayed()) {
                    this.drawHand(pokerLayer, Player2.played(this.players[playerCount]), x2, y2, this.seatLayout[index][2], this.seatLayout[index][3], this.seatLayout[index][4], playerCount);
                }
            }
        }
        for (int playerCount = 0; playerCount < 4; ++playerCount) {
            // Each avatar is a 62 by 79 column of the avatar image, picked by seat index and drawn
            // at seatPositions. The turn and idle animations move it there and then bring it back.
            pokerLayer.drawRegion(this.images[3], playerCount * 62, 0, 62, 79, 0, this.seatPositions[playerCount][0], this.seatPositions[playerCount][1], 0);
            // passed marks a seat that declined the current trick. Its badge sits near that seat
            // and reuses the seat's layout transform, so it faces the same way as the hand.
            if (this.passed[playerCount]) {
                x = 0;
                y = 0;
                switch(playerCount) {
                    case 0:
                        x = 98;
                        y = 230;
                        break;
                    case 1:
                        // For the side seats, the badge is centred vertically using its 44-pixel
                        // length.
                        y = GameCanvas.screenHeight - 44 >> 1;
                        x = 190;
                        break;
                    case 2:
                        x = 98;
                        y = 30;
                        break;
                    case 3:
                        y = GameCanvas.screenHeight - 44 >> 1;
                        x = 30;
                        break;
                    default:
                        break;
                }
                pokerLayer.drawRegion(this.images[7], 0, 0, 44, 19, this.seatLayout[playerCount][4], x, y, 0);
            }
        }
        switch(this.phase) {
            case 0:
                // In phase 0 this compares currentPlayer with 0, so the two icons appear only
                // while the user is following another seat's trick, which is when passing with key
                // 1 is allowed.
                if (this.currentPlayer != this.phase) {
                    pokerLayer.drawRegion(this.images[8], 0, 0, 16, 18, 0, 0, GameCanvas.screenHeight - 20, 0);
                    pokerLayer.drawRegion(this.images[8], 16, 0, 16, 18, 0, 240 - 16 - 2, GameCanvas.screenHeight - 20, 0);
                }
                break;
            case 7:
                pokerLayer.drawImage(this.images[4], 35, 30, 0);
                // Each seat's round score sits in its own row, 25 pixels below the last, starting
                // at y 97. Negative values get the minus cell at x 140, left of the digits drawn
                // from x 153.
                for (int playerCount = 0; playerCount < 4; ++playerCount) {
                    this.drawNumber(pokerLayer, this.images[5], 153, 97 + playerCount * 25, this.roundScores[playerCount]);
                    if (this.roundScores[playerCount] < 0) {
                        int digitWidth = this.images[5].getWidth() / 11;
                        pokerLayer.drawRegion(this.images[5], digitWidth * 10, 0, digitWidth, this.images[5].getHeight(), 0, 140, 97 + playerCount * 25, 0);
                    }
                }
                this.drawScoreBoard(pokerLayer, 220);
                break;
            case 8:
                this.drawScoreBoard(pokerLayer, this.slideY);
                break;
            case 9:
                // frameCounter counts down from 20 in phase 9, so the speech image shows for 12 of
                // the 20 ticks, after the avatar has slid in and before it slides back.
                if (this.frameCounter >= 4 && this.frameCounter < 16) {
                    switch(this.effectType) {
                        case 1:
                            pokerLayer.drawImage(this.images[11], 160, 220, 0);
                            break;
                        case 2:
                            pokerLayer.drawImage(this.images[12], 147, 50, 0);
                            break;
                        case 3:
                            pokerLayer.drawImage(this.images[13], 28, 75, 0);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /** 键盘处理(控制增量，状态转换).
     * @param keyCode
     * 键盘按键值
 */
    public final void handleKey(final int keyCode) {
        boolean ret;
        switch(this.phase) {
            case 0:
                // Keys in phase 0: 0 shows the next hint or passes, 1 passes, 2 and 3 move the
                // focus, 4 and 5 mark and unmark the focused card, 6 plays the marked cards, and 7
                // raises the score board.
                int handNumber = Player2.hand(this.players[0]).size();
                switch(keyCode) {
                    case 0: {
                        // When the user holds the trick there is nothing to beat, so key 0 does
                        // nothing.
                        if (this.currentPlayer == 0) {
                            break;
                        }
                        ret = false;
                        // handList receives up to 13 combos from findCombos, each row listing
                        // 0-based hand indices padded with -1. Old marks are cleared first so that
                        // only the new hint is marked.
                        int[][] handList = new int[13][13];
                        this.clearMarks(false);
                        this.findCombos(Player2.hand(this.players[0]), Player2.played(this.players[this.currentPlayer]), handList);
                        // 循环选中下一个能压过上家的组合
                        for (int index = 0; index < 13; ++index) {
                            // trickIndex advances before each test and wraps at 13, so repeated
                            // presses cycle through the rows, and the 13 steps visit each row
                            // once, starting after the last hint. It is reset to -1 on each
                            // computer turn, so the first press after that starts at row 0. Rows
                            // wiped by findCombos' final filter are skipped.
                            this.trickIndex = (++this.trickIndex + 13) % 13;
                            if (handList[this.trickIndex][0] != -1) {
                                for (int index2 = 0; index2 < 13; ++index2) {
                                    // Row entries are 0-based, while ObjectList.get is 1-based,
                                    // hence the + 1 below.
                                    if (handList[this.trickIndex][index2] != -1) {
                                        ((Span) Player2.hand(this.players[0]).get(handList[this.trickIndex][index2] + 1)).selected = true;
                                    }
                                }
                                ret = true;
                                break;
                            }
                        }
                        if (ret) {
                            break;
                        }
                        // No combo beats the trick, so key 0 acts as a pass. The turn moves to
                        // seat 1, the user's pass badge appears, and seat 1's badge and flag are
                        // reset before it plays.
                        this.phase = 1;
                        this.players[1].setActive(false);
                        this.passed[1] = false;
                        this.passed[0] = true;
                        return;
                    }
                    case 1:
                        // Passing is only allowed when another seat owns the trick. Either way,
                        // the marks are cleared.
                        if (this.currentPlayer != 0) {
                            this.phase = 1;
                            this.players[1].setActive(false);
                            this.passed[1] = false;
                            this.passed[0] = true;
                        }
                        this.clearMarks(false);
                        break;
                    case 2:
                        // Focus wraps around the hand. With 13 cards, moving left from 0 gives (-1
                        // + 13) % 13 = 12, and moving right from 12 gives 0.
                        this.selection = (--this.selection + handNumber) % handNumber;
                        break;
                    case 3:
                        this.selection = (++this.selection + handNumber) % handNumber;
                        break;
                    case 4: {
                        // Marking goes through get and set at the 1-based position selection + 1.
                        Span cardnumber = (Span) Player2.hand(this.players[0]).get(this.selection + 1);
                        cardnumber.selected = true;
                        Player2.hand(this.players[0]).set(this.selection + 1, cardnumber);
                        break;
                    }
                    case 5: {
                        Span cardnumber = (Span) Player2.hand(this.players[0]).get(this.selection + 1);
                        cardnumber.selected = false;
                        Player2.hand(this.players[0]).set(this.selection + 1, cardnumber);
                        break;
                    }
                    case 6: {
                        // The marked cards are gathered into cardStack in hand order, and the
                        // user's previous played pile is cleared before the play is judged.
                        ObjectList cardStack = new ObjectList(this);
                        Player2.played(this.players[0]).clear();
                        for (CardNode head = Player2.hand(this.players[0]).head; head.next != null; head = head.next) {
                            Span cardnumber2 = (Span) head.next.value;
                            if (cardnumber2.selected) {
                                cardStack.add(cardnumber2);
                            }
                        }
                        ObjectList listOfLast = Player2.played(this.players[this.currentPlayer]);
                        ObjectList listOfCurrent = cardStack;
                        // evaluateHand runs on both lists before beats because it may reorder
                        // them, for example moving a triple ahead of its pair, and beats compares
                        // only the first card of each list.
                        int level = this.evaluateHand(listOfCurrent);
                        int levelOfLast = this.evaluateHand(listOfLast);
                        // When the user leads, any valid type is accepted, except that the first
                        // play of a deal must also include rank 2 of suit 3. When following, beats
                        // requires the same size and a stronger hand than the current trick.
                        if (this.currentPlayer == 0) {
                            if (!this.firstRound) {
                                ret = level != -1;
                            } else if (level != -1 && containsSpecialCard(listOfCurrent, 3, 2)) {
                                this.firstRound = false;
                                ret = true;
                            } else {
                                ret = false;
                            }
                        } else {
                            ret = this.beats(listOfCurrent, listOfLast, level, levelOfLast);
                        }
                        if (ret) {
                            // Marked cards are removed in place. After a removal the next card
                            // slides into position index2, so the cursor only moves past unmarked
                            // cards.
                            int index2 = 1;
                            CardNode head = Player2.hand(this.players[0]).head;
                            while (head.next != null) {
                                Span cardnumber2 = (Span) head.next.value;
                                if (cardnumber2.selected) {
                                    Player2.hand(this.players[0]).removeAt(index2);
                                } else {
                                    ++index2;
                                    head = head.next;
                                }
                            }
                            // On success the user takes the trick, seat 1 is reset to act next,
                            // and phase becomes (0 + 1 + 4) % 4 = 1. A failed play only clears the
                            // marks and keeps the turn.
                            moveAllCards(Player2.played(this.players[0]), cardStack);
                            this.players[0].setActive(true);
                            this.players[1].setActive(false);
                            this.passed[1] = false;
                            this.phase = (++this.phase + 4) % 4;
                            this.currentPlayer = 0;
                        } else {
                            this.clearMarks(false);
                        }
                        // settleRound runs after every key-6 attempt and switches to phase 7 if
                        // any hand is now empty.
                        this.settleRound();
                        break;
                    }
                    case 7:
                        this.phase = 8;
                        this.boardHeld = true;
                        break;
                    default:
                        break;
                }
                return;
            case 1:
            case 2:
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                // Once a deal has ended, keys 0 and 6 start a new deal through phase 4. Key 1 does
                // the same and also sets GameCanvas.screenState to 1.
                switch(keyCode) {
                    case 0:
                    case 6:
                        this.phase = 4;
                        return;
                    case 1:
                        this.phase = 4;
                        GameCanvas.screenState = 1;
                        return;
                    default:
                        break;
                }
                return;
            case 8:
                // Only keys 7 and 1 release the board; tick then slides it down and returns to
                // phase 0.
                if (keyCode == 7 || keyCode == 1) {
                    this.boardHeld = false;
                }
                return;
            default:
                break;
        }
    }

    /** 游戏运行时内部计数.
    */
    public final void tick() {
        switch(this.phase) {
            case 0:
                // idleTicks counts ticks while the user is to act. After 81 of them, a random seat
                // from 1 to 3 speaks through phase 9 and the counter restarts. It is also reset
                // whenever play passes to the user.
                this.idleTicks++;
                if (this.idleTicks > 80) {
                    this.idleTicks = 0;
                    this.effectType = abs(this.random.nextInt() % 3) + 1;
                    this.frameCounter = 20;
                    this.phase = 9;
                    return;
                }
                break;
            case 1:
            case 2:
            case 3:
                // Each computer turn waits until turnTicks passes 2, which takes three ticks. It
                // then decides only when no animation is running, that is, when frameCounter is 0.
                this.turnTicks++;
                if (this.turnTicks > 2) {
                    // trickIndex is reset so that the user's next hint starts from row 0 of a
                    // fresh search.
                    this.trickIndex = -1;
                    if (this.frameCounter == 0) {
                        boolean ret;
                        int seat = this.phase;
                        // isLeader is true when this seat already owns the trick because everyone
                        // else passed, so it may lead any group.
                        boolean isLeader = this.currentPlayer == this.phase;
                        // 各牌型每组的张数
                        int[] handList = {
                            1, 4, 3, 5, 5, 2, 1, 5
                        };
                        int[] handListOfMyself = new int[6];
                        // The seat's previous played pile is cleared, and the next seat's flag and
                        // pass badge are reset before this seat decides.
                        int nextSeat = (seat + 1 + 4) % 4;
                        Player2.played(this.players[seat]).clear();
                        this.players[nextSeat].setActive(false);
                        this.passed[nextSeat] = false;
                        if (!this.firstRound) {
                            // 按每组张数统计: 0 最大单张, 1 单张, 2 对子, 3 三条, 4 四条, 5 五张组合
                            handListOfMyself[0] = Player2.groupCounts(this.players[seat])[0];
                            handListOfMyself[1] = Player2.groupCounts(this.players[seat])[6];
                            handListOfMyself[2] = Player2.groupCounts(this.players[seat])[5];
                            handListOfMyself[3] = Player2.groupCounts(this.players[seat])[2];
                            handListOfMyself[4] = Player2.groupCounts(this.players[seat])[1];
                            handListOfMyself[5] = Player2.groupCounts(this.players[seat])[3] + Player2.groupCounts(this.players[seat])[4];
                            // Quads are joined with singles, and triples with pairs, into
                            // five-card groups, as many times as the smaller count allows.
                            // Example: 2 quads and 3 singles become 0 quads, 1 single and 2 more
                            // five-card groups.
                            int paired = handListOfMyself[4] > handListOfMyself[1] ? handListOfMyself[1] : handListOfMyself[4];
                            handListOfMyself[4] -= paired;
                            handListOfMyself[1] -= paired;
                            handListOfMyself[5] += paired;
                            paired = handListOfMyself[3] > handListOfMyself[2] ? handListOfMyself[2] : handListOfMyself[3];
                            handListOfMyself[3] -= paired;
                            handListOfMyself[2] -= paired;
                            handListOfMyself[5] += paired;
                            // bestSize is the index from 1 to 5 with the largest count, and that
                            // index equals the group's card count: 1 singles, 2 pairs, 3 triples,
                            // 4 quads and 5 five-card groups. On a tie the later index wins,
                            // because bestSize is kept only when its count is strictly greater.
                            int bestSize = 1;
                            for (int index4 = 2; index4 < 6; ++index4) {
                                bestSize = handListOfMyself[bestSize] > handListOfMyself[index4] ? bestSize : index4;
                            }
                            // handSize counts groups, not cards, and all top singles together
                            // count as one group.
                            int handSize = handListOfMyself[1] + handListOfMyself[2] + handListOfMyself[3] + handListOfMyself[4] + handListOfMyself[5] + (handListOfMyself[0] > 0 ? 1 : 0);
                            ObjectList tempOfMyself = new ObjectList(this);
                            moveAllCards(tempOfMyself, Player2.hand(this.players[0]));
                            this.splitSets(tempOfMyself, Player2.groupCounts(this.players[0]), Player2.groupTypes(this.players[0]));
                            // nextGroupCount is the next seat's group count on the same terms, and
                            // nextFirstGroupSize is the card count of that seat's first group,
                            // looked up through handList by the group's type. When leading,
                            // tryPlayCards uses them to avoid a group of the size the next seat
                            // could finish with.
                            int nextGroupCount = 0;
                            int nextFirstGroupSize = handList[Player2.groupTypes(this.players[nextSeat])[0]];
                            for (int index5 = 1; index5 < Player2.groupCounts(this.players[nextSeat]).length; ++index5) {
                                nextGroupCount += Player2.groupCounts(this.players[nextSeat])[index5];
                            }
                            nextGroupCount += Player2.groupCounts(this.players[nextSeat])[0] > 0 ? 1 : 0;
                            // handSizeOfLast is the same group count for the seat that owns the
                            // trick. tryBeatTrick, which may break up groups, is only tried when
                            // that owner is down to one group.
                            int handSizeOfLast = 0;
                            for (int index6 = 1; index6 < Player2.groupCounts(this.players[this.currentPlayer]).length; ++index6) {
                                handSizeOfLast += Player2.groupCounts(this.players[this.currentPlayer])[index6];
                            }
                            handSizeOfLast += Player2.groupCounts(this.players[this.currentPlayer])[0] > 0 ? 1 : 0;
                            if (isLeader) {
                                // With two groups or fewer, the seat first tries tryPlayBest and
                                // falls back to leading a group of bestSize cards. This branch
                                // always counts as a play.
                                if (handSize <= 2) {
                                    if (!this.tryPlayBest(seat, Player2.played(this.players[this.currentPlayer]), nextGroupCount, nextFirstGroupSize)) {
                                        this.tryPlayCards(seat, Player2.played(this.players[this.currentPlayer]), bestSize, nextGroupCount, nextFirstGroupSize);
                                    }
                                    this.currentPlayer = seat;
                                    ret = true;
                                } else if (handListOfMyself[bestSize] != 0) {
                                    if (!this.tryPlayCards(seat, Player2.played(this.players[this.currentPlayer]), bestSize, nextGroupCount, nextFirstGroupSize)) {
                                        ret = false;
                                    } else {
                                        this.currentPlayer = seat;
                                        ret = true;
                                    }
                                } else {
                                    moveAllCards(Player2.played(this.players[seat]), Player2.hand(this.players[seat]));
                                    Player2.hand(this.players[seat]).clear();
                                    this.currentPlayer = seat;
                                    ret = true;
                                }
                            } else {
                                int levelOfLast = this.evaluateHand(Player2.played(this.players[this.currentPlayer]));
                                // The trick's type is turned into a card count: types 0 to 3
                                // become 1 to 4 cards, and every five-card type becomes 5.
                                // Example: a pair, type 1, asks for groups of 2.
                                int handLevelOfLast = levelOfLast < 4 ? levelOfLast + 1 : 5;
                                if (handSize <= 2) {
                                    if (!this.tryPlayBest(seat, Player2.played(this.players[this.currentPlayer]), nextGroupCount, nextFirstGroupSize)
                                            && !this.tryPlayCards(seat, Player2.played(this.players[this.currentPlayer]), handLevelOfLast, nextGroupCount, nextFirstGroupSize)) {
                                        if (handSizeOfLast != 1) {
                                            ret = false;
                                        } else if (!this.tryBeatTrick(seat, Player2.played(this.players[this.currentPlayer]))) {
                                            ret = false;
                                        } else {
                                            this.currentPlayer = seat;
                                            ret = true;
                                        }
                                    } else {
                                        this.currentPlayer = seat;
                                        ret = true;
                                    }
                                } else if (!this.tryPlayCards(seat, Player2.played(this.players[this.currentPlayer]), handLevelOfLast, nextGroupCount, nextFirstGroupSize)) {
                                    if (handSizeOfLast != 1) {
                                        ret = false;
                                    } else if (!this.tryBeatTrick(seat, Player2.played(this.players[this.currentPlayer]))) {
                                        ret = false;
                                    } else {
                                        this.currentPlayer = seat;
                                        ret = true;
                                    }
                                } else {
                                    this.currentPlayer = seat;
                                    ret = true;
                                }
                            }
                        } else {
                            // In the first round the only legal lead is the group holding rank 2
                            // of suit 3. Passing -1 tells tryPlayCards to find that group, and the
                            // other arguments are not read on that path.
                            this.firstRound = false;
                            this.tryPlayCards(seat, Player2.played(this.players[this.currentPlayer]), -1, -1, -1);
                            this.currentPlayer = seat;
                            ret = true;
                        }
                        // A play starts the 12-tick avatar animation. A pass sets the badge and
                        // moves straight to the next seat with no delay.
                        if (ret) {
                            this.frameCounter = this.delayFrames;
                        } else {
                            this.passed[this.phase] = true;
                            this.phase = (++this.phase + 4) % 4;
                            this.turnTicks = 0;
                            // frameCounter is 0 on this path, so focus goes to the last card of
                            // the user's hand, seat 0.
                            if (this.phase == 0) {
                                this.idleTicks = 0;
                                this.selection = Player2.hand(this.players[this.frameCounter]).size() - 1;
                            }
                        }
                    }
                    // The first decrement happens in the same tick as the play, giving 11, which
                    // equals delayFrames - 1, so the seat's flag is set at once. The avatar then
                    // moves 16 or 20 pixels inward while frameCounter is 11 to 8, and back while
                    // it is 3 to 0, four steps each way, ending where it started.
                    if (this.frameCounter > 0) {
                        --this.frameCounter;
                        if (this.frameCounter == this.delayFrames - 1) {
                            this.players[this.phase].setActive(true);
                        }
                        switch(this.phase) {
                            case 1:
                                this.seatPositions[1][0] += this.frameCounter >= 8 ? -16 : 0;
                                this.seatPositions[1][0] += this.frameCounter < 4 ? 16 : 0;
                                break;
                            case 2:
                                this.seatPositions[2][1] += this.frameCounter >= 8 ? 20 : 0;
                                this.seatPositions[2][1] += this.frameCounter < 4 ? -20 : 0;
                                break;
                            case 3:
                                this.seatPositions[3][0] += this.frameCounter >= 8 ? 16 : 0;
                                this.seatPositions[3][0] += this.frameCounter < 4 ? -16 : 0;
                                break;
                            default:
                                break;
                        }
                        // When the animation ends, the turn passes on and settleRound checks
                        // whether this play emptied the hand.
                        if (this.frameCounter == 0) {
                            this.phase = (++this.phase + 4) % 4;
                            this.turnTicks = 0;
                            if (this.phase == 0) {
                                this.idleTicks = 0;
                                this.selection = Player2.hand(this.players[this.frameCounter]).size() - 1;
                            }
                            this.settleRound();
                            return;
                        }
                    }
                }
                break;
            case 4: {
                // Phase 4 clears every active player's hand and pile, reshuffles, and sets up 13
                // dealing ticks. offset is reset so that hands start unshifted.
                for (int index = 0; index < 4; ++index) {
                    if (Player2.isActive(this.players[index])) {
                        Player2.hand(this.players[index]).clear();
                        Player2.played(this.players[index]).clear();
                    }
                }
                this.shuffleDeck();
                this.frameCounter = 13;
                this.offset = 0;
                this.phase = 5;
                return;
            }
            case 5: {
                // Each dealing tick moves one card from the front of the deck to each active seat,
                // so 13 ticks deal 52 cards when all four seats are active. The user's cards are
                // dealt face up and the others face down.
                if (this.frameCounter > 0) {
                    --this.frameCounter;
                    for (int index = 0; index < 4; ++index) {
                        if (Player2.isActive(this.players[index])) {
                            boolean faceUp = index == 0;
                            CardNode cardNode = this.deck.head;
                            if (cardNode.next != null) {
                                ObjectList hand = Player2.hand(this.players[index]);
                                Span cardnumber = (Span) cardNode.next.value;
                                int position = 0;
                                CardNode nct = hand.head;
                                cardnumber.faceUp = faceUp;
                                // 按从大到小的顺序插入手牌
                                while (true) {
                                    if (nct.next == null) {
                                        hand.add(cardnumber);
                                    } else {
                                        // position numbers the card being compared, starting at 1.
                                        // The new card goes in front of the first card it beats,
                                        // or after all the cards if it beats none, so each hand
                                        // stays strongest first. Example: dealing rank 5 into
                                        // ranks 9, 4 inserts at position 2, giving 9, 5, 4.
                                        ++position;
                                        if (!this.isHigherCard(cardnumber, (Span) nct.next.value)) {
                                            nct = nct.next;
                                            continue;
                                        }
                                        if (position != 0 && position <= hand.size()) {
                                            int counter = 0;
                                            for (CardNode listNode = hand.head; listNode.next != null; listNode = listNode.next) {
                                                if (++counter == position) {
                                                    CardNode inserted = new CardNode(hand, cardnumber);
                                                    inserted.next = listNode.next;
                                                    listNode.next = inserted;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // The dealt card is removed only after it has been placed.
                                    // removeAt is 1-based, so 1 is the front of the deck.
                                    this.deck.removeAt(1);
                                    break;
                                }
                            }
                        }
                    }
                    return;
                }
                // Because each hand is kept strongest first, its last card is its weakest. The
                // seat whose last card is rank 2 of suit 3 leads.
                int firstSeat = -1;
                for (int index7 = 0; index7 < 4; ++index7) {
                    int handSize = Player2.hand(this.players[index7]).size();
                    Span lowestCard = (Span) Player2.hand(this.players[index7]).get(handSize);
                    if (lowestCard.rank == 2 && lowestCard.suit == 3) {
                        firstSeat = index7;
                        break;
                    }
                }
                this.startPlayer = firstSeat;
                this.currentPlayer = this.startPlayer;
                this.phase = 6;
                return;
            }
            case 6:
                // Phase 6 runs 11 ticks of 3-pixel slides, so offset ends at 33. Ticks 1 to 3
                // group the hands of seats 1 to 3, with frameCounter doubling as the seat index,
                // and tick 4 names a leader.
                ++this.frameCounter;
                if (this.frameCounter < 12) {
                    this.offset += 3;
                    switch(this.frameCounter) {
                        case 1:
                        case 2:
                        case 3:
                            this.splitSets(Player2.hand(this.players[this.frameCounter]), Player2.groupCounts(this.players[this.frameCounter]), Player2.groupTypes(this.players[this.frameCounter]));
                            return;
                        case 4: {
                            // The leader is the computer seat with the fewest plain singles,
                            // groupCounts[6] minus groupCounts[0]; ties keep the lower seat.
                            // Exactly one of seats 1 to 3 ends up with the flag.
                            int tmp = Player2.groupCounts(this.players[1])[6] - Player2.groupCounts(this.players[1])[0];
                            int leader = 1;
                            for (int index11 = 2; index11 < 4; ++index11) {
                                if (tmp > Player2.groupCounts(this.players[index11])[6] - Player2.groupCounts(this.players[index11])[0]) {
                                    tmp = Player2.groupCounts(this.players[index11])[6] - Player2.groupCounts(this.players[index11])[0];
                                    leader = index11;
                                }
                            }
                            for (int index11 = 1; index11 < 4; ++index11) {
                                Player2.setLeader(this.players[index11], false);
                            }
                            Player2.setLeader(this.players[leader], true);
                            break;
                        }
                        default:
                            break;
                    }
                    return;
                }
                // At tick 12 play starts at startPlayer with firstRound set, so that seat's first
                // play must include rank 2 of suit 3. If that seat is the user's, focus starts on
                // the last card of seat 0, since frameCounter was just set to 0.
                this.frameCounter = 0;
                this.phase = this.startPlayer;
                this.firstRound = true;
                if (this.phase == 0) {
                    this.selection = Player2.hand(this.players[this.frameCounter]).size() - 1;
                    return;
                }
                break;
            case 8:
                // The board rises 10 px per tick until slideY is 250 or less, and it stays while
                // boardHeld is set. Once key 7 or 1 clears boardHeld, it sinks, and play resumes in
                // phase 0 when it is off screen.
                if (this.boardHeld) {
                    if (this.slideY > 250) {
                        this.slideY -= 10;
                        return;
                    }
                    break;
                }
                this.slideY += 10;
                if (this.slideY >= GameCanvas.screenHeight) {
                    this.phase = 0;
                    return;
                }
                break;
            case 9:
                // Phase 9 counts frameCounter down from 20. The avatar of seat effectType moves in
                // while the counter is 19 to 16 and back while it is 3 to 0, four steps each way,
                // so the net move is zero; paint shows the speech image in between.
                if (this.frameCounter > 0) {
                    --this.frameCounter;
                    switch(this.effectType) {
                        case 1:
                            this.seatPositions[1][0] += this.frameCounter >= 16 ? -16 : 0;
                            this.seatPositions[1][0] += this.frameCounter < 4 ? 16 : 0;
                            break;
                        case 2:
                            this.seatPositions[2][1] += this.frameCounter >= 16 ? 20 : 0;
                            this.seatPositions[2][1] += this.frameCounter < 4 ? -20 : 0;
                            break;
                        case 3:
                            this.seatPositions[3][0] += this.frameCounter >= 16 ? 16 : 0;
                            this.seatPositions[3][0] += this.frameCounter < 4 ? -16 : 0;
                            break;
                        default:
                            break;
                    }
                    if (this.frameCounter == 0) {
                        this.phase = 0;
                    }
                }
                break;
            default:
                break;
        }
    }

    /** 判断所有牌是否同一点数.
     * @param cardList
     * 候选手牌集
     * @return if 手牌集都为同一点数, 返回真, else返回假
 */
    private static boolean allSameRank(final ObjectList cardList) {
        // Every card, including the first, is compared with the first card's rank. evaluateHand
        // calls this only with 2 to 4 cards.
        int head = ((Span) cardList.get(1)).rank;
        for (CardNode nct = cardList.head; nct.next != null; nct = nct.next) {
            if (head != ((Span) nct.next.value).rank) {
                return false;
            }
        }
        return true;
    }

    /** 判断所有牌是否同一花色.
     * @param cardList
     * 候选手牌集
     * @return if 手牌集都为同一花色, 返回真, else返回假
 */
    private static boolean allSameSuit(final ObjectList cardList) {
        // Every card is compared with the first card's suit. evaluateHand calls this only with
        // five cards.
        int head = ((Span) cardList.get(1)).suit;
        for (CardNode nct = cardList.head; nct.next != null; nct = nct.next) {
            if (head != ((Span) nct.next.value).suit) {
                return false;
            }
        }
        return true;
    }

    /** 判断牌集是否为顺子，是顺子时把点数 1 和 0 的牌移到末尾.
     * @param cardList
     * 候选手牌集
     * @return if 手牌集为顺子, 返回真, else返回假
 */
    private boolean isStraight(final ObjectList cardList) {
        // The ranks are copied into lastList. expectList is the same array, so the bubble sort
        // below sorts lastList in place, in ascending numeric rank.
        int[] lastList = new int[cardList.size()];
        int index = 0;
        for (CardNode nct = cardList.head; nct.next != null; nct = nct.next) {
            Span cardnumber = (Span) nct.next.value;
            lastList[index++] = cardnumber.rank;
        }
        int[] expectList = lastList;
        for (int index2 = 0; index2 < expectList.length; ++index2) {
            for (index = 0; index < expectList.length - index2 - 1; ++index) {
                if (expectList[index] > expectList[index + 1]) {
                    int max = expectList[index];
                    expectList[index] = expectList[index + 1];
                    expectList[index + 1] = max;
                }
            }
        }
        // Positions 1 to the end must hold consecutive ranks. Position 0 is checked separately
        // because rank 0 may also sit below rank 9 or below rank 1. Sorted 0, 9, 10, 11, 12 and 0,
        // 1, 2, 3, 4 both pass, as does 2, 3, 4, 5, 6, while 0, 8, 9, 10, 11 fails.
        for (int number = 1; number < lastList.length - 1; ++number) {
            if (lastList[number] + 1 != lastList[number + 1]) {
                return false;
            }
        }
        if (lastList[0] == 0) {
            if (lastList[1] != 9 && lastList[1] != 1) {
                return false;
            }
        } else if (lastList[0] + 1 != lastList[1]) {
            return false;
        }
        // Only the list order changes here. If the first card has rank 1 it moves to the end, and
        // then, if the new first card has rank 0, it follows. Example: a list 1, 0, 12, 11, 10
        // becomes 12, 11, 10, 1, 0, so beats reads the card of rank 12 first.
        CardNode head = cardList.head;
        Span cardnumber = (Span) head.next.value;
        if (cardnumber.rank == 1) {
            cardList.add(cardnumber);
            cardList.removeAt(1);
            cardnumber = (Span) head.next.value;
            if (cardnumber.rank == 0) {
                cardList.add(cardnumber);
                cardList.removeAt(1);
            }
        }
        return true;
    }

    /** 牌型识别.
     * @param cardList
     * 候选手牌集
     * @return 牌型索引: 0 单张, 1 对子, 2 三条, 3 四条, 4 顺子, 5 同花,
     *         6 三带二, 7 四带一, 8 同花顺; 不合法时返回 -1
 */
    private int evaluateHand(final ObjectList cardList) {
        // The type numbers matter beyond naming: beats ranks five-card hands of different types by
        // these numbers, so 8 beats 7, 6, 5 and 4. Besides classifying, the method may reorder the
        // list, and callers rely on that before calling beats.
        int size = cardList.size();
        boolean ret;
        switch(size) {
            case 1:
                return 0;
            case 2:
                if (allSameRank(cardList)) {
                    return 1;
                }
                return -1;
            case 3:
                if (allSameRank(cardList)) {
                    return 2;
                }
                return -1;
            case 4:
                if (allSameRank(cardList)) {
                    return 3;
                }
                return -1;
            case 5:
                // A straight is tested before the other five-card types, and if it is also a
                // single suit it is a straight flush.
                if (this.isStraight(cardList)) {
                    if (allSameSuit(cardList)) {
                        return 8;
                    }
                    return 4;
                }
                if ((size = cardList.size()) == 5) {
                    Span first = (Span) cardList.get(1);
                    Span second = (Span) cardList.get(2);
                    Span third = (Span) cardList.get(3);
                    Span fourth = (Span) cardList.get(4);
                    Span fifth = (Span) cardList.get(5);
                    // Only two rank-grouped layouts are recognised: three equal then two equal, or
                    // two equal then three equal.
                    if (first.rank == second.rank && first.rank == third.rank && fourth.rank == fifth.rank) {
                        ret = true;
                    } else if (third.rank == fourth.rank && third.rank == fifth.rank && first.rank == second.rank) {
                        // 把对子移到三条后面
                        CardNode head = cardList.head;
                        // Moving the first card to the end twice turns 5, 5, 9, 9, 9 into 9, 9, 9,
                        // 5, 5.
                        cardList.add(head.next.value);
                        cardList.removeAt(1);
                        cardList.add(head.next.value);
                        cardList.removeAt(1);
                        ret = true;
                    } else {
                        ret = false;
                    }
                } else {
                    ret = false;
                }
                if (ret) {
                    return 6;
                }
                // A flush is tested only after the straight and full-house checks have failed.
                if (allSameSuit(cardList)) {
                    return 5;
                }
                if ((size = cardList.size()) == 5) {
                    Span first = (Span) cardList.get(1);
                    Span second = (Span) cardList.get(2);
                    Span third = (Span) cardList.get(3);
                    Span fourth = (Span) cardList.get(4);
                    Span fifth = (Span) cardList.get(5);
                    // Four of a kind is recognised with its single either last or first. In the
                    // second case one rotation puts the four first, so 3, 7, 7, 7, 7 becomes 7, 7,
                    // 7, 7, 3.
                    if (first.rank == second.rank && first.rank == third.rank && first.rank == fourth.rank) {
                        ret = true;
                    } else if (second.rank == third.rank && second.rank == fourth.rank && second.rank == fifth.rank) {
                        // 把单张移到四条后面
                        cardList.add(cardList.head.next.value);
                        cardList.removeAt(1);
                        ret = true;
                    } else {
                        ret = false;
                    }
                } else {
                    ret = false;
                }
                if (ret) {
                    return 7;
                }
                return -1;
            default:
                return -1;
        }
    }

    /** 判断两手牌集大小.
     * @param cardList
     * 当前候选手牌集
     * @param returnList
     * 之前的手牌集
     * @param handTypeCurrent
     * 当前候选手牌集的牌型
     * @param handTypeOfLast
     * 之前手牌集的牌型
     * @return if 当前候选手牌集能压过之前的手牌集, 返回真, else返回假
 */
    private boolean beats(final ObjectList cardList, final ObjectList returnList, final int handTypeCurrent, final int handTypeOfLast) {
        // Hands of different sizes never beat each other, so a pass is the only answer to a trick
        // that cannot be matched in size.
        int cardListSize = cardList.size();
        if (cardListSize != returnList.size()) {
            return false;
        }
        Span cardnumber = (Span) cardList.get(1);
        Span trickCard = (Span) returnList.get(1);
        switch(cardListSize) {
            case 1:
            case 2:
            case 3:
            case 4:
                // For one to four cards all the cards share a rank, so comparing the first cards
                // decides, and equal ranks fall back to the suit rule of isHigherCard.
                return isHigherCard(cardnumber, trickCard);
            case 5:
                // For the same five-card type, straights, full houses and four-with-one compare
                // their first cards, which evaluateHand has made the triple, the four, or a
                // non-top card of the straight. Flushes and straight flushes compare suit first,
                // lower suit number winning, and compare first cards only when the suits are
                // equal.
                if (handTypeCurrent == handTypeOfLast) {
                    if (handTypeCurrent != 5 && handTypeCurrent != 8) {
                        return isHigherCard(cardnumber, trickCard);
                    }
                    if (cardnumber.suit == trickCard.suit) {
                        return isHigherCard(cardnumber, trickCard);
                    }
                    if (cardnumber.suit < trickCard.suit) {
                        return true;
                    }
                    return false;
                }
                // For different five-card types, the higher type number wins outright.
                if (handTypeCurrent > handTypeOfLast) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** 判断牌集是否包含花色 3、点数 2 的牌.
     * @param cardList
     * 候选手牌集
     * @return if 包含该牌, 返回真, else返回假
 */
    private static boolean containsSpecialCard(final ObjectList cardList, final int suit, final int rank) {
        // Every caller passes suit 3 and rank 2, the weakest card, which must be part of the
        // opening play of a deal.
        for (CardNode nct = cardList.head; nct.next != null; nct = nct.next) {
            Span cardnumber = (Span) nct.next.value;
            if (cardnumber.suit == suit && cardnumber.rank == rank) {
                return true;
            }
        }
        return false;
    }

    /** 去除数组中的空项，把非空项移到前面.
     * @param cards
     * 数据项
     * @return 非空项的数量
 */
    private static int compactCards(final Span[] cards) {
        // The non-null entries are kept in their order at the front and the rest are nulled. For
        // example, A, null, B, null becomes A, B, null, null and returns 2; splitSets uses that
        // count as the new number of remaining cards.
        int index = 0;
        Span[] tempCards = new Span[cards.length];
        for (int index2 = 0; index2 < cards.length; ++index2) {
            if (cards[index2] != null) {
                tempCards[index++] = cards[index2];
            }
        }
        System.arraycopy(tempCards, 0, cards, 0, cards.length);
        return index;
    }

    /** 把牌集排序后按八种拆牌顺序拆分成牌组，取单张最少的拆法.
     * @param cardList
     * 候选牌集合，结果按拆出的牌组重新排列
     * @param countsarray
     * 输出各牌型的组数
     * @param typearray
     * 输出各组的牌型
 */
    private void splitSets(final ObjectList cardList, final int[] countsarray, final int[] typearray) {
        int cardIndex = 0;
        int best = 0;
        int size = cardList.size();
        int[] tempHandSize = new int[8];
        // Each of the eight orders works on its own copy of the hand: tempHands holds the
        // remaining cards, tempHand the extracted groups in order, countsArrays the groups per
        // type, tempTypes the type of each group in extraction order, and tempSizes the number of
        // groups so far.
        Span[][] tempHands = new Span[8][size];
        ObjectList[] tempHand = new ObjectList[8];
        int[][] countsArrays = new int[8][7];
        int[][] tempTypes = new int[8][13];
        int[] tempSizes = new int[8];
        int[] suitCounts = new int[4];
        // 八种拆牌顺序，每项为牌型编号
        int[][] partitions = new int[][] {
            {
                0, 1, 2, 3, 4, 5, 6
            }, {
                0, 1, 2, 4, 3, 5, 6
            }, {
                0, 1, 2, 5, 3, 4, 6
            }, {
                0, 1, 2, 5, 4, 3, 6
            }, {
                0, 1, 2, 3, 5, 4, 6
            }, {
                0, 1, 2, 4, 5, 3, 6
            }, {
                0, 3, 4, 1, 2, 5, 6
            }, {
                0, 4, 3, 1, 2, 5, 6
            }
        };
        // The copies are bubble-sorted strongest first, swapping whenever the left card does not
        // beat the right one, and the caller's list is rewritten in that order. The group searches
        // below rely on this, because equal ranks end up next to each other.
        Span[] tempCards = new Span[cardList.size()];
        for (int index = 0; index < tempCards.length; ++index) {
            Span cardnumber = (Span) cardList.get(index + 1);
            tempCards[index] = new Span(this, cardnumber.suit, cardnumber.rank, cardnumber.faceUp);
        }
        for (int index = 0; index < tempCards.length; ++index) {
            for (int index2 = 0; index2 < tempCards.length - index - 1; ++index2) {
                ObjectList firstList = new ObjectList(this);
                ObjectList secondList = new ObjectList(this);
                firstList.add(tempCards[index2]);
                secondList.add(tempCards[index2 + 1]);
                if (!this.beats(firstList, secondList, this.evaluateHand(firstList), this.evaluateHand(secondList))) {
                    Span max = tempCards[index2];
                    tempCards[index2] = tempCards[index2 + 1];
                    tempCards[index2 + 1] = max;
                }
            }
        }
        cardList.clear();
        for (int index = 0; index < tempCards.length; ++index) {
            cardList.add(tempCards[index]);
        }
        for (int index2 = 0; index2 < 8; ++index2) {
            tempSizes[index2] = 0;
            for (int index3 = 0; index3 < 13; ++index3) {
                tempTypes[index2][index3] = -1;
            }
        }
        // tempHandSize tracks how many cards remain at the front of each row of tempHands after
        // compactCards.
        for (int index2 = 0; index2 < 8; ++index2) {
            tempHand[index2] = new ObjectList(this);
            tempHandSize[index2] = size;
        }
        for (CardNode nct = cardList.head; nct.next != null; nct = nct.next) {
            Span cardnumber = (Span) nct.next.value;
            for (int arrayindex = 0; arrayindex < 8; ++arrayindex) {
                tempHands[arrayindex][cardIndex] = new Span(this, cardnumber.suit, cardnumber.rank, false);
            }
            ++cardIndex;
        }
        int index;
        int index2;
        for (int arrayindex = 0; arrayindex < 8; ++arrayindex) {
            for (int number = 0; number < 7; ++number) {
                // Type numbers: 0 takes each card of rank 1 as a single group, 1 four of a kind, 2
                // three of a kind, 3 straight, 4 flush, 5 pair, and 6 leaves every remaining card
                // as a single group. Types earlier in an order take cards first, so the eight
                // orders differ in which groups survive.
                switch(partitions[arrayindex][number]) {
                    case 0:
                        for (index2 = 0; index2 < tempHandSize[arrayindex]; ++index2) {
                            if (tempHands[arrayindex][index2].rank == 1) {
                                tempHand[arrayindex].add(tempHands[arrayindex][index2]);
                                tempHands[arrayindex][index2] = null;
                                countsArrays[arrayindex][0]++;
                                tempTypes[arrayindex][tempSizes[arrayindex]++] = 0;
                            }
                        }
                        tempHandSize[arrayindex] = compactCards(tempHands[arrayindex]);
                        break;
                    case 1:
                        for (index2 = 0; index2 < tempHandSize[arrayindex] - 3; ++index2) {
                            // In the strongest-first order equal ranks are adjacent, so four equal
                            // neighbours form four of a kind.
                            if (tempHands[arrayindex][index2].rank == tempHands[arrayindex][index2 + 1].rank && tempHands[arrayindex][index2].rank == tempHands[arrayindex][index2 + 2].rank && tempHands[arrayindex][index2].rank == tempHands[arrayindex][index2 + 3].rank) {
                                for (index = index2; index < index2 + 4; ++index) {
                                    tempHand[arrayindex].add(tempHands[arrayindex][index]);
                                    tempHands[arrayindex][index] = null;
                                }
                                countsArrays[arrayindex][1]++;
                                tempHandSize[arrayindex] = compactCards(tempHands[arrayindex]);
                                // After a group is taken the remaining cards are compacted, and
                                // index2 = -1 lets the loop's ++ restart the scan at 0, so every
                                // group of this type is found.
                                index2 = -1;
                                tempTypes[arrayindex][tempSizes[arrayindex]++] = 1;
                            }
                        }
                        break;
                    case 2:
                        for (index2 = 0; index2 < tempHandSize[arrayindex] - 2; ++index2) {
                            if (tempHands[arrayindex][index2].rank == tempHands[arrayindex][index2 + 1].rank && tempHands[arrayindex][index2].rank == tempHands[arrayindex][index2 + 2].rank) {
                                for (index = index2; index < index2 + 3; ++index) {
                                    tempHand[arrayindex].add(tempHands[arrayindex][index]);
                                    tempHands[arrayindex][index] = null;
                                }
                                countsArrays[arrayindex][2]++;
                                tempHandSize[arrayindex] = compactCards(tempHands[arrayindex]);
                                index2 = -1;
                                tempTypes[arrayindex][tempSizes[arrayindex]++] = 2;
                            }
                        }
                        break;
                    case 3:
                        // A straight candidate takes cards from index2 onward, skipping any card
                        // whose rank equals that of the card before it, until five distinct ranks
                        // are gathered, and isStraight then judges them. The loop bound keeps at
                        // least five cards from index2 on.
                        for (index2 = 0; index2 < tempHandSize[arrayindex] - 4; ++index2) {
                            ObjectList pokerList = new ObjectList(this);
                            int[] pokerIndex = new int[] {
                                -1, -1, -1, -1, -1
                            };
                            int pokerIndexValue = 0;
                            for (index = index2; index < tempHandSize[arrayindex]; ++index) {
                                if (pokerIndexValue <= 0 || tempHands[arrayindex][index - 1].rank != tempHands[arrayindex][index].rank) {
                                    pokerIndex[pokerIndexValue++] = index;
                                    pokerList.add(tempHands[arrayindex][index]);
                                    if (5 == pokerIndexValue) {
                                        break;
                                    }
                                }
                            }
                            if (5 == pokerIndexValue && this.isStraight(pokerList)) {
                                for (index = 0; index < 5; ++index) {
                                    tempHand[arrayindex].add(tempHands[arrayindex][pokerIndex[index]]);
                                    tempHands[arrayindex][pokerIndex[index]] = null;
                                }
                                countsArrays[arrayindex][3]++;
                                tempHandSize[arrayindex] = compactCards(tempHands[arrayindex]);
                                index2 = -1;
                                tempTypes[arrayindex][tempSizes[arrayindex]++] = 3;
                            }
                        }
                        break;
                    case 4:
                        // Suits are counted once, and each suit with five or more cards gives one
                        // flush made of its first five cards, which in this order are its
                        // strongest.
                        suitCounts[0] = 0;
                        suitCounts[1] = 0;
                        suitCounts[2] = 0;
                        suitCounts[3] = 0;
                        for (index2 = 0; index2 < tempHandSize[arrayindex]; ++index2) {
                            suitCounts[tempHands[arrayindex][index2].suit]++;
                        }
                        for (index2 = 0; index2 < 4; ++index2) {
                            if (suitCounts[index2] > 4) {
                                index = 0;
                                for (int cardPos = 0; cardPos < tempHandSize[arrayindex]; ++cardPos) {
                                    if (index2 == tempHands[arrayindex][cardPos].suit) {
                                        tempHand[arrayindex].add(tempHands[arrayindex][cardPos]);
                                        tempHands[arrayindex][cardPos] = null;
                                        if (++index == 5) {
                                            break;
                                        }
                                    }
                                }
                                countsArrays[arrayindex][4]++;
                                tempHandSize[arrayindex] = compactCards(tempHands[arrayindex]);
                                tempTypes[arrayindex][tempSizes[arrayindex]++] = 4;
                            }
                        }
                        break;
                    case 5:
                        for (index2 = 0; index2 < tempHandSize[arrayindex] - 1; ++index2) {
                            if (tempHands[arrayindex][index2].rank == tempHands[arrayindex][index2 + 1].rank) {
                                for (index = index2; index < index2 + 2; ++index) {
                                    tempHand[arrayindex].add(tempHands[arrayindex][index]);
                                    tempHands[arrayindex][index] = null;
                                }
                                countsArrays[arrayindex][5]++;
                                tempHandSize[arrayindex] = compactCards(tempHands[arrayindex]);
                                index2 = -1;
                                tempTypes[arrayindex][tempSizes[arrayindex]++] = 5;
                            }
                        }
                        break;
                    case 6:
                        // The leftover cards become single groups. They are not nulled, since
                        // nothing reads tempHands after this step.
                        for (index2 = 0; index2 < tempHandSize[arrayindex]; ++index2) {
                            tempHand[arrayindex].add(tempHands[arrayindex][index2]);
                            countsArrays[arrayindex][6]++;
                            tempTypes[arrayindex][tempSizes[arrayindex]++] = 6;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // The order with the fewest leftover singles wins. On a tie the later order is taken,
        // because best is kept only when its count is strictly smaller.
        for (index2 = 1; index2 < 8; ++index2) {
            best = countsArrays[best][6] < countsArrays[index2][6] ? best : index2;
        }
        // The caller's list is rewritten group by group, so its order matches typearray, where the
        // first type's cards come first, and so on; entries after the last group stay -1.
        // tryPlayCards, tryPlayBest and tick rely on this to peel groups off the front by type
        // size.
        cardList.clear();
        for (CardNode nct = tempHand[best].head; nct.next != null; nct = nct.next) {
            cardList.add(nct.next.value);
        }
        System.arraycopy(countsArrays[best], 0, countsarray, 0, countsarray.length);
        System.arraycopy(tempTypes[best], 0, typearray, 0, typearray.length);
    }

    /** 电脑玩家自动出牌.
     * @param seatIndex
     * 玩家座位索引
     * @param returnList
     * 上家打出的牌
     * @param handLevelOfLast
     * 要出的牌组张数, -1 表示首轮出牌
     * @param nextGroupCount
     * 下家剩余的组数
     * @param nextFirstGroupSize
     * 下家第一组的张数
     * @return if 出了牌, 返回真, else返回假
 */
    private boolean tryPlayCards(final int seatIndex, final ObjectList returnList, final int handLevelOfLast, final int nextGroupCount, final int nextFirstGroupSize) {
        ObjectList[] handListArray = new ObjectList[13];
        int[] typeSizeOfLast = new int[13];
        int handListArraySize = 0;
        // handSize maps a group type from splitSets (0 to 6) to its card count.
        int[] handSize = new int[] {
            1, 4, 3, 5, 5, 2, 1
        };
        int typeIndex;
        for (int index = 0; index < 13; ++index) {
            handListArray[index] = new ObjectList(this);
            typeSizeOfLast[index] = -1;
        }
        // Groups are peeled from the front of the hand in groupTypes order, relying on the hand
        // being laid out group by group. This empties the hand, which is rebuilt at the end from
        // the groups not played. groupTypes holds its real entries as a prefix followed by -1, so
        // handListArraySize and index stay equal for real groups.
        for (int index = 0; index < 13; ++index) {
            if ((typeIndex = Player2.groupTypes(this.players[seatIndex])[index]) == -1) {
                continue;
            }
            typeSizeOfLast[index] = handSize[typeIndex];
            for (int index2 = 0; index2 < handSize[typeIndex]; ++index2) {
                Span cardnumber = (Span) Player2.hand(this.players[seatIndex]).get(1);
                handListArray[handListArraySize].add(cardnumber);
                Player2.hand(this.players[seatIndex]).removeAt(1);
            }
            handListArraySize++;
        }
        // 四条配单张、三条配对子组成五张组合
        for (int number = 0; number < 13; ++number) {
            // Partners are searched from the last group backward, so the single or pair nearest
            // the end of the hand is used. The partner's size is set to -1 and its list emptied.
            if (typeSizeOfLast[number] == 4) {
                for (int index = 12; index >= 0; --index) {
                    if (typeSizeOfLast[index] == 1) {
                        moveAllCards(handListArray[number], handListArray[index]);
                        handListArray[index].clear();
                        typeSizeOfLast[number] = 5;
                        typeSizeOfLast[index] = -1;
                        break;
                    }
                }
            }
            if (typeSizeOfLast[number] == 3) {
                for (int index = 12; index >= 0; --index) {
                    if (typeSizeOfLast[index] == 2) {
                        moveAllCards(handListArray[number], handListArray[index]);
                        handListArray[index].clear();
                        typeSizeOfLast[number] = 5;
                        typeSizeOfLast[index] = -1;
                        break;
                    }
                }
            }
        }
        // The remaining groups are compacted into tempListArray and bubble-sorted by card count,
        // smallest first. Among equal counts the weakest comes first, since two groups are swapped
        // when the left one beats the right.
        int index3 = 0;
        for (int index2 = 0; index2 < 13; ++index2) {
            if (typeSizeOfLast[index2] != -1) {
                ++index3;
            }
        }
        ObjectList[] tempListArray = new ObjectList[index3];
        int[] tempListArrayOfSize = new int[index3];
        int index4 = 0;
        for (int index2 = 0; index2 < 13; ++index2) {
            if (typeSizeOfLast[index2] != -1) {
                tempListArray[index4] = handListArray[index2];
                tempListArrayOfSize[index4] = typeSizeOfLast[index2];
                ++index4;
            }
        }
        for (int number = 0; number < index3; ++number) {
            for (int index5 = 0; index5 < index3 - number - 1; ++index5) {
                if (tempListArrayOfSize[index5] > tempListArrayOfSize[index5 + 1]) {
                    ObjectList tempListArrayOfIndex = tempListArray[index5];
                    tempListArray[index5] = tempListArray[index5 + 1];
                    tempListArray[index5 + 1] = tempListArrayOfIndex;
                    typeIndex = tempListArrayOfSize[index5];
                    tempListArrayOfSize[index5] = tempListArrayOfSize[index5 + 1];
                    tempListArrayOfSize[index5 + 1] = typeIndex;
                } else if (tempListArrayOfSize[index5] == tempListArrayOfSize[index5 + 1] && this.beats(tempListArray[index5], tempListArray[index5 + 1], this.evaluateHand(tempListArray[index5]), this.evaluateHand(tempListArray[index5 + 1]))) {
                    ObjectList tempListArrayOfIndex = tempListArray[index5];
                    tempListArray[index5] = tempListArray[index5 + 1];
                    tempListArray[index5 + 1] = tempListArrayOfIndex;
                    typeIndex = tempListArrayOfSize[index5];
                    tempListArrayOfSize[index5] = tempListArrayOfSize[index5 + 1];
                    tempListArrayOfSize[index5 + 1] = typeIndex;
                }
            }
        }
        boolean hasPlayed = false;
        // -1 means the opening play: the group holding rank 2 of suit 3 is played, whatever its
        // size.
        if (handLevelOfLast == -1) {
            typeIndex = -1;
            for (int number = 0; number < index3; ++number) {
                if (containsSpecialCard(tempListArray[number], 3, 2)) {
                    typeIndex = number;
                    break;
                }
            }
            if (typeIndex != -1) {
                moveAllCards(Player2.played(this.players[seatIndex]), tempListArray[typeIndex]);
                tempListArray[typeIndex].clear();
                tempListArrayOfSize[typeIndex] = -1;
                hasPlayed = true;
            }
        } else if (seatIndex == this.currentPlayer) {
            // Leading: if the next seat is down to one group, play the first group, the smallest
            // and weakest, whose size differs from that group's, and fall back to a group of the
            // requested size searched from the strongest end. Otherwise play the weakest group of
            // the requested size.
            if (nextGroupCount == 1) {
                for (int index2 = 0; index2 < index3; ++index2) {
                    if (tempListArrayOfSize[index2] == nextFirstGroupSize) {
                        continue;
                    }
                    moveAllCards(Player2.played(this.players[seatIndex]), tempListArray[index2]);
                    tempListArray[index2].clear();
                    tempListArrayOfSize[index2] = -1;
                    hasPlayed = true;
                    break;
                }
                if (!hasPlayed) {
                    for (int index6 = index3 - 1; index6 > 0; --index6) {
                        if (tempListArrayOfSize[index6] == handLevelOfLast) {
                            moveAllCards(Player2.played(this.players[seatIndex]), tempListArray[index6]);
                            tempListArray[index6].clear();
                            tempListArrayOfSize[index6] = -1;
                            hasPlayed = true;
                            break;
                        }
                    }
                }
            } else {
                for (int index7 = 0; index7 < index3; ++index7) {
                    if (tempListArrayOfSize[index7] == handLevelOfLast) {
                        moveAllCards(Player2.played(this.players[seatIndex]), tempListArray[index7]);
                        tempListArray[index7].clear();
                        tempListArrayOfSize[index7] = -1;
                        hasPlayed = true;
                        break;
                    }
                }
            }
        } else if (nextGroupCount == 1 && handLevelOfLast == nextFirstGroupSize) {
            // Following while the next seat's only group has the trick's size. For singles, the
            // strongest leading card across all groups is taken, even from a larger group, and
            // played only if it beats the trick. For larger sizes, the strongest group of that
            // size that beats the trick is played.
            if (handLevelOfLast == 1) {
                int cardNumber = 0;
                for (int i = 1; i < index3; ++i) {
                    if (this.isHigherCard((Span) tempListArray[i].get(1), (Span) tempListArray[cardNumber].get(1))) {
                        cardNumber = i;
                    }
                }
                Span cardnumber = (Span) tempListArray[cardNumber].get(1);
                ObjectList cardList = new ObjectList(this);
                cardList.add(cardnumber);
                if (this.beats(cardList, returnList, this.evaluateHand(cardList), this.evaluateHand(returnList))) {
                    Player2.played(this.players[seatIndex]).add(cardnumber);
                    tempListArray[cardNumber].removeAt(1);
                    hasPlayed = true;
                }
            } else {
                for (int index5 = index3 - 1; index5 > 0; --index5) {
                    if (tempListArrayOfSize[index5] == handLevelOfLast && this.beats(tempListArray[index5], returnList, this.evaluateHand(tempListArray[index5]), this.evaluateHand(returnList))) {
                        moveAllCards(Player2.played(this.players[seatIndex]), tempListArray[index5]);
                        tempListArray[index5].clear();
                        tempListArrayOfSize[index5] = -1;
                        hasPlayed = true;
                        break;
                    }
                }
            }
        } else if (handLevelOfLast != 1 || index3 != 2 || tempListArrayOfSize[0] != 1 || tempListArrayOfSize[1] != 1) {
            // General follow: play the weakest group of the trick's size that beats it, unless the
            // trick is a single and the seat holds exactly two single groups, which the last
            // branch handles.
            for (int index5 = 0; index5 < index3; ++index5) {
                if (tempListArrayOfSize[index5] == handLevelOfLast && this.beats(tempListArray[index5], returnList, this.evaluateHand(tempListArray[index5]), this.evaluateHand(returnList))) {
                    Span cardnumber = (Span) tempListArray[index5].get(1);
                    // A rank-1 single, when this seat has exactly one top-single group, is played
                    // only in some cases. It is played when the seat has at most two groups, or
                    // when the trick owner has at most two groups across all types. Otherwise it
                    // is played with 80 percent chance when the user owns the trick, or 50 percent
                    // when canLead is true for this seat. If none of these applies, the scan moves
                    // on to the next group.
                    if (handLevelOfLast == 1 && cardnumber.rank == 1 && Player2.groupCounts(this.players[seatIndex])[0] == 1) {
                        int cardCounter = 0;
                        for (int number = 0; number < Player2.groupCounts(this.players[this.currentPlayer]).length; ++number) {
                            cardCounter += Player2.groupCounts(this.players[this.currentPlayer])[number];
                        }
                        boolean canBeat;
                        if (index3 <= 2) {
                            canBeat = true;
                        } else if (cardCounter <= 2) {
                            canBeat = true;
                        } else if (this.currentPlayer == 0) {
                            canBeat = abs(this.random.nextInt() % 100) < 80;
                        } else if (Player2.canLead(this.players[seatIndex])) {
                            canBeat = abs(this.random.nextInt() % 100) < 50;
                        } else {
                            canBeat = false;
                        }
                        if (canBeat) {
                            moveAllCards(Player2.played(this.players[seatIndex]), tempListArray[index5]);
                            tempListArray[index5].clear();
                            tempListArrayOfSize[index5] = -1;
                            hasPlayed = true;
                            break;
                        }
                        continue;
                    }
                    moveAllCards(Player2.played(this.players[seatIndex]), tempListArray[index5]);
                    tempListArray[index5].clear();
                    tempListArrayOfSize[index5] = -1;
                    hasPlayed = true;
                    break;
                }
            }
        } else if (this.noOtherMatches(seatIndex, tempListArray[1]) && this.beats(tempListArray[1], returnList, this.evaluateHand(tempListArray[1]), this.evaluateHand(returnList))) {
            // With exactly two singles against a single, the stronger one, second after sorting,
            // is played only if no other seat could beat it and it beats the trick.
            moveAllCards(Player2.played(this.players[seatIndex]), tempListArray[1]);
            tempListArray[1].clear();
            tempListArrayOfSize[1] = -1;
            hasPlayed = true;
        }
        // Played cards are turned face up so that drawHand shows them without the back image.
        if (hasPlayed) {
            setAllFaceUp(Player2.played(this.players[seatIndex]), true);
        }
        // The hand is rebuilt from the unplayed groups in their sorted order and regrouped, which
        // refreshes groupCounts and groupTypes for the next decision.
        Player2.hand(this.players[seatIndex]).clear();
        for (int index = 0; index < index3; ++index) {
            if (tempListArrayOfSize[index] != -1) {
                moveAllCards(Player2.hand(this.players[seatIndex]), tempListArray[index]);
                tempListArray[index].clear();
            }
        }
        this.splitSets(Player2.hand(this.players[seatIndex]), Player2.groupCounts(this.players[seatIndex]), Player2.groupTypes(this.players[seatIndex]));
        return hasPlayed;
    }

    /** 剩余组数很少时，把手牌分成最大单张和其余牌两部分来出.
     * @param seatIndex
     * 玩家座位索引
     * @param returnList
     * 上家打出的牌
     * @param nextGroupCount
     * 下家剩余的组数
     * @param nextFirstGroupSize
     * 下家第一组的张数
     * @return if 出了牌, 返回真, else返回假
 */
    private boolean tryPlayBest(final int seatIndex, final ObjectList returnList, final int nextGroupCount, final int nextFirstGroupSize) {
        ObjectList[] handListArray = new ObjectList[13];
        int[] typeSizeOfLast = new int[13];
        int handListArraySize = 0;
        int[] handSize = new int[] {
            1, 4, 3, 5, 5, 2, 1
        };
        int topCount = 0;
        ObjectList[] tempListArray = new ObjectList[2];
        int typeIndex;
        // Groups are peeled off and quads and triples are merged as in tryPlayCards, except that
        // the partner scan here stops at index 1.
        for (int index = 0; index < 13; ++index) {
            handListArray[index] = new ObjectList(this);
            typeSizeOfLast[index] = -1;
        }
        for (int index = 0; index < 2; ++index) {
            tempListArray[index] = new ObjectList(this);
        }
        for (int index = 0; index < 13; ++index) {
            if ((typeIndex = Player2.groupTypes(this.players[seatIndex])[index]) == -1) {
                continue;
            }
            typeSizeOfLast[index] = handSize[typeIndex];
            for (int index2 = 0; index2 < handSize[typeIndex]; ++index2) {
                Span cardnumber = (Span) Player2.hand(this.players[seatIndex]).get(1);
                handListArray[handListArraySize].add(cardnumber);
                Player2.hand(this.players[seatIndex]).removeAt(1);
            }
            handListArraySize++;
        }
        for (int number = 0; number < 13; ++number) {
            if (typeSizeOfLast[number] == 4) {
                for (int index = 12; index > 0; --index) {
                    if (typeSizeOfLast[index] == 1) {
                        moveAllCards(handListArray[number], handListArray[index]);
                        handListArray[index].clear();
                        typeSizeOfLast[number] = 5;
                        typeSizeOfLast[index] = -1;
                        break;
                    }
                }
            }
            if (typeSizeOfLast[number] == 3) {
                for (int index = 12; index > 0; --index) {
                    if (typeSizeOfLast[index] == 2) {
                        moveAllCards(handListArray[number], handListArray[index]);
                        handListArray[index].clear();
                        typeSizeOfLast[number] = 5;
                        typeSizeOfLast[index] = -1;
                        break;
                    }
                }
            }
        }
        int index3 = 0;
        for (int index2 = 0; index2 < 13; ++index2) {
            if (typeSizeOfLast[index2] != -1) {
                ++index3;
            }
        }
        ObjectList[] tempListArray2 = new ObjectList[index3];
        int[] typeSizeOfLast2 = new int[index3];
        int index4 = 0;
        for (int index2 = 0; index2 < 13; ++index2) {
            if (typeSizeOfLast[index2] != -1) {
                tempListArray2[index4] = handListArray[index2];
                typeSizeOfLast2[index4++] = typeSizeOfLast[index2];
            }
        }
        Span cardnumber;
        // The hand is split into two parts. Part 0 gets the first card of every single group of
        // rank 1, and part 1 gets every other group. With no such singles, the groups themselves
        // go into parts 0 and 1 in order; tick calls this only when it counts two groups or fewer.
        for (int index = 0; index < index3; ++index) {
            if (typeSizeOfLast2[index] == 1 && (cardnumber = (Span) tempListArray2[index].get(1)).rank == 1) {
                tempListArray[0].add(cardnumber);
                topCount++;
            }
        }
        if (topCount > 0) {
            for (int index = 0; index < index3; ++index) {
                cardnumber = (Span) tempListArray2[index].get(1);
                if (typeSizeOfLast2[index] != 1 || cardnumber.rank != 1) {
                    moveAllCards(tempListArray[1], tempListArray2[index]);
                }
            }
        } else {
            for (int index = 0; index < index3; ++index) {
                moveAllCards(tempListArray[index], tempListArray2[index]);
            }
        }
        typeIndex = -1;
        // Leading: play the first part no other seat can beat. Failing that, play the larger part,
        // part 1 on equal sizes, but nothing when the next seat holds one single-card group alone,
        // and part 0 whenever part 1 is empty.
        if (seatIndex == this.currentPlayer) {
            for (int index = 0; index < 2; ++index) {
                if (this.noOtherMatches(seatIndex, tempListArray[index])) {
                    typeIndex = index;
                    break;
                }
            }
            if (typeIndex == -1) {
                typeIndex = tempListArray[0].size() > tempListArray[1].size() ? 0 : 1;
                if (nextGroupCount == 1 && nextFirstGroupSize == 1) {
                    typeIndex = -1;
                }
                if (tempListArray[1].size() == 0) {
                    typeIndex = 0;
                }
            }
        } else {
            // Following: play the first part that beats the trick, but nothing when the next seat
            // is down to one single-card group.
            for (int index = 0; index < 2; ++index) {
                if (this.beats(tempListArray[index], returnList, this.evaluateHand(tempListArray[index]), this.evaluateHand(returnList))) {
                    typeIndex = index;
                    break;
                }
            }
            if (nextGroupCount == 1 && nextFirstGroupSize == 1) {
                typeIndex = -1;
            }
        }
        if (typeIndex != -1) {
            moveAllCards(Player2.played(this.players[seatIndex]), tempListArray[typeIndex]);
            setAllFaceUp(Player2.played(this.players[seatIndex]), true);
            tempListArray[typeIndex].clear();
        }
        // Both parts, without anything played, go back into the hand, which is then regrouped.
        Player2.hand(this.players[seatIndex]).clear();
        for (int index = 0; index < 2; ++index) {
            moveAllCards(Player2.hand(this.players[seatIndex]), tempListArray[index]);
        }
        this.splitSets(Player2.hand(this.players[seatIndex]), Player2.groupCounts(this.players[seatIndex]), Player2.groupTypes(this.players[seatIndex]));
        if (typeIndex != -1) {
            return true;
        }
        return false;
    }

    /** 尝试用手牌中第一个能压过的组合出牌.
     * @param seatIndex
     * 玩家座位索引
     * @param returnList
     * 上家打出的牌
     * @return if 出了牌, 返回真, else返回假
 */
    private boolean tryBeatTrick(final int seatIndex, final ObjectList returnList) {
        int[][] returnStatus = new int[13][13];
        int size = returnList.size();
        // findCombos searches the whole hand regardless of groups, so the first surviving row may
        // break groups apart; that row is played.
        this.findCombos(Player2.hand(this.players[seatIndex]), returnList, returnStatus);
        for (int index = 0; index < 13; ++index) {
            if (returnStatus[index][0] != -1) {
                // Rows for singles, pairs, triples, quads, straights and flushes list indices from
                // the highest down. Adding from the last entry back therefore puts those cards
                // into the played pile in hand order.
                for (int number = size - 1; number >= 0; --number) {
                    Span cardnumber = (Span) Player2.hand(this.players[seatIndex]).get(returnStatus[index][number] + 1);
                    Player2.played(this.players[seatIndex]).add(cardnumber);
                }
                // The hand is rebuilt without the played cards. number2 is each card's 0-based
                // index, and a card is kept unless that index appears among the row's first size
                // entries.
                int number2 = 0;
                ObjectList tempListArray = new ObjectList(this);
                for (CardNode nct = Player2.hand(this.players[seatIndex]).head; nct.next != null; nct = nct.next) {
                    int[] typeOfLast1 = returnStatus[index];
                    boolean ret;
                    int number = 0;
                    while (true) {
                        if (number >= size) {
                            ret = false;
                            break;
                        }
                        if (typeOfLast1[number] == number2) {
                            ret = true;
                            break;
                        }
                        ++number;
                    }
                    if (!ret) {
                        tempListArray.add(nct.next.value);
                    }
                    ++number2;
                }
                Player2.hand(this.players[seatIndex]).clear();
                moveAllCards(Player2.hand(this.players[seatIndex]), tempListArray);
                this.splitSets(Player2.hand(this.players[seatIndex]), Player2.groupCounts(this.players[seatIndex]), Player2.groupTypes(this.players[seatIndex]));
                setAllFaceUp(Player2.played(this.players[seatIndex]), true);
                return true;
            }
        }
        return false;
    }

    /** 判断其他玩家是否都压不过该牌组.
     * @param seatIndex
     * 玩家座位索引
     * @param returnList
     * 要检查的牌组
     * @return if 牌组非空且其他玩家都压不过, 返回真, else返回假
 */
    private boolean noOtherMatches(final int seatIndex, final ObjectList returnList) {
        // An empty group is never reported as unbeatable.
        if (returnList.head.next == null) {
            return false;
        }
        int[][][] retStatus = new int[4][13][13];
        // Any other seat with at least one surviving findCombos row can beat the group. findCombos
        // resets its rows itself, so no clearing is needed between seats.
        for (int index = 0; index < 4; ++index) {
            if (seatIndex != index) {
                this.findCombos(Player2.hand(this.players[index]), returnList, retStatus[index]);
                for (int index2 = 0; index2 < 13; ++index2) {
                    if (retStatus[index][index2][0] != -1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** 取消用户手牌的选中状态.
     * @param obj
     * 未使用
 */
    private void clearMarks(final boolean obj) {
        ObjectList myself = Player2.hand(this.players[0]);
        for (CardNode nct = myself.head; nct.next != null; nct = nct.next) {
            Span cardnumber = (Span) nct.next.value;
            if (cardnumber.selected) {
                cardnumber.selected = false;
            }
        }
    }

    /** 在手牌中查找能压过参考牌组的组合.
     * @param cardList
     * 候选的手牌集合
     * @param returnList
     * 参考牌组
     * @param returnStatus
     * 记录每个组合在手牌中的下标，未用项为 -1
 */
    private void findCombos(final ObjectList cardList, final ObjectList returnList, final int[][] returnStatus) {
        int cardListSize = cardList.size();
        int returnListSize = returnList.size();
        int i = 0;
        // All 13 rows are reset to -1 first, so callers can test row[0] != -1 even when the method
        // returns early.
        for (int index = 0; index < 13; ++index) {
            for (i = 0; i < 13; ++i) {
                returnStatus[index][i] = -1;
            }
        }
        if (cardListSize < returnListSize) {
            return;
        }
        // The trick's first card is the bar for one to four cards. Five-card combos are judged by
        // beats at the end instead.
        Span cardnumber = (Span) returnList.get(1);
        int index = 0;
        // Indices stored in the rows are 0-based positions in this copy, which is the hand's
        // 1-based position minus one.
        Span[] cards = new Span[cardListSize];
        for (CardNode nct = cardList.head; nct.next != null; nct = nct.next) {
            Span tempSpan = (Span) nct.next.value;
            cards[index++] = new Span(this, tempSpan.suit, tempSpan.rank, true);
        }
        index = 0;
        switch(returnListSize) {
            case 1:
                // Singles are scanned from the end of the hand, so in a strongest-first hand the
                // rows run from the weakest winning card upward. Example: ranks 12, 9, 4 against a
                // single of rank 8 give rows holding 1 and then 0.
                for (int number = cardListSize - 1; number >= 0; --number) {
                    if (this.isHigherCard(cards[number], cardnumber)) {
                        returnStatus[index++][0] = number;
                    }
                }
                break;
            case 2:
                // Pairs, triples and quads are runs of adjacent equal ranks, judged by their
                // earliest card. Because the windows overlap, three equal cards yield two pair
                // rows.
                for (int number = cardListSize - 1; number > 0; --number) {
                    if (cards[number].rank == cards[number - 1].rank && this.isHigherCard(cards[number - 1], cardnumber)) {
                        returnStatus[index][0] = number;
                        returnStatus[index][1] = number - 1;
                        ++index;
                    }
                }
                break;
            case 3:
                for (int number = cardListSize - 1; number >= 2; --number) {
                    if (cards[number].rank == cards[number - 1].rank && cards[number].rank == cards[number - 2].rank && this.isHigherCard(cards[number - 2], cardnumber)) {
                        returnStatus[index][0] = number;
                        returnStatus[index][1] = number - 1;
                        returnStatus[index][2] = number - 2;
                        ++index;
                    }
                }
                break;
            case 4:
                for (int number = cardListSize - 1; number >= 3; --number) {
                    if (cards[number].rank == cards[number - 1].rank && cards[number].rank == cards[number - 2].rank && cards[number].rank == cards[number - 3].rank && this.isHigherCard(cards[number - 3], cardnumber)) {
                        returnStatus[index][0] = number;
                        returnStatus[index][1] = number - 1;
                        returnStatus[index][2] = number - 2;
                        returnStatus[index][3] = number - 3;
                        ++index;
                    }
                }
                break;
            case 5:
                // 顺子
                for (int number = cardListSize - 1; number >= 4; --number) {
                    ObjectList tempCardList = new ObjectList(this);
                    int[] positions = new int[] {
                        -1, -1, -1, -1, -1
                    };
                    // Going back from position number, a card is skipped when it repeats the rank
                    // of the card after it, until five distinct ranks are collected; positions[0]
                    // is the highest index. Each starting point yields at most one candidate, so
                    // overlapping straights can fill several rows.
                    int count = 0;
                    for (i = number; i >= 0; --i) {
                        if (count <= 0 || cards[i + 1].rank != cards[i].rank) {
                            positions[count++] = i;
                            if (5 == count) {
                                for (int i2 = 4; i2 >= 0; --i2) {
                                    tempCardList.add(cards[positions[i2]]);
                                }
                                break;
                            }
                        }
                    }
                    if (5 == count && this.isStraight(tempCardList)) {
                        for (i = 0; i < 5; ++i) {
                            returnStatus[index][i] = positions[i];
                        }
                        ++index;
                    }
                }
                // 同花
                int[] counterArray = new int[4];
                counterArray[0] = 0;
                counterArray[1] = 0;
                counterArray[2] = 0;
                counterArray[3] = 0;
                // Suit counts cover the whole hand, and each suit with more than four cards adds
                // exactly one row.
                for (int number = cardListSize - 1; number >= 0; --number) {
                    counterArray[cards[number].suit]++;
                }
                for (int number = 3; number >= 0; --number) {
                    if (counterArray[number] > 4) {
                        // The row holds the five strongest cards of the suit, stored weakest first
                        // like a straight's.
                        int count = 0;
                        for (i = 0; i < cardListSize && count < 5; ++i) {
                            if (number == cards[i].suit) {
                                returnStatus[index][4 - count++] = i;
                            }
                        }
                        ++index;
                    }
                }
                // 三带二
                for (int number4 = cardListSize - 1; number4 >= 2; --number4) {
                    if (cards[number4].rank == cards[number4 - 1].rank && cards[number4].rank == cards[number4 - 2].rank) {
                        for (int number5 = cardListSize - 1; number5 > 0; --number5) {
                            if (cards[number5].rank == cards[number5 - 1].rank && cards[number5].rank != cards[number4].rank) {
                                returnStatus[index][0] = number4;
                                returnStatus[index][1] = number4 - 1;
                                returnStatus[index][2] = number4 - 2;
                                returnStatus[index][3] = number5;
                                returnStatus[index][4] = number5 - 1;
                                ++index;
                                break;
                            }
                        }
                    }
                }
                // 四带一
                for (int number6 = cardListSize - 1; number6 >= 3; --number6) {
                    if (cards[number6].rank == cards[number6 - 1].rank && cards[number6].rank == cards[number6 - 2].rank && cards[number6].rank == cards[number6 - 3].rank) {
                        for (int number7 = cardListSize - 1; number7 >= 0; --number7) {
                            if (cards[number7].rank != cards[number6].rank) {
                                returnStatus[index][0] = number6;
                                returnStatus[index][1] = number6 - 1;
                                returnStatus[index][2] = number6 - 2;
                                returnStatus[index][3] = number6 - 3;
                                returnStatus[index][4] = number7;
                                ++index;
                                break;
                            }
                        }
                    }
                }
                // 去掉压不过参考牌组的组合
                for (int number = 0; number < index; ++number) {
                    ObjectList handList = new ObjectList(this);
                    for (int i2 = 4; i2 >= 0; --i2) {
                        handList.add(cards[returnStatus[number][i2]]);
                    }
                    if (!this.beats(handList, returnList, this.evaluateHand(handList), this.evaluateHand(returnList))) {
                        for (int i2 = 0; i2 < 13; ++i2) {
                            returnStatus[number][i2] = -1;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /** 把牌集中的所有牌翻到正面.
     * @param cards
     * 牌集合
     * @param faceup
     * 未使用
 */
    private static void setAllFaceUp(final ObjectList cards, final boolean faceup) {
        // Every card is set face up, so drawHand stops covering it with the back image.
        for (CardNode nct = cards.head; nct.next != null; nct = nct.next) {
            ((Span) nct.next.value).faceUp = true;
        }
    }

    /** 有玩家出完牌时清算该局游戏分数.
    */
    private void settleRound() {
        // This runs after each play; an empty hand ends the deal, and this body then scores all
        // four seats.
        for (int index = 0; index < 4; ++index) {
            if (Player2.hand(this.players[index]).head.next == null) {
                for (int number = 0; number < 4; ++number) {
                    this.passed[number] = false;
                }
                int[] countArray = new int[4];
                // A seat's penalty is cards left * 10 * a multiplier: 1 below 8 cards, 2 for 8 or
                // 9, 4 for 10 to 12, and 8 for all 13. It is doubled again if the hand still holds
                // rank 1 of suit 0. Example: 9 cards including that card give 9 * 10 * 2 * 2 =
                // 360.
                for (int number10 = 0; number10 < 4; ++number10) {
                    int index2 = Player2.hand(this.players[number10]).size();
                    int handPoints = 0;
                    for (CardNode cardLink = Player2.hand(this.players[number10]).head; cardLink.next != null; cardLink = cardLink.next) {
                        Span card = (Span) cardLink.next.value;
                        if (card.rank == 1 && card.suit == 0) {
                            ++handPoints;
                        }
                    }
                    int handTimes = 1;
                    if (index2 >= 8 && index2 < 10) {
                        handTimes = 2;
                    } else if (index2 >= 10 && index2 < 13) {
                        handTimes = 4;
                    } else if (index2 == 13) {
                        handTimes = 8;
                    }
                    countArray[number10] = index2 * 10 * (handTimes * (handPoints > 0 ? 2 : 1));
                }
                // Each seat gains the other seats' penalties minus three times its own, so the
                // four round scores sum to zero. Example: the user goes out against penalties of
                // 30, 160 and 1040 and scores 1230, while the seat with 30 gets 160 + 1040 - 3 *
                // 30 = 1110.
                this.roundScores[0] = countArray[1] - countArray[0] + (countArray[2] - countArray[0]) + (countArray[3] - countArray[0]);
                this.roundScores[1] = countArray[0] - countArray[1] + (countArray[2] - countArray[1]) + (countArray[3] - countArray[1]);
                this.roundScores[2] = countArray[0] - countArray[2] + (countArray[1] - countArray[2]) + (countArray[3] - countArray[2]);
                this.roundScores[3] = countArray[0] - countArray[3] + (countArray[1] - countArray[3]) + (countArray[2] - countArray[3]);
                // Only the user's round score is added to the running total that drawScoreBoard
                // shows.
                this.score += this.roundScores[0];
                for (int number10 = 1; number10 < 4; ++number10) {
                    // The computer hands are turned face up for the results screen.
                    setAllFaceUp(Player2.hand(this.players[number10]), true);
                }
                this.phase = 7;
            }
        }
    }

    /** 把源牌集中的所有牌追加到目标牌集.
     * @param destination
     * 目标牌集
     * @param source
     * 源牌集
 */
    private static void moveAllCards(final ObjectList destination, final ObjectList source) {
        // Every card of source is appended to destination in order, and source itself is left as
        // it was. Callers that mean a move clear source afterwards.
        for (CardNode nct = source.head; nct.next != null; nct = nct.next) {
            destination.add(nct.next.value);
        }
    }
}
