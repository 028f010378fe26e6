import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the packaged MIDlet with its JAD in MicroEmulator, as the README's start command does,
 * and presses a key on the canvas that the MIDlet shows.
 */
public class AppMainIT {
    @Test
    public void keyPressOnTheCanvasReachesTheRootThroughTheLoop() throws Exception {
        String jad = System.getProperty("midlet.jad");
        String jar = jad.substring(0, jad.length() - 4) + ".jar";
        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "128", "160", "--appclasspath", jar, "AppMain", "--propertiesjad", jad});
        MIDlet midlet = null;
        Object canvas = null;
        for (int i = 0; i < 100 && canvas == null; i++) {
            Thread.sleep(100);
            midlet = MIDletBridge.getCurrentMIDlet();
            canvas = midlet == null ? null : Display.getDisplay(midlet).getCurrent();
        }
        assertEquals("GameView", canvas.getClass().getName());
        Method keyPressed = canvas.getClass().getMethod("keyPressed", int.class);
        keyPressed.invoke(canvas, -3);
        Class root = midlet.getClass().getClassLoader().loadClass("GameApp");
        Object app = root.getMethod("instance").invoke(null);
        int state = 0;
        for (int i = 0; i < 50 && state == 0; i++) {
            Thread.sleep(100);
            state = root.getField("heldKey").getInt(app);
        }
        // -3 is the left arrow, key id 3.
        assertEquals(3, state);
    }
}
