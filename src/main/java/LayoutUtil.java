/**
 * Sizes the visible area of a pane that holds one text label. The label in item 0 moves into the
 * panel at child 0 and takes the text, and the panel height is cut so that no line shows only in
 * part.
 */
public final class LayoutUtil {
   public static void arrange(ListMenu pane, RichText text) {
      UiNode panel = (UiNode)pane.getChild(0);
      short width = pane.width;
      int height = pane.height;
      pane.layer = panel;
      TextBlock label = (TextBlock)pane.getItem(0);
      label.setParent(panel);
      label.assignLayout(text);
      short lineHeight = label.getLineHeight();
      int visibleHeight = height;
      // Round the visible height down to whole lines when the text overflows.
      if(label.size > height / lineHeight) {
         // label.size is set against the count of whole lines that fit, so height 50 and line
         // height 12 give 4 lines and a height of 48.
         visibleHeight = lineHeight * (height / lineHeight);
      }

      panel.setSize(width, (short)visibleHeight);
      pane.layoutItems();
   }
}
