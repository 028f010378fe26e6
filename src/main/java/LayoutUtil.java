public final class LayoutUtil {
   public static void arrange(TextPane pane, TextData text) {
      WidgetContainer panel = (WidgetContainer)pane.getChild(0);
      short width = pane.width;
      int height = pane.height;
      pane.contentPanel = panel;
      TextLabel label = (TextLabel)pane.getLabel(0);
      label.setParent(panel);
      label.setText(text);
      // lineHeight must be nonzero, since it divides the height below.
      short lineHeight = label.getLineHeight();
      int visibleHeight = height;
      // Round the visible height down to whole lines when the text overflows.
      if(label.lineCount > height / lineHeight) {
         // Example: height 50 and line height 12 show 4 lines in 48 pixels when the text has more
         // than 4 lines.
         visibleHeight = lineHeight * (height / lineHeight);
      }

      panel.setSize((short)width, (short)visibleHeight);
      pane.layout();
   }
}
