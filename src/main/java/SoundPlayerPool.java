/*
 * Pools audio players in a fixed array of maxPlayers slots, each stamped with a rising start
 * number when putPlayer stores it. acquirePlayer picks a free slot or the oldest player to reuse,
 * respecting a per-MIME-type limit, and closes or stops that player. setEnabled sets the first
 * effect meter's visibility and releases every pooled player. playerUpdate, as the media listener,
 * releases the player that ended or stopped and replays the first effect if it is still active.
 * putPlayer and removePlayer lock the pool itself, while the other methods lock Screen.instance().
 */
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayerPool implements PlayerListener {
    public AudioPlayer[] players;
    public int[] startOrder;
    public int sequenceCounter;

    /**
     * The pool size is the largest of the three per-type limits, and at least 1; limits of 2, 4
     * and 3 give 4.
     */
    private static short computeMaxPlayers() {
        return (short) RandomUtil.maxInt(RandomUtil.maxInt(RandomUtil.maxInt(Constants.getRowCount(), Constants.getColumnCount()), Constants.getSpriteCount()), 1);
    }

    public SoundPlayerPool() {
        // Both arrays have maxPlayers entries, which is fixed once the class is loaded.
        players = new AudioPlayer[maxPlayers];
        startOrder = new int[maxPlayers];
    }

    /**
     * Stores the flag in Screen's muted field and refreshes only when it is true; isMuted
     * returns that same field.
     */
    public static void setMuted(boolean muted) {
        Screen.instance().muted = muted;
        if (muted) {
            Screen.instance().refresh();
        }
    }

    public static boolean isMuted() {
        return Screen.instance().muted;
    }

    public final void putPlayer(AudioPlayer p, int slot) {
        synchronized (this) {
            players[slot] = p;
            // Each store takes the next sequence number, so a lower startOrder means an older
            // player.
            startOrder[slot] = sequenceCounter++;
        }
    }

    /**
     * Clears only the first slot holding p, found by reference.
     */
    public final void removePlayer(AudioPlayer p) {
        synchronized (this) {
            for (int i = 0; i < maxPlayers; i++) {
                if (players[i] == p) {
                    players[i] = null;
                    return;
                }
            }
        }
    }

    public final int acquirePlayer(boolean allowStopExisting, String mime) {
        int oldestAny = Integer.MAX_VALUE;
        int oldestSameType = Integer.MAX_VALUE;
        int oldestAnyIdx = -1;
        int oldestSameTypeIdx = -1;
        boolean limitReached = false;
        int sameTypeCount = 0;

        synchronized (Screen.instance()) {
            for (int i = 0; i < maxPlayers; i++) {
                if (players[i] == null) {
                    // A free slot is returned at once only when stopping is allowed and the
                    // per-type limit has not been reached earlier in the scan.
                    if (allowStopExisting && !limitReached) {
                        return i;
                    }
                } else {
                    String playerType = players[i].mimeType;
                    if (playerType == mime) {
                        sameTypeCount++;
                    }
                }

                // Once the per-type limit is reached, only a player of the same type may be reused
                if (mime.equals("audio/midi")) {
                    if (sameTypeCount == Constants.getRowCount()) {
                        limitReached = true;
                    }
                } else if (mime.equals("audio/x-wav")) {
                    if (sameTypeCount == Constants.getColumnCount()) {
                        limitReached = true;
                    }
                } else if (mime.equals("audio/amr")) {
                    if (sameTypeCount == Constants.getSpriteCount()) {
                        limitReached = true;
                    }
                }

                // Tracks the oldest player of the requested type, which is used once the limit is
                // reached.
                if (players[i] != null) {
                    if (players[i].mimeType == mime && startOrder[i] < oldestSameType) {
                        oldestSameType = startOrder[i];
                        oldestSameTypeIdx = i;
                    }
                }

                // The oldest player of any type counts only among slots scanned before the limit
                // was hit.
                if (startOrder[i] < oldestAny && !limitReached && players[i] != null) {
                    oldestAny = startOrder[i];
                    oldestAnyIdx = i;
                }
            }

            // For example, with a MIDI limit of 2 and MIDI players stamped 5 and 9 in slots 0 and
            // 1, the limit is reached at slot 1 and slot 0 is chosen.
            int result = limitReached ? oldestSameTypeIdx : oldestAnyIdx;
            if (result != -1) {
                AudioPlayer p = players[result];
                // If the chosen player backs effect 0 it is only stopped; otherwise it is closed
                // before its slot index is returned. The result is -1 when nothing can be reused.
                for (int i = 0; i < 1; i++) {
                    Meter effect = Screen.instance().effects[i];
                    if (effect.getCurrent() != null && effect.getCurrent().core == p) {
                        p.stop();
                        return result;
                    }
                }
                p.close();
            }
            return result;
        }
    }

    /**
     * Applies enabled to effect 0's visibility when it has a current item, then releases every
     * pooled player whatever the flag.
     */
    public final void setEnabled(boolean enabled) {
        synchronized (Screen.instance()) {
            Meter effect;
            // Effect 0's visibility changes only when it has a current item; the players are
            // released whatever the flag.
            for (int i = 0; i < 1; i++) {
                effect = Screen.instance().effects[i];
                if (effect.getCurrent() != null) {
                    effect.setVisible(enabled);
                }
            }
            AudioPlayer p;
            for (int i = 0; i < maxPlayers; i++) {
                p = players[i];
                if (p != null) {
                    p.release();
                }
            }
        }
    }

    public final void playerUpdate(Player player, String event, Object data) {
        AudioPlayer[] pool = this.players;

        if (event == "endOfMedia" || event == "stopped") {
            // Group 0 is the single effect meter and group 1 is the pool, so the meter's player is
            // matched first.
            int[] groupSizes = new int[2];
            groupSizes[0] = 1;
            groupSizes[1] = maxPlayers;

            int groupCount = groupSizes.length;
            synchronized (Screen.instance()) {
                // State 300 is PREFETCHED in the MIDP media API, the state a player goes back to
                // after it stops or reaches the end of its media.
                if (player.getState() == 300) {
                    for (int i = 0; i < groupCount; i++) {
                        for (int j = 0; j < groupSizes[i]; j++) {
                            AudioPlayer ap;
                            if (i == 0) {
                                ap = Screen.instance().effects[j].getCurrent() == null ? null : Screen.instance().effects[j].getCurrent().core;
                            } else {
                                ap = pool[j];
                            }
                            if (ap != null && ap.player == player) {
                                ap.release();
                                // For the effect meter, its value is reset to its volume and its
                                // active flag re-applied, and it plays again while it is active; a
                                // pooled player is only released.
                                if (i == 0) {
                                    Screen.instance().effects[j].setValue(Screen.instance().effects[j].getVolume());
                                    Screen.instance().effects[j].setActive(Screen.instance().effects[j].isActive());
                                }
                                if (i == 0 && Screen.instance().effects[j].isActive()) {
                                    Screen.instance().effects[j].play();
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }

        synchronized (Screen.instance()) {
        }
    }

    /**
     * Computed when the class is initialised, before any constructor uses it.
     */
    public static short maxPlayers = computeMaxPlayers();
}
