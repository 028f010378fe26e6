/**
 * Kind 1 behavior that ticks its owner on activation and, while needsRefresh is set, once more
 * before the next tick. Every tick also calls the owner's onLineCleared.
 */
public final class OverlayScreen extends Behavior
{
	
	// ---- fields ----
    
    /** Whether the owner needs a tick before the next update. */
    public boolean needsRefresh;

	public final byte getKind()
	{
		return 1;
	}

	public final void onActivate()
	{
		this.owner.onTick();

        this.needsRefresh = false;
	}

	public final void onDeactivate()
	{
	}

	public OverlayScreen(GameEngine owner)
	{
		super(owner);
	}
	
	public final void tick(int timeDelta, int inputState)
	{
        if (needsRefresh)
        {
            this.owner.onTick();
            this.needsRefresh = false;
        }
		this.owner.onLineCleared();
		
        // Switches to state 2 as soon as the owner allows cancelling play, before the base tick
        // runs.
        if (this.owner.canCancelPlay())
        {
            setState((byte) 2);
        }
        super.tick(timeDelta, inputState);


	}

}
