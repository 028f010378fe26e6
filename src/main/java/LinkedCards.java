/**
 * A doubly linked list where next points away from head and sibling points back toward it.
 */
public final class LinkedCards 
{
    public Piece head = null;
    
    private void unlink(Piece piece)
    {
        // piece is the node being removed. Its own next and sibling links are left as they were.
        if( piece!=null )
        {
            Piece previous = piece.sibling;
            Piece next     = piece.next;
                        
            if( next!=null )
                next.sibling = previous;
            if( previous!=null )
                previous.next = next;
            else  
                head = next;
        }
    }
    
    public void remove(Piece piece)
    {
        if( piece!=null )
        {
            // dispose runs before unlink, and unlink still relies on the node's links afterwards.
            piece.dispose();
            unlink( piece );
        }
    }

    public void pushFront(Piece piece)
    {
        // The new node becomes head, and the old head, if any, links back to it.
        piece.sibling = null;
        if( head!=null )
        {
            piece.next = head;
            head.sibling = piece;
        } else
            piece.next = null;
        head = piece;
    }
}
