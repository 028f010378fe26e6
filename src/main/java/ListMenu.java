/**
 * A scrolling list of Items held in cells[0..itemCount) and shown through layer, with optional
 * start and end arrows. Both arrows are assigned together, so the code checks only startArrow for
 * null before using endArrow too.
 */
public class ListMenu extends UiNode
{
    // ---- fields ----

    /** Container holding all menu items. */
    public UiNode layer;

    /** Set when the list travels vertically (up and down keys), clear for a horizontal selector. */
    public boolean isVertical = true;

    /** Whether layoutItems() should center the list within the layer. */
    public boolean centered;

    /** Arrow for scrolling forward. */
    public Arrow startArrow;

    /** Arrow for scrolling back. */
    public Arrow endArrow;

    /** Max number of items supported by the list. */
    public int maxItems;

    /** Current number of items in the list. */
    public int itemCount;

    /** List of current menu items; size may be larger than count. */
    public Item[] cells;

    public static ListMenu cast(Object o)
    {
      return (ListMenu) o;
    }

    /**
     * Set the list item at given index.
     */
    public final void setItem(int index, Item item)
    {
        cells[index] = item;
    }

    /**
     * Get the list item at given index.
     */
    public final Item getItem(int index)
    {
        return cells[index];
    }

    /**
     * Get the end offset of the cell in view direction
     */
    public final short getCellPosition()
    {
        // With isVertical set, travel is measured by getListHeight against the layer height and
        // viewY; otherwise by getListWidth against the layer width and viewX. The other methods keep
        // this same pairing.
        return isVertical ? getListHeight() : getListWidth();
    }

    /**
     * Get the offset in the view direction, i.e. the top for vertical layout.
     */
    public final short getScrollOffset()
    {
        return isVertical ? layer.viewY : layer.viewX;
    }

    /**
     * Create list of Items.
     */
    public final Item[] createItemArray()
    {
        // Sized by maxItems, not itemCount, so itemCount must never exceed maxItems. Slots stay
        // null until setItem fills them.
        return new Item[maxItems];
    }

    /**
     * Enable the scroll arrows according to the position of the first and last items.
     */
    public void updateArrowStates()
    {
        // endArrow is enabled while the first selectable item gives a negative delta along the
        // travel axis (Y with isVertical set, X otherwise), and startArrow while the last gives a
        // positive one. With no items, both keep their previous enabled state.
        if ((startArrow != null) && (itemCount > 0))
        {
            short[] delta = ShortVec3.create();

            Item item = getFirstSelectable();
            layer.fillDelta(delta, item, false);
            endArrow.setEnabled((isVertical ? ShortVec3.getY(delta) : ShortVec3.getX(delta)) < 0);

            item = getLastSelectable();

            // measure the last item against the view
            layer.fillDelta(delta, item, true);
            startArrow.setEnabled((isVertical ? ShortVec3.getY(delta) : ShortVec3.getX(delta)) > 0);
        }
    }

    /**
     * Activate both arrows unless the first and last items are aligned with the view.
     */
    public final void updateEdgeArrows()
    {
        // The arrows go inactive only when the first and last selectable items both give a zero
        // delta on both axes. An empty list also deactivates them.
        if (startArrow != null)
        {
            boolean active = false;

            if (itemCount > 0)
            {
                short[] delta = ShortVec3.create();

                Item item = getFirstSelectable();
                layer.fillDelta(delta, item, false);

                boolean atStartX = ShortVec3.getX(delta) == 0;
                boolean atStartY = ShortVec3.getY(delta) == 0;

                item = getLastSelectable();

                layer.fillDelta(delta, item, true);
                boolean atEndX = ShortVec3.getX(delta) == 0;
                boolean atEndY = ShortVec3.getY(delta) == 0;

                active = (!atStartX || !atStartY || !atEndX || !atEndY);
            }
            startArrow.setActive(active);
            endArrow.setActive(active);
        }
    }

    /**
     * Update arrow enable/active states.
     */
    public final void refreshArrows()
    {
        // The active state is set before the enabled state; layoutItems and key handling rely on
        // this pair being refreshed together.
        updateEdgeArrows();
        updateArrowStates();
    }

    /**
     * Set arrow visibility according to the menu state.
     * @param state The requested state (from Arrow class)
     */
    public final void setArrowVisibility(int state)
    {
        if (startArrow != null)
        {
            // State 0 hides both arrows; any other value shows them.
            boolean visible = (state != 0);
            startArrow.setVisible(visible);
            endArrow.setVisible(visible);
        }
    }

    /**
     * Layout the list items.
     */
    public final void layoutItems()
    {
        // only relevant when there are items in the menu
        if (itemCount > 0)
        {
            Item firstItem = getFirstSelectable();
            Item lastItem = getLastSelectable();

            UiNode list = this.layer;

            // list overflows when window size is not sufficient
            boolean overflow;
            // The list overflows when its extent along the travel axis exceeds the layer height
            // (vertical) or width (horizontal).
            if(isVertical)      overflow = getListHeight() > list.height;
            else                overflow = getListWidth() > list.width;

            short viewX = list.viewX;
            short viewY = list.viewY;

            // center the list on the selection
            if (centered && !overflow)
            {
                if (isVertical)
                {
                    // Example: height 100, first.top 0 and last end 61 give -(39)/2 = -19, since
                    // integer division truncates toward zero.
                    viewY = (short) (-(list.height + firstItem.top - lastItem.getEndY()) / 2);
                }
                else
                {
                    viewX = (short) (-(list.width + firstItem.left - lastItem.getEndX()) / 2);
                }
            }
            else if (isVertical)   viewY = firstItem.top;
            else                   viewX = firstItem.left;

            // Without centering, or when the list overflows, the view starts at the first
            // selectable item.
            list.setViewOffset(viewX, viewY);
        }
        // This runs even with no items, so an emptied list deactivates its arrows.
        refreshArrows();
    }

    /** Get the (approximate) scroll percentage, in fixed point. */
    public final int getScrollAmount()
    {
        // Needs at least one item. Otherwise the selectable lookups fall back to cells[0] or
        // cells[-1].
        Item firstItem = getFirstSelectable();

        short[] delta = ShortVec3.create();
        layer.fillDelta(delta, firstItem, false);

        if (isVertical)
        {
            short endY = getListHeight();
            // FixedMath.defaultValue() is returned whenever nothing overflows, whatever the
            // current offset.
            if (layer.height >= endY)
            {
                return FixedMath.defaultValue(); // the window size is sufficient to show all
            }
            // The scrolled distance is the negated delta of the first item; the range is the
            // extent minus the window size. divScaled combines them with a scale of 16.
            int scrolled = FixedMath.toFixed(-ShortVec3.getY(delta));
            return FixedMath.divScaled(FixedMath.toFixed(endY - layer.height), 16, scrolled);
        }

        short endX = getListWidth();
        if (layer.width >= endX)
        {
            return FixedMath.defaultValue(); // the window size is sufficient to show all
        }
        int scrolled = FixedMath.toFixed(-ShortVec3.getX(delta));
        return FixedMath.divScaled(FixedMath.toFixed(endX - layer.width), 16, scrolled);
    }

    /**
     * Scroll the menu window to the next selectable item outside the view in the direction.
     * @param delta Either +1 (down) or -1 (up)
     */
    public void scrollSelection(int delta, boolean selectLast)
    {
        // Moves to the nearest selectable item lying outside the view in the requested direction.
        // selectLast is not read here.
        Item target;
        int index = -1;
        short[] point = ShortVec3.create();

        Item[] items = this.cells;

        // Only delta 1 searches forward, measuring each item's end; any other value searches
        // backward, measuring each item's start.
        if (delta == 1)
        {
            for (int i = 0; i < itemCount; i++)
            {
                this.layer.fillDelta(point, items[i], true);

                // The item must be on the next page
                if (((isVertical && ShortVec3.getY(point) > 0) || (!isVertical && ShortVec3.getX(point) > 0)) &&
                        (items[i].selectable))
                {
                    index = i;
                    break;
                }
            }
        }
        else
        {
            for (int i = itemCount - 1; i >= 0; i--)
            {
                this.layer.fillDelta(point, items[i], false);

                // The item must be on the previous page
                if (((isVertical && ShortVec3.getY(point) < 0) || (!isVertical && ShortVec3.getX(point) < 0)) &&
                        (items[i].selectable))
                {
                    index = i;
                    break;
                }
            }
        }

        // If no item qualifies, nothing scrolls, the arrows are not updated and no command is
        // sent.
        if (index >= 0)
        {
            target = items[index];

            // text blocks are scrolled rather than focused
            if (target instanceof TextBlock)
            {
                // Example: limit 12 and delta -1 scroll the layer by (0, -12). The result is cast
                // to short.
                short distance = (short) (delta * ((TextBlock) target).getLineHeight());
                this.layer.scrollBy((short) 0, distance);
            }
            else
            {
                // focusItem is told whether the move is forward.
                this.layer.focusItem(target, delta == 1);
            }

            updateArrowStates();
            // Sent after the arrow update, so receivers see the arrows already matching the new
            // position.
            dispatch(this, -111, 0);
        }
    }

    /**
     * Consumed keys return true. -128 returns false without reaching super; the other unhandled
     * keys go to super.
     */
    public boolean handleEvent(Item source, int keyCode, int keyState)
    {
        if (keyCode == -114)
        {
            layoutItems();
            return true;
        }
        if (keyCode == -128)
        {
            setArrowVisibility(keyState);
            // The key is reported as unused without being passed to super.
            return false;
        }
        if (keyCode == -125)
        {
            boolean onStart = (this.startArrow != null) && this.startArrow.contains(source);
            boolean onEnd = (this.endArrow != null) && this.endArrow.contains(source);
            // Only a press on an arrow with keyState 0 or 3 sends the command. The key still falls
            // through to super.
            if ((keyState == 0 || 3 == keyState) && (onStart || onEnd))
            {
                dispatch(this, -111, 1);
            }
        }
        else if (keyCode == -121 || keyCode == -120 || keyCode == -119)
        {
            // direction of travel along the list axis
            int direction = 0;
            // Vertical lists (isVertical set) move on keyState 1 and 2 (up, down), horizontal ones
            // on 3 and 4 (left, right); other states leave the direction at 0.
            if (isVertical)
            {
                if (keyState == 1)      direction = -1;
                else if (keyState == 2) direction = 1;
            }
            else if (keyState == 3) direction = -1;
            else if (keyState == 4) direction = 1;

            if (direction != 0)
            {
                // An empty list swallows directional keys before any arrow is touched.
                if (itemCount <= 0)
                {
                    return true;
                }
                if (this.startArrow != null)
                {
                    // Forward presses startArrow and backward presses endArrow. press receives
                    // false only for -121.
                    Arrow arrow = (direction == 1) ? this.startArrow : this.endArrow;
                    arrow.press(-121 != keyCode);
                }
                else if (-121 == keyCode)
                {
                    dispatch(this, -111, 1);
                }
                // Only -119 actually scrolls; -121 and -120 just press an arrow or send the
                // command.
                if (keyCode == -119)
                {
                    scrollBy(direction);
                }
                return true;
            }
            // Directional codes whose keyState gives no direction go to handleCommand, then to
            // super.
            if (handleCommand(keyCode, keyState))
            {
                return true;
            }
        }
        return super.handleEvent(source, keyCode, keyState);
    }

    /**
     * Hook for subclasses to handle a key the list did not use.
     * @return true if the key was handled
     */
    public boolean handleCommand(int keyCode, int keyState)
    {
        // nothing handled
        return false;
    }

    /**
     * Return the first selectable list item.
     */
    public final Item getFirstSelectable()
    {
        // Items must be selectable and have an index the layer accepts. If none does, cells[0] is
        // returned anyway, selectable or not.
        Item[] items = this.cells;        
        for (int i = 0; i < itemCount; i++)
        {
            if (items[i].selectable && layer.isValidIndex(items[i].index))
            {
                return(items[i]);
            }
        }
        return items[0];
    }

    /**
     * Return the last selectable list item.
     */
    public final Item getLastSelectable()
    {
        Item[] items = this.cells;
        for (int i = itemCount - 1; i >= 0; i--)
        {
            if (items[i].selectable && layer.isValidIndex(items[i].index))
            {
                return(items[i]);
            }
        }
        // With itemCount 0 this index is -1 and throws.
        return this.cells[itemCount - 1];
    }

    /**
     * Return the list dimension in the travel direction.
     */
    public final short getListHeight()
    {
        // Extent from the first to the end of the last selectable item. Example: first offset 0,
        // last offset 40 and height 20 give 60, truncated to short.
        Item lastItem = getLastSelectable();
        return (short) (lastItem.height + lastItem.top - getFirstSelectable().top);
    }

    /**
     * Return the list dimension in the travel direction.
     */
    public final short getListWidth()
    {
        // Same as getListHeight, using width and X offsets.
        Item lastItem = getLastSelectable();
        return (short) (lastItem.width + lastItem.left - getFirstSelectable().left);
    }

    /**
     * Scroll one step in the given direction.
     */
    public void scrollBy(int delta)
    {
        scrollSelection(delta, true);
    }

    /**
     * Restore the menu state on load.
     * @param reader The save/restore object
     */
    public void load(SaveReader reader)
    {
        // The read order must match the writer exactly: two arrows ('a'), the layer ('D'), two
        // flags, the counts, then itemCount items ('C').
        super.load(reader);

        // read the data from the archive
        startArrow = Arrow.cast(reader.readObject((byte) 'a', true, false));
        endArrow = Arrow.cast(reader.readObject((byte) 'a', true, false));
        layer = UiNode.create(reader.readObject((byte) 'D', true, false));
        isVertical = reader.readBool();
        centered = reader.readBool();

        // itemCount is read before maxItems, but the array is sized by maxItems. A stored
        // itemCount above maxItems throws in setItem.
        itemCount = reader.readInt();
        maxItems = reader.readInt();
        cells = createItemArray();
        for (int i = 0; i < itemCount; i++)
        {
            Item item = Item.readItem(reader.readObject((byte) 'C', true, false));
            setItem(i, item);
        }

        // Relayout happens only when SaveReader reports it is enabled; otherwise view offsets stay
        // as loaded.
        if (SaveReader.isEnabled())
        {
            layoutItems();
        }
    }
}
