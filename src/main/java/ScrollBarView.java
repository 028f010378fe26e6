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
		short s = (short) (list.layer.height + list.layer.top);
		
		content.setSize(content.width, s);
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
		short s = startArrow.height;
		// Thumb travel: track height minus thumb height.
		int i = endArrow.height - s;
		
		short s1 = 0;
		if (list != null)
		{
			// Past the last full page, the thumb is pinned to the end of its travel.
			if (list.getScrollOffset() > list.getCellPosition() - list.height)
				s1 = (short) i;
			else
				s1 = (short) FixedMath.shiftRightFixed(16, FixedMath.productFixed(i, list.getScrollAmount()));
		}
		
		// The thumb moves along the track, which starts at the list's top.
		startArrow.setPosition(startArrow.left, (short) (endArrow.top + s1));
	}
	
	public final void acquireResource()
	{
		resource = ResourceManager.load(294921);
	}
	
	private void updateVisibility()
	{
		short s = 0;
		short s1 = endArrow.height;
		
		if (list != null)
		{
			short size = list.getCellPosition();
			short s2 = list.height;
			
			// When the content fits the list, both parts are hidden. The thumb then keeps the
			// minimum height.
			if (s2 >= size)
			{
				endArrow.setVisible(false);
				startArrow.setVisible(false);
			}
			else
			{
				s = (short) FixedMath.shiftRightFixed(16,
						FixedMath.productFixed(s1, FixedMath.quotientFixed(size, FixedMath.shiftLeftScaled(s2, 16))));
				endArrow.setVisible(true);
				startArrow.setVisible(true);
			}
		}
		
		// The thumb is never shorter than 4
		startArrow.setSize(startArrow.width, s >= 4 ? s : 4);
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
