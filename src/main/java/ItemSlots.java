/**
 * Keeps nine UI nodes loaded from saved data and moves the cell views of pieces between them. A
 * piece's type records which node holds its cells, with -1 meaning none: applyState sets the type
 * and reparents every cell, resetState clears it and detaches them, and setTileSlot places a piece
 * in a child of node 4. layoutCell positions the cells of a piece shown in a box. clearSlots
 * detaches the cells still on the board and drops the nodes, so loadSlots must run again before
 * further use.
 */
public final class ItemSlots {

	public void loadSlots(SaveReader reader) {
		// readIndex is set to 11 before the nine getObject(-1) calls, which fill slots 0 to 8 in
		// order.
		reader.readIndex = 11;
		for (int i = 0; i < 9; i++) {
			slots[i] = UiNode.create(reader.getObject(-1));
		}
	}

	public UiNode getSlot(byte index) {
		return slots[index];
	}

	public void attachSlot(Item slot, byte slotIndex) {
		slot.setParent(slots[slotIndex]);
	}

	public static void detachSlot(Item slot) {
		slot.setParent(null);
	}

	public void applyState(Piece piece, byte state) {
        piece.type = state;
		Unit unit = piece.firstCell();
		while (unit != null) {
			attachSlot(unit.view, state);
			unit.draw();
			unit = unit.next;
		}
	}

	public void resetState(Piece piece) {
		piece.type = -1;
		Unit unit = piece.firstCell();
		while (unit != null) {
			detachSlot(unit.view);
			unit = unit.next;
		}
	}

	/**
	 * Walks the stage manager's piece list from the top and puts every untyped piece into slot 3.
	 */
	public void applyDefault(StageManager stageMgr) {
		Piece piece = stageMgr.top();
		while (piece != null) {
			if (piece.hasType((byte) -1)) {
				applyState(piece, (byte) 3);
			}
			piece = piece.next;
		}
	}

	public void reapplyAll(StageManager stageMgr) {
		Piece piece = stageMgr.top();
		while (piece != null) {
			// An untyped piece has no slot to go back to.
			if (!piece.hasType((byte) -1)) {
				applyState(piece, piece.type);
			}
			piece = piece.next;
		}
	}

	/**
	 * Re-applies only pieces already of the given type, so their cells are reparented and redrawn
	 * in that slot.
	 */
	public void applyToAll(StageManager stageMgr, byte state) {
		Piece piece = stageMgr.top();
		while (piece != null) {
			if (piece.hasType(state)) {
				applyState(piece, state);
			}
			piece = piece.next;
		}
	}

	public void applyAndRefresh(Piece piece, byte state) {
		applyState(piece, state);
		layoutCell(piece);
	}

	/**
	 * Cells sit on a 5-unit grid shifted by one. For example, columnOffset 0 on a
	 * kind-1 piece gives x 7, and rowOffset 0 on a kind-0 piece gives y 3.
	 */
	private void layoutCell(Piece piece) {
		Unit unit = piece.firstCell();
		// Kinds 0 and 3 get no right shift, and only kind 0 moves up; a kind-3 cell with
		// columnOffset 1 and rowOffset 1 sits at x 10, y 10.
		boolean shiftRight = (piece.getKind() != 0) && (piece.getKind() != 3);
		boolean shiftUp = (piece.getKind() == 0);
		while (unit != null) {
			short left = (short) ((unit.columnOffset + 1) * 5 + (shiftRight ? 2 : 0));
			short top = (short) ((unit.rowOffset + 1) * 5 + (shiftUp ? -2 : 0));
			unit.view.setPosition(left, top);
			// Cells hidden above the field show again in the box.
			unit.view.setVisible(true);
			unit = unit.next;
		}
	}

	/**
	 * Uses child slotIdx of slot 4's layer and marks the piece type 4.
	 */
	public void setTileSlot(Piece piece, int slotIdx) {
		UiNode slot = (UiNode) getSlot((byte) 4).getChild(slotIdx);
		piece.type = 4;
		Unit unit = piece.firstCell();
		while (unit != null) {
			unit.view.setParent(slot);
			unit.draw();
			unit = unit.next;
		}
		layoutCell(piece);
	}

	public void clearSlots() {
		Board board = SceneHolder.currentScene().board;
		// Visits board rows 20 to 39 and their 10 columns, skipping rows with nothing in them.
		for (int row = 0; row < 20; row++) {
			Party line = board.getRow(row + 20);
			if (line.hasAny()) {
				for (int col = 0; col < 10; col++) {
					if (line.isOccupied(col)) {
						detachSlot(line.getSlot(col).view);
					}
				}
			}
		}
		for (int i = 0; i < 9; i++) {
			slots[i] = null;
		}
	}

	/**
	 * Seven of the nine slots are switched; slots 0 and 7 keep their visibility.
	 */
	public void setVisibleAll(boolean visible) {
		getSlot((byte) 3).setVisible(visible);
		getSlot((byte) 2).setVisible(visible);
		getSlot((byte) 5).setVisible(visible);
		getSlot((byte) 4).setVisible(visible);
		getSlot((byte) 6).setVisible(visible);
		getSlot((byte) 1).setVisible(visible);
		getSlot((byte) 8).setVisible(visible);
	}

	public UiNode[] slots = null;

	public ItemSlots() {
		slots = new UiNode[9];
	}
}
