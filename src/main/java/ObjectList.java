/**
 * Positions are 1-based; position 1 is the node right after the sentinel.
 */
public final class ObjectList {

    // Singly linked list of 'CardNode's; 'head' is a sentinel node that holds no value
    public CardNode head = null; // indicates the head of a linked-list

    public ObjectList(PokerTable table) {

        this.head = new CardNode(this, null);

    }//Construct

    /**
     * Dropping the sentinel's link empties the list; the sentinel itself is kept.
     */
    public final void clear() {

        this.head.next = null;

    }//clear

    /**
     * Walks the whole chain on every call; the sentinel is not counted.
     */
    public final int size() {

        CardNode _curr = this.head;

        int _size = 0;

        while (_curr.next != null) {

            _size += 1;

            _curr = _curr.next;

        }//while

        return _size;

    }//size

    public final void add(Object _value) {

        CardNode _next = this.head;

        // Go until we reach the end of this list (tail)
        while (_next.next != null) {

            _next = _next.next;

        }//while

        // Link 'this' node to the end of the current list
        _next.next = new CardNode(this, _value);

    }//add

    public final void removeAt(int _index) {

        // Position 0 or past the end changes nothing; a negative position also removes nothing, as
        // the loop never reaches it.
        if (_index == 0 || _index > size()) {

            return;

        }//if

        int _currentIndex = 0;

        // '_prev' stays one node behind the target: removeAt(2) on [a, b, c] links a to c.
        CardNode _prev = this.head;

        // Go through the whole list until we reach the end
        while (_prev.next != null) {

            if (++_currentIndex == _index) {

                _prev.next = _prev.next.next;

                break;
            }//if

            // Move down the list
            _prev = _prev.next;

        }//while

    }//removeAt

    /**
     * Null comes back both for a bad position and for a stored null.
     */
    public final Object get(int _index) {

        // Make sure we have the appropriate index
        if (_index == 0 || _index > size()) {
            return null;
        }//if

        int _currentIndex = 0;

        CardNode _cur = this.head;

        // Go through the whole list until we reach the end
        while (_cur.next != null) {

            if (++_currentIndex == _index) {

                return _cur.next.value;

            }//if

            _cur = _cur.next;

        }//while

        return null;

    }//get

    public final void set(int _index, Object _value) {

        if (_index == 0 || _index > size()) {
            return;
        }//if

        CardNode _curr = this.head;

        int _index_curr = 0;

        // Same walk as 'get', but the loop keeps going after the value is set
        while (_curr.next != null) {

            if (++_index_curr == _index) {

                _curr.next.value = _value;

            }//if

            _curr = _curr.next;

        }//while

    }//set

}//ObjectList
