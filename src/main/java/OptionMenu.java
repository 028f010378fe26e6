/**
 * A dialog screen with a text pane above a row of options. onInit writes rows and columns into the
 * codes of buttons 5 and 6, lays out the option list and fills the text pane, then splits the
 * frame between them and lets the text scroll when it is too tall. Events reach the text pane
 * first, and keys -62 and -63 are then handled again as key -2.
 */
public final class OptionMenu extends BaseActor {
   public int rows;
   public int columns;
   public int spacing;

   public final void onRelease() {
      super.onRelease();
   }

   public OptionMenu(int id, int mode, int rows, int columns, int spacing) {
      super(id, mode);
      this.rows = rows;
      this.columns = columns;
      this.spacing = spacing;
      this.flags = 4;
   }

   public final boolean handleEvent(Item source, int code, int value) {
      // The text pane (entry 3) gets the event before the base.
      return ListMenu.cast(this.store.getObject(3)).handleEvent(source, code, value) || super.handleEvent(source, code, value);
   }

   public final boolean handleKey(int key) {
      boolean handled = super.handleKey(key);
      // For these two keys the result of the -2 call replaces the first result.
      if(key == -62 || key == -63) {
         handled = super.handleKey(-2);
      }

      return handled;
   }

   public final void onInit() {
      super.onInit();
      SaveReader content = this.store;
      ButtonWidget rowsField = ButtonWidget.cast(content.getObject(5));
      ButtonWidget columnsField = ButtonWidget.cast(content.getObject(6));
      // The casts keep only the low 8 bits, so values above 127 turn negative.
      rowsField.code = (byte)this.rows;
      columnsField.code = (byte)this.columns;
      LayoutHelper.layoutItems(this.menu, this.selection);
      RichText text = ResourceLoader.readText(content, this.spacing);
      ListMenu pane = ResourceLoader.readListMenu(content, 3);
      UiNode frame = ResourceLoader.readWidget(content, 7);
      // available is the frame height left above the option list.
      int available = frame.height - this.menu.height;
      Item label = (TextBlock)pane.getItem(0);
      LayoutUtil.arrange(pane, text);
      if(label.height >= available) {
         // Text does not fit: keep the scroll bar and give the list the bottom of the frame.
         Item scrollBar = pane.getChild(1);
         short width = frame.width;
         short barHeight = scrollBar.height;
         // For example, frame height 160 and list height 40 give available 120. A bar of height 10
         // is centered at 115, the text area is 110 tall, and the list centered at 140 fills 120
         // to 160.
         scrollBar.setCenter((short)(width / 2), (short)(available - barHeight / 2));
         pane.layer.setSize(width, (short)(available - barHeight));
         pane.setSize(width, (short)available);
         pane.setPosition((short)0, (short)0);
         this.menu.setCenter((short)(width / 2), (short)(frame.height - this.menu.height / 2));
      } else {
         // Text fits: hide the scroll bar and center text and list together.
         short width = frame.width;
         int middle = frame.height / 2;
         // Text and list are stacked as one block centered in the frame. Frame 160, text 60 and
         // list 40 give middle 80 and half 50, so the text starts at 30 and the list at 90.
         int halfBlock = (MenuLayout.getContentHeight(pane) + this.menu.height) / 2;
         short contentHeight = MenuLayout.getContentHeight(pane);
         Item scrollBar = pane.getChild(1);
         scrollBar.setPosition((short)0, (short)0);
         scrollBar.setVisible(false);
         pane.layer.setSize(width, contentHeight);
         pane.setSize(width, contentHeight);
         pane.setPosition((short)0, (short)(middle - halfBlock));
         this.menu.setPosition((short)0, (short)(middle - halfBlock + pane.height));
      }

      pane.layoutItems();
      // Screens 28 and 7 get their own soft-key pairs; every other screen uses the default pair.
      if(this.screenId == 28) {
         this.leftKey.set(0, -11);
         this.rightKey.set(1, -12);
      } else if(this.screenId == 7) {
         this.leftKey.set(0, -10);
         this.rightKey.set(2, -11);
      } else {
         this.leftKey.set(0, -10);
         this.rightKey.set(1, -12);
      }

   }
}
