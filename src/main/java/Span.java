/**
 * Bounds are stored as given; nothing checks that 'first' precedes 'last'.
 */
public final class Span {

    public int first = 0, last = 0;

    public boolean enabled = false;

    public boolean dirty = false;

    public Span(PokerTable table, int _first, int _last, boolean _enabled) {

        this.first = _first;

        this.last = _last;

        this.enabled = _enabled;

        this.dirty = false;

    }//Span

}//Span
