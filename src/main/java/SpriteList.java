/**
 * Wraps a NodeList of Unit cells. New units go in through pushCell, lookup walks from the head
 * comparing direction, and removal either unlinks a unit or destroys it through the list.
 */
public final class SpriteList {
    public NodeList list = new NodeList();

    public final void clear() {
        this.list.clear();
    }

    public final void destroyAll() {
        Unit unit = this.getHead();
        while (unit != null) {
            unit.destroy();
            unit = unit.next;
        }
    }

    public final Unit getHead() {
        return this.list.first;
    }

    public final Unit addNode(Board board, Piece piece) {
        Unit unit = new Unit(board, piece);
        this.insertNode(unit);
        return unit;
    }

    private void insertNode(Unit unit) {
        this.list.pushCell(unit);
    }

    /**
     * Returns the first unit from the head with a matching direction, or null if none matches.
     */
    public final Unit findByDirection(int direction) {
        Unit unit = this.getHead();
        while (unit != null && unit.direction != direction) {
            unit = unit.next;
        }
        return unit;
    }

    public final void removeNode(Unit unit) {
        this.list.unlink(unit);
    }

    public final void destroyNode(Unit unit) {
        this.list.destroyCell(unit);
    }
}
