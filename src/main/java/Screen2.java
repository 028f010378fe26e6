/**
 * A full screen: its table (resourceId) holds [0] the root container, which is put over the
 * canvas, and [1] the soft-key bar, whose children 2 and 3 are the left and right soft keys.
 * ScreenView shows it; the owner of its root container, it gets the events no widget handled.
 */
public class Screen2
{
    public void onInit()
    {
        // The renderer is built only once. Later calls reuse it and only re-enter the scroller and
        // re-attach the overlay.
        if( renderer==null )
        {
            GameApp root = GameApp.instance();
            createRenderer();
            renderer.owner = this;
            // The renderer covers the whole canvas.
            renderer.setBounds( root.left, root.top, root.width, root.height );
            // onBuild reads store, so loadResources must have run before the first onInit.
            onBuild();
        }
        if( scroller!=null )
            scroller.onEnter();
        if( overlay!=null )
        {
            UiNode softKeyBar = ResourceLoader.readWidget( store, 1 );
            // Children 2 and 3 of widget entry 1 must be ButtonWidgets, since they become the
            // soft key sprites.
            leftKey.sprite = (ButtonWidget)softKeyBar.getChild( 2 ); 
            rightKey.sprite = (ButtonWidget)softKeyBar.getChild( 3 );
            overlay.setParent( renderer );
        }
    }

    public void onDispose()
    {
        if( renderer!=null )
        {
            // Closing keeps the reference. releaseRenderer is what clears it.
            renderer.setParent( (UiNode)null );
        }
        leftKey.clear();
        rightKey.clear();
        
        if( scroller!=null )
            this.scroller.onLeave();

        if( overlay!=null )
        {
            overlay.setParent( (UiNode)null );
            overlay = null;
        }
        if( store!=null )
        {
            // The handle is released only while store is set, and both are cleared together so a
            // second dispose does nothing.
            ResourceManager.release( resource );
            resource = null;
            store  = null;
        }
    }

    public boolean isActive()
    {
        return ResourceManager.isLoaded( resource );
    }

    public final boolean hasFlag(int flag)
    {
        return (flags & flag)!=0;
    }

    public SaveReader store;

    public ResourceHandle resource;
    
    public Screen2 parent;
    
    public int screenId;

    public int initialized;
    
    public UiNode renderer;

    public UiNode overlay;
    
    public SoftKey leftKey;
    public SoftKey rightKey;

    public int flags;

    public int resourceId;

    public MenuPanel scroller;

    public Screen2(int screenId, int resourceId)
    {
        this.resourceId = resourceId;
        flags = 0;
        this.screenId = screenId;
        initialized = 0;
        leftKey = new SoftKey();
        rightKey = new SoftKey();
        
        scroller = new MenuPanel();
    }

    public final void createRenderer()
    {
        renderer = new UiNode();
    }

    public final void releaseRenderer()
    {
        renderer = null;
    }

    public void onScroll()
    {
    }

    /**
     * Command -13: the program shows again after it was hidden.
     */
    public final void enter()
    {
        onScroll();
    }

    /**
     * Command -14: the program is hidden.
     */
    public final void exit()
    {
        onPause();
    }

    /**
     * ScreenView calls it when the screen starts to show, right after loadResources, so what
     * isActive waits for can start.
     */
    public void onEnter()
    {
    }

    /**
     * ScreenView calls it once the screen is shown.
     */
    public void onTick()
    {
    }

    public boolean handleEvent(Item source, int code, int value)
    {
        boolean handled = false;
        // These five codes are also reported to ScreenEvents, except -122 with value 0.
        if( code==-127 || code==-126 || code==-128 || code==-125 || code==-122 )
        {
            if( code!=-122 || value!=0 )
                ScreenEvents.dispatch( this, source, code, value );
        }
        switch( code )
        {
          // -127 always goes to exitScreen, which returns false here.
          case -127: handled = exitScreen(); break;
          case -121:
          case -120:
          case -119:
              handled = handleCommand( code, value ); break;
          // For -125 the source must be a ButtonWidget.
          case -125: handled = handleResult((ButtonWidget)source, value); break;
        }
        return handled;
    }

    public void loadResources()
    {
        resource = ResourceManager.load( resourceId );
        store = resource.data;
    }

    public static boolean canClose()
    {
        return true;
    }

    public void onDraw()
    {
        renderer.invalidate();
    }

    public static boolean canPause()
    {
        return true;
    }

    public boolean acceptsInput(int cmd)
    {
        return true;
    }

    public final void attach(UiNode container)
    {
        if( renderer!=null )
            renderer.setParent( container );
    }

    public final UiNode getOverlay()
    {
        return ResourceLoader.readWidget( store, 1 );
    }

    public void onRelease()
    {
    }

    public static boolean exitScreen()
    {
        return false;
    }

    public boolean hasOtherScreen()
    {
        GameApp app = GameApp.instance();
        return app.current!=app;
    }

    public boolean isBlocked(int iCmd)
    {
        return false;
    }
    
    public boolean isLocked(int iCmd)
    {
        return false;
    }
    
    public static boolean isLoading()
    {
        return false;
    }
    
    public void onBuild()
    {
        overlay = UiNode.create( store.getObject( 0 ) );
        // After object 0, sequential reads start at index 2.
        store.readIndex = 2;
    }

    public void onCleanup()
    {
        if( overlay!=null )
        {
            // The element is attached only while an overlay exists.
            Item body = ResourceLoader.readWidgetFromSlot( 851994, 45 );
            body.setParent( overlay );
            body.invalidate();
        }
    }

    public void onPause()
    {
    }
    
    public void onHide()
    {
        
    }

    public final boolean handleResult(ButtonWidget button, int result)
    {
        boolean handled = false;

        // Only result 0 triggers the key handler.
        if( result==0 )
            handled = handleKey( button.code );
        return handled;
    }
    
    public boolean handleKey(int key)
    {
        // Key 0 means no key and is never forwarded.
        if( key==0 )
            return false;
        return GameApp.instance().getKeyHandler().route( key );
    }

    public final boolean handleCommand(int cmdType, int value)
    {
        boolean handled = false;
        // -121 is a press and is checked with isLocked. -119 uses isLoading, and other codes use
        // isBlocked. A veto from these returns before any soft key changes.
        boolean isPressed = (cmdType==-121);
        handled = ( isPressed ? isLocked( value ) : 
              (cmdType==-119 ? isLoading() : isBlocked( value )) );
        if( handled )
            return handled;
        else if( value==6 )
        {
            // Values 6 and 5 map to the right and left soft keys. They are disabled while pressed and
            // enabled again otherwise.
            rightKey.setEnabled( !isPressed );
            handled = true;
        } else if( value==5 )
        {
            leftKey.setEnabled( !isPressed );
            handled = true;
        }
        return handled;
    }

    public void tick(int time, int delta)
    {
    }
}
