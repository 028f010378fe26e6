/**
 * Keeps up to ten BoundedItem slots and a map from byte ids 0 to 8 to slot index, with -1 for
 * none. It also keeps a fixed set of 40 SlotEntry objects. register loads slot 8 of the app's
 * CardSlots once. release empties every slot and entry, drops the arrays and clears slot 8, so the
 * pool is not reused afterwards. populate and clearStatus attach or detach four widgets, entries 7
 * to 10, read from one resource.
 */
public final class SlotPool {

    // メンバ変数
    public BoundedItem[] slots;
    public SlotEntry[] entries;
    public int capacity;
    public int count;
    public int[] slotIndex;

    public SlotPool() {
        slots = null;
        slotIndex = null;
        entries = null;
        capacity = 40;
        slots = new BoundedItem[10];
        slotIndex = new int[9];
        // -1 marks an id with no slot, which removeSlot checks before touching slots.
        for (int j = 0; j < 9; j++) {
            slotIndex[j] = -1;
        }
        entries = new SlotEntry[capacity];
        for (int k = 0; k < capacity; k++) {
            entries[k] = new SlotEntry();
        }
    }

    public final void register(SaveReader reader) {
        CardSlots cards = GameApp.instance().getSlots();
        // Slot 8 is loaded only when absent, so repeated calls do not reload it.
        if (!cards.hasSlot((byte) 8)) {
            cards.loadSlot(reader, (byte) 8, 5);
        }
    }

    public final void release() {
        releaseAll();
        for (int i = 0; i < 10; i++) {
            if (slots[i] != null) {
                releaseSlot(slots[i]);
                slots[i] = null;
            }
        }
        entries = null;
        slots = null;
        slotIndex = null;
        GameApp.instance().getSlots().clearSlotPublic((byte) 8);
    }

    public final void removeSlot(byte id) {
        int idx = slotIndex[id];
        // An unmapped id or an already emptied slot is ignored, so count drops only for a real
        // removal.
        if (idx >= 0 && slots[idx] != null) {
            releaseSlot(slots[idx]);
            GameApp.instance().getSlots().clearSlotPublic(id);
            slots[idx] = null;
            slotIndex[id] = -1;
            count--;
        }
    }

    public final void populate(Piece piece, ItemSlots parent) {
        SaveReader reader = ResourceManager.getReader(1245222);
        Unit unit = piece.firstCell();
        short top = 0;
        UiNode slot;
        // Widgets 7 to 10 follow the piece's cells in order through next links, so the piece needs
        // at least four linked cells. A hidden cell's widget is detached instead of placed.
        for (int i = 0; i < 4; i++) {
            slot = ResourceLoader.readWidget(reader, 7 + i);
            if (unit.view.visible) {
                top = unit.view.top;
                slot.setPosition(unit.view.left, top);
                parent.attachSlot(slot, (byte)2);
            } else {
                slot.setParent(null);
            }
            unit = unit.next;
        }
    }

    public final void clearStatus() {
        SaveReader reader = ResourceManager.getReader(1245222);
        for (int i = 0; i < 4; i++) {
            ResourceLoader.readWidget(reader, 7 + i).setParent(null);
        }
    }

    private void releaseAll() {
        clearEntries();
        // Only the first count slots are walked here; release then goes over all ten.
        for (int i = 0; i < count; i++) {
            if (slots[i] != null) {
                releaseSlot(slots[i]);
            }
        }
        count = 0;
    }

    private void clearEntries() {
        for (int i = 0; i < capacity; i++) {
            SlotEntry entry = entries[i];
            entry.bind((InputTarget)null, 0);
            entry.owner = null;
        }
    }

    private void releaseSlot(BoundedItem item) {
        // BoundedItem.removeChild nulls an entry instead of shrinking the list, so the size read
        // before the loop stays valid.
        int size = item.size();
        for (int i = 0; i < size; i++) {
            InputTarget child = item.getChild(i);
            item.removeChild(child);
        }
    }

    public static boolean isActive() {
        return GameApp.instance().getSlots().isPartialSlot((byte) 8);
    }


}
