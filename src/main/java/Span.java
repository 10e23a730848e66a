/**
 * One card: suit 0 to 3, rank 0 to 12, whether it lies face up and whether the user has raised it.
 */
public final class Span {

    public int suit = 0, rank = 0;

    public boolean faceUp = false;

    public boolean selected = false;

    public Span(PokerTable table, int _suit, int _rank, boolean _faceUp) {

        this.suit = _suit;

        this.rank = _rank;

        this.faceUp = _faceUp;

        this.selected = false;

    }//Span

}//Span
