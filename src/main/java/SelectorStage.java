/**
 * An image widget that shows one frame of a frame set; the animation property 7 is the frame.
 */
public class SelectorStage extends Drawable
{
	public int index;
	public int[] cache = new int[1];
	public FrameSet frames;

	public void handleQuery(int id, boolean write, PropertyValue value)
	{
		// Query 7 carries the index: write true reads one int and selects it, false writes the
		// current index.
		if (id == 7)
		{
			if (write)
			{
				value.read(cache, 1);
				select(cache[0]);
			}
			else
			{
				value.write(new int[]{ index }, 1);
			}
		}
		else
		{
			super.handleQuery(id, write, value);
		}
	}

	public final void load(SaveReader data)
	{
		// image is cleared before the base reads its data.
		image = null;
		super.load(data);
		frames = FrameSet.cast(data.readObject((byte)37, true, false));
		index = data.readInt();
		// select also sizes the drawable to the chosen tile.
		select(index);
	}

	public final void draw(Renderer renderer)
	{
		if (frames != null)
		{
			frames.draw(index, renderer, left, top, width, height, fixedWidth, fixedHeight);
		}
	}

	public static SelectorStage cast(Object o)
	{
		return (SelectorStage)o;
	}

	public final void select(int val)
	{
		FrameSet tileset = frames;
		if (tileset != null)
		{
			// Wraps by tile count, e.g. 7 with 5 tiles gives 2 and -1 gives 4.
			int tile = RandomUtil.floorMod(val, tileset.count());
			index = tile;
			short w = tileset.getWidth(tile);
			short h = tileset.getHeight(tile);
			if (fixedWidth)
			{
				// Fixed dimensions override the tile's own size.
				w = width;
			}
			if (fixedHeight)
			{
				h = height;
			}
			setSize(w,h);
		}
	}
}
