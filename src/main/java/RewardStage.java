public final class RewardStage extends BaseActor
{

	public void onInit()
	{
		super.onInit();
		selection = findItemSlot(GameState.getPrimary());
		LayoutHelper.layoutItems( menu, selection);
		leftTimer.set( 0, -10);
		// Mode 15 binds the action key to -12; every other mode binds it to -11.
		if (screenId != 15)
		{
			rightTimer.set( 2, -11);
			return;
		}
		rightTimer.set( 1, -12);
	}

	public void onRelease()
	{
		// Only mode 15 writes the selection back to the menu.
		if (( screenId == 15) && ( menu != null ))
		{
			menu.select(selection, false);
			menu.refreshArrows();
		}
		GameApp.instance().resetTimers();
		super.onRelease();
	}

	public boolean handleKey(int input)
	{

		boolean handled = super.handleKey(input);
		// Only codes from -96 to -77 that the base left unhandled are taken as item picks.
		if (( handled ) || ( input > -77 ) || ( input < -96 ))
		{
			return(handled);
		}
		short var= (short) mapCodeToItem(input);
		GameState.setPrimary( var);
		GameState.setSecondary( var);
		GameApp.instance().getState().save();
		// The pick is then routed as -2.
		handled = super.handleKey( -2);
		return handled;
	}

	private static int mapCodeToItem(int val)
	{
		// Codes with no case map to 1, e.g. -94.
		int val1 = 1;
		switch (val)
		{
		case -96:
			val1 = 38;
			break;
		case -95:
			val1 = 31;
			break;
		case -93:
			val1 = 28;
			break;
		case -92:
			val1 = 7;
			break;
		}
		return(val1);
	}

	private int findItemSlot( int key )
	{
		int max = OptionsState.count();
		int val = 0;
		for ( int i = 0; i < max; i += 1)
		{
			if (key == mapCodeToItem( ((ButtonWidget)menu.getItem( i)).code))
			{
				val = i;
				break;
			}
		}
		// Falls back to slot 0 when no item matches.
		return(val);
	}

	public RewardStage( int mode, int stageId )
	{
		super( mode, stageId );
		flags = 4;
	}

}
