/**
 * Pairs a slot index with the Menu that occupies it.
 */
public final class Slot {

    public int slotIndex;
    public Menu occupant;
}
