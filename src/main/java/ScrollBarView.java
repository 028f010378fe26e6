/**
 * Scroll bar for a ListMenu. acquireResource must run first, and isReady must report the resource
 * as loaded before attach, which reads resource.data.
 */
public final class ScrollBarView
	extends UiNode
{
	public ResourceHandle resource;
	public NodeInstance endArrow;
	public NodeInstance startArrow;
	public UiNode track;
	public ListMenu list;
	
	public ScrollBarView()
	{
	}
	
	public final void attach(ListMenu list, UiNode parent)
	{
		track = ResourceLoader.readWidget(resource.data, 0);
		// Both arrow instances are built from the same template child of the track.
		endArrow = NodeInstance.forType((UiNode) track.getChild(0));
		endArrow.setParent(parent);
		startArrow = NodeInstance.forType((UiNode) track.getChild(0));
		startArrow.setParent(parent);
		layout(list);
	}
	
	private void layout(ListMenu list)
	{
		UiNode content = endArrow.content;
		
		this.list = list;
		// The bar spans the list layer's top offset plus its height.
		short barHeight = (short) (list.layer.height + list.layer.top);
		
		content.setSize(content.width, barHeight);
		content.setPosition(content.left, list.top);
		setBounds(content.getBounds());
		setParent(content);
		
		Item first = content.getChild(0);
		first.setSize(first.width, content.height);
		
		first = endArrow.getChild(0);
		first.setSize(first.width, content.height);
		updateVisibility();
		// Must follow updateVisibility, because the thumb's travel depends on the thumb height set
		// there.
		updateThumb();
	}
	
	private void updateThumb()
	{
		short thumbHeight = startArrow.height;
		// Thumb travel: track height minus thumb height.
		int travel = endArrow.height - thumbHeight;
		
		short offset = 0;
		if (list != null)
		{
			// Past the last full page, the thumb is pinned to the end of its travel.
			if (list.getScrollOffset() > list.getCellPosition() - list.height)
				offset = (short) travel;
			else
				offset = (short) FixedMath.shiftRightFixed(16, FixedMath.productFixed(travel, list.getScrollAmount()));
		}
		
		// The thumb moves along the track, which starts at the list's top.
		startArrow.setPosition(startArrow.left, (short) (endArrow.top + offset));
	}
	
	public final void acquireResource()
	{
		resource = ResourceManager.load(294921);
	}
	
	private void updateVisibility()
	{
		short thumbHeight = 0;
		short trackHeight = endArrow.height;
		
		if (list != null)
		{
			short size = list.getCellPosition();
			short listHeight = list.height;
			
			// When the content fits the list, both parts are hidden. The thumb then keeps the
			// minimum height.
			if (listHeight >= size)
			{
				endArrow.setVisible(false);
				startArrow.setVisible(false);
			}
			else
			{
				thumbHeight = (short) FixedMath.shiftRightFixed(16,
						FixedMath.productFixed(trackHeight, FixedMath.quotientFixed(size, FixedMath.shiftLeftScaled(listHeight, 16))));
				endArrow.setVisible(true);
				startArrow.setVisible(true);
			}
		}
		
		// The thumb is never shorter than 4
		startArrow.setSize(startArrow.width, thumbHeight >= 4 ? thumbHeight : 4);
		// The thumb's image fills the thumb.
		startArrow.getChild(0).setSize(startArrow.width, startArrow.height);
	}
	
	public final void release()
	{
		if (endArrow != null)
		{
			// Arrows go back under the track before being detached. Fields are nulled, so a second
			// release is harmless.
			endArrow.setParent(track);
			NodeRegistry.detach(endArrow);
			endArrow.dispose();
			endArrow = null;
		}
		if (startArrow != null)
		{
			startArrow.setParent(track);
			NodeRegistry.detach(startArrow);
			startArrow.dispose();
			startArrow = null;
		}
		
		setParent((UiNode) null);
		
		if (track != null)
		{
			list = null;
			track.setParent((UiNode) null);
			track = null;
		}
		
		if (resource != null)
		{
			ResourceManager.release(resource);
			resource = null;
		}
	}
	
	public final boolean isReady()
	{
		return (resource != null && resource.isLoaded());
	}
	
	public final boolean onCommand(Item source, int command, int arg)
	{
		if (-111 == command)
		{
			updateVisibility();
			updateThumb();
		}
		// Always returns false, even for the -111 refresh.
		return false;
	}
}
