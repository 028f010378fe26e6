public final class ScreenHelper {
  private static void renderBody(ItemList screen, int from, int to)
  {
    MenuLayout.layoutItems(screen, from);
    screen.select(to, false);
  }

  public static void renderRange(ItemList screen, int from, int to)
  {
    renderBody(screen, from, to);
  }

  public static void renderAll(ItemList screen) {
    MenuLayout.updateLayout(screen);
  }
}
