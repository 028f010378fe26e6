/**
 * Holds one entity's pool, scene, next and parent links and size fields; the two-argument
 * constructor also creates a 16-by-16 layer and sets state to -1.
 */
public final class Entity
{
  public ObjectPool pool;
  public Component layer;
  public Entity next;
  public Entity parent;
  public Layer scene;
  public Model[] children;
  public int width;
  public int count;
  public int height;
  public TimedComponent link;
  public int cursorX;
  public byte state;
  public int cursorY;

  public Entity(ObjectPool pool, Layer scene)
  {
    this.scene = scene;
    this.pool = pool;
    this.state = -1;
    layer = new Component();
    layer.setSize((short)16, (short)16);
  }

  public Entity()
  {
  }
}
