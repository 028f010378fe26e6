/**
 * Scroll bar for a ListMenu. acquireResource must run first, and isReady must report the resource
 * as loaded before attach, which reads resource.data.
 */
public final class ScrollBarView
	extends UiNode
{
	public ResourceHandle resource;
	public NodeInstance bar;
	public NodeInstance thumb;
	public UiNode template;
	public ListMenu list;
	
	public ScrollBarView()
	{
	}
	
	public final void attach(ListMenu list, UiNode parent)
	{
		template = ResourceLoader.readWidget(resource.data, 0);
		// The bar and the thumb are both built from the same child of the template.
		bar = NodeInstance.forType((UiNode) template.getChild(0));
		bar.setParent(parent);
		thumb = NodeInstance.forType((UiNode) template.getChild(0));
		thumb.setParent(parent);
		layout(list);
	}
	
	private void layout(ListMenu list)
	{
		UiNode content = bar.content;
		
		this.list = list;
		// The bar spans the list layer's top offset plus its height.
		short barHeight = (short) (list.layer.height + list.layer.top);
		
		content.setSize(content.width, barHeight);
		content.setPosition(content.left, list.top);
		setBounds(content.getBounds());
		setParent(content);
		
		Item first = content.getChild(0);
		first.setSize(first.width, content.height);
		
		first = bar.getChild(0);
		first.setSize(first.width, content.height);
		updateVisibility();
		// Must follow updateVisibility, because the thumb's travel depends on the thumb height set
		// there.
		updateThumb();
	}
	
	private void updateThumb()
	{
		short thumbHeight = thumb.height;
		// Thumb travel: track height minus thumb height.
		int travel = bar.height - thumbHeight;
		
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
		thumb.setPosition(thumb.left, (short) (bar.top + offset));
	}
	
	public final void acquireResource()
	{
		resource = ResourceManager.load(294921);
	}
	
	private void updateVisibility()
	{
		short thumbHeight = 0;
		short trackHeight = bar.height;
		
		if (list != null)
		{
			short size = list.getCellPosition();
			short listHeight = list.height;
			
			// When the content fits the list, both parts are hidden. The thumb then keeps the
			// minimum height.
			if (listHeight >= size)
			{
				bar.setVisible(false);
				thumb.setVisible(false);
			}
			else
			{
				thumbHeight = (short) FixedMath.shiftRightFixed(16,
						FixedMath.productFixed(trackHeight, FixedMath.quotientFixed(size, FixedMath.shiftLeftScaled(listHeight, 16))));
				bar.setVisible(true);
				thumb.setVisible(true);
			}
		}
		
		// The thumb is never shorter than 4
		thumb.setSize(thumb.width, thumbHeight >= 4 ? thumbHeight : 4);
		// The thumb's image fills the thumb.
		thumb.getChild(0).setSize(thumb.width, thumb.height);
	}
	
	public final void release()
	{
		if (bar != null)
		{
			// The bar and the thumb go back under the template before being detached. Fields are
			// nulled, so a second release is harmless.
			bar.setParent(template);
			NodeRegistry.detach(bar);
			bar.dispose();
			bar = null;
		}
		if (thumb != null)
		{
			thumb.setParent(template);
			NodeRegistry.detach(thumb);
			thumb.dispose();
			thumb = null;
		}
		
		setParent((UiNode) null);
		
		if (template != null)
		{
			list = null;
			template.setParent((UiNode) null);
			template = null;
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
