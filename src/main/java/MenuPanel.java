/**
 * The highlight strip of a screen: one panel filled with rgb(12, 98, 195), put under the container
 * that has the focus.
 */
public final class MenuPanel extends UiNode {
   public final void onInput(UiNode source) {
      // The strip and its panel take the size of the focused container.
      this.setSize(source.width, source.height);
      this.getChild(0).setSize(source.width, source.height);
      this.setParent(source);
      byte kind = source.kind;
      // Only sources of kind -4 or -18 show it, in the place of their first child, which moves
      // over it. Any other kind dismisses it right after reparenting.
      if(kind != -4 && kind != -18) {
         this.setParent((UiNode)null);
      } else {
         Item first = source.getChild(0);
         if(first != this) {
            source.reparent(this, first);
            first.setParent(source);
         }
      }

   }

   public final void onEnter() {
      // Detaches first, then adds a fresh panel colored rgb(12, 98, 195) as a child.
      this.setParent((UiNode)null);
      this.clear();
      NextPiecePanel panel = new NextPiecePanel();
      panel.setColor(ShortVec3.of(12, 98, 195));
      panel.setParent(this);
   }

   public final void onLeave() {
      this.setParent((UiNode)null);
   }
}
