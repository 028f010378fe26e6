/**
 * Runs a level screen as a phase-driven key handler on top of SceneView. handleKey moves phase
 * among the values 0 to 8 and picks matching states through Helpers.selectState. refreshView and
 * onKey then read phase to choose between resuming the core, redrawing the actor or rebuilding the
 * view. A set pendingActor makes refreshView resume the core and stops onKey from rebuilding.
 * Release and event 1 clear the actor fields. open must run first, because it fetches the
 * controller that onSelect and onFocus animate and resets phase to 0.
 */
public final class LevelScene extends SceneView {
   public Action actor;
   public Action pendingActor;
   public Model controller;
   public int phase = 0;

   public LevelScene(int id, int style) {
      super(id, style);
   }

   public final void refreshView() {
      // A pending actor takes priority and resumes the core; otherwise any non-zero phase keeps
      // the model disabled while the actor redraws.
      if(this.pendingActor != null) {
         GameCore core = (GameCore)Engine.host.core;
         core.resume();
      } else if(this.phase != 0) {
         this.actor.invalidate();
         Helpers.setEnabledFlag(false, this.model);
      } else {
         super.refreshView();
         Helpers.setEnabledFlag(true, this.model);
      }

   }

   public final int getActionCount() {
      return super.getActionCount() + 1;
   }

   public final int getColumnCount() {
      return super.getColumnCount() + 1;
   }

   public final int getOffsetX() {
      int offset = super.getOffsetX();
      // Both offsets have a floor of 200: a base offset of 120 yields 200, and 260 stays 260.
      if(200 > offset) {
         offset = 200;
      }

      return offset;
   }

   public final int getOffsetY() {
      int offset = super.getOffsetY();
      if(200 > offset) {
         offset = 200;
      }

      return offset;
   }

   public final boolean acceptsKey(int key) {
      boolean accepted;
      // Keys 0 and 1 are accepted only when menu entry 1 exists; other keys defer to SceneView.
      if(key == 0) {
         accepted = Engine.hasEntry(1, ((GameCore)Engine.host.core).board.menu.items);
      } else if(key == 1) {
         accepted = Engine.hasEntry(1, ((GameCore)Engine.host.core).board.menu.items);
      } else {
         accepted = super.acceptsKey(key);
      }

      return accepted;
   }

   public final void onKey(int key, int state) {
      super.onKey(key, state);
      Action current;
      if(this.actor != null && Helpers.isReadyToPlay(this.actor)) {
         current = this.actor;
         // The rebuild runs once the actor is ready and has no owner, and only while no pending
         // actor exists; in phase 1 it also targets the current progress level.
         if(this.actor.owner == null) {
            if(this.pendingActor != null) {
               return;
            }

            Helpers.detach(this.view, Engine.host.core.display);
            Helpers.loadInstruction(this.actor);
            Engine.prepareAction(this.actor);
            Engine.placeAction(this.content, this.actor);
            if(this.phase == 1) {
               Engine.setTarget(Engine.getProgress().level, false, current.target);
            }

            Helpers.handleState(this.actor);
            return;
         }
      }

   }

   public final void release() {
      if(this.actor != null) {
         Helpers.clearState(this.actor);
         this.actor = null;
      }

      if(this.pendingActor != null) {
         Helpers.clearState(this.pendingActor);
         this.pendingActor = null;
      }

      if(this.view != null) {
         Helpers.detach(this.view, Engine.host.core.display);
      }

      super.release();
   }

   public final void onSelect(int index) {
      super.onSelect(index);
      // Select and focus start the same loaded interpolator block on the controller over the scene
      // duration: select with mode 4 and arguments 0 and 200, focus with mode 3 and 0 and 741.
      Interpolator interpolator = Helpers.createInterpolator(Helpers.loadBlock(1376298), 4);
      Engine.bindInterpolator(this.controller, interpolator.ownerId, interpolator);
      Engine.startInterpolator(interpolator, 0, 200, this.duration);
   }

   public final void onFocus() {
      super.onFocus();
      Interpolator interpolator = Helpers.createInterpolator(Helpers.loadBlock(1376298), 3);
      Engine.bindInterpolator(this.controller, interpolator.ownerId, interpolator);
      Engine.startInterpolator(interpolator, 0, 741, this.duration);
   }

   public final void onTimer() {
      GameCore core = (GameCore)Engine.host.core;
      Helpers.updateMenu(3, core.board.menu);
      Helpers.updateMenu(2, core.board.menu);
      Helpers.updateMenu(4, core.board.menu);
      Helpers.updateMenu(0, core.board.menu);
   }

   public final void onReady() {
      super.onReady();
      boolean hasMode;
      // Mode 0 in the board config removes the selector item tagged -42.
      if(((GameCore)Engine.host.core).board.config.mode != 0) {
         hasMode = true;
      } else {
         hasMode = false;
      }

      if(!hasMode) {
         Selector list = this.selector;
         int index = Helpers.indexOfLayerWithValue(this.selector, -42);
         Helpers.setActive(false, Helpers.getMember(index, list));
         Helpers.setEnabledFlag(false, list.items[index]);
         // For example, with 5 items and the tagged one at 2, items 3 and 4 move to slots 2 and 3
         // at y 2*size and 3*size, and count drops to 4.
         int count = list.count;
         short size = list.items[index].size;

         // Removes the tagged item and moves the following ones up by one row.
         while(index < count - 1) {
            list.items[index] = list.items[index + 1];
            Engine.moveTo((short)0, (short)(index * size), list.items[index]);
            ++index;
         }

         list.count = count - 1;
         Engine.updateLayout(list);
         Engine.repaint(list);
      }

   }

   public final boolean handleEvent(Widget widget, int event, int value) {
      boolean handled = false;
      // Event 1 drops the pending actor if one is set, else the shown actor, and counts as handled
      // without asking SceneView.
      if(event == 1) {
         if(this.pendingActor == null) {
            Helpers.clearState(this.actor);
            this.actor = null;
         } else {
            Helpers.clearState(this.pendingActor);
            this.pendingActor = null;
         }

         handled = true;
      }

      if(!handled && !super.handleEvent(widget, event, value)) {
         return false;
      } else {
         return true;
      }
   }

   public final boolean handleKey(int key) {
      boolean handled = false;
      switch(key) {
      case -27:
         handled = Helpers.selectState((byte)5, this);
         this.phase = 5;
         break;
      case -24:
         handled = Helpers.selectState((byte)4, this);
         this.phase = 7;
         break;
      case -20:
         handled = Helpers.selectState((byte)1, this);
         this.phase = 6;
         break;
      case -19:
         handled = Helpers.selectState((byte)0, this);
         this.phase = 4;
         break;
      case -15:
         Engine.cancelAction(this.actor);
         break;
      // Key 4 steps back from phase 5 to 4; in any other phase it cancels the actor, returns to
      // phase 0 and restores both slots as open does.
      case 4:
         if(this.phase == 5) {
            this.phase = 4;
            handled = Helpers.selectState((byte)0, this);
         } else {
            this.phase = 0;
            Engine.cancelAction(this.actor);
            Engine.setSlot(0, -10, this.slotA);
            Engine.setSlot(2, -24, this.slotB);
            handled = true;
         }
         break;
      // Key 12 recurses into key 37 when the turn is confirmed and not attacking, so phase ends at
      // 8. Otherwise it selects state 2 and marks the turn ready, which lets a later key 37
      // confirm it.
      case 12:
         this.phase = 3;
         handled = true;
         TurnState turn = ((GameCore)Engine.host.core).board.turnState;
         if(!turn.attacking && turn.confirmed) {
            handled = this.handleKey(37);
         } else {
            Helpers.selectState((byte)2, this);
            turn.ready = true;
         }
         break;
      case 31:
      // Keys 31 and 37 confirm the turn only if an earlier key 12 set ready, then cancel the actor
      // and send command 8.
      case 37:
         this.phase = 8;
         GameCore core = (GameCore)Engine.host.core;
         TurnState state = core.board.turnState;
         if(state.ready) {
            state.confirmed = true;
         }

         Engine.cancelAction(this.actor);
         Helpers.sendCommand(8, core.board.dialogs);
         handled = true;
         break;
      case 34:
         Engine.setSlot(0, -10, this.slotA);
         Engine.setSlot(2, -24, this.slotB);
         handled = Helpers.selectState((byte)3, this);
         this.phase = 1;
         break;
      // Key 35 stores the actor's target index as turn delay and progress level, resets facing and
      // turn type, then continues as key 12.
      case 35:
         this.phase = 2;
         TurnState current = ((GameCore)Engine.host.core).board.turnState;
         int targetIndex = this.actor.target.index;
         current.facing = 0;
         current.turnType = 0;
         current.delay = targetIndex;
         Engine.getProgress().level = targetIndex;
         handled = this.handleKey(12);
      }

      // Keys not handled here go to the actor's own key handling, and only then to SceneView.
      boolean result = handled;
      if(!handled) {
         result = handled;
         if(this.actor != null) {
            result = Engine.handleActionKey(key, this.actor);
         }
      }

      if(!result && !super.handleKey(key)) {
         return false;
      } else {
         return true;
      }
   }

   public final void open() {
      super.open();
      ((GameCore)Engine.host.core).board.turnState.ready = false;
      // The controller is the first child of the first child of content; onSelect and onFocus bind
      // their interpolators to it.
      this.controller = (Model)Helpers.getChild(0, (Component)Helpers.getChild(0, this.content));
      Engine.setSlot(0, -10, this.slotA);
      Engine.setSlot(2, -24, this.slotB);
      this.phase = 0;
   }
}
