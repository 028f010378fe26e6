/**
 * Event dialog that picks an event id on entry and shows it through RenderUtil.showEvent, with
 * menus disabled and submit and cancel always allowed. Selection state lives in the world's
 * TimerState, so the rotation carries over between visits. start shows the screen's view and
 * places both slots, reset removes the view, and onShow hides the primary slot again.
 */
public final class RandomEventScreen extends DialogScreen {
	public RandomEventScreen() {
		super(19, 1703988);
		phase = 2;
		
	}

	public final void openMenuAt(int i) {
	}

	public final boolean canSubmit() {
		return true;
	}

	public final void onEnter() {
		int eventId=-1;
		super.onEnter();
		TimerState timerstate = ((GameRunner) RenderUtil.engine.runner).world.timerState;
		GameRunner runner = (GameRunner) RenderUtil.engine.runner;
		ChannelSet channelset = BattleRules.getChannelSet();
		SpriteSlot hero = runner.world.hero;
		int heroSlot = hero.offsetX2;
		// A visible hero whose channel index is -1 takes precedence, giving event 34 plus the
		// hero's slot.
		if(hero.alpha != 0 && channelset.indices[heroSlot] == -1)
			eventId = 34 + heroSlot;
		// cycle through the event groups until one yields an event
		while(eventId == -1) 
			if(timerstate.phase == 0){
				eventId = 7 + timerstate.spawnIndex;
				timerstate.spawnIndex++;
				if(timerstate.spawnIndex == 18)
					timerstate.spawnIndex = 0;
				timerstate.phase = 1;
			}else
			if(timerstate.phase == 1){
				int ruleEventId = -1;
				boolean flag = false;
				ChannelSet unlocks = RenderUtil.getUnlocks();
				ChannelState stats = ((GameRunner) RenderUtil.engine.runner).world.stats;
				ChannelSet channelset2 = BattleRules.getChannelSet();
				switch(timerstate.ruleIndex) {
				case 0:
					if(BattleRules.getStat((byte)1, stats) < 100)
						flag = true;
					break;

				case 1:
					// Holds when stat 1 is below 5 percent of stat 0: stat 0 at 2000 and stat 1 at
					// 90 give 36000 < 40000, so event 26.
					if(BattleRules.getStat((byte)1, stats) * 4 * 100 < BattleRules.getStat((byte)0, stats) * 20)
						flag = true;
					break;

				case 2:
					if(BattleRules.getStat((byte)0, stats) < 1000)
						flag = true;
					break;

				case 3:
					// Holds when the six stats sum to under 1 percent of stat 0.
					if((BattleRules.getStat((byte)5, stats) + BattleRules.getStat((byte)6, stats) + BattleRules.getStat((byte)7, stats) + BattleRules.getStat((byte)8, stats) + BattleRules.getStat((byte)9, stats) + BattleRules.getStat((byte)10, stats)) * 100 < BattleRules.getStat((byte)0, stats) * 1)
						flag = true;
					break;

				case 4:
					// Holds when stat 24 is under 2 percent of stat 0.
					if(BattleRules.getStat((byte)24, stats) * 100 < BattleRules.getStat((byte)0, stats) * 2)
						flag = true;
					break;

				case 5:
					if(BattleRules.getStat((byte)18, stats) < 3000)
						flag = true;
					break;

				case 6:
					if(!unlocks.flags[2])
						flag = true;
					break;

				case 7:
					if(channelset2.count < 100)
						flag = true;
					break;

				case 8:
					if(BattleRules.getStat((byte)4, stats) < 35)
						flag = true;
					break;
				}
				if(flag)
					ruleEventId = 25 + timerstate.ruleIndex;
				timerstate.ruleIndex++;
				if(timerstate.ruleIndex == 9)
					timerstate.ruleIndex = 0;
				eventId = ruleEventId;
				timerstate.phase = 2;
			}else{
				if(hero.alpha != 0) {
					eventId = -1;
					ChannelSet unlocks = RenderUtil.getUnlocks();
					if(unlocks.unlocked[timerstate.slotIndex])
						eventId = 34 + timerstate.slotIndex;
					timerstate.slotIndex++;
					if(timerstate.slotIndex == 12)
						timerstate.slotIndex = 0;
				}
				timerstate.phase = 0;
			}
		RenderUtil.showEvent(eventId, this);
	}

	public final void checkDone() {
		super.checkDone();
		RenderUtil.center((short)0xa4, (short)0x21e, ((GameRunner) RenderUtil.engine.runner).world.eventPanel);
	}

	public final void onShow() {
		super.onShow();
		Slot slot = primarySlot;
		RenderUtil.setActive(false, slot.body);
		RenderUtil.setVisible(false, ((Actor) (slot.body)));
	}

	public final void reset() {
		// The view is removed before the parent reset runs.
		if(view != null)
			RenderUtil.removeView(view, RenderUtil.engine.runner.display);
		super.reset();
	}

	public final void start() {
		super.start();
		BattleRules.showView(view, RenderUtil.engine.runner.display);
		BattleRules.placeSlot(7, 0, primarySlot);
		BattleRules.placeSlot(3, -30, secondarySlot);
	}

	public final void closeMenu() {
	}

	public final void onClose() {
	}

	public final boolean canCancel() {
		return true;
	}

	public final void playSound() {
		RenderUtil.playSound(5, ((GameRunner) RenderUtil.engine.runner).world.eventSounds);
	}

	public boolean eventPending;

	public final void onRestore() {
	}

	public final void openMenu() {
	}

	public final boolean handleKey(int key) {
		boolean handled = true;
		// Key 4 with an event pending steps one counter through every id in order, 7 to 24, then
		// 25 to 33, then 34 to 45, moving the shared phase along; other input goes to the parent.
		if(eventPending && key == 4) {
			TimerState timerstate = ((GameRunner) RenderUtil.engine.runner).world.timerState;
			int eventId;
			if(timerstate.phase == 0) {
				eventId = 7 + timerstate.counter;
				timerstate.counter++;
				if(timerstate.counter == 18) {
					timerstate.counter = 0;
					timerstate.phase = 1;
				}
			} else
			if(timerstate.phase == 1) {
				eventId = 25 + timerstate.counter;
				timerstate.counter++;
				if(timerstate.counter == 9) {
					timerstate.counter = 0;
					timerstate.phase = 2;
				}
			} else {
				eventId = 34 + timerstate.counter;
				timerstate.counter++;
				if(timerstate.counter == 12) {
					timerstate.counter = 0;
					timerstate.phase = 0;
				}
			}
			RenderUtil.showEvent(eventId, this);
		} else {
			handled = super.handleKey(key);
		}
		return handled;
	}

	public final void updateHint() {
	}
}
