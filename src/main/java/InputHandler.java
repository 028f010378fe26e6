/**
 * A part of the saved records: onMessage writes it, process reads it back, clearState sets the
 * defaults and setTarget takes in a finished game.
 */
public abstract class InputHandler {
   public abstract void onMessage(SaveRecord record);

   public abstract void clearState();

   public abstract void setTarget(ScoreTracker target);

   public abstract void process(SaveRecord record);
}
