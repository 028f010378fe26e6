/**
 * Shows the points total, redrawing the text only when the total changes, and hides the counter
 * view once the total reaches maxValue. onStart must run before onUpdate, since it reads both text
 * blocks and sets maxValue.
 */
public final class CounterStage extends Stage
{
	public TextBlock valueText;
	public int maxValue;
	public int lastValue;
	public TextBlock counterView;

	public CounterStage()
	{
		lastValue = -1;
	}

	public void onStart()
	{
		super.onStart();
		valueText = ResourceLoader.readTextBlock( reader, 20);
		counterView = ResourceLoader.readTextBlock( reader, 21);
		counterView.setActive( true);
		computeMaxValue();
	}

	// Largest power of ten (capped) that fits in the space left in the counter view.
	private void computeMaxValue()
	{
		// Each digit takes 4 of the 43 units. For example, first 19 gives 6 digits and maxValue
		// 1000000; the result never exceeds 10000000.
		int digits = (43 - counterView.getFirst()) / 4;
		int base = 1;
		int count = 0;
		while ( count < digits )
		{
			if (base >= 9999999)break;
			else
			{
				base *= 10;
				count += 1;
			}
		}
		maxValue = base;
	}

	public void onUpdate()
	{
		super.onUpdate();
		int total = owner.pointsTracker.total;
		if(total != lastValue)
		{
			lastValue = total;
			RichText layout = new RichText(total);
			valueText.assignLayout(layout);
			counterView.setActive(total < maxValue);
		}
	}

	public void onKeyInput( int input, int state )
	{
		onUpdate();
	}

	public void onReset()
	{
		// Setting -1 forces the next onUpdate to redraw even when the total is unchanged.
		lastValue = -1;
		onUpdate();
	}
}
