public final class ChainNode extends UiNode
{
    public ChainNode next;
    
    public final boolean handleEvent(Item src, int code, int arg)
    {
        boolean handled = true;
        switch( code )
        {
          // With a node after this one, this node detaches and forwards the event. As the last
          // node, it becomes top and tells the old top to unwind. Either path then pops.
          case -115:
              boolean iCanPop = next==null; 
              if( next!=null )
                  forwardEvent( src, code, arg );
              else
              {
                  GameApp gsm = GameApp.instance();
              
                  dispatch( gsm.topNode, -116, -1 );
                  gsm.topNode = this;
                  gsm.transitionMode = 0;
              
                  iCanPop = true;
              }

              if( iCanPop )
                  popNode( -3 );
              break;
          case -117:
              resumeOrExit();
              break;
          case -118:
              src.setParent( (UiNode)null );
              break;
          case -116:
              // unwind the chain from the given node down to this one
              for(ChainNode z = (ChainNode)src; z!=this; )
              {
                  ChainNode n = z.next;
                  // Each node's next is cleared before it is told to detach. src must reach this
                  // through next links.
                  z.next = null;
                  n.dispatch( z, -118, -1 );
                  z = n;
              }
              break;
          default: handled = false; break;
        }
        return handled;        
    }
    
    private void forwardEvent(Item src, int code, int arg)
    { 
        setParent( (UiNode)null );
        next.dispatch( src, code, arg );
    }
    
    private void resumeOrExit()
    {
        GameApp gsm = GameApp.instance();
        byte hostState = gsm.transitionMode;
        // Mode 1 uses the current top as host, otherwise the next node. A null host skips straight
        // to resuming updates.
        Item host = (hostState==1 ? gsm.topNode : next);
        UiNode z2  = null;
        
        if( host!=null )
        {
            // The host's parent is taken only when this node has none, so this node lands where
            // the host was.
            if( parent==null )
                z2 = host.parent;

            if( hostState==1 )
            {
                dispatch( host, -116, -1 );
                gsm.topNode = this;
            } else if( hostState==2 )
            {
                host.setParent( (UiNode)null ); 
            }
            if( z2!=null )
                setParent( z2 );

        }
        gsm.resumeUpdates();
        invalidate();
        // transitionMode always returns to 0 once the node has resumed.
        gsm.transitionMode = 0;      
    }
    
    private static void pushNode(byte state, ChainNode node, int returnTo)
    {
        GameApp gs = GameApp.instance();

        // Only -2 links the node above the current top. Other values leave the chain as it is.
        if( returnTo==-2 )
        {
            node.next    = gs.topNode;
            gs.topNode = node;
        }
        gs.transitionMode = state;
        gs.pauseUpdates();
        node.dispatch( gs.topNode, -117, returnTo );
    }

    private static void popNode(int source)
    {
        GameApp gsm = GameApp.instance();
        ChainNode top = gsm.topNode;
        ChainNode below = top.next;
        // With a node below, it is resumed in mode 1. With none, the chain empties, the top is
        // detached and updates stay paused.
        if( below!=null )
            pushNode( (byte)1, below, source );
        else
        {
            gsm.pauseUpdates();
            gsm.topNode = null;
            top.setParent( (UiNode)null );
        }
    }
}
