/**
 * A doubly linked list where next points away from head and sibling points back toward it.
 */
public final class LinkedCards 
{
    public Piece head = null;
    
    private void unlink(Piece prev)
    {
        // prev is the node being removed. Its own next and sibling links are left as they were.
        if( prev!=null )
        {
            Piece prevPrev = prev.sibling;
            Piece next     = prev.next;
                        
            if( next!=null )
                next.sibling = prevPrev;
            if( prevPrev!=null )
                prevPrev.next = next;
            else  
                head = next;
        }
    }
    
    public void remove(Piece bl)
    {
        if( bl!=null )
        {
            // dispose runs before unlink, and unlink still relies on the node's links afterwards.
            bl.dispose();
            unlink( bl );
        }
    }

    public void pushFront(Piece b)
    {
        // The new node becomes head, and the old head, if any, links back to it.
        b.sibling = null;
        if( head!=null )
        {
            b.next = head;
            head.sibling = b;
        } else
            b.next = null;
        head = b;
    }
}
