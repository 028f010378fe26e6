/**
 * Links UI nodes through next into a chain whose head is GameApp.topNode, and moves between them
 * by dispatching event codes. pushNode sets GameApp.transitionMode and sends -117, which makes the
 * receiver resume: it takes over the host's parent and either unwinds the chain above it (state 1)
 * or detaches the host (state 2). -115 passes down the chain and, at its end, makes that node the
 * top and pops it; -116 cuts the next links from the source node down to the receiver, detaching
 * each node with -118. resumeOrExit resets transitionMode to 0 once it is done.
 */
public final class ChainNode extends UiNode
{
    /**
     * The node below this one in the chain; null at the bottom.
     */
    public ChainNode next;
    
    public final boolean handleEvent(Item src, int code, int arg)
    {
        boolean handled = true;
        switch( code )
        {
          case -115:
              // pop is true only at the bottom of the chain; a node with a next forwards the event
              // and does not pop.
              boolean pop = next==null; 
              if( next!=null )
                  forwardEvent( src, code, arg );
              else
              {
                  GameApp app = GameApp.instance();
              
                  // The chain from the current top down to this node is unwound before this node
                  // becomes the top.
                  dispatch( app.topNode, -116, -1 );
                  app.topNode = this;
                  app.transitionMode = 0;
              
                  pop = true;
              }

              if( pop )
                  popNode( -3 );
              break;
          case -117:
              resumeOrExit();
              break;
          case -118:
              src.setParent( null );
              break;
          case -116:
              // unwind the chain from the given node down to this one
              for(ChainNode node = (ChainNode)src; node!=this; )
              {
                  ChainNode nextNode = node.next;
                  node.next = null;
                  // The link is cleared before the detach is sent. The loop needs this node to be
                  // reachable from src by next links.
                  nextNode.dispatch( node, -118, -1 );
                  node = nextNode;
              }
              break;
          default: handled = false; break;
        }
        return handled;        
    }
    
    private void forwardEvent(Item src, int code, int arg)
    { 
        setParent( null );
        next.dispatch( src, code, arg );
    }
    
    private void resumeOrExit()
    {
        GameApp app = GameApp.instance();
        byte hostState = app.transitionMode;
        // In state 1 the current top is the host to replace; otherwise it is the node below this
        // one.
        Item host = (hostState==1 ? app.topNode : next);
        UiNode newParent  = null;
        
        if( host!=null )
        {
            // This node takes the host's parent only when it has none of its own.
            if( parent==null )
                newParent = host.parent;

            if( hostState==1 )
            {
                // State 1 unwinds from the old top down to this node, which detaches every node
                // above it, and this node then becomes the top.
                dispatch( host, -116, -1 );
                app.topNode = this;
            } else if( hostState==2 )
            {
                host.setParent( null ); 
            }
            if( newParent!=null )
                setParent( newParent );

        }
        // Updates resume and the mode returns to 0 whether or not a host was found.
        app.resumeUpdates();
        invalidate();
        app.transitionMode = 0;      
    }
    
    private static void pushNode(byte state, ChainNode node, int returnTo)
    {
        GameApp app = GameApp.instance();

        // Only returnTo -2 links the node in above the current top; popNode passes -3, so the node
        // below keeps its place.
        if( returnTo==-2 )
        {
            node.next    = app.topNode;
            app.topNode = node;
        }
        app.transitionMode = state;
        app.pauseUpdates();
        // The node handles -117 with transitionMode already set, which is how resumeOrExit picks
        // its case.
        node.dispatch( app.topNode, -117, returnTo );
    }

    private static void popNode(int source)
    {
        GameApp app = GameApp.instance();
        ChainNode top = app.topNode;
        ChainNode below = top.next;
        // With a node below, it is resumed in state 1 and unwinds the old top; with none, the
        // chain is emptied and the old top detached.
        if( below!=null )
            pushNode( (byte)1, below, source );
        else
        {
            app.pauseUpdates();
            app.topNode = null;
            top.setParent( null );
        }
    }
}
