/*
 * Rounds are built with LogicRig.start, the board is shaped with block and fill, a chosen piece is
 * put in play with use and moved or committed through the engine's own calls, and then frames run
 * through LogicRig.run so the engine locks, clears rows and scores. The fourLines helper returns
 * the points of one four-row clear, so tests compare score differences, levels, drop delays and
 * end-of-round values. Each test starts its own round rather than reusing another's engine.
 */
import static org.junit.Assert.*;
import org.junit.Test;

/**
 * A round of mode 0 driven through the engine's own calls, as the play screen drives it.
 */
public class LogicRoundTest {
    // Four rows full but for column 9, and a vertical I dropped into the gap at the right wall
    private int fourLines(GameEngine engine) {
        for (int row = 36; row < 40; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Cells that are already filled are skipped, so the helper also works on a board
                // where the stack has fallen into these rows, such as the block placed at column 0
                // that lands on row 39 after a clear.
                if (!engine.board.isOccupied(column, row)) {
                    LogicRig.block(engine, 8, column, row);
                }
            }
        }
        LogicRig.use(engine, 0);
        engine.handleMove(2);
        for (int i = 0; i < 4; ++i) {
            engine.handleMove(1);
        }
        engine.commitPiece();
        // The score is read before the frames run, because the clear and its points only happen
        // inside processFrame after the commit, and 30 frames leave it time to finish.
        int points = engine.pointsTracker.total;
        LogicRig.run(engine, 30);
        return engine.pointsTracker.total - points;
    }

    @Test
    public void fourLinesScoreByLevelAndBackToBackAndRaiseTheLevel() throws Exception {
        GameEngine engine = LogicRig.start(0, true);
        // This block sits one row above the four full rows, so once they clear it must drop to row
        // 39, which is what the next two asserts check.
        LogicRig.block(engine, 8, 0, 35);
        assertEquals(800, this.fourLines(engine));
        // The stack above drops by the four rows
        assertTrue(engine.board.isOccupied(0, 39));
        assertEquals(39, engine.board.topRow);
        // Four lines move the classic round from level 1 to 2, and the drop delay falls from this
        // 900 to 800 at level 3.
        assertEquals(2, engine.currentLevel);
        assertEquals(900, engine.getDropDelay());
        // Back to back at level 2: 800 * 2 and half again
        assertEquals(2400, this.fourLines(engine));
        assertEquals(3, engine.currentLevel);
        assertEquals(800, engine.getDropDelay());
        // State 4 is the value the play-screen tests see while a piece falls, so the round goes on
        // after the second clear.
        assertEquals(4, engine.getState());
    }

    @Test
    public void spinIntoASlotScoresByTheSpinTable() throws Exception {
        GameEngine engine = LogicRig.start(0);
        // Row 39 is open only at column 4, row 38 is open at columns 3 to 5, and the block at
        // column 3 of row 37 overhangs that gap, so the piece can only enter the slot by rotating.
        LogicRig.fill(engine, 39, 4, 4);
        LogicRig.fill(engine, 38, 3, 5);
        LogicRig.block(engine, 8, 3, 37);
        Piece piece = LogicRig.use(engine, 5);
        piece.rotate(false);
        piece.setPosition(4, 38);
        // The rotation that ends in the slot is what sets spinActive; if the piece were merely
        // dropped there, the spin score would not apply.
        engine.handleMove(3);
        assertEquals(2, piece.rotation);
        assertTrue(engine.spinActive);
        engine.commitPiece();
        LogicRig.run(engine, 30);
        // A spin double: 1200 at level 1, and the rows go
        assertEquals(1200, engine.pointsTracker.total);
        // The overhanging block was on row 37 and falls by the two cleared rows.
        assertEquals(37 + 2, engine.board.topRow);
        assertTrue(engine.bonusPending);
    }

    @Test
    public void roundEndsWhenItsLineGoalOrTimeIsReached() throws Exception {
        // Mode 0's table gives 20 lines, counted down on the HUD
        GameEngine engine = LogicRig.start(0);
        assertEquals(20, engine.linesLeft);
        // Four clears of four rows take 16 of the 20 lines, leaving 4, and no end action is queued
        // yet.
        for (int i = 0; i < 4; ++i) {
            this.fourLines(engine);
        }
        assertEquals(4, engine.linesLeft);
        assertEquals(0, engine.pendingAction);
        this.fourLines(engine);
        assertTrue(engine.gameOver);
        assertEquals(7, engine.pendingAction);
        assertEquals(10, engine.getState());
        // With the engine in state 10, a tick of the host leaves it in state 10 as well.
        engine.host.tick(0, 16);
        assertEquals(10, engine.host.state);
        // The met goal is kept: the next mode unlocked, the level reached recorded
        assertTrue(Progress.getInstance().isUnlocked(1));
        assertEquals(1, BonusProgress.getInstance().getValue(0));
        // Mode 7's table gives two minutes
        engine = LogicRig.start(7);
        // That is 118 frames of 1000 ms, 118 s, still under the 120 s limit, so nothing is queued.
        LogicRig.run(engine, 118, 1000);
        assertEquals(0, engine.pendingAction);
        // The HUD's clock counts down from the limit: 118 s of play shown
        engine.host.timerDisplay.onKeyInput(0, 16);
        assertEquals(118000, engine.host.timerDisplay.shownTime);
        // Four more seconds bring the total to 122 s, past the limit, so refreshGameOver reports
        // the end with action 6, not the 7 of the line goal.
        LogicRig.run(engine, 4, 1000);
        assertTrue(engine.refreshGameOver());
        assertEquals(6, engine.pendingAction);
        assertEquals(10, engine.getState());
    }

    @Test
    public void softDropFallsAtAnEighteenthOfTheDelayForAPointARow() throws Exception {
        GameEngine engine = LogicRig.start(0);
        Piece piece = engine.activePiece;
        int row = piece.y;
        engine.setSoftDrop(true);
        // That is 35 frames of 16 ms, 560 ms in all, and it gives ten rows and one point for each
        // row.
        LogicRig.run(engine, 35);
        assertEquals(row + 10, piece.y);
        assertEquals(10, engine.pointsTracker.total);
    }

    @Test
    public void rotationAgainstTheLeftWallKicksRight() throws Exception {
        GameEngine engine = LogicRig.start(0);
        Piece piece = LogicRig.use(engine, 5);
        engine.handleMove(2);
        // Five moves left press the upright piece against the wall; x stops at 0 however many more
        // are sent.
        for (int i = 0; i < 5; ++i) {
            engine.handleMove(0);
        }
        assertEquals(0, piece.x);
        // Rotating at x 0 does not fit, so the engine takes kick entry 1, which shifts the piece
        // one column right.
        engine.handleMove(2);
        assertEquals(2, piece.rotation);
        assertEquals(1, piece.x);
        assertEquals(1, piece.kickIndex);
    }

    @Test
    public void holdWorksOncePerPiece() throws Exception {
        GameEngine engine = LogicRig.start(0);
        Piece first = engine.activePiece;
        // pickPiece(0) gives the piece that comes next, which the first hold must bring into play.
        Piece next = engine.pickPiece(0);
        engine.tryHold();
        assertSame(first, engine.holdPiece);
        assertSame(next, engine.activePiece);
        // A second hold before the piece is placed changes nothing.
        engine.tryHold();
        assertSame(first, engine.holdPiece);
        assertSame(next, engine.activePiece);
        // Once the next piece has spawned after the commit, hold works again and swaps the first
        // piece back.
        engine.commitPiece();
        LogicRig.run(engine, 30);
        engine.tryHold();
        assertSame(first, engine.activePiece);
    }

    @Test
    public void lockingAboveTheFieldEndsTheRound() throws Exception {
        GameEngine engine = LogicRig.start(0);
        LogicRig.fill(engine, 20, 4, 4);
        LogicRig.use(engine, 0);
        engine.commitPiece();
        LogicRig.run(engine, 3);
        assertEquals(1, engine.pendingAction);
        assertEquals(10, engine.getState());
    }

    @Test
    public void blockedSpawnEndsTheRound() throws Exception {
        GameEngine engine = LogicRig.start(0);
        // Row 19 is filled except column 9; the piece is locked low on row 30, so the round ends
        // with action 3 only after the frames, when the next piece spawns.
        LogicRig.fill(engine, 19, 9, 9);
        LogicRig.use(engine, 0).setPosition(4, 30);
        engine.commitPiece();
        LogicRig.run(engine, 30);
        assertEquals(3, engine.pendingAction);
        assertEquals(10, engine.getState());
    }
}
