public class Drawable extends SceneNode {
  public Sprite image;
  public boolean flipped;
  public boolean mirrored;

  public void draw(Painter graphics)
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

        width, height, this.posX, this.posY, 

        this.drawTransform, this.drawAnchor);
    }
    else {
      graphics.drawSprite(this.image, this.posX, this.posY, (short) 0, (short) 0, this.drawTransform, this.drawAnchor);
    }
  }

  public static Drawable cast(Object obj) { return (Drawable)obj; }

  public void readFrom(SaveReader r)
  {
    super.readFrom(r);
    this.image = Sprite.cast(r.readObject((byte)21, true, false));
    byte flags = r.readByte();
    this.flipped = ((flags & 0x1) != 0);
    this.mirrored = ((flags & 0x2) != 0);
  }
}
