/**
 * A 16 by 16 button with single-value signal filters bound to properties 7 and 102.
 */
public final class ItemMenu extends Button{
	public byte mode;
	
	public SignalFilter rightBox;

	public SignalFilter leftBox;

	public ItemMenu(){
		super(0);
		mode = 0;
		rightBox = new SignalFilter(1);
		RenderUtil.bindFilter(this, 7, rightBox);
		leftBox = new SignalFilter(1);
		RenderUtil.bindFilter(this, 102, leftBox);
		this.setSize((short)16, (short)16);       
	}

	/**
	 * On property 102, applied input selects the read item together with its mapItem result;
	 * otherwise lastState is written to the filter's fifth value.
	 */
	public final void onInput(int property, boolean apply, SignalFilter filter) {
		if(property == 102) {
			if(apply) {
				byte item = (byte) BattleRules.readFilter(filter);
				byte mapped = BattleRules.mapItem(item, (byte)0);
							
				RenderUtil.selectItem(item, mapped, this);
				return;
			}
			filter.values[4] = lastState;
			return;
		}
		super.onInput(property, apply, filter);
	}


	public byte lastState = -1;
}
