/**
 * Finds the language of the phone for OptionsState's auto-detect mode.
 */
public final class LocaleDetector
{
    /**
     * Returns 2, the code for an unknown language: the table from the phone's locale to the
     * language codes is not in the sources, so the player is asked.
     */
    public static short detectLocale()
    {
        return 2;
    }
}
