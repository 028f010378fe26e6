/**
 * Lays out an ItemList as one horizontal row of equal cells. Child 0 becomes the panel that holds
 * the items and child 1 the pair of arrows. Then the list lays itself out and selects the given
 * entry.
 */
public final class LayoutHelper {
   public static void layoutItems(ItemList list, int selection) {
      doLayout(list, selection, true, true);
   }

   private static void doLayout(ItemList list, int selection, boolean withArrows, boolean centerLabels) {
      UiNode panel = (UiNode)list.getChild(0);
      // All sizes come from the first item. With no items they stay 0 and no selection is made.
      boolean empty = list.itemCount <= 0;
      short itemWidth = 0;
      short itemHeight = 0;
      short itemTop = 0;
      if(!empty) {
         Item first = list.getItem(0);
         itemWidth = first.width;
         itemHeight = first.height;
         itemTop = first.top;
      }

      short width = list.width;
      short height = list.height;
      if(withArrows) {
         UiNode arrows = (UiNode)list.getChild(1);
         Arrow left = (Arrow)arrows.getChild(0);
         Arrow right = (Arrow)arrows.getChild(1);
         // Arrows are centered on the item height, so item height 20 and arrow height 8 give a top
         // of 6.
         int arrowTop = (itemHeight - left.height) / 2;
         list.startArrow = right;
         list.endArrow = left;
         arrows.setSize(width, height);
         arrows.setPosition((short)0, (short)0);
         left.setPosition((short)1, (short)arrowTop);
         right.setPosition((short)(width - right.width - 1), (short)arrowTop);
         // The arrows show only when there are at least two items to move between.
         arrows.setVisible(list.itemCount > 1);
      }

      panel.setPosition((short)8, (short)0);
      panel.setSize(itemWidth, itemHeight);
      list.layer = panel;
      int count = list.itemCount;
      int x = 0;

      // Item i sits at x = i * itemWidth, so a width of 40 puts the third item at 80. Text labels
      // are centered vertically in the same way as the arrows.
      for(int i = 0; i < count; ++i) {
         UiNode item = (UiNode)list.getItem(i);
         item.setParent(panel);
         item.setPosition((short)x, itemTop);
         x += itemWidth;
         if(item.getChild(0) instanceof TextBlock && centerLabels) {
            Item label = item.getChild(0);
            short top = (short)((itemHeight - label.height) / 2);
            label.setPosition(label.left, top);
         }
      }

      list.layoutItems();
      if(!empty) {
         list.select(selection, false);
      }

   }
}
