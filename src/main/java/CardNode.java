/**
 * One link of an 'ObjectList'; the list it is made for is not kept.
 */
public final class CardNode {

    public CardNode next = null;

    public Object value = null;

    public CardNode(ObjectList list, Object _value) {

        this.value = _value;

    }//CardNode

}//CardNode
