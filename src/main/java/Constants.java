/**
 * Fixed numeric settings exposed as static getters; each returns a literal, so every call gives
 * the same value.
 */
public final class Constants
{
	public static int getMaxBuffer() { return 128; }
	public static int getTileSize() { return 10; }

	public static int getPaletteSize() { return 149; }
	public static int getSpriteCount() { return 4; }

	public static int getMaxLevel() { return 20; }
	public static int getStartLives() { return 22; }
	public static int getBonusCount() { return 42; }
	public static int getBoostLimit() { return 21; }
	public static int getFrameRate() { return 35; }

	/**
	 * Eight caps share the value 99999, the largest five-digit number.
	 */
	public static int getMaxScore() { return 99999; }
	public static int getMaxDepth() { return 99999; }
	public static int getMinScore() { return 99999; }
	public static int getMaxSpeed() { return 99999; }
	public static int getMaxTime() { return 99999; }
	public static int getMaxHealth() { return 99999; }
	public static int getMaxCombo() { return 99999; }
	public static int getMaxTokens() { return 99999; }

	public static int getPercentMax() { return 100; }
	public static int getZero() { return 0; }
	public static int getOne() { return 1; }
	public static int getColumnCount() { return 4; }
	public static int getRowCount() { return 10; }

	/**
	 * Four distinct negative codes, -9999 to -9996, each lower than every other value returned
	 * here, so none can match a count or limit from this class.
	 */
	public static int getQuitCode() { return -9999; }
	public static int getNoneCode() { return -9997; }
	public static int getSkipCode() { return -9998; }
	public static int getPauseCode() { return -9996; }
}
