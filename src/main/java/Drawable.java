/*
 * Draws an optional sprite at the widget's left and top position and loads it, with two side
 * flags, from a save stream. When either side is fixed, draw passes a region sized from those
 * flags to drawSpriteRegion; otherwise it draws the sprite once at its natural size, and with no
 * image it draws nothing.
 */
import javax.microedition.lcdui.Graphics;

/**
 * An image widget. Along a fixed side (fixedWidth, fixedHeight) the image repeats across the
 * widget's size.
 */
public class Drawable extends Item {
  public Sprite image;
  public boolean fixedWidth;
  public boolean fixedHeight;
  public int drawTransform;
  public int drawAnchor = Graphics.TOP | Graphics.LEFT;

  public void draw(Renderer renderer)
  {
    if (this.image == null)
    {
      return;
    }

    if ((this.fixedWidth) || (this.fixedHeight))
    {
      // A fixed side takes the widget's extent and a free side keeps the sprite's. For example,
      // fixedWidth alone with a 16x8 sprite on a 100-wide widget gives a 100x8 region.
      short width = this.fixedWidth ? this.width : this.image.width;
      short height = this.fixedHeight ? this.height : this.image.height;

      renderer.drawSpriteRegion(
        this.image,
        this.image.width,
        this.image.height, (short) 0, (short) 0, 
        (short) 0, (short) 0, 

        width, height, this.left, this.top, 

        this.drawTransform, this.drawAnchor);
    }
    else {
      renderer.drawSprite(this.image, this.left, this.top, (short) 0, (short) 0, this.drawTransform, this.drawAnchor);
    }
  }

  public static Drawable cast(Object obj) { return (Drawable)obj; }

  public void load(SaveReader r)
  {
    super.load(r);
    this.image = Sprite.cast(r.readObject((byte)21, true, false));
    // Bit 0 sets fixedWidth and bit 1 sets fixedHeight, and other bits are ignored, so flags 3
    // fixes both sides.
    byte flags = r.readByte();
    this.fixedWidth = ((flags & 0x1) != 0);
    this.fixedHeight = ((flags & 0x2) != 0);
  }
}
