/**
 * Hosts one active Stage2 task and, while a switch is under way, keeps the previous one as
 * pendingTask. handleKey maps several key codes to a task kind and a state number and calls
 * switchTo. switchTo fails the current task, parks it as pending, then creates and inits the new
 * one. Event 1 goes to clearTasks, which releases the pending task if there is one and otherwise
 * the active one. Once a task is ready and nothing is pending, tick calls finishLevel, which
 * attaches the task to the renderer and, in state 1, selects the saved bonus count.
 */
public final class GameScreen2 extends ActorBase
{
  public int state = 0;
  public Stage2 pendingTask;
  public Stage2 activeTask;

  public final void tick(int time, int delta)
  {
    super.tick(time, delta);
    // A level finishes only when the active task is loaded, not yet built (no view) and nothing
    // is pending.
    if ((activeTask != null) && activeTask.isFinished() &&
        (activeTask.view == null) && (pendingTask == null))
    {
      finishLevel();
    }
  }

  public final void onDraw()
  {
    // A pending task leaves the keys with the root. Any nonzero state stops activeTask, so it
    // must be non-null then.
    if (pendingTask != null) {
      GameApp app = GameApp.instance();
      app.current = app;
    }
    else if (state != 0) {
      activeTask.stop();
      setActive(false);
    }
    else {
      super.onDraw();
      setActive(true);
    }
  }

  public GameScreen2(int screenId, int colorIndex)
  {
    super(screenId, colorIndex);
  }

  public final void onInit()
  {
    super.onInit();
    setupDefaults();
    state = 0;
  }

  public final void onRelease() {
    if (activeTask != null) {
      activeTask.cleanup();
      activeTask = null;
    }

    if (pendingTask != null) {
      pendingTask.cleanup();
      pendingTask = null;
    }

    super.onRelease();
  }

  private boolean beginLevel()
  {
    Settings settings = GameApp.instance().getSettings();

    // The active task must be a HintScreen here. Its current cell becomes both the settings mode
    // and BonusProgress.count, which finishLevel selects again when the state is 1.
    int mode = ((HintScreen) activeTask).getCurrentCell();

    settings.difficulty = (byte) 0;
    settings.level = 0;
    settings.mode = mode;

    BonusProgress.getInstance().count = mode;

    return handleKey(37);
  }

  private void setupDefaults()
  {
    leftKey.set(0, -10);
    rightKey.set(2, -24);
  }

  public final boolean handleEvent(Item item, int eventId, int param) {
    boolean success = false;
    if (eventId == 1) {
      clearTasks();
      success = true;
    }

    if ((success) || (super.handleEvent(item, eventId, param))) {
      return true;
    }

    return false;
  }

  private boolean switchTo(byte screenType) {
    if (activeTask != null)
    {
      // The replaced task is failed but kept as pendingTask, not released. tick cannot finish the
      // new task until an event 1 releases the pending one through clearTasks.
      pendingTask = activeTask;
      pendingTask.fail();
      activeTask = null;
    }

    activeTask = Stage2.create(screenType, this, leftKey, rightKey);
    activeTask.init();

    return true;
  }

  public final boolean handleKey(int typeCode)
  {
    boolean success = false;

    switch (typeCode)
    {
    case -27:
      success = switchState((byte) 4);
      state = 4;
      break;
    case -24:
      success = switchState((byte) 3);
      state = 6;
      break;
    case -20:
      success = switchState((byte) 1);
      state = 5;
      break;
    case -19:
      success = switchState((byte) 0);
      state = 3;
      break;
    case -15:
      activeTask.fail();
      break;
    case 4:
      // Key 4 steps back. From state 4 it switches to task kind 0 with state 3. From any other
      // state it returns to state 0, fails the task and restores the default keys.
      if (state == 4) {
        state = 3;
        success = switchState((byte) 0);
      } else {
        state = 0;
        activeTask.fail();
        setupDefaults();

        success = true;
      }break;
    case 34:
      setupDefaults();

      success = switchState((byte) 2);
      state = 1;
      break;
    case 35:
      state = 2;
      success = beginLevel();
      break;
    case 37:
      state = 7;

      activeTask.fail();
      GameApp.instance().getKeyHandler().route(-30);
      success = true;
    }

    // Keys the switch did not consume count as handled when the active task reports them blocked;
    // otherwise the superclass gets them.
    if ((!success) && (activeTask != null)) {
      success = activeTask.isBlocked(typeCode);
    }

    if ((success) || (super.handleKey(typeCode))) {
      return true;
    }

    return false;
  }

  private void finishLevel() {
    activeTask.update();
    activeTask.onEnter();
    activeTask.attach(renderer);

    if (state == 1) {
      BonusProgress bonusProgress = BonusProgress.getInstance();

      ((HintScreen) activeTask).select(bonusProgress.count);
    }

    activeTask.finish();
  }

  private void clearTasks() {
    if (pendingTask == null) {
      if (activeTask != null)
        activeTask.cleanup();
      activeTask = null;
    } else {
      pendingTask.cleanup();
      pendingTask = null;
    }
  }

  private boolean switchState(byte screenType)
  {
    return switchTo(screenType);
  }
}
