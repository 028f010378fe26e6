/**
 * Wraps a single Model reference, which stays null until assigned.
 */
public final class ModelHolder {

    public Model model;

    public ModelHolder() {
    }
}
