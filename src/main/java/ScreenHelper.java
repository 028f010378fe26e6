/**
 * Wrappers over MenuLayout: renderRange lays the list out from one index and then selects index
 * to, passing false, and renderAll updates the layout of the whole list.
 */
public final class ScreenHelper {
  private static void renderBody(ItemList list, int from, int to)
  {
    MenuLayout.layoutItems(list, from);
    list.select(to, false);
  }

  public static void renderRange(ItemList list, int from, int to)
  {
    renderBody(list, from, to);
  }

  public static void renderAll(ItemList list) {
    MenuLayout.updateLayout(list);
  }
}
