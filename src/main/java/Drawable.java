import javax.microedition.lcdui.Graphics;

/**
 * An image widget. Flipped or mirrored images are drawn as a region of the widget's size.
 */
public class Drawable extends Item {
  public Sprite image;
  public boolean flipped;
  public boolean mirrored;
  public int drawTransform;
  public int drawAnchor = Graphics.TOP | Graphics.LEFT;

  public void draw(Renderer graphics)
  {
    if (this.image == null)
    {
      return;
    }

    if ((this.flipped) || (this.mirrored))
    {
      short width = this.image.width;
      short height = this.image.height;

      graphics.drawSpriteRegion(
        this.image,
        this.image.width,
        this.image.height, (short) 0, (short) 0, 
        (short) 0, (short) 0, 

        width, height, this.left, this.top, 

        this.drawTransform, this.drawAnchor);
    }
    else {
      graphics.drawSprite(this.image, this.left, this.top, (short) 0, (short) 0, this.drawTransform, this.drawAnchor);
    }
  }

  public static Drawable cast(Object obj) { return (Drawable)obj; }

  public void load(SaveReader r)
  {
    super.load(r);
    this.image = Sprite.cast(r.readObject((byte)21, true, false));
    byte flags = r.readByte();
    this.flipped = ((flags & 0x1) != 0);
    this.mirrored = ((flags & 0x2) != 0);
  }
}
