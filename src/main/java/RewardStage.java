public final class RewardStage extends MenuScreen
{

	public void onStart()
	{
		super.onStart();
		selection = findItemSlot(GameState.getPrimary());
		LayoutHelper.layoutItems( menu, selection);
		backKey.set( 0, -10);
		// Mode 15 binds the action key to -12; every other mode binds it to -11.
		if (mode != 15)
		{
			actionKey.set( 2, -11);
			return;
		}
		actionKey.set( 1, -12);
	}

	public void onExit()
	{
		// Only mode 15 writes the cursor back to the menu.
		if (( mode == 15) && ( menu != null ))
		{
			menu.select(cursor, false);
			menu.refreshArrows();
		}
		Game.getInstance().getInput().clearPressed();
		Game.getInstance().getInput().clearHeld();
		super.onExit();
	}

	public boolean handleCode(int input)
	{

		boolean handled = super.handleCode(input);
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
		handled = super.handleCode( -2);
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
		layoutMode = 4;
	}

}
