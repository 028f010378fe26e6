/**
 * Handler node that, when it receives key event code -105, closes itself through RenderUtil and
 * releases itself through BattleRules. It returns false for every code, so no key event is
 * reported as handled.
 */
public final class CommandHandler extends Node {

    public Panel panel;
    public Element element;
    public Node owner;
    public Effect enterEffect;
    public Effect exitEffect;

    public final boolean onKeyEvent(final Actor actor, final int code, final int arg) {
        if (-105 == code) {
            RenderUtil.closeHandler(this);
            BattleRules.releaseHandler(this);
        }
        return false;
    }
}
