public final class MenuPanel extends WidgetContainer {
   public final void onInput(Element source) {
      this.setTitle(source.getTitle());
      this.getChild(0).setTitle(source.getTitle());
      this.setParent(source);
      byte kind = source.kind;
      // Only sources of kind -4 or -18 show this panel as a menu. Any other kind dismisses it
      // right after reparenting.
      if(kind != -4 && kind != -18) {
         this.dismiss();
      } else {
         source.showMenu(this, source.getChild(0));
      }

   }

   public final void onEnter() {
      // Detaches first, then adds a fresh panel colored rgb(12, 98, 195) as a child.
      this.setParent((WidgetContainer)null);
      NextPiecePanel panel = new NextPiecePanel();
      panel.setShape(ShortVec3.of(12, 98, 195));
      panel.setParent(this);
   }

   public final void onLeave() {
      this.setParent((WidgetContainer)null);
   }
}
