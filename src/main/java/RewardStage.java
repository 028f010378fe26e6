/**
 * Menu screen whose button codes map to item numbers. It opens with the stored primary item
 * selected; picking an item stores it as both primary and secondary, saves, and then handles -2.
 */
public final class RewardStage extends BaseActor
{

	public void onInit()
	{
		super.onInit();
		selection = findItemSlot(GameState.getPrimary());
		LayoutHelper.layoutItems( menu, selection);
		leftKey.set( 0, -10);
		if (screenId != 15)
		{
			rightKey.set( 2, -11);
			return;
		}
		rightKey.set( 1, -12);
	}

	public void onRelease()
	{
		// Only mode 15 writes the selection back to the menu.
		if (( screenId == 15) && ( menu != null ))
		{
			menu.select(selection, false);
			menu.refreshArrows();
		}
		GameApp.instance().clearHeldKey();
		super.onRelease();
	}

	public boolean handleKey(int input)
	{

		boolean handled = super.handleKey(input);
		// Only inputs from -96 to -77 that the base left unhandled choose an item.
		if (( handled ) || ( input > -77 ) || ( input < -96 ))
		{
			return(handled);
		}
		short item = (short) mapCodeToItem(input);
		GameState.setPrimary( item);
		GameState.setSecondary( item);
		GameApp.instance().getState().save();
		handled = super.handleKey( -2);
		return handled;
	}

	private static int mapCodeToItem(int code)
	{
		// Codes with no case, such as -94 and -91 to -77, map to item 1.
		int item = 1;
		switch (code)
		{
		case -96:
			item = 38;
			break;
		case -95:
			item = 31;
			break;
		case -93:
			item = 28;
			break;
		case -92:
			item = 7;
			break;
		}
		return(item);
	}

	private int findItemSlot( int item )
	{
		// Scans OptionsState.count() items rather than the menu's own size; if nothing matches,
		// slot 0 is used.
		int count = OptionsState.count();
		int slot = 0;
		for ( int i = 0; i < count; i += 1)
		{
			if (item == mapCodeToItem( ((ButtonWidget)menu.getItem( i)).code))
			{
				slot = i;
				break;
			}
		}
		return(slot);
	}

	public RewardStage( int mode, int stageId )
	{
		super( mode, stageId );
		flags = 4;
	}

}
