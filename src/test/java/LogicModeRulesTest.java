/*
 * Each test starts a round of one mode through LogicRig, shapes the board with fill and block,
 * commits the active piece, runs some ticks, then checks rows, state or the mode's own fields.
 * Several tests cast the engine to the subclass their mode builds so they can set or read those
 * fields.
 */
import static org.junit.Assert.*;
import org.junit.Test;

/**
 * The rules each mode changes, each round built by SceneHolder from the mode's own data.
 */
public class LogicModeRulesTest {
    @Test
    public void everyModeBuildsAndSpawnsItsFirstPiece() throws Exception {
        // Each of modes 0 to 11 must report its own number and be in state 4 right after start.
        for (int mode = 0; mode < 12; ++mode) {
            GameEngine engine = LogicRig.start(mode);
            assertEquals(mode, engine.getMode());
            assertEquals(4, engine.getState());
        }
    }

    // A block hanging over the cleared row: mode 3 lets it fall to the floor, mode 0 only drops the rows
    private boolean blockFallsAfterClear(int mode) throws Exception {
        GameEngine engine = LogicRig.start(mode);
        LogicRig.fill(engine, 39, 3, 6);
        LogicRig.block(engine, 8, 0, 37);
        LogicRig.use(engine, 0);
        engine.commitPiece();
        // Forty ticks leave time for the row to clear and for any later fall. Column 0 at row 39
        // is occupied only if the block at row 37 moved down.
        LogicRig.run(engine, 40);
        return engine.board.isOccupied(0, 39);
    }

    @Test
    public void cascadeModeDropsLooseBlocks() throws Exception {
        assertTrue(this.blockFallsAfterClear(3));
        assertFalse(this.blockFallsAfterClear(0));
    }

    @Test
    public void garbageRowIsPushedInUnderTheStack() throws Exception {
        Rapier engine = (Rapier) LogicRig.start(2);
        LogicRig.block(engine, 8, 0, 39);
        // With interval, both hole counts and piecesLeft set to 1, one advance pushes in a garbage
        // row with exactly one hole.
        engine.interval = 1;
        engine.minHoles = 1;
        engine.maxHoles = 1;
        engine.piecesLeft = 1;
        engine.advance();
        // The block that was at row 39 is now at row 38, and the new row 39 has 9 of its ten
        // columns filled.
        assertTrue(engine.board.isOccupied(0, 38));
        assertEquals(9, Board.countRows(engine.board.getRow(39).filledMask));
    }

    @Test
    public void fallThroughModeDropsAPieceOutThroughTheEmptyFloor() throws Exception {
        LevelScreen engine = (LevelScreen) LogicRig.start(4);
        // The table's 4 filler blocks, at most one a column, in rows 30 to 39
        int mask = 0;
        // mask gathers the columns already used, so the and-check fails if two of rows 30 to 39
        // share a column.
        int count = 0;
        for (int row = 30; row < 40; ++row) {
            count += Board.countRows(engine.board.getRow(row).filledMask);
            assertEquals(0, mask & engine.board.getRow(row).filledMask);
            mask |= engine.board.getRow(row).filledMask;
        }
        assertEquals(4, count);
        // After flush the board is empty, so three ticks after the commit a new piece is active
        // and topRow is 40, the value the other tests check for an emptied board.
        engine.board.flush();
        Piece piece = engine.activePiece;
        engine.commitPiece();
        LogicRig.run(engine, 3);
        assertNotSame(piece, engine.activePiece);
        assertEquals(40, engine.board.topRow);
        assertEquals(4, engine.getState());
    }

    @Test
    public void risingLineOnTheStackEndsTheRoundAsALoss() throws Exception {
        DrainLevel engine = (DrainLevel) LogicRig.start(5);
        assertEquals(20, engine.risingRow);
        // risingRow starts at 20 and is 21 after 63 ticks. A block is then put on row 21, and the
        // commit ends the round with pendingAction 7 and state 10.
        LogicRig.run(engine, 63);
        assertEquals(21, engine.risingRow);
        LogicRig.block(engine, 8, 0, 21);
        engine.commitPiece();
        LogicRig.run(engine, 30);
        assertEquals(7, engine.pendingAction);
        assertEquals(10, engine.getState());
        // A loss: the panel after the round is "Game over" (stage 8), not "Goal reached"
        assertFalse(engine.gameOver);
        engine.host.tick(0, 16);
        assertEquals(8, engine.host.state);
        // The loss leaves entry 6 of Progress locked.
        assertFalse(Progress.getInstance().isUnlocked(6));
    }

    @Test
    public void switchModeEmptiesTheBoardAfterItsTurns() throws Exception {
        GameEngine engine = LogicRig.start(6);
        // With turnCount at 1, the single commit after filling row 39 is enough for the board to
        // be empty within 30 ticks.
        engine.stateTurnEnd.turnCount = 1;
        LogicRig.fill(engine, 39, 0, 0);
        engine.commitPiece();
        LogicRig.run(engine, 30);
        assertEquals(40, engine.board.topRow);
    }

    @Test
    public void meterModeClearsRowsOnlyOnceTheMeterIsFull() throws Exception {
        TimedState engine = (TimedState) LogicRig.start(7);
        LogicRig.fill(engine, 39, 3, 6);
        LogicRig.use(engine, 0);
        engine.commitPiece();
        LogicRig.run(engine, 30);
        // The full row stays on the board: 1023 has all ten column bits set, because this mode
        // does not clear it before the meter is full.
        assertEquals(1023, engine.board.getRow(39).filledMask);
        // Eight timer advances fill the meter, so after the second commit rows 38 and 39 are
        // cleared and topRow is back to 40.
        for (int i = 0; i < 8; ++i) {
            engine.timer.advance();
        }
        LogicRig.fill(engine, 38, 3, 6);
        LogicRig.use(engine, 0);
        engine.commitPiece();
        LogicRig.run(engine, 60);
        assertEquals(40, engine.board.topRow);
    }

    @Test
    public void splitFieldKeepsThePieceInItsHalfUnderTheMarker() throws Exception {
        TogglingStage engine = (TogglingStage) LogicRig.start(8);
        Piece piece = engine.activePiece;
        // The marker starts at left 20. Six handleMove(0) calls cannot take any cell of the piece
        // below column 5.
        assertEquals(20, engine.sprite.left);
        for (int i = 0; i < 6; ++i) {
            engine.handleMove(0);
        }
        for (Unit cell = piece.firstCell(); cell != null; cell = cell.next) {
            assertTrue(cell.column >= 5);
        }
        // The next piece goes to the left half, and the marker with it
        engine.commitPiece();
        LogicRig.run(engine, 30);
        assertEquals(0, engine.sprite.left);
        assertTrue(engine.activePiece.x < 5);
    }

    @Test
    public void fullMeterBreaksOldPiecesAndAgesNewOnes() throws Exception {
        ActionScreen engine = (ActionScreen) LogicRig.start(9);
        Piece first = engine.activePiece;
        // The first piece starts with colour 1. After it lands, its cells are set to kind 0 and
        // the position of its first cell is kept.
        assertEquals(1, first.firstCell().getColour());
        engine.commitPiece();
        LogicRig.run(engine, 30);
        first.setCellKind((byte) 0);
        Unit cell = first.firstCell();
        int column = cell.column;
        int row = cell.row;
        // Six queue advances fill the meter. When the second piece lands, the owner of the kept
        // slot has kind -2 and the new piece has colour 0.
        for (int i = 0; i < 6; ++i) {
            engine.queue.advance();
        }
        Piece second = engine.activePiece;
        engine.commitPiece();
        LogicRig.run(engine, 30);
        assertEquals(-2, engine.board.getRow(row).getSlot(column).owner.getKind());
        assertEquals(0, second.firstCell().getColour());
    }

    @Test
    public void clearingTheLastTimedBlockMeetsTheObjective() throws Exception {
        GameEngine engine = LogicRig.start(10);
        // Mode 10 starts with 4 timed blocks and no game over. Filling every empty cell of rows 30
        // to 39 lets the commit clear them all, leaving 0 timers and pendingAction 7.
        assertEquals(4, engine.activeTimerCount);
        assertFalse(engine.refreshGameOver());
        for (int row = 30; row < 40; ++row) {
            for (int column = 0; column < 10; ++column) {
                if (!engine.board.isOccupied(column, row)) {
                    LogicRig.block(engine, 8, column, row);
                }
            }
        }
        engine.commitPiece();
        LogicRig.run(engine, 30);
        assertEquals(0, engine.activeTimerCount);
        assertEquals(7, engine.pendingAction);
    }

    @Test
    public void restingOnlyModeHoldsAFallingPiece() throws Exception {
        GameEngine engine = LogicRig.start(11);
        // At its spawn position the piece is not movable in mode 11. Set on row 39 at column 4, it
        // is.
        assertFalse(engine.isPieceMovable());
        engine.activePiece.setPosition(4, 39);
        assertTrue(engine.isPieceMovable());
    }
}
