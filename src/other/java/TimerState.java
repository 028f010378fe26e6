/**
 * Rotation counters that RandomEventScreen reads and advances when choosing events.
 */
public final class TimerState {
	public int slotIndex;
	public int counter;
	public int ruleIndex;
	public byte phase = 0;
	public int spawnIndex;
}
