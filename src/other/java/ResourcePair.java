/** Simple container holding a primary component plus a secondary sub-component. */
public final class ResourcePair {

    /** Primary component. */
    public BattleController primary;

    /** Secondary sub-component. */
    public Resources secondary;
}
