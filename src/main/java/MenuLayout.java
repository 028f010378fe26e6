/**
 * Wraps layout logic for list-based menus. The content of a
 * ListMenu's layer is populated by the appropriate items.
 */
public final class MenuLayout
{
    /** Get the total height of the items, with padding. */
    public static short getContentHeight(ListMenu menu)
    {
        // Requires at least one child. The result is one past the end Y of the last child.
        UiNode content = menu.layer;
        int count = content.childCount();
        Item last = content.getChild(count - 1);
        return (short) (last.getEndY() + 1);
    }

    /**
     * Layout menu items, i.e. set up the arrow group if required.
     * @param menu    The menu to lay out
     * @param padding Padding between items
     */
    public static void layoutItems(ListMenu menu, int padding)
    {
        // Child 0 must be the content container. Navigable kinds also need child 1 to be a group whose
        // first two children are Arrows.
        UiNode content = (UiNode) menu.getChild(0);
        // Kind -17 adds a one-pixel frame under each item, counted in every item height.
        boolean hasFrames = menu.kind == -17;
        int frameWidth = hasFrames ? 1 : 0;
        short width = menu.width;
        short height = menu.height;
        int workingHeight = height - frameWidth;
        int count = menu.itemCount;
        int itemHeight = menu.getItem(0).height + frameWidth;
        // Example: item height 20, four items, padding 2 give 80 + 6 = 86. Item 0 is read, so the
        // menu needs at least one item.
        int contentHeight = (itemHeight * count) + (padding * (count - 1));
        int contentAdjust = 0;

        menu.layer = content;

        // scroll arrows are used by navigable menus
        if (hasScrollArrows(menu.kind))
        {
            UiNode group = (UiNode) menu.getChild(1);
            Arrow next = (Arrow) group.getChild(0);
            Arrow previous = (Arrow) group.getChild(1);
            short arrowWidth = next.width;
            short arrowHeight = next.height;
            // Content height is clipped to the working height, and gridY bottom-aligns the content
            // and arrows.
            int gridHeight = RandomUtil.minInt(contentHeight, workingHeight);
            int gridY = height - gridHeight;

            // content sits to the right of the arrows
            content.setPosition(arrowWidth, (short) gridY);
            content.setSize((short) (width - arrowWidth), (short) gridHeight);
            contentAdjust = arrowWidth;

            // Child 0, placed at the top, becomes endArrow; child 1, at the bottom, becomes
            // startArrow.
            menu.startArrow = previous;
            menu.endArrow = next;

            // set size and position of group and group items
            group.setPosition((short) 0, (short) gridY);
            group.setSize(arrowWidth, (short) gridHeight);

            next.setPosition((short) 0, (short) 0);
            previous.setPosition((short) 0, (short) (gridHeight - arrowHeight));
        }
        else
        {
            content.setPosition((short) 0, (short) frameWidth);
            if (contentHeight > workingHeight)
            {
                // shrink to the items that fit completely
                int visible = (workingHeight + padding) / (itemHeight + padding);
                workingHeight = ((visible - 1) * padding) + (visible * itemHeight);
            }
            content.setSize(width, (short) workingHeight);
        }

        // add frames if required
        if (hasFrames)
        {
            addFrames(menu);
        }

        // lay out the menu items
        int y = 0;
        for (int i = 0; i < count; i++)
        {
            Item item = menu.getItem(i);
            // Only enabled arrows take a slot and advance y. Disabled ones are set inactive in
            // place.
            if (item instanceof Arrow)
            {
                Arrow arrow = (Arrow) item;
                if (arrow.enabled)
                {
                    arrow.setPosition((short) 0, (short) y);

                    // the label is the second child for kind -4, else the first
                    Item label = (arrow.kind == -4) ? (TextBlock) arrow.getChild(1) : (TextBlock) arrow.getChild(0);

                    arrow.setSize(content.width, arrow.height);

                    // The label shifts past the arrow column; it shrinks by that width only for
                    // navigable kinds.
                    label.setPosition((short) (label.left + contentAdjust), label.top);
                    if (hasScrollArrows(menu.kind))
                    {
                        label.setSize((short) (label.width - contentAdjust), label.height);
                    }

                    arrow.setParent(content);
                    y += itemHeight + padding;
                }
                arrow.setActive(arrow.enabled);
            }
            else
            {
                item.setPosition((short) contentAdjust, (short) y);
                item.setParent(content);
                y += itemHeight + padding;
            }

            // add item frame
            if (hasFrames)
            {
                addFrame(menu, i);
            }
        }

        // Runs last so the view offsets use the final positions and frame heights.
        menu.layoutItems();
    }

    /**
     * Remove the frames added by layoutItems.
     */
    public static void updateLayout(ListMenu menu)
    {
        // This undoes the -17 framing. removeFrames expects the two menu frames to be the menu's
        // last two children.
        if (menu.kind == -17)
        {
            // The content goes back to the top, where it was before the top frame moved it down.
            menu.layer.setPosition((short) 0, (short) 0);

            // remove all item frames and the menu frame
            removeFrames(menu);
            for (int i = 0; i < menu.itemCount; i++)
            {
                removeFrame(menu, i);
            }
        }
    }

    /**
     * Position the bottom frame below the content.
     * @param menu     The menu
     */
    public static void positionLastItem(ListMenu menu)
    {
        Item last = menu.getChild(menu.childCount() - 1);
        UiNode content = menu.layer;

        // The bottom frame is placed on the last row of the content.
        last.setPosition((short) 0, (short) (content.height + content.top - 1));
    }

    /**
     * Add frames to the menu.
     * @param menu The parent menu
     */
    private static void addFrames(ListMenu menu)
    {
        short[] color = ShortVec3.of(51, 149, 215);

        // add the top menu frame
        NextPiecePanel topFrame = new NextPiecePanel();
        topFrame.setColor(color);
        topFrame.setPosition((short) 0, (short) 0);
        topFrame.setSize(menu.width, (short) 1);
        topFrame.setParent(menu);
        topFrame.invalidate();

        // add the bottom menu frame
        NextPiecePanel bottomFrame = new NextPiecePanel();
        bottomFrame.setSize(menu.width, (short) 1);
        bottomFrame.setColor(color);
        bottomFrame.setParent(menu);
        bottomFrame.invalidate();

        // Must follow bottomFrame.setParent(menu), since positionLastItem moves the menu's last
        // child.
        positionLastItem(menu);
    }

    /**
     * Remove one frame from an item.
     * @param menu  The parent menu
     * @param index The index of the framed item
     */
    private static void removeFrame(ListMenu menu, int index)
    {
        Item item = menu.getItem(index);
        // removeFrame expects the frame to be the item's last child and gives back the extra row.
        item.setSize(item.width, (short) (item.height - 1));
        ((UiNode) item).getChild(((UiNode) item).childCount() - 1).setParent((UiNode) null);
    }

    /**
     * Add one frame to an item.
     * @param menu  The parent menu
     * @param index The index of the item to frame
     */
    private static void addFrame(ListMenu menu, int index)
    {
        NextPiecePanel frame = new NextPiecePanel();
        frame.setColor(ShortVec3.of(51, 149, 215));

        UiNode item = (UiNode) menu.getItem(index);
        // Example: height 20 becomes 21, and the frame sits at y 20, the added row.
        item.setSize(item.width, (short) (item.height + 1));
        short frameY = (short) (item.height - 1);
        frame.setSize(item.width, (short) 1);
        frame.setPosition((short) 0, frameY);

        frame.setParent(item);
        frame.invalidate();
    }

    /**
     * Remove the two menu frames.
     * @param menu The framed menu
     */
    private static void removeFrames(ListMenu menu)
    {
        Item[] frames = new Item[2];
        frames[0] = menu.getChild(menu.childCount() - 2);
        frames[1] = menu.getChild(menu.childCount() - 1);
        for (int i = 0; i < frames.length; i++)
        {
            frames[i].setParent((UiNode) null);
            frames[i] = null;
        }
    }

    /**
     * Whether the menu kind uses scroll arrows.
     */
    private static boolean hasScrollArrows(int kind)
    {
        // Only kinds -15 and -19 get scroll arrows.
        if (-15 == kind || -19 == kind)
        {
            return true;
        }
        return false;
    }
}
