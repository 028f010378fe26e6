/**
 * Runs a menu screen as a step-driven key handler on SceneView. handleKey moves step among the
 * values 0 to 7 and saves the actor's list selection and target index in savedValue and savedType.
 * After rebuilding the actor, onKey applies them to it again. Rebuilds happen only while dirty is
 * set, and resumeFlag sets dirty again on the following update. open and an unhandled key 4 both
 * reset the menu through Engine.resetMenu.
 */
public final class MenuScene extends SceneView {
   public Action actor;
   public Action pendingActor;
   public boolean dirty;
   public int step = 0;
   public boolean resumeFlag;
   public int savedType;
   public int savedValue;

   public MenuScene(int id, int style) {
      super(id, style);
   }

   public final void refreshView() {
      // A pending actor resumes the core, and a non-zero step disables the model while the actor
      // redraws.
      if(this.pendingActor != null) {
         GameCore core = (GameCore)Engine.host.core;
         core.resume();
      } else if(this.step != 0) {
         this.actor.invalidate();
         Helpers.setEnabledFlag(false, this.model);
      } else {
         super.refreshView();
         Helpers.setEnabledFlag(true, this.model);
      }

   }

   public final void onKey(int key, int state) {
      super.onKey(key, state);
      Action current;
      if(this.pendingActor == null && this.actor != null && Helpers.isReadyToPlay(this.actor)) {
         current = this.actor;
         // dirty gates the rebuild, so the actor is placed once per request. Afterwards step 1
         // reapplies the saved target and selection, and step 6 reapplies only the selection.
         if(this.dirty) {
            this.dirty = false;
            Helpers.detach(this.view, Engine.host.core.display);
            Helpers.loadInstruction(this.actor);
            Engine.prepareAction(this.actor);
            Engine.placeAction(this.content, this.actor);
            if(this.step != 0) {
               this.selection = this.selector.selected;
            }

            Helpers.handleState(this.actor);
            if(this.step == 1) {
               Engine.setTarget(this.savedType, false, current.target);
               Engine.applySelection(this.savedValue, this.actor);
            } else if(this.step == 6) {
               Engine.applySelection(this.savedValue, this.actor);
            }
         }
      }

      // The update after a resume request re-enables the pending refresh.
      if(this.resumeFlag) {
         this.dirty = true;
         this.resumeFlag = false;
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

      super.release();
   }

   public final boolean handleEvent(Widget widget, int event, int value) {
      boolean handled = false;
      if(event == 1) {
         // Event 1 clears the pending actor if set, else the shown actor.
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
      if(this.step == 0) {
         switch(key) {
         case 65:
            handled = Helpers.selectState((byte)0, this);
            this.step = 1;
            break;
         case 68:
            handled = Helpers.selectState((byte)3, this);
            this.step = 4;
            break;
         case 69:
            handled = Helpers.selectState((byte)4, this);
            this.step = 5;
            break;
         case 70:
            handled = Helpers.selectState((byte)5, this);
            this.step = 6;
         }
      } else if(this.step == 1) {
         // In step 1, keys 66 and 67 both save the list selection and target index, copy the
         // selection into actor.kind as a byte, and lead to steps 2 and 3; key 4 in those steps
         // goes back to step 1.
         switch(key) {
         case 66:
            this.savedValue = ((Selector)this.actor.list).selected;
            this.savedType = this.actor.target.index;
            byte kind = (byte)this.savedValue;
            handled = Helpers.selectState((byte)1, this);
            this.actor.kind = kind;
            this.step = 2;
            break;
         case 67:
            this.savedValue = ((Selector)this.actor.list).selected;
            this.savedType = this.actor.target.index;
            byte altKind = (byte)this.savedValue;
            handled = Helpers.selectState((byte)2, this);
            this.actor.kind = altKind;
            this.step = 3;
         }
      } else if(this.step == 6) {
         // In step 6, key 28 saves the selection and moves to step 7; key 4 in step 7 returns to
         // step 6.
         if(key == 28) {
            int selected = ((Selector)this.actor.list).selected;
            this.savedValue = selected;
            handled = Helpers.selectState((byte)6, this);
            this.actor.selected = selected;
            this.step = 7;
         }
      } else if(this.step != 2 && this.step != 3) {
         if(this.step == 7 && key == 4) {
            handled = Helpers.selectState((byte)5, this);
            this.step = 6;
         }
      } else if(key == 4) {
         handled = Helpers.selectState((byte)0, this);
         this.step = 1;
      }

      boolean result = handled;
      if(!handled) {
         result = handled;
         // A key 4 that caused no step change resets the menu, for example key 4 in step 0, 4 or
         // 5.
         if(key == 4) {
            Engine.resetMenu(this);
            result = true;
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
      Engine.resetMenu(this);
   }
}
