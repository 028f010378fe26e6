/**
 * Drives dialogs through a life cycle kept in their numeric flags, advancing at most a few steps
 * per update call. nextTask is prepared from flag 0 up to 5 and becomes currentTask once ready.
 * currentTask then runs from 6 to 9 and is released. queuedTask waits until the current dialog
 * closes, or goes to Helpers.transition when a dialog is promoted. A dialog may pass several flags
 * in one call when the conditions chain.
 */
public final class TaskScheduler extends Task {
   public Buffer queue = new Buffer();
   public Dialog currentTask;
   public Dialog nextTask;
   public Dialog queuedTask;
   public Dialog finishedTask;
   public boolean busy;

   public final void update(int first, int second) {
      GameCore core = (GameCore)Engine.host.core;
      InputState input = core.board.input;
      if(this.currentTask != null) {
         Dialog task = this.currentTask;
         if(task.flags == 6) {
            task.onSelect(0);
            task.onShow();
            task.flags = 7;
         }

         // Flag 7 advances only when canClose holds and input is not owned by the current player;
         // the busy state set here lasts until a promoted dialog reaches flag 4.
         if(task.flags == 7 && task.canClose() && !Helpers.isOwnedByCurrentPlayer(input)) {
            Engine.setBusy(true, input);
            task.flags = 8;
         } else if(task.flags == 8) {
            // Flag 8 runs onTimer once and drops back to 2, where acceptsKey(1) decides when to
            // close.
            task.onTimer();
            task.flags = 2;
         }

         if(task.flags == 2 && task.acceptsKey(1)) {
            task.flags = 9;
         }

         if(task.flags == 9) {
            Dialog closing = this.currentTask;
            if(closing.view != null) {
               Helpers.attachView((Component)null, (Widget)closing.view);
            }

            closing.release();
            closing.flags = 0;
            closing.view = null;
            this.currentTask = null;
            task = null;
            ResourceSet resources = core.board.resources;

            // Releases shared slots whose owner id (bits 16-23) is not the current one.
            for(int slot = 0; slot < 67; ++slot) {
               ScrollState state = resources.slots[slot];
               if(state != null && state.owner != null && Engine.isLoaded(state)) {
                  int foreign = 0;
                  // Example: offset 0x00034000 has bit 14 set and owner 3, so it is released
                  // unless the current owner is 3.
                  if((state.offset & 16384) != 0 && (short)Helpers.extractBits(state.offset, 16711680, 16) != Engine.currentOwner()) {
                     foreign = 1;
                  }

                  if(foreign != 0) {
                     Helpers.releaseRef(state);
                  }
               }
            }
         }

         if(task == null && this.queuedTask != null) {
            this.nextTask = this.queuedTask;
            this.queuedTask = null;
         }
      }

      if(this.nextTask != null) {
         boolean running;
         if(this.currentTask != null) {
            running = true;
         } else {
            running = false;
         }

         if(!running) {
            Dialog next = this.nextTask;
            if(next.flags == 0) {
               ResourceSet resources = core.board.resources;
               // The dirty flag is forced on during setup and restored afterwards.
               boolean wasDirty = resources.dirty;
               resources.dirty = true;
               Timer timer = ((GameCore)Engine.host.core).board.timer;
               // Dialogs with flag 1, 2 or 4 need the shared colors; bits 0 and 1 of timer.delay
               // record which color group is done, so each group updates once.
               if(!Helpers.hasFlag(2, next) && !Helpers.hasFlag(1, next) && !Helpers.hasFlag(4, next)) {
                  Helpers.clearPendingFlag(timer);
               } else {
                  if((timer.delay & 1) == 0) {
                     ResourceSet shared = ((GameCore)Engine.host.core).board.resources;
                     Helpers.updateColor(-2145255361, shared);
                     Helpers.updateColor(2031678, shared);
                     Helpers.updateColor(1212453, shared);
                     timer.delay |= 1;
                  }

                  if((timer.delay & 2) == 0) {
                     ResourceSet shared = ((GameCore)Engine.host.core).board.resources;
                     Helpers.updateColor(-2145058752, shared);
                     Helpers.updateColor(491535, shared);
                     timer.delay |= 2;
                  }

                  GameCore owningCore = (GameCore)Engine.host.core;
                  ScrollState state = Engine.findSlot(1212453);
                  Node owner = state.owner;
                  boolean hasLayer;
                  if(owningCore.board.hud.layers[0] != null) {
                     hasLayer = true;
                  } else {
                     hasLayer = false;
                  }

                  if(!hasLayer) {
                     Engine.addLayer(owner, (byte)0, 129, 1, owningCore.board.hud);
                  }

                  Engine.activateSlot(state);
               }

               Counter counter = ((GameCore)Engine.host.core).board.counter;
               // Counter mode is 3 for dialog flags 2, 4 or 8; otherwise it is 2 for flag 16 and 4
               // for none of these.
               if(!Helpers.hasFlag(2, next) && !Helpers.hasFlag(4, next) && !Helpers.hasFlag(8, next)) {
                  if(Helpers.hasFlag(16, next)) {
                     Engine.setMode(2, counter);
                  } else {
                     Engine.setMode(4, counter);
                  }
               } else {
                  Engine.setMode(3, counter);
               }

               // A dialog whose resource is already present jumps to flag 4, so open and onFocus
               // are skipped for it; otherwise it loads and waits at flag 1.
               if(next.hasResource()) {
                  next.flags = 4;
               } else {
                  next.loadResource();
                  next.flags = 1;
               }

               resources.dirty = wasDirty;
               next.onTimer();
            }

            if(next.flags == 1 && next.hasResource()) {
               next.flags = 2;
            }

            if(next.flags == 2 && next.acceptsKey(0)) {
               next.flags = 3;
            } else if(next.flags == 3) {
               next.open();
               next.onFocus();
               next.flags = 4;
            } else if(next.flags == 4) {
               GameCore viewCore = (GameCore)Engine.host.core;
               if(next.view != null) {
                  Helpers.attachView((Component)viewCore, (Widget)next.view);
               }

               next.syncTarget();
               Engine.setBusy(false, input);
               next.flags = 5;
               next.onLeave();
            } else if(next.flags == 5 && next.isReady()) {
               next.onPause();
               // Promotion clears the scratch buffer range from 0 to 29 and zeroes the cycle count
               // before the dialog becomes current.
               Engine.clearRange(core.scratchBuffer, 0, 29);
               core.cycles = 0;
               this.currentTask = next;
               this.nextTask = null;
               next.flags = 6;
               // A waiting queued dialog is passed to Helpers.transition with the new one instead
               // of refreshing its view.
               if(this.queuedTask != null) {
                  Helpers.transition(this.queuedTask, next, this);
                  this.queuedTask = null;
               } else {
                  next.refreshView();
               }
            }
         }
      }

      if(!Helpers.isPairEmpty(this)) {
         Helpers.detach(this.queue, Engine.host.core.display);
      }

   }

   public TaskScheduler() {
      this.queue.owner = this;
   }
}
