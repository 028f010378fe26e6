/**
 * An image widget that shows one frame of a frame set; the animation property 7 is the frame.
 */
public class SelectorStage extends Drawable
{
	public int index;
	public int[] cache = new int[1];
	public FrameSet frames;

	public void handleQuery(int input, boolean state, PropertyValue state2)
	{
		// Query 7 carries the index: state true reads one int and selects it, false writes the
		// current index.
		if (input == 7)
		{
			if (state)
			{
				int[] var8 = cache;
				state2.read(var8, 1);
				select(var8[0]);
			}
			else
			{
				state2.write(new int[]{ index }, 1);
			}
		}
		else
		{
			super.handleQuery(input, state, state2);
		}
	}

	public final void load(SaveReader data)
	{
		// image is cleared before the base reads its data.
		image = null;
		super.load(data);
		frames = FrameSet.create(data.readObject((byte)37, true, false));
		index = data.readInt();
		// select also sizes the drawable to the chosen tile.
		select(index);
	}

	public final void draw(Renderer state)
	{
		if (frames != null)
		{
			frames.draw(index, state, left, top, width, height, fixedWidth, fixedHeight);
		}
	}

	public static SelectorStage cast2(Object o)
	{
		SelectorStage var6 = (SelectorStage)o;
		return var6;
	}

	public final void select(int val)
	{
		FrameSet tileset = frames;
		if (tileset != null)
		{
			// Wraps by tile count, e.g. 7 with 5 tiles gives 2 and -1 gives 4.
			int var4 = RandomUtil.floorMod(val, tileset.count());
			index = var4;
			short j = tileset.getWidth(var4);
			short k = tileset.getHeight(var4);
			if (fixedWidth)
			{
				// Fixed dimensions override the tile's own size.
				j = width;
			}
			if (fixedHeight)
			{
				k = height;
			}
			setSize(j,k);
		}
	}
}
