/*
 * A MicroEmulator device is set up on a J2SE display and font manager, reading resources from the
 * test class path; the other test classes call device() themselves before building anything that
 * uses fonts or images. The tests read entries through ResourceManager keys, check the reference
 * counts of loaded slots and how the language picks a file, and check how TextBlock wraps lines
 * and shows soft hyphens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Font;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;

/**
 * Reads r1000.txt of src/test/resources (every kind of entry) and the shipped data files.
 */
public class ResReaderTest {
    /**
     * Fonts and images need MicroEmulator's device.
     */
    @BeforeClass
    public static void device() throws Exception {
        // The display component and input method are null because no window is opened, resources
        // come from the test class path, and platformRequest always returns false.
        EmulatorContext context = new EmulatorContext() {
            DeviceDisplay display = new J2SEDeviceDisplay(this);
            FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return null;
            }

            public InputMethod getDeviceInputMethod() {
                return null;
            }

            public DeviceDisplay getDeviceDisplay() {
                return display;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            public java.io.InputStream getResourceAsStream(String name) {
                return ResReaderTest.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        // Installing this device is what lets Font.getFont and image loading work outside a phone.
        DeviceFactory.setDevice(DeviceImpl.create(context, ResReaderTest.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
    }

    @Test
    public void readsEachKindOfEntry() {
        // The key puts file 1000 above bit 15 and 5 in the low bits: 1000 << 15 is 32768000, so
        // the key is 32768005.
        SaveReader r = ResourceManager.getReader((1000 << 15) | 5);
        assertEquals(42, r.getInt(0));
        short[] shorts = (short[])r.getObject(1);
        assertEquals(3, shorts.length);
        assertEquals(-2, shorts[1]);
        // 32767 is the largest short, so the read has to keep the full 16-bit range.
        assertEquals(32767, shorts[2]);
        Sprite image = Sprite.cast(r.getObject(2));
        assertEquals(16, image.getImage().getWidth());
        assertEquals(8, image.height);
        byte[] bytes = ByteArrayUtil.cast(r.getObject(3));
        assertEquals(-1, bytes[1]);
        assertEquals(-1, bytes[2]);
        // The entry keeps an escaped quote, a newline and two non-ASCII characters, checking that
        // text decoding works past plain ASCII.
        assertEquals("say \"hi\"\n\u00e9\u00e9", RichText.cast(r.getObject(4)).toString());
        Modifier font = Modifier.load(r.getObject(5));
        assertEquals(Font.STYLE_BOLD, font.font.getStyle());
        // The line height is the font height plus the gap of 2 stored with the entry.
        assertEquals(font.font.getHeight() + 2, font.getLineHeight());
        assertEquals(2, font.getLineGap());
        assertEquals(0xff0000, font.color);
        // Entry 8 is empty and reads as null.
        assertNull(r.getObject(8));
        r.readIndex = 9;
        // With index -1, getInt reads at the cursor and moves it on by one, so starting at 9 the
        // two reads give 7 and -8 and leave the cursor at 11.
        assertEquals(7, r.getInt(-1));
        assertEquals(-8, r.getInt(-1));
        assertEquals(11, r.readIndex);
    }

    @Test
    public void languageTableLoadsTheFileOfTheLanguage() {
        // The same key gives entry 10 of the French file when language is 1; setting it back to 0
        // also restores English for later tests.
        ResourceManager.language = 1;
        assertEquals("Choisissez un mode", ResourceManager.getReader(-2145910740).getObject(10).toString());
        ResourceManager.language = 0;
        assertEquals("Choose a mode", ResourceManager.getReader(-2145910740).getObject(10).toString());
    }

    @Test
    public void slotStaysLoadedUntilItsLastRelease() {
        // The first two loads share one handle, giving a count of 2; one release and another load
        // bring it back to 2, and only when two releases reach 0 does the next load make a new
        // handle.
        ResourceHandle handle = ResourceManager.load((1000 << 15) | 6);
        assertSame(handle, ResourceManager.load((1000 << 15) | 6));
        ResourceManager.release(handle);
        assertSame(handle, ResourceManager.load((1000 << 15) | 6));
        ResourceManager.release(handle);
        ResourceManager.release(handle);
        assertNotSame(handle, ResourceManager.load((1000 << 15) | 6));
    }

    @Test
    public void textWrapsIntoLinesWithinTheWidth() {
        Modifier font = new Modifier(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM), (byte)2, 0);
        TextBlock block = new TextBlock();
        block.setSource(font);
        // The width holds "aa bb c" but not the whole "aa bb cc", so the text breaks after "aa
        // bb".
        block.setSize((short)font.font.stringWidth("aa bb c"), (short)0);
        block.assignLayout(new RichText("aa bb cc"));
        block.setActive(true);
        assertEquals(2, block.size);
        assertEquals(font.font.stringWidth("aa bb"), block.lineWidths[0]);
        // The low 16 bits of the packed second line give its start in the text: "aa bb " takes
        // indexes 0 to 5, so "cc" starts at 6.
        assertEquals(6, block.packed[1] & 0xFFFF);
        assertEquals(font.font.stringWidth("cc"), block.lineWidths[1]);
        // Two lines at the full line height, less the gap of 2 after the last line.
        assertEquals(2 * font.getLineHeight() - 2, block.height);
    }

    @Test
    public void softHyphenShowsOnlyAtALineEnd() {
        Modifier font = new Modifier(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM), (byte)0, 0);
        TextBlock block = new TextBlock();
        block.setSource(font);
        // The width fits "aaaa-" but not "aaaabbbb", so the break comes at the soft hyphen.
        block.setSize((short)font.font.stringWidth("aaaa-b"), (short)0);
        block.assignLayout(new RichText("aaaa\u00adbbbb"));
        block.setActive(true);
        assertEquals(2, block.size);
        // The first line is measured with the hyphen drawn, and the second line has none.
        assertEquals(font.font.stringWidth("aaaa-"), block.lineWidths[0]);
        assertEquals(font.font.stringWidth("bbbb"), block.lineWidths[1]);
    }
}
