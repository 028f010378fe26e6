/**
 * Doubly linked list of Unit cells joined through their previous and next fields, with new cells
 * pushed at the front. clear keeps destroying and unlinking the head until first is null.
 */
public final class NodeList
{
  public Unit first;

  public final void pushCell(Unit cell)
  {
    cell.previous = null;
    if (this.first != null) {
      cell.next = this.first;
      this.first.previous = cell;
    } else {
      cell.next = null;
    }
    this.first = cell;
  }

  public final void unlink(Unit cell) {
    if (cell != null) {
      Unit prev = cell.previous;
      Unit next = cell.next;
      if (next != null) {
        next.previous = prev;
      }
      // A cell with no previous link is taken to be the head, so first moves on to that cell's
      // successor.
      if (prev != null)
        prev.next = next;
      else
        this.first = next;
    }
  }

  public final void destroyCell(Unit cell)
  {
    if (cell != null) {
      cell.destroy();
      unlink(cell);
    }
  }

  public final void clear() {
    while (this.first != null)
      destroyCell(this.first);
  }
}
