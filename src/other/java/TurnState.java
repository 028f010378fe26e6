/**
 * Holds the fields of one turn, whose facing is read when sprite state is built. Only kind 3 does
 * any work, passing the new object to Engine.initTurnState. The pool constructor just stores the
 * pool in tracking.
 */
public final class TurnState extends Component {

    public boolean target;

    public int delay;

    public boolean attacking;

    public boolean confirmed;

    public int turnType;

    public byte facing;

    public ObjectPool tracking;

    public Machine machine;

    public boolean ready;

    public int selection;

    public TurnState(int kind) {
        switch (kind) {
            default:
                break;

            case 1:
                break;

            case 3:
            	Engine.initTurnState(this);
                break;
        }
    }

    public TurnState(ObjectPool pool) {
        tracking = pool;
    }
}
