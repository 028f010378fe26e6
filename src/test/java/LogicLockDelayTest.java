/*
 * Checks the lock delay of a grounded piece: after 25 ticks it is still unlocked, 8 ticks later
 * its cell is on the board, and only the first fourteen moves keep resetting the delay.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class LogicLockDelayTest {
    /**
     * Puts piece kind 3 at column 4, row 39, resets its state and runs two ticks, so each test
     * begins with the engine in state 5.
     */
    private GameEngine landed() throws Exception {
        GameEngine engine = LogicRig.start(0);
        Piece piece = LogicRig.use(engine, 3);
        piece.setPosition(4, 39);
        engine.resetPieceState();
        LogicRig.run(engine, 2);
        assertEquals(5, engine.getState());
        return engine;
    }

    @Test
    public void pieceLocksAfterHalfASecondOnTheGround() throws Exception {
        GameEngine engine = this.landed();
        LogicRig.run(engine, 25);
        assertFalse(engine.activePiece.locked);
        LogicRig.run(engine, 8);
        assertTrue(engine.board.isOccupied(4, 39));
    }

    @Test
    public void fifteenthMoveNoLongerResetsTheDelay() throws Exception {
        GameEngine engine = this.landed();
        Piece piece = engine.activePiece;
        for (int i = 0; i < 14; ++i) {
            engine.handleMove(i % 2);
            LogicRig.run(engine, 1);
        }
        assertFalse(piece.locked);
        engine.handleMove(0);
        LogicRig.run(engine, 1);
        assertTrue(piece.locked);
    }
}
