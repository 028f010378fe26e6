/**
 * Runs one falling-block game session. Eleven state objects, built by createStates, picked by
 * switchState and ticked through onDrop, hold the current phase, and the engine's methods carry
 * out the work for them. A piece comes from pieceFactory in spawnPiece and moves through
 * handleMove under a lock delay and a lock-reset budget. finishPiece locks it and reads the full
 * rows into lineCount. evaluateMove, applyDropBonus and checkLevelUp turn that count and the spin
 * check into spinKind, linesLeft and level changes, and clearLines zeroes the count afterwards. A
 * ghost copy, taken from a prebuilt set of seven pieces, follows the active piece while the ghost
 * setting is on. The constructor, initialize and bindHost must all have run before play, since
 * spawning and drawing use the objects they create.
 */
public abstract class GameEngine {
    /**
     * Lines still to clear toward the goal. applyDropBonus lowers it and floors it at 0, and in
     * classic mode incrementLevel refills it to five times the new level.
     */
    public int linesLeft;
    public PointsTracker pointsTracker;
    public PlayState stateSpawn;
    public int boardRows;
    public Piece holdPiece;
    public int playTime;
    public Board board;
    public boolean gameOver;
    public boolean bonusPending;
    public WaitAction stateScore;
    /**
     * Rows waiting to be raised. Each placeBlocks call takes one off, and hasPendingRows reports
     * whether any remain.
     */
    public int pendingRows;
    public AnimatedSprite stateChain;
    public Piece ghostPiece;
    public int level;
    public boolean canHold;
    public boolean topOut;
    /**
     * Scratch grid used only during fillRandom, indexed by row minus rowOffset and by column 0 to
     * 9. allocateBoard creates it and freeBoard drops it again.
     */
    public boolean[][] occupancy = null;
    /**
     * Gravity delay for the current level, taken from getLevelDelay. fastDelay is derived from it,
     * and setSoftDrop caps fallAccumulator by it.
     */
    public int maxDelay;
    public int cascadeStep;
    /**
     * One of the eleven state objects built by createStates, until disposeStates clears it.
     * switchState replaces it and getState reports its kind.
     */
    public Behavior state;
    public GameScene host;
    public PieceGenerator pieceFactory;
    /**
     * Lock-reset budget. resetLockCounter sets it to 15, spendLockReset takes one per shift or
     * rotation, and settle zeroes it.
     */
    public int lockCounter;
    public boolean classicMode;
    public int modeTableId;
    public boolean hardDropping;
    /**
     * Time gathered toward the next gravity step. setSoftDrop rescales it by 18 whenever soft drop
     * is toggled.
     */
    public int fallAccumulator;
    public Stats config;
    /**
     * -1 means no spin. checkTSpin sets 0 or 1, evaluateMove raises it by line count to values 1
     * to 6 and adds 5 for a repeated bonus clear, and applyDropBonus maps the result to a line
     * amount.
     */
    public int spinKind;
    /**
     * First board row covered by occupancy. setCell and getCell subtract it from the row.
     */
    public int rowOffset;
    /**
     * Count of live timer blocks. spawnSprite adds one for each block whose hasTimer() is true,
     * and removePiece takes one off for such blocks.
     */
    public int activeTimerCount;
    public boolean softDropping;
    public boolean firstFrame;
    /**
     * One ghost piece for each kind 0 to 6, built by createPieceSet. swapGhost points ghostPiece
     * at the entry for the active piece's kind.
     */
    public Piece[] ghostPieces = null;
    public ItemSlots renderer;
    public boolean timeUp;
    public CardSlots effects;
    public ResourceHandle modeTable;
    public int lineCount;
    public SpeedController stateFall;
    public RotateState stateOver;
    public FallState stateClear;
    public EndState statePause;
    /**
     * 0 means none. The values set here are 1 after a top-out, 3 when a piece taken from hold
     * cannot be placed, 6 when time runs out, and 7 on game over or when an action was already
     * pending.
     */
    public int pendingAction;
    /**
     * Soft drop scores only below this row. The constructor and resetPlay set it to 19.
     */
    public int deepestRow;
    public boolean spinActive;
    public boolean holdAllowed;
    public OverlayScreen stateStart;
    /**
     * maxDelay divided by 18, used while soft dropping. At level 8, 220 gives 12, which
     * getDropDelay then raises to 30.
     */
    public int fastDelay;
    public Piece activePiece;
    public boolean softDropHeld;
    public FullRowWatcher rowWatcher;
    /**
     * resetDelay sets it to 500, settle zeroes it, addDelay adds to it, and isDelayOver is true at
     * 0 or below.
     */
    public int lockTimer;
    public boolean boostedSpin;
    public SlotPool slotPool;
    public HardDropState stateLock;
    public ScoreTracker scoreBoard;
    public int currentLevel;
    public DropState stateTurnEnd;
    public IdleState stateIdle;

    /**
     * Sets the line goal, then builds the piece queue, gravity delay, score objects, full-row
     * watcher and ghost set. pointsTracker must come after scoreBoard because it is built around
     * it, and swapGhost can only look up pieces once createPieceSet has run.
     */
    public void initialize() {
        // In classic mode linesLeft starts at five times the level, so 15 at level 3. Otherwise it
        // comes from the config.
        if(this.classicMode) {
            this.linesLeft = 5 * this.currentLevel;
        } else {
            this.linesLeft = this.config.getLineGoal();
        }

        this.initPieceFactory();
        this.recalcDelay();
        this.scoreBoard = new ScoreTracker(this.getMode(), this.currentLevel);
        this.pointsTracker = new PointsTracker(this, this.scoreBoard);
        this.rowWatcher = new FullRowWatcher(this.board);
        this.createPieceSet();
    }

    /**
     * Tears down what initialize and bindHost set up: the ghost set, the slot 8 entry, the board
     * and the mode table. Afterwards host and renderer are null, so no drawing method may run
     * until bindHost is called again.
     */
    public void release() {
        this.disposePieceSet();
        if(this.slotPool != null) {
            // The slot is dismissed only while partly shown, then it is always removed from the
            // slot pool.
            if(this.effects.isPartialSlot((byte)8)) {
                this.effects.dismissSlot((byte)8);
            }

            this.slotPool.removeSlot((byte)8);
        }

        this.slotPool = null;
        if(this.board != null) {
            this.board.release();
        }

        if(this.modeTable != null) {
            ResourceManager.release(this.modeTable);
            this.modeTable = null;
        }

        this.host = null;
        this.renderer = null;
    }

    public final boolean isModeTableLoaded() {
        return this.modeTable != null && this.modeTable.isLoaded();
    }

    /**
     * Needs only config and the app-wide settings. createStates runs after the board exists and
     * leaves state on stateIdle, so getState reports kind 0 until the first switch.
     */
    public GameEngine(Stats config) {
        this.config = config;
        this.level = 1;
        this.holdAllowed = true;
        this.pendingAction = 0;
        this.deepestRow = 19;
        this.effects = GameApp.instance().getSlots();
        this.spinKind = -1;
        this.firstFrame = true;
        this.canHold = true;
        this.classicMode = GameApp.instance().getSettings().isClassic();
        // config.getLevel() is zero-based, and currentLevel is one-based.
        this.currentLevel = this.getStartingLevel() + 1;
        // A config level of 0 gives currentLevel 1. In classic mode, initialize then sets
        // linesLeft to 5.
        this.board = new Board(this);
        this.createStates();
        this.spinActive = false;
        this.boostedSpin = false;
    }

    public void setLevelFromTable(int index) {
        // modeTable must already be set by loadModeTable(). The value is read at an offset scaled
        // by config.getLevel().
        this.setLevel(this.modeTable.data.getInt(0 + index * this.config.getLevel()));
    }

    // Moves the piece down as far as its cells can fall and returns the distance moved
    public final int computeDropDistance(Piece piece) {
        // For each cell whose downward side passes isDirectionAllowed, the loop scans down to the
        // first occupied row and keeps the smallest gap. The scan starts at the cell's next row,
        // or at board.topRow when the cell is above that row. The piece then moves by the gap
        // minus one.
        Board board = this.board;
        int limit = this.getMaxY();
        int distance = limit;
        int topRow = this.board.topRow;

        for(Unit cell = piece.firstCell(); cell != null; cell = cell.next) {
            if(piece.isDirectionAllowed(cell.direction, 0, 1)) {
                int column = cell.column;
                int row = cell.row;
                int target;
                if(topRow > row) {
                    target = topRow;
                } else {
                    target = row + 1;
                }

                // Row 40 is treated as the floor. Reaching it without a hit uses getMaxY()
                // as the stopping row, so a subclass can raise or lower the floor.
                while(target <= 40) {
                    if(target < 40 && !board.isOccupied(column, target)) {
                        target++;
                        continue;
                    }

                    if(target >= 40) {
                        target = limit;
                    }

                    if(target - row < distance) {
                        distance = target - row;
                    }
                    break;
                }
            }
        }

        // Example: a single cell at row 10 over an empty column reaches 40, so target becomes
        // getMaxY() = 40, distance is 30, and the piece moves 29 rows to row 39. With a block at
        // row 25, distance is 15 and the cell stops at row 24.
        int drop = distance - 1;
        piece.setPosition(piece.x, piece.y + drop);
        return drop;
    }

    public final void initPieceFactory() {
        this.pieceFactory = new PieceGenerator(this);
        // The generator is prepared before any spawnPiece or pickPiece call reads from it.
        this.pieceFactory.prepare(5);
    }

    public void bindHost(GameScene host) {
        // Must run before spawnPiece, drawing or row placing, all of which use host, slotPool and
        // renderer.
        this.host = host;
        this.slotPool = this.host.slotPool;
        this.renderer = this.host.itemSlots;
        this.renderer.applyDefault(this.board.activeBlocks);
    }

    public final Piece createPiece(byte kind) {
        Piece piece = this.board.createPiece(kind);
        this.onPieceChanged(piece);
        return piece;
    }

    public final void removePiece(Piece piece) {
        // Matches spawnSprite: only kind -2 pieces that report a timer lower activeTimerCount. A
        // null piece is still passed on to board.removePiece.
        if(piece != null && piece.getKind() == -2 && ((BlockPiece)piece).hasTimer()) {
            --this.activeTimerCount;
        }

        this.board.removePiece(piece);
    }

    public final Piece pickPiece(int index) {
        return this.pieceFactory.peek(index);
    }

    public final Piece spawnPiece() {
        // Gives the new piece cell style 0 (a held piece gets 1) and renderer state 2, then places
        // it with respawn before the subclass hook runs.
        this.activePiece = this.pieceFactory.next();
        this.activePiece.setCellStyle((byte)0);
        this.host.itemSlots.applyState(this.activePiece, (byte)2);
        this.activePiece.respawn();
        this.onPieceSpawned();
        return this.activePiece;
    }

    /**
     * Moves 0 and 1 shift one column left or right, and moves 2 and 3 rotate; any other value does
     * nothing. Each successful move spends one lock reset and restarts the lock delay only while
     * budget remains. Starting from 15, the first 14 moves restart it and later ones do not.
     */
    public final void handleMove(int move) {
        switch(move) {
            case 0:
            case 1:
                int shift;
                if(move == 0) {
                    shift = -1;
                } else {
                    shift = 1;
                }

                if(this.activePiece.isClear(shift, 0) && this.canAct()) {
                    // Any sideways shift cancels a pending spin, so a spin counts only when a
                    // rotation was the last move.
                    this.spinActive = false;
                    this.activePiece.shiftWithLock(shift, 0);
                    if(this.spendLockReset()) {
                        this.resetDelay();
                    }
                    this.onPieceShifted();
                    this.syncGhost();
                }
                break;
            case 2:
            case 3:
                Piece piece = this.activePiece;
                // Move 2 turns clockwise and move 3 the other way, both only while canHoldPiece()
                // allows a rotation.
                if(this.canHoldPiece() && piece.rotate(move == 2)) {
                    // Only for kind 5 does the spin flag follow checkTSpin after each rotation.
                    // Other kinds leave spinActive as it was.
                    if(this.activePiece.getKind() == 5) {
                        if(this.checkTSpin()) {
                            this.spinActive = true;
                        } else {
                            this.spinActive = false;
                        }
                    }
                    if(this.spendLockReset()) {
                        this.resetDelay();
                    }
                    this.onPieceRotated();
                    // Rotation changes the shape, so mirrorGhost copies the rotation to the ghost
                    // before dropping it. The shift branch only needs syncGhost.
                    this.mirrorGhost();
                }
                break;
            default:
                break;
        }

    }

    public final void placeBlocks(short mask) {
        // Bit n of mask places a block in column n for bits 0 to 9. For example, mask 1019 (all
        // bits but bit 2) fills every column except column 2. Matching units are cleared from row
        // 39's Party first, new blocks are made at row 40, and settleRows then runs.
        Party row = this.board.getRow(39);
        row.removeMatching(this);

        for(int column = 0; column < 10; ++column) {
            if((mask & 1 << column) != 0) {
                Piece block = this.spawnSprite((byte)8);
                block.setPosition(column, 40);
                row.placeUnit(column, block.firstCell());
                this.renderer.applyState(block, (byte)3);
            }
        }

        // Each call uses up one pending row, whether or not mask placed any block.
        --this.pendingRows;
        this.board.settleRows();
    }

    public final boolean isRowPending() {
        return this.hasPendingRows();
    }

    public final boolean hasPendingRows() {
        return this.pendingRows > 0;
    }

    public final boolean tryRaiseRow(short minHoles, short maxHoles) {
        // Returns true when the board is blocked, in which case nothing is placed. Otherwise one
        // row goes in with a hole count drawn between minHoles and maxHoles.
        boolean blocked = this.board.isBlocked();
        if(!blocked) {
            this.placeBlocks(this.makeShapeMask(DisplayConfig.randomInRange(minHoles, maxHoles)));
        }

        return blocked;
    }

    public void setSoftDrop(boolean enabled) {
        // Example: an accumulator of 540 becomes 30 when soft drop starts. Releasing it turns 30
        // back into 540, capped at maxDelay, which is 450 at level 6. With no active piece,
        // neither the accumulator nor softDropping changes.
        if(this.activePiece == null) return;
        boolean wasEnabled = this.softDropping;
        if(enabled && !wasEnabled) {
            this.fallAccumulator /= 18;
        } else if(!enabled && wasEnabled) {
            this.fallAccumulator *= 18;
            if(this.fallAccumulator > this.maxDelay) {
                this.fallAccumulator = this.maxDelay;
            }
        }

        this.softDropping = enabled;
    }

    public final void commitPiece() {
        // Acts only in kinds 4 and 5 (stateFall and stateLock in switchState). Setting
        // hardDropping makes processFrame keep calling checkPieceLanded until finishPiece clears
        // it.
        byte current = this.getState();
        if(current == 4 || current == 5) {
            this.hardDropping = true;
            this.beforeSettle();
            this.settle(this.activePiece);
            this.releaseGhost();
            this.checkPieceLanded();
        }
    }

    public final void settle(Piece piece) {
        // A shown ghost already sits at the landing spot, so the piece jumps there and the
        // distance is the row difference; without a ghost, computeDropDistance works it out. Each
        // row is worth 2 points when isAnimated(), so 20 rows give 40. Zeroing both lock values
        // makes isDelayOver and isLockTimerExpired true at once.
        int distance;
        if(this.ghostPiece != null) {
            int column = this.ghostPiece.x;
            int row = this.ghostPiece.y;
            distance = row - piece.y;
            piece.setPosition(column, row);
        } else {
            distance = this.computeDropDistance(piece);
        }

        if(this.isAnimated()) {
            this.pointsTracker.addPoints(distance * 2);
        }

        this.lockTimer = 0;
        this.lockCounter = 0;
    }

    public final void refreshGhost() {
        // Does nothing while the ghost setting is off; syncGhostState builds the ghost later if
        // the setting is turned on.
        if(GameApp.instance().getSettings().ghostEnabled) {
            this.swapGhost();
            this.refreshPieces();
        }
    }

    public final void syncGhost() {
        // Puts the ghost on the active piece and drops it to where the active piece would land. It
        // is skipped when no ghost exists.
        Piece ghost = this.ghostPiece;
        Piece active = this.activePiece;
        if(GameApp.instance().getSettings().ghostEnabled && ghost != null) {
            ghost.setPosition(active.x, active.y);
            this.computeDropDistance(ghost);
        }
    }

    public final void mirrorGhost() {
        if(GameApp.instance().getSettings().ghostEnabled && this.ghostPiece != null) {
            this.ghostPiece.rotation = this.activePiece.rotation;
            this.syncGhost();

            for(Unit cell = this.ghostPiece.firstCell(); cell != null; cell = cell.next) {
                cell.updateDirection();
            }
        }
    }

    public final void paintGhost() {
        // The ghost takes its frame from the colour of the active piece's first cell. The active
        // piece must therefore have at least one cell.
        byte direction = this.activePiece.firstCell().getColour();

        for(Unit cell = this.ghostPiece.firstCell(); cell != null; cell = cell.next) {
            cell.setFrame(direction);
        }
    }

    public final void releaseGhost() {
        // Once forgotten, the ghost is rebuilt by syncGhostState on a later frame if the setting
        // is on and an unlocked active piece exists.
        if(this.ghostPiece != null) {
            this.renderer.resetState(this.ghostPiece);
            this.ghostPiece = null;
        }
    }

    public final void awardPoints() {
        this.pointsTracker.award();
    }

    public final void applyDropBonus() {
        // Classic worked numbers: four lines without a spin take 8, or 8 * 3 / 2 = 12 once
        // boostedSpin is set. Spin kind 9 takes 12, or 18 when boosted. Integer division drops
        // halves, so 1 stays 1. Outside classic mode, a spin with no lines takes 0.
        int lines = this.lineCount;
        boolean spin = this.spinActive;
        // Outside classic mode, the amount taken off linesLeft is just the line count.
        if(lines > 0 || spin) {
            int amount = lines;
            if(this.classicMode) {
                if(spin) {
                    switch(this.spinKind) {
                        case 0:
                            amount = 1;
                            break;
                        case 1:
                            amount = 4;
                            break;
                        case 2:
                        case 7:
                            amount = 2;
                            break;
                        case 3:
                        case 8:
                            amount = 8;
                            break;
                        case 4:
                        case 9:
                            amount = 12;
                            break;
                        case 5:
                        case 10:
                            amount = 16;
                            break;
                        default:
                            break;
                    }
                } else {
                    switch(lines) {
                        case 1:
                            amount = 1;
                            break;
                        case 2:
                            amount = 3;
                            break;
                        case 3:
                            amount = 5;
                            break;
                        case 4:
                            amount = 8;
                            break;
                        default:
                            break;
                    }
                }

                if(this.boostedSpin) {
                    amount = amount * 3 / 2;
                }
            }

            // linesLeft is floored at 0. checkLevelUp() then advances the level once it reaches 0
            // in classic mode.
            this.linesLeft -= amount;
            this.linesLeft = RandomUtil.maxInt(this.linesLeft, 0);
        }
    }

    public final void checkLevelUp() {
        if(this.classicMode && this.linesLeft <= 0) {
            this.incrementLevel();
        }

    }

    public final void increaseStreak() {
        this.pointsTracker.increaseStreak();
    }

    public final void resetStreak() {
        this.pointsTracker.resetStreak();
    }

    public final void tryHold() {
        // The ghost is released first because holdCurrentPiece replaces the active piece it
        // follows.
        if(this.holdAllowed && (this.getState() == 4 || this.getState() == 5)) {
            this.releaseGhost();
            this.holdCurrentPiece();
        }

    }

    public final boolean checkTSpin() {
        // Checks the four diagonal neighbours of the piece origin. A corner past a side wall, or
        // below row 39, stays true, so walls and floor count as filled. Example: an origin at
        // column 0 in rotation 0 with topRight filled has both front corners set and bottomLeft
        // set at the back, which gives kind 1.
        if(!this.canRotate()) {
            return false;
        }
        Piece piece = this.activePiece;
        int column = piece.x;
        int row = piece.y;
        boolean topRight = true;
        boolean bottomRight = true;
        boolean topLeft = true;
        boolean bottomLeft = true;
        if(column > 0) {
            topLeft = this.board.isOccupied(column - 1, row - 1);
            if(row < 39) {
                bottomLeft = this.board.isOccupied(column - 1, row + 1);
            }
        }

        if(column < 9) {
            topRight = this.board.isOccupied(column + 1, row - 1);
            if(row < 39) {
                bottomRight = this.board.isOccupied(column + 1, row + 1);
            }
        }

        // Diagonal corners ordered by the piece's rotation: two in front, two behind
        boolean frontA = false;
        boolean frontB = false;
        boolean backA = false;
        boolean backB = false;
        switch(piece.rotation) {
            case 0:
                frontA = topLeft;
                frontB = topRight;
                backA = bottomLeft;
                backB = bottomRight;
                break;
            case 1:
                frontA = topRight;
                frontB = bottomRight;
                backA = topLeft;
                backB = bottomLeft;
                break;
            case 2:
                frontA = bottomRight;
                frontB = bottomLeft;
                backA = topRight;
                backB = topLeft;
                break;
            case 3:
                frontA = bottomLeft;
                frontB = topLeft;
                backA = bottomRight;
                backB = topRight;
                break;
            default:
                break;
        }

        // Two front corners plus one back corner give kind 1, and two back corners plus one front
        // corner give kind 0. Only these two results return true.
        if(frontA && frontB && (backA || backB)) {
            this.spinKind = 1;
        } else if(backA && backB && (frontA || frontB)) {
            this.spinKind = 0;
        } else {
            this.spinKind = -1;
        }

        if(this.spinKind != 1 && this.spinKind != 0) {
            return false;
        }
        return true;
    }

    public abstract int getMode();

    public abstract int getNameTextId();

    public abstract int getInfoTextId();

    public final RichText buildLevelInfo() {
        // Classic mode reads its text from a fixed resource slot. Other modes use the name text id
        // supplied by the subclass.
        RichText info;
        if(this.classicMode) {
            info = ResourceLoader.readTextFromSlot(851994, 19);
        } else {
            info = TextTable.lookup(this.getNameTextId());
        }

        return info;
    }

    public final RichText buildScoreInfo() {
        return new RichText(TextTable.lookup(this.getInfoTextId()));
    }

    public final void handleRepeat() {
        // A finished state hands over to kind 2 (statePause in switchState) with keep set, so the
        // old kind is passed on. While kind 2 is current, everything the renderer draws is hidden.
        if(this.state.isDone()) {
            this.switchState((byte)2, true);
        }

        if(this.state.getKind() == 2) {
            this.setRenderFlag(false);
        }

    }

    public void setRenderFlag(boolean visible) {
        this.renderer.setVisibleAll(visible);
    }

    public final byte getState() {
        return this.state.getKind();
    }

    public final void setState(byte kind) {
        this.state.setState(kind);
    }

    public final boolean hasPendingAction() {
        return this.pendingAction != 0;
    }

    public final void markRestart() {
        // Tests whether the active piece fits where it stands with no offset. If not, action 3
        // makes holdCurrentPiece enter kind 10 instead of resuming the fall.
        Piece piece = this.activePiece;
        if(piece != null && !piece.canPlaceAt(0, 0, 0)) {
            this.pendingAction = 3;
        }
    }

    public final void resetPlay() {
        // Starts a fresh fall. It clears the hard drop, restores the full lock delay and budget,
        // sets deepestRow back to 19, adds one gravity delay to the accumulator, nudges the piece
        // down a row when it can, and rebuilds the ghost.
        this.hardDropping = false;
        this.resetPieceState();
        this.deepestRow = 19;
        this.addAccum(this.getDropDelay());
        if(this.activePiece.isClear(0, 1)) {
            this.activePiece.shiftWithLock(0, 1);
        }

        this.refreshGhost();
    }

    public static boolean supportsHold() {
        return true;
    }

    public static boolean supportsGhost() {
        return true;
    }

    public final int getPreviewCount() {
        // Reads the live setting, not classicMode, so the count follows the setting even if it
        // changes after construction.
        return GameApp.instance().getSettings().isClassic()?4:7;
    }

    public final void updateCpRow() {
        this.scoreBoard.updateDropDelay(this.lineCount >= 4);
    }

    public final boolean isIdle() {
        return this.getState() == 0;
    }

    public final void enterStateOne() {
        this.enterState((byte)1);
    }

    public void onReset() {
    }

    public boolean canCancelPlay() {
        return true;
    }

    public static boolean isEnabled() {
        return true;
    }

    public void advance() {
        // On game over, action 7 is flagged and the row watcher is skipped. The level display is
        // refreshed in both cases.
        if(this.refreshGameOver()) {
            this.pendingAction = 7;
        } else {
            this.rowWatcher.update();
        }

        this.host.refreshLevelDisplay();
    }

    public void beforeSettle() {
    }

    public void checkPieceLanded() {
        // A piece that still has cells moves to kind 5 (stateLock). A piece whose cells are all
        // gone moves to kind 6 (stateScore).
        if(this.activePiece.firstCell() != null) {
            this.setState((byte)5);
            return;
        }
        this.setState((byte)6);
    }

    public void onPieceSpawned() {
    }

    public void onPieceChanged(Piece piece) {
    }

    public void onSoftDropBegin() {
        this.setAutoDrop(true);
    }

    public void onLineCleared() {
    }

    public void dropEmptyPiece() {
        // Clears activePiece only when it has no cells left, so the null checks in ghost and
        // movement code then skip it.
        if(this.activePiece != null) {
            if(this.activePiece.firstCell() == null) {
                this.activePiece = null;
            }
        }

    }

    public void onAfterClear() {
    }

    public final void stopSoftDrop() {
        this.setAutoDrop(false);
    }

    public final void resetDrop() {
        // setRenderFlag is called as well, so a subclass override of it also runs.
        this.renderer.setVisibleAll(false);
        this.setRenderFlag(false);
    }

    public void processFrame() {
        // Syncs the ghost first, then restyles the fixed blocks with state 2 and reapplies the
        // active blocks. While a hard drop is in progress, landing is checked again on every frame
        // in kinds 4 and 5.
        this.syncGhostState();

        StageManager blocks = this.board.fixedBlocks;
        this.renderer.applyToAll(blocks, (byte)2);
        blocks.refreshBlocks();
        blocks = this.board.activeBlocks;
        this.renderer.reapplyAll(blocks);
        blocks.refreshBlocks();
        byte current = this.getState();
        if(this.hardDropping && (current == 4 || current == 5)) {
            this.checkPieceLanded();
        }

    }

    public void stopFast() {
        this.setSoftDrop(false);
    }

    public void onPieceHeld() {
    }

    public void notifyPlaced() {
        // Fills the slot pool from the piece just placed and shows slot 8. onDrop finishes that
        // slot once it is ready, and release removes it.
        this.slotPool.populate(this.activePiece, this.renderer);
        this.effects.showSlot((byte)8);
    }

    public void checkBonusDrop() {
        // Soft drop earns one point per row only once the piece is below deepestRow, which
        // resetPlay() sets back to 19.
        if(this.softDropping && this.deepestRow < this.activePiece.y) {
            this.pointsTracker.addPoints(1);
        }

    }

    public void onPieceShifted() {
    }

    public void onPieceRotated() {
    }

    public void onLinesCleared() {
    }

    public void onVisualReady() {
    }

    public final void saveScore() {
        // Flag 0 is set only when the game is over at save time. Play time is stored as counter
        // 19, then the points are shown and the score is submitted to the records.
        if(this.refreshGameOver()) {
            this.scoreBoard.setFlag((byte)0, true);
        }

        this.scoreBoard.addCounter((byte)19, this.playTime);
        this.pointsTracker.show();
        GameApp.instance().getRecords().submit(this.scoreBoard);
    }

    public boolean canPlaceKick() {
        return this.board.hasFreeRows(1);
    }

    public boolean canStartLevel() {
        return true;
    }

    public boolean canHoldPiece() {
        return true;
    }

    public boolean canAct() {
        return true;
    }

    public boolean canRotate() {
        return true;
    }

    public int getMoveValue(Piece piece, int amount) {
        return 2;
    }

    public int getMinX() {
        // Default bounds: columns -1 and 10 lie just outside the ten columns used throughout this
        // class, and row 40 is the floor computeDropDistance stops at. Subclasses may override
        // them.
        return -1;
    }

    public int getMaxX() {
        return 10;
    }

    public int getMaxY() {
        return 40;
    }

    public int getSpawnColumn() {
        return 4;
    }

    public boolean hasFreeSpace() {
        return !this.activePiece.locked;
    }

    public final boolean refreshGameOver() {
        this.updateGameOver();
        return this.gameOver;
    }

    public void updateGameOver() {
        // With a line goal, linesLeft serves as the lines still to clear. Otherwise gameOver follows
        // timeUp only when a time limit applies, and is left unchanged when it does not.
        if(this.hasLineGoal()) {
            this.gameOver = this.linesLeft <= 0;
            return;
        }

        if(this.hasTimeLimit()) {
            this.gameOver = this.timeUp;
        }
    }

    public static boolean isLoaded() {
        return true;
    }

    public boolean acceptBlock(Unit cell) {
        return true;
    }

    public boolean canContinue() {
        return false;
    }

    public boolean needsPrompt() {
        return false;
    }

    public final boolean isWaiting() {
        return this.canContinue() || this.hasLockPause();
    }

    public final void updateWaitState() {
        // An action that is already pending is replaced by 7. Otherwise an expired time limit sets
        // 6, and with neither condition pendingAction is left as it was.
        int action = 0;
        if(this.hasPendingAction()) {
            action = 7;
        }

        if(action == 0 && this.timeUp && this.hasTimeLimit()) {
            action = 6;
        }

        if(action != 0) {
            this.pendingAction = action;
        }
    }

    public final void setAutoDrop(boolean enabled) {
        // softDropHeld is true only when both enabled and hasLockPause() hold. hasLockPause
        // returns false here, so it stays false unless a subclass overrides it.
        this.softDropHeld = enabled && this.hasLockPause() ? true : false;
    }

    public final void tickPlaying() {
        // Order: points refresh first, then the pending action is settled, then advance runs and
        // may set action 7 on game over.
        this.pointsTracker.refresh();
        this.updateWaitState();
        this.advance();
    }

    public final void resetSpinState() {
        this.spinKind = -1;
    }

    public final void evaluateMove() {

        // With no line clear in this mode, lineCount is treated as 0.
        int lineCount = 0;
        if(this.hasLineClear()) {
            lineCount = this.lineCount;
        }
        boolean spinActive = this.spinActive;

        if(spinActive) {
            // Upgraded spins, meaning kind 1 or a rotation that used kick 4, map 0 to 3 lines to
            // kinds 1, 3, 4 and 5. Other spins map 0 lines to 0 and 1 line to 2; 2 or 3 lines
            // leave the kind unchanged.
            if(spinKind == 1 || activePiece.kickIndex == 4) {
                switch (lineCount) {
                    case 0:
                        spinKind = 1;
                        break;
                    case 1:
                        spinKind = 3;
                        break;
                    case 2:
                        spinKind = 4;
                        break;
                    case 3:
                        spinKind = 5;
                        break;
                }
            } else {
                switch (lineCount) {
                    case 0:
                        spinKind = 0;
                        break;
                    case 1:
                        spinKind = 2;
                }
            }
        }

        // Four or more lines give kind 6 whether or not a spin happened. In mode 7 this happens
        // only when board.getClearedLines() is at least 4.
        if(lineCount >= 4) {
            if(this.getMode() == 7) {
                if(board.getClearedLines() >= 4) {
                    spinKind = 6;
                }
            } else {
                spinKind = 6;
            }
        }

        if(spinKind == 6 || (spinActive  && lineCount > 0)) {
            // A repeated bonus clear moves the kind into the boosted range
            if(bonusPending) {
                boostedSpin = true;
                spinKind += 5;
            }

            // A spin clear or a four-line clear arms bonusPending for the next clear. Example:
            // spin kind 1 with two lines after an earlier bonus becomes 4 + 5 = 9. A 1 to 3 line
            // clear without a spin disarms it, and 0 lines leave it unchanged.
            bonusPending = true;
        } else if(lineCount > 0 && lineCount < 4) {
            bonusPending = false;
        }
    }

    public final boolean canRetry() {
        // Uses the same test incrementLevel uses to decide whether to show message 17.
        return this.currentLevel < 10 && !this.rowWatcher.active;
    }

    public final int getStartingLevel() {
        return this.config.getLevel();
    }

    public final void setLevel(int level) {
        // Example: level 1 gives maxDelay 1000 and fastDelay 55. cascadeStep is set to 55 for
        // every level.
        this.level = level;
        this.maxDelay = getLevelDelay(level);
        this.cascadeStep = 55;
        this.fastDelay = this.maxDelay / 18;
    }

    public final int getTimeLimit() {
        return this.config.getTimeLimit();
    }

    public static boolean isLongMode() {
        return true;
    }

    public boolean hasLineClear() {
        return isLongMode();
    }

    /**
     * Removes the full rows found at the lock, lets the mode react to the lines, and starts the
     * count for the next check.
     */
    public final void clearLines() {
        // lineCount is zeroed here, so anything that reads it for this lock, such as evaluateMove,
        // applyDropBonus or updateCpRow, must run between readLineCount and this call.
        this.board.clearRows();
        this.onSoftDropBegin();
        this.lineCount = 0;
    }

    public final void readLineCount() {
        // The scan fills board.fullRowMask, and countRows turns that mask into the number of full
        // rows.
        this.board.scanRows();
        this.lineCount = Board.countRows(this.board.fullRowMask);
    }

    public boolean hasLockPause() {
        return false;
    }

    public final boolean hasTimeLimit() {
        return this.config.hasTimeLimit();
    }

    public final boolean hasLineGoal() {
        return this.config.hasLineGoal();
    }

    public final boolean isPieceMovable() {
        boolean movable = false;
        byte current = this.getState();
        // Movable only when an unlocked active piece exists, canAct() allows it, no hard drop is
        // under way, the state is kind 4 or 5, and kind 5 still has lock budget left. In mode 11
        // the piece must also be unable to move down.
        if(this.activePiece != null && !this.activePiece.locked && this.canAct() && !this.hardDropping && (current != 5 || !this.isLockTimerExpired()) && (current == 4 || current == 5) && (this.getMode() != 11 || !this.activePiece.isClear(0, 1))) {
            movable = true;
        }

        return movable;
    }

    public final boolean spendLockReset() {
        // The counter is decremented even when it is already 0 or below, and isLockTimerExpired
        // treats any value of 0 or less as used up.
        --this.lockCounter;
        return this.lockCounter > 0;
    }

    public int clampDelay(int delay) {
        // Example: level 15 gives 30, which passes unchanged. Level 20 gives 0 from getLevelDelay,
        // which is raised to 30.
        if(delay < 30) {
            delay = 30;
        }

        return delay;
    }

    public final boolean isDelayOver() {
        return this.lockTimer <= 0;
    }

    public final void addDelay(int amount) {
        this.lockTimer += amount;
    }

    public final void resetPieceState() {
        this.resetDelay();
        this.resetLockCounter();
    }

    public void resetDelay() {
        this.lockTimer = 500;
    }

    // Swaps in the behavior for the given state; when kept, the previous kind carries over
    public final void switchState(byte kind, boolean keep) {
        // The outgoing state's kind and retained flag are read before the field is replaced. The
        // onActivate() check below uses the outgoing state's flag, not the incoming one's.
        byte previous = this.state.getKind();
        if(!keep) {
            this.state.onDeactivate();
        }

        boolean wasRetained = this.state.active;
        switch(kind) {
            case 0:
                this.state = this.stateIdle;
                break;
            case 1:
                this.state = this.stateStart;
                break;
            case 2:
                this.state = this.statePause;
                break;
            case 3:
                this.state = this.stateSpawn;
                break;
            case 4:
                this.state = this.stateFall;
                break;
            case 5:
                this.state = this.stateLock;
                break;
            case 6:
                this.state = this.stateScore;
                break;
            case 7:
                this.state = this.stateClear;
                break;
            case 8:
                this.state = this.stateChain;
                break;
            case 9:
                this.state = this.stateTurnEnd;
                break;
            case 10:
                this.state = this.stateOver;
                break;
            default:
                break;
        }

        // A kept switch passes the old kind to the new state through setState, except when leaving
        // kind 2. handleRepeat relies on this when it moves a finished state into kind 2.
        if(keep && previous != 2) {
            this.state.setState(previous);
        }

        // Leaving a retained state skips onActivate() on its successor, and the new state's
        // retained flag records whether this switch was kept.
        if(!wasRetained) {
            this.state.onActivate();
        }

        this.state.active = keep;
    }

    public final void finishPiece() {
        this.hardDropping = false;
        // lockIntoBoard returns true on a top-out, which sets action 1 and kind 10. Otherwise the
        // placement is shown and the full rows are counted. The ghost is released in both cases.
        this.topOut = this.activePiece.lockIntoBoard();
        if (this.topOut) {
            this.pendingAction = 1;
            this.setState((byte) 10);
        } else {
            this.notifyPlaced();
            this.readLineCount();
        }

        this.releaseGhost();
    }

    public final void clearAccum() {
        this.fallAccumulator = 0;
    }

    public final void addAccum(int amount) {
        this.fallAccumulator += amount;
    }

    public final int getDropDelay() {
        // The result is never below 30 unless a subclass overrides clampDelay.
        int delay;
        if(this.softDropping) {
            delay = this.fastDelay;
        } else {
            delay = this.maxDelay;
        }

        return this.clampDelay(delay);
    }

    public final void recalcDelay() {
        this.maxDelay = getLevelDelay(this.level);
    }

    public final void updateCanPlay() {
        // Hold becomes allowed again when the queue has a piece or a piece is already held.
        this.holdAllowed = this.getFirstPiece() != null || this.holdPiece != null;
    }

    public boolean isEffectPlaying() {
        return SlotPool.isActive();
    }

    public final void refreshState() {
        this.syncGhostState();
        this.handleRepeat();
    }

    public final boolean isLockTimerExpired() {
        return this.lockCounter <= 0;
    }

    public final BlockPiece spawnSprite(byte style) {
        // Blocks are always made as kind -2. A block that reports a timer is counted in
        // activeTimerCount until removePiece takes it off.
        BlockPiece block = (BlockPiece)this.board.createPiece((byte)-2);
        block.setColor(style);
        if(block.hasTimer()) {
            ++this.activeTimerCount;
        }

        return block;
    }

    /**
     * Levels 1 to 15 fall from 1000 to 30, and level 30 gives 1. Any other value, including 0 and
     * 16 to 29, gives 0, which getDropDelay raises to 30 through clampDelay.
     */
    public static int getLevelDelay(int level) {
        switch(level) {
            case 1:
                return 1000;
            case 2:
                return 900;
            case 3:
                return 800;
            case 4:
                return 700;
            case 5:
                return 600;
            case 6:
                return 450;
            case 7:
                return 320;
            case 8:
                return 220;
            case 9:
                return 150;
            case 10:
                return 100;
            case 11:
                return 85;
            case 12:
                return 70;
            case 13:
                return 55;
            case 14:
                return 40;
            case 15:
                return 30;
            case 30:
                return 1;
            default:
                return 0;
        }
    }

    public boolean isTimeUp() {
        // True only on the first check after playTime reaches the limit, because onDrop sets
        // timeUp right after it returns true.
        return !this.timeUp && this.playTime >= this.config.getTimeLimit();
    }

    public boolean isAnimated() {
        return true;
    }

    public final void allocateBoard(int firstRow, int lastRow) {
        // Example: rows 30 to 39 give 10 grid rows with rowOffset 30, so board row 35 maps to grid
        // row 5.
        this.boardRows = lastRow - firstRow + 1;
        this.rowOffset = firstRow;
        this.occupancy = new boolean[this.boardRows][10];

        for(int row = 0; row < this.boardRows; ++row) {
            for(int column = 0; column < 10; ++column) {
                this.occupancy[row][column] = false;
            }
        }

    }

    public final void freeBoard() {
        for(int row = 0; row < this.boardRows; ++row) {
            this.occupancy[row] = null;
        }

        this.occupancy = null;
    }

    public final void setCell(int row, int column, boolean filled) {
        this.occupancy[row - this.rowOffset][column] = filled;
    }

    public final void fillRandom(int firstRow, int lastRow, int count, byte style) {
        // Places count blocks of the given style. Each position is drawn again until canPlaceCell
        // accepts it, and the grid records this call's picks so later picks avoid them. The grid
        // is freed at the end.
        this.allocateBoard(firstRow, lastRow);

        for(int placed = 0; placed < count; ++placed) {
            int column;
            int row;

            do {
                column = DisplayConfig.randomInRange(0, 9);
                row = DisplayConfig.randomInRange(firstRow, lastRow);
            } while(!this.canPlaceCell(column, row));

            this.setCell(row, column, true);
            Piece block = this.spawnSprite(style);
            block.setPosition(column, row);
            this.board.setCell(row, column, block.firstCell());
        }

        this.freeBoard();
    }

    public final boolean getCell(int row, int column) {
        return this.occupancy[row - this.rowOffset][column];
    }

    public boolean canPlaceCell(int column, int row) {
        boolean free = true;
        // Rejects a cell already picked in this fill, or one with a filled board neighbour to its
        // left, right, above or below. Neighbours off the board are ignored.
        if(this.getCell(row, column) || column + 1 < 10 && this.board.isOccupied(column + 1, row) || column - 1 >= 0 && this.board.isOccupied(column - 1, row) || row + 1 < 40 && this.board.isOccupied(column, row + 1) || row - 1 >= 0 && this.board.isOccupied(column, row - 1)) {
            free = false;
        }

        return free;
    }

    public final short makeShapeMask(int holes) {
        // 1023 sets ten bits, one per column, and each pass clears one bit that is still set.
        // Example: two holes that both start at column 6 clear bit 64 first; the second pass steps
        // to 64 >> 3 = 8 and clears column 3, leaving 951.
        int mask = 1023;

        for(int i = 0; i < holes; ++i) {
            int bit;
            // Starting at a random column, step until a still-set bit is found, wrapping at the low end
            for(bit = 1 << DisplayConfig.randomInRange(0, 9); (mask & bit) == 0; bit >>= 3) {
                if(bit < 8) {
                    bit <<= 10;
                }
            }

            mask &= ~bit;
        }

        return (short)mask;
    }

    public final void createStates() {
        // One object is made for each kind 0 to 10 in switchState, and the engine starts on
        // stateIdle.
        this.stateChain = new AnimatedSprite(this);
        this.stateScore = new WaitAction(this);
        this.stateClear = new FallState(this);
        this.statePause = new EndState(this);
        this.stateTurnEnd = new DropState(this);
        this.stateFall = new SpeedController(this);
        this.stateOver = new RotateState(this);
        this.stateStart = new OverlayScreen(this);
        this.stateLock = new HardDropState(this);
        this.stateSpawn = new PlayState(this);
        this.stateIdle = new IdleState(this);
        this.state = this.stateIdle;
    }

    public final void disposeStates() {
        this.stateChain = null;
        this.stateScore = null;
        this.stateClear = null;
        this.statePause = null;
        this.stateTurnEnd = null;
        this.stateFall = null;
        this.stateOver = null;
        this.stateStart = null;
        this.stateLock = null;
        this.stateSpawn = null;
        this.stateIdle = null;
        this.state = null;
    }

    public final void createPieceSet() {
        // Every cell of each ghost shape gets cell state 7, which sets the ghosts apart from live
        // pieces.
        this.ghostPieces = new Piece[7];

        int kind;
        for(kind = 0; kind < 7; ++kind) {
            this.ghostPieces[kind] = StageManager.create((byte)kind, this.board);

            for(Unit cell = this.ghostPieces[kind].firstCell(); cell != null; cell = cell.next) {
                cell.setState((byte)7);
            }
        }

    }

    public final void disposePieceSet() {
        if(this.ghostPieces != null) {
            for(int kind = 0; kind < 7; ++kind) {
                if(this.ghostPieces[kind] != null) {
                    this.ghostPieces[kind].dispose();
                    this.ghostPieces[kind] = null;
                }
            }
        }

        this.ghostPieces = null;
        this.ghostPiece = null;
    }

    public final Piece getPieceByType(byte kind) {
        return this.ghostPieces[kind];
    }

    public final void swapGhost() {
        // Order matters: the piece for the active kind is picked, given its rotation, coloured,
        // then dropped into place.
        this.ghostPiece = this.getPieceByType(this.activePiece.getKind());
        this.mirrorGhost();
        this.paintGhost();
        this.syncGhost();
    }

    public final void loadModeTable() {
        // Must run before setLevelFromTable reads from modeTable. release hands the table back.
        this.modeTable = ResourceManager.load(this.modeTableId);
    }

    public final void holdCurrentPiece() {
        // The first hold stores the piece and spawns a new one; later holds swap the two. A kind 5
        // piece loses any pending spin when held.
        if(this.activePiece.getKind() == 5) {
            this.spinActive = false;
            this.resetSpinState();
        }

        if(this.holdPiece == null) {
            this.holdPiece = this.activePiece;
            this.spawnPiece();
            this.host.syncTiles();
        } else {
            Piece held = this.holdPiece;
            this.holdPiece = this.activePiece;
            this.activePiece = held;
        }

        this.activePiece.respawn();
        this.holdPiece.resetRotation();
        this.holdPiece.setFlagOnCells(true);
        this.onPieceHeld();
        this.host.refreshHud();
        this.activePiece.setCellStyle((byte)0);
        this.holdPiece.setCellStyle((byte)1);
        // holdAllowed stays false after a hold, so tryHold() refuses until it is set again.
        this.holdAllowed = false;
        this.markRestart();
        if(this.pendingAction == 0) {
            this.resetPlay();
            this.enterState((byte)4);
        } else {
            this.enterState((byte)10);
        }

    }

    public final void resetLockCounter() {
        this.lockCounter = 15;
    }

    public final void incrementLevel() {
        // Example: level 3 becomes 4, with linesLeft 20 and maxDelay 700. At level 15, no further
        // level is added and gameOver is set instead.
        if(this.currentLevel < 15) {
            ++this.currentLevel;
            this.setLevel(this.currentLevel);
            this.linesLeft = 5 * this.currentLevel;
            this.scoreBoard.startGame(this.currentLevel);
            this.host.updateLevelLabel();
            if(this.currentLevel < 10 && !this.rowWatcher.active) {
                this.host.showClearMessage(17);
            }
        } else {
            this.gameOver = true;
        }

    }

    public final void syncGhostState() {
        // Builds the ghost when the setting is on and an unlocked active piece exists, and
        // releases it when the setting is off. Otherwise it only restyles the ghost and the active
        // piece.
        boolean ghostEnabled = GameApp.instance().getSettings().ghostEnabled;
        if(this.ghostPiece == null) {
            if(ghostEnabled && this.activePiece != null && !this.activePiece.locked) {
                this.swapGhost();
                this.refreshPieces();
            }
        } else {
            if(!ghostEnabled) {
                this.releaseGhost();
                return;
            }

            if(this.activePiece != null && !this.activePiece.locked) {
                this.refreshPieces();
            }
        }

    }

    public final void refreshPieces() {
        if(this.ghostPiece != null) {
            this.renderer.applyState(this.ghostPiece, (byte)2);
        }

        if(this.activePiece != null) {
            this.renderer.applyState(this.activePiece, (byte)2);
        }

    }

    public final Piece getFirstPiece() {
        return this.pickPiece(0);
    }

    public final void enterState(byte kind) {
        this.switchState(kind, false);
    }

    /**
     * Unlike release, this drops the engine's own references, resets the score tracker and
     * discards the state objects.
     */
    public void dispose() {
        this.board = null;
        this.config = null;
        this.pieceFactory = null;
        this.pointsTracker = null;
        if(this.scoreBoard != null) {
            this.scoreBoard.reset();
            this.scoreBoard = null;
        }

        if(this.rowWatcher != null) {
            this.rowWatcher = null;
        }

        this.disposeStates();
    }

    public void onDrop(int elapsed, int amount) {
        byte current = this.state.getKind();
        // In kinds 0, 1 and 2, time is not counted and only the current state is ticked.
        if(current != 1 && current != 2 && current != 0) {
            // Time goes to playTime only while no action is pending. The cap of 125 below applies
            // only to the value passed to tick().
            if(this.pendingAction == 0) {
                this.playTime += amount;
            }

            // Example: an amount of 300 adds 300 to playTime, but tick receives 125.
            if(amount > 125) {
                amount = 125;
            }

            // Reaching the time limit sets timeUp. States 5, 6 and 8 keep running, and any
            // other state is sent to 10 with action 6.
            if(this.hasTimeLimit() && this.isTimeUp()) {
                this.timeUp = true;
                if(current != 5 && current != 6 && current != 8) {
                    this.pendingAction = 6;
                    this.setState((byte)10);
                }
            }

            // Slot 8, which notifyPlaced shows, is finished and the pool status cleared once it is
            // ready, but only during kinds 4 and 5.
            if((current == 4 || current == 5) && this.effects.isReadySlot((byte)8)) {
                this.effects.finishSlot((byte)8);
                this.slotPool.clearStatus();
            }
        }

        this.state.tick(elapsed, amount);
    }

    public void onTick() {
    }

}
