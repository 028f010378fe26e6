/**
 * Forwards a ranged random draw and stores the shared display mode.
 */
public final class DisplayConfig
{
  public static int randomInRange(int min, int max)
  {
    return RandomUtil.nextRange(min, max);
  }

  public static void setDisplayMode(int mode)
  {
    GameContext.getInstance().displayMode = mode;
  }
}
