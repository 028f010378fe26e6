/**
 * Carries out one deferred game action chosen by kind, and stop undoes its lasting effects. Kind 0
 * restarts the game core. Kinds 1 and 2 forward a value to the board's dialogs. Kinds 3 and 4 set
 * blocked, and any other kind starts the board animation timer. Kind 4 also acts on code: codes 19
 * to 25 each run a one-shot effect and then call stop, which clears blocked again.
 */
public class ActionTask {
   public byte kind;
   public int timer;
   public int param;
   public boolean blocked;
   public int code;
   public int[] args;

   public void execute(int value) {
      switch(this.kind) {
      case 0:
         GameCore core = (GameCore)Engine.host.core;
         Engine.getEntry(0, core.board.menu.items).selected = true;
         new GameSession();
         System.currentTimeMillis();
         Engine.restart(core);
         break;
      case 1:
         Helpers.sendCommand(value, ((GameCore)Engine.host.core).board.dialogs);
         break;
      case 2:
         GameCore game = (GameCore)Engine.host.core;
         // Only values below 6 pick a formation; for larger values nothing happens and command -23
         // is not sent.
         if(value < 6) {
            Engine.applyFormation(game.board.squad.formations[value], game.board.arena);
            Helpers.sendCommand(-23, game.board.dialogs);
         }
         break;
      case 3:
         this.blocked = true;
         break;
      case 4:
         this.blocked = true;
         int current = this.code;
         // Any code outside 19 to 25, including the constructor default 26, returns without stop,
         // so blocked stays set.
         if(current == 22) {
            Engine.complete(this);
            this.stop();
            return;
         }

         if(current == 19) {
            Grid grid = Helpers.getGrid();

            for(int index = 0; index < 12; ++index) {
               grid.flagsE[index] = true;
            }

            this.stop();
            return;
         }

         if(current == 20) {
            Dialog dialog = Engine.resolveDialog(((GameCore)Engine.host.core).board.dialogs.current);
            // The history values are written only while the current dialog resolves to kind 40; in
            // every case the task stops afterwards.
            if(dialog != null && dialog.kind == 40) {
               SpriteState sprites = ((GameCore)Engine.host.core).board.spriteState;
               sprites.history[0] = 800;
               sprites.history[1] = 80;
               sprites.history[24] = 40;
               sprites.history[6] = 20;
               sprites.history[16] = 5400000;
            }

            this.stop();
            return;
         }

         if(current == 21) {
            Dialog dialog = Engine.resolveDialog(((GameCore)Engine.host.core).board.dialogs.current);
            if(dialog != null && dialog.kind == 40) {
               Helpers.getGrid().dirty = true;
               Engine.complete(this);
            }

            this.stop();
            return;
         }

         // Codes 23 and 24 share the block below, which maps them to machine variants 0 and 1.
         if(current != 23 && current != 24) {
            if(current == 25) {
               Dialog dialog = Engine.resolveDialog(((GameCore)Engine.host.core).board.dialogs.current);
               if(dialog != null && dialog.kind == 19) {
                  ((TutorialScreen)dialog).autoPlay = true;
               }

               this.stop();
               return;
            }

            return;
         }

         Dialog dialog = Engine.resolveDialog(((GameCore)Engine.host.core).board.dialogs.current);
         // The variant changes only when the current dialog is kind 40 or 16 and a machine exists.
         if(dialog != null && (dialog.kind == 40 || dialog.kind == 16)) {
            Machine machine = Engine.getMachine();
            if(machine != null) {
               int code = this.code;
               if(code == 23) {
                  machine.config.variant = 0;
               } else if(code == 24) {
                  machine.config.variant = 1;
               }
            }
         }

         this.stop();
         return;
      default:
         this.blocked = true;
         AnimationTimer animation = ((GameCore)Engine.host.core).board.animation;
         // Restarts the animation from row 0 and position 0, with a countdown taken from
         // Engine.between over 0 and 100, then attaches its sequence to the display; stop clears
         // running and detaches it again.
         animation.running = true;
         animation.tableRow = 0;
         animation.pos = 0;
         animation.countdown = Engine.between((short)0, (short)100);
         Engine.resetAnimation(animation);
         Engine.attach(animation.sequence, Engine.host.core.display);
      }

   }

   public void stop() {
      switch(this.kind) {
      case 0:
      case 1:
      case 2:
         break;
      case 3:
      case 4:
         this.blocked = false;
         break;
      default:
         this.blocked = false;
         AnimationTimer animation = ((GameCore)Engine.host.core).board.animation;
         animation.running = false;
         animation.tableRow = -1;
         Helpers.detach(animation.sequence, Engine.host.core.display);
      }

   }

   /**
    * Code starts at 26, so a new kind 4 task only sets blocked until code or stop changes that.
    */
   public ActionTask(int kind) {
      this.kind = (byte)kind;
      this.args = null;
      this.code = 26;
   }
}
