import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * The language tables (files 48 and 56, one file a language): a text that the English file has
 * must be in every language, as the screens name it by its entry.
 */
public class TextsLanguageTest {
    @Test
    public void everyLanguageHasEachText() {
        int[] files = {48, 56};
        for (int f = 0; f < files.length; f++) {
            SaveReader english = new SaveReader(files[f]);
            english.loadState();
            for (int lang = 1; lang < OptionsState.count(); lang++) {
                SaveReader other = new SaveReader(files[f] + lang);
                other.loadState();
                for (int n = 0; ; n++) {
                    Object text;
                    try {
                        text = english.getObject(n);
                    } catch (ArrayIndexOutOfBoundsException end) {
                        break;
                    }
                    if (text != null) {
                        assertNotNull("file " + other.file + " entry " + n, RichText.cast(other.getObject(n)));
                    }
                }
            }
        }
    }
}
