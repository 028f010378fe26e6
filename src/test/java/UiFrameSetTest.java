/*
 * Checks that a frame widget turns its selected index into one source rectangle of its frame set,
 * sizes itself to that rectangle and draws that region of the sprite's image at its own position.
 * A stub Graphics records each drawRegion call as source rectangle and destination.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class UiFrameSetTest {
    /**
     * A frame widget shows the frame selected (wrapped by the frame count) at its place and takes
     * that frame's size.
     */
    @Test
    public void drawsTheFrameSelected() {
        final StringBuffer drawn = new StringBuffer();
        Renderer renderer = Renderer.create(new int[] {0, 0, 64, 64});
        renderer.graphics = new Graphics() {
            public void setClip(int x, int y, int w, int h) {
            }

            public void drawRegion(Image image, int x, int y, int w, int h, int transform, int dx, int dy, int anchor) {
                drawn.append(x + "," + y + "," + w + "," + h + "@" + dx + "," + dy + ";");
            }
        };
        renderer.setClip(0, 0, 64, 64);
        final Image image = new Image();
        FrameSet frames = new FrameSet();
        frames.image = new Sprite() {
            public Image getImage() {
                return image;
            }
        };
        // Two frames given as x, y, w, h groups: frame 0 is 0,0,4,4 and frame 1 is 4,0,10,6.
        frames.rects = new short[] {0, 0, 4, 4, 4, 0, 10, 6};
        SelectorStage widget = new SelectorStage();
        widget.frames = frames;
        widget.setPosition((short)5, (short)7);
        // Index 3 wraps over the two frames to frame 1, which gives width 10 and height 6.
        widget.select(3);
        assertEquals(10, widget.width);
        assertEquals(6, widget.height);
        widget.draw(renderer);
        // Source 4,0,10,6 is taken from frame 1 and drawn at the widget's position 5,7.
        assertEquals("4,0,10,6@5,7;", drawn.toString());
    }
}
