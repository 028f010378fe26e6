/*
 * Loads the Help panel's topic grid and text pane from resource data, lays them out, and feeds
 * translated key codes through handleEvent to check which widget takes which key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The arrow keys on the Help panel (res 33): left and right step the topics, up and down scroll the
 * text pane.
 */
public class UiKeysTest {
    @BeforeClass
    public static void device() throws Exception {
        ResReaderTest.device();
    }

    @Test
    public void helpTopicsTakeLeftAndRightThePaneUpAndDown() {
        SaveReader r = ResourceManager.getReader(1081377);
        ItemList topics = ResourceLoader.readGrid(r, 2);
        ListMenu pane = ResourceLoader.readListMenu(r, 3);
        LayoutHelper.layoutItems(topics, 0);
        // Fourteen lines of text give the pane content to scroll through.
        LayoutUtil.arrange(pane, new RichText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14"));
        int down = KeyTranslator.translate(-2);
        // The grid returns false for the down key, so it does not consume it.
        assertFalse(topics.handleEvent(topics, -119, down));
        assertTrue(topics.handleEvent(topics, -119, KeyTranslator.translate(-4)));
        assertEquals(1, topics.selectedIndex);
        pane.handleEvent(pane, -119, down);
        assertTrue(pane.layer.viewY > 0);
        // Scrolling back up returns the view to the top.
        pane.handleEvent(pane, -119, KeyTranslator.translate(-1));
        assertEquals(0, pane.layer.viewY);
    }
}
