import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UiScrollBarTest {
    /**
     * A list of four items 10 high seen through a view 20 high: the thumb (from res 9) is half the
     * track, follows the view along the track (which starts at the list's top, 8) and stays at the
     * end of its travel when the view goes past the end.
     */
    @Test
    public void thumbFollowsTheViewAndStopsAtTheEnd() {
        ListMenu list = new ListMenu();
        list.setBounds((short)0, (short)8, (short)40, (short)20);
        list.layer = new UiNode();
        list.layer.setBounds((short)0, (short)0, (short)40, (short)20);
        list.layer.setParent(list);
        list.maxItems = 4;
        list.itemCount = 4;
        list.cells = list.createItemArray();
        for (int i = 0; i < 4; i++) {
            Item item = new Item();
            item.selectable = true;
            item.setBounds((short)0, (short)(i * 10), (short)40, (short)10);
            item.setParent(list.layer);
            list.setItem(i, item);
        }
        ScrollBarView bar = new ScrollBarView();
        bar.acquireResource();
        bar.attach(list, new UiNode());
        assertEquals(20, bar.bar.height);
        assertEquals(10, bar.thumb.height);
        assertEquals(8, bar.bar.top);
        assertEquals(8, bar.thumb.top);

        list.layer.scrollBy((short)0, (short)10);
        bar.onCommand(list, -111, 0);
        assertEquals(13, bar.thumb.top);

        list.layer.scrollBy((short)0, (short)30);
        bar.onCommand(list, -111, 0);
        assertEquals(18, bar.thumb.top);
        bar.release();
    }
}
