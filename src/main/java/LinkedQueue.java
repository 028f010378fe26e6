/**
 * Stack of Screen2 objects chained backward through each item's parent field. addLast links the
 * new item to the current tail, and removeLast unlinks the tail, keeping size in step.
 */
public final class LinkedQueue
{
  public int size;
  public Screen2 head;
  public Screen2 tail;

  public final void addLast(Screen2 item)
  {
    if (this.head == null) {
      this.head = item;
      this.tail = item;
    } else {
      item.parent = this.tail;
      this.tail = item;
    }
    this.size += 1;
  }

  public final void removeLast() {
    Screen2 last = this.tail;
    if (last != null) {
      if (last == this.head) {
        this.tail = (this.head = null);
      } else {
        this.tail = last.parent;
        last.parent = null;
      }
      this.size -= 1;
    }
  }
}
