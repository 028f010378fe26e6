/**
 * Holds nine card slots, each pairing an EntityList view with a target int read from a SaveReader.
 * loadSlot and loadSlots fill slots from the reader, showSlot registers a slot's view at position
 * 0 with a timer, and dismissSlot or finishSlot reset and unregister the view, then push 0 or the
 * target through its whole tree. The query methods read registration and position: a slot is
 * partial while its position lies strictly between 0 and its target, and ready at or past either
 * end. A slot must be loaded before it is shown, dismissed or finished, since those calls read its
 * view without a null check.
 */
public final class CardSlots
{
    /**
     * Nine entries, indexed by byte; null marks an empty slot.
     */
    public SlotEntry[] slots;

    private void refreshSlot(byte slotIndex)
    {
        SlotEntry slot = slots[slotIndex];
        EntityList view = slot.view;
        
        // The sign of the view's timer chooses the value: non-negative gives 0, negative gives the
        // slot's target, and applyTo sends it down the whole view tree.
        applyTo( view, FixedMath.isNonNegative( view.getTimer() ) ? 0 : slot.target );
    }

    public CardSlots()
    {
        slots = new SlotEntry[9];
        for(int i=0; i<slots.length; i++)
            slots[i] = null;
    }

    private void activate(byte slotIndex, byte mode, boolean usePauseTimer, int frameDelta)
    {
        SlotEntry slot = slots[slotIndex];
        EntityList view = slot.view;
        // Mode 1 starts the view at position 0; any other mode starts it at the target.
        int value = (mode==1 ? 0 : slot.target);
        int coef;
        
        // With frameDelta 100 the branch is skipped and res stays at the rounded 2^16 value; other
        // deltas derive res from 100 and frameDelta through divScaled.
        int res = FixedMath.roundFixed( FixedMath.powerOfTwo(16) );
        if( frameDelta!=100 )
        {
            coef = FixedMath.roundFixed( FixedMath.shiftLeftScaled(100, 16) );
            res = FixedMath.divScaled( coef, 16, FixedMath.roundFixed( FixedMath.shiftLeftScaled(frameDelta, 16) ) );
        }
        
        // The timer is mode times res, so showSlot, which uses mode 1 and delta 100, sets it to
        // res itself.
        view.setTimer( FixedMath.productFixed(mode, res) );
        
        view.position = value;
        
        view.register();
        view.deactivate();
        view.onKeyInput( value, 1 );
    }

    private SlotEntry createSlot(SaveReader s)
    {
        // The view and then the target are read from consecutive reader positions, so this order
        // must match the stored data.
        EntityList view  = ResourceLoader.readCardView( s, -1 );
        int target   = s.getInt( -1 );
        SlotEntry slot = new SlotEntry();
        slot.view = view;
        slot.target = target;
        return slot;
    }

    private void clearSlot(byte i)
    {
        // An empty slot is left alone; a filled one is finished before its reference is dropped.
        if( slots[i]!=null )
        {
            finishSlot( i );
            slots[i] = null;
        }
    }

    private void applyRecursive(InputTarget target, int value, int mode, byte showTransition)
    {
        // Each EntityList gets the position and onKeyInput, then its children are walked with the
        // mode set to this call's showTransition and no transition. Through applyTo both are 0, so
        // no timer is set anywhere in the tree.
        if( target!=null )
        {
            // Targets that are not an EntityList end the walk, and their children are not
            // visited.
            if( !(target instanceof EntityList) )
                return;
            EntityList group = (EntityList)target;
            if( showTransition!=0 )
            {
                int timer = FixedMath.roundFixed( FixedMath.shiftLeftScaled(showTransition, 16) );
                group.setTimer( timer );
            }
            group.position = value;
            group.onKeyInput( value, mode );
            for(int i=0; i<group.size(); i++)
                applyToDepth( group.getChild(i), value, showTransition );
        }
    }
    
    public void showSlot(byte i)
    {
        showSlotWith( i, (byte)1 );
    }

    private void showSlotWith(byte i, byte mode)
    {
        showSlotAt( i, mode, 100 );
    }

    private void showSlotAt(byte i, byte mode, int frameDelta)
    {
        activate( i, mode, true, frameDelta );
    }

    private void applyTo(InputTarget target, int value)
    {
        applyToDepth( target, value, 0 );
    }

    private void applyToDepth(InputTarget target, int value, int mode)
    {
        applyRecursive( target, value, mode, (byte)0 );
    }

    public void loadSlots(SaveReader s, byte slotIndex, int cardIndex, int count)
    {
        // readIndex is set once, so each createSlot continues where the previous one stopped;
        // slotIndex plus count must stay within the nine slots.
        s.readIndex = cardIndex;
        for(int i=slotIndex; i<(slotIndex+count); i++)
            slots[i] = createSlot(s);
    }

    public void loadSlot(SaveReader s, byte slotIndex, int cardIndex)
    {
        s.readIndex = cardIndex;
        slots[slotIndex] = createSlot(s);
    }
    
    public void clearRange(byte slotIndex, int count)
    {
        // Empty slots in the range are skipped, so clearing an already cleared range does nothing.
        for(int i=slotIndex; i<(slotIndex+count); i++)
            if( slots[i]!=null )
                this.clearSlot( (byte)i );
    }

    public void clearSlotPublic(byte slotIndex)
    {
        clearSlot( slotIndex );
    }

    public void finishSlot(byte slotIndex)
    {
        // The slot must be loaded; the view is reset and unregistered before refreshSlot applies 0
        // or the target.
        EntityList view = slots[slotIndex].view;
        
        view.reset();
        view.unregister();
        refreshSlot( slotIndex );
    }

    public void dismissSlot(byte slotIndex)
    {
        SlotEntry slot = slots[slotIndex];
        EntityList view = slot.view;
        
        // A non-negative timer leaves the view at its target, a negative one at 0, before
        // finishSlot runs.
        if( FixedMath.isNonNegative( view.getTimer() ) )
        {
            int value = slot.target;
          
            view.position = value;
            view.onKeyInput( value, 0 );
        } else
        {
            view.position = 0;
            view.onKeyInput( 0, 0 );
        }
        finishSlot( slotIndex );
    }

    public boolean hasSlot(byte slotIndex)
    {
        return slots[slotIndex]!=null;
    }

    public boolean isReadySlot(byte slotIndex)
    {
        if( !isActiveSlot( slotIndex ) )
            return false;
        SlotEntry card = slots[slotIndex];
        EntityList view = card.view;
        int pos = view.position;
        
        // isActiveSlot has already confirmed registration. With target 10, position 0 or 10
        // reports ready while position 5 does not.
        if( view.isRegistered() )
            if( pos<=0 || pos>=card.target )
                return true;
        
        return false;
    }

    public boolean isActiveSlot(byte slotIndex)
    {
        if( slots[slotIndex]==null )
            return false;
        
        return slots[slotIndex].view.isRegistered();
    }
    
    public boolean isPartialSlot(byte slotIndex)
    {
        if( slots[slotIndex]==null )
            return false;
        SlotEntry card = slots[slotIndex];
        EntityList view = card.view;
        int pos = view.position;
        
        // Same bounds as isReadySlot but exclusive: with target 10, only positions 1 to 9 count as
        // partial.
        if( view.isRegistered() )
            if( pos>0 && pos<card.target )
                return true;
        
        return false;
    }
}
