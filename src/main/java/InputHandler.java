/**
 * Abstract input receiver defining message, event, target and reset handling.
 */
public abstract class InputHandler {
   public abstract void onMessage(InputEvent event);

   public abstract void clearState();

   public abstract void setTarget(InputTarget target);

   public abstract void process(InputEvent event);
}
