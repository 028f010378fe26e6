/**
 * Preallocates 40 MazeRow entries and two empty queues for a Machine screen; capacity records that
 * fixed 40.
 */
public final class ObjectPool
{
  public MazeRow[] entries;
  public int size;
  public Queue items;
  public Queue free;
  public Machine screen;
  public int capacity;

  public ObjectPool(Machine screen)
  {
    this.entries = null;

    this.capacity = 40;
    this.screen = screen;
    this.items = new Queue();
    this.free = new Queue();
    this.entries = new MazeRow[40];
    for (int i = 0; i < 40; i++)
      this.entries[i] = new MazeRow();
  }
}
