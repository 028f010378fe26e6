/**
 * Rule built with Rule argument 4 that writes values it receives into the current runner's Options
 * according to its phase, then always dispatches -16.
 */
public final class ModeRule extends Rule {

    public ModeRule() {
        super(4);
    }

    /**
     * Phase 14 applies values 1 to 3 through setMode only when they differ from connectionMode,
     * and sets 0 directly. Phases 15 and 16 accept 0 to 2 into displayMode or soundMode. Any other
     * value or phase changes nothing, but the dispatch still happens.
     */
    public final void applyValue(final int value) {
        final int id = this.phase;
        final Options options = ((GameRunner) RenderUtil.host.current).world.options;
        if (id == 14) {
            if (value != 1 && value != 2 && value != 3) {
                if (value == 0) {
                    options.connectionMode = 0;
                }
            } else if (options.connectionMode != value) {
                RenderUtil.setMode(value, options);
            }
        } else if (id == 15) {
            if (value == 0 || value == 1 || value == 2) {
                options.displayMode = value;
            }
        } else if (id == 16 && (value == 0 || value == 1 || value == 2)) {
            options.soundMode = value;
        }
        RenderUtil.dispatch(-16, ((GameRunner) RenderUtil.host.current).world.dispatcher);
    }

    public final void reset() {
    }
}
