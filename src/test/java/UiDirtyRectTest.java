/*
 * Checks that the renderer's refresh redraws only the widgets whose area changed since the
 * previous pass. Two recording boxes under a full-screen root are each drawn once on the first
 * refresh. After one box moves, the next refresh draws only that box, and a later refresh with
 * nothing changed draws neither.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import org.junit.Test;

public class UiDirtyRectTest {
    /**
     * Records where it was drawn: the clip in force each time.
     */
    static final class Box extends Item {
        /**
         * One "x,y,w,h" string per draw call, read from the renderer's clip fields at that moment.
         */
        Vector clips = new Vector();

        public void draw(Renderer renderer) {
            clips.addElement(renderer.clipX + "," + renderer.clipY + "," + renderer.clipW + "," + renderer.clipH);
        }
    }

    @Test
    public void refreshDrawsOnlyWhatChanged() {
        SceneHolder2.init(new int[] {0, 0, 128, 160});
        Renderer renderer = SceneHolder2.get();
        renderer.setViewport(0, 0, 128, 160);
        // A stub Graphics with a no-op setClip, so the test checks clips only through the
        // renderer's fields.
        renderer.graphics = new Graphics() {
            public void setClip(int x, int y, int w, int h) {
            }
        };
        UiNode root = new UiNode();
        root.setBounds((short)0, (short)0, (short)128, (short)160);
        renderer.root = root;
        Box a = new Box();
        a.setBounds((short)0, (short)0, (short)20, (short)20);
        a.setParent(root);
        Box b = new Box();
        b.setBounds((short)100, (short)100, (short)20, (short)20);
        b.setParent(root);

        renderer.refresh();
        assertEquals(1, a.clips.size());
        assertEquals(1, b.clips.size());

        // The old rect spans y 100 to 120 and the new one 120 to 140, so the redraw clip is their
        // union: y 100, height 40.
        b.setPosition((short)100, (short)120);
        renderer.refresh();
        assertEquals(1, a.clips.size());
        assertEquals("100,100,20,40", b.clips.lastElement());

        renderer.refresh();
        assertEquals(2, b.clips.size());
    }
}
