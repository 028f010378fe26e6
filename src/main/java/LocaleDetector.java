/**
 * Finds the language of the phone for OptionsState's auto-detect mode.
 */
public final class LocaleDetector
{
    /**
     * Language parts of microedition.locale, in the order of OptionsState.values.
     */
    private static final String[] LANGUAGES = { "en", "fr", "de", "es" };

    /**
     * Returns the code of the phone's language (7 English, 28 French, 31 German, 38 Spanish), or
     * 2, the code for an unknown language, so that the player is asked.
     */
    public static short detectLocale()
    {
        String locale = System.getProperty("microedition.locale");
        if (locale != null)
        {
            short[] codes = new OptionsState().values;
            for (int i = 0; i < LANGUAGES.length; i++)
            {
                if (locale.toLowerCase().startsWith(LANGUAGES[i]))
                {
                    return codes[i];
                }
            }
        }
        return 2;
    }
}
