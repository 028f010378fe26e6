public final class ScreenHelper {
  private static void renderBody(MenuScreen screen, int from, int to)
  {
    MenuLayout.layoutFrom(screen, from);
    screen.setSelection(to, false);
  }

  public static void renderRange(MenuScreen screen, int from, int to)
  {
    renderBody(screen, from, to);
  }

  public static void renderAll(MenuScreen screen) {
    MenuLayout.layoutAll(screen);
  }
}
