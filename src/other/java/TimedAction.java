/**
 * Dispatches onEvent on the mode given at construction. Modes 1 and 3 pass the action to
 * EngineUtil.processAction, mode 5 reschedules it once the timer's flags2 has moved more than 999
 * past lastTime, and other modes defer to Handler.
 */
public final class TimedAction extends Handler {
    public byte mode;
	public int lastTime;
    public SpriteTile spriteA;
    public SpriteTile spriteB;
    public Layout request;
    public SpriteTile spriteC;
    public DataReader reader;
	public int pending;
    public Machine timer;
    public Component target;

    public final void onEvent(int delay, int now) {
        switch(this.mode) {
            case 1:
                EngineUtil.processAction(this);
                return;
            case 3:
                EngineUtil.processAction(this);
                return;
            case 5: {
                int time = this.timer.flags2;
                // Example: lastTime 1000 with flags2 2000 gives a difference of 1000 and schedules
                // the action, while 1999 does not.
                if(time - this.lastTime > 999) {
                    Engine.scheduleAction(time, this);
                }

                return;
            }
            default:
                super.onEvent(delay, now);
        }
    }

    public TimedAction(int type) {
        this.mode = (byte)type;
        switch(type) {
            case 0:
                break;
            case 1:
                // Mode 1 starts with pending -1 and mode 3 with lastTime -2; other fields keep
                // Java defaults.
                this.pending = -1;
                break;
            case 3:
                this.lastTime = -2;
            default:
        }
    }
}
