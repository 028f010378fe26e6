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
		int i=-1;
		super.onEnter();
		TimerState timerstate = ((GameRunner) RenderUtil.engine.runner).world.timerState;
		GameRunner world = ((GameRunner) RenderUtil.engine.runner);
		ChannelSet channelset = BattleRules.getChannelSet();
		SpriteSlot hero = world.world.hero;
		int j = hero.offsetX2;
		if(hero.alpha != 0 && channelset.indices[j] == -1)
			i = 34 + j;
		// cycle through the event groups until one yields an event
		while(i == -1) 
			if(timerstate.phase == 0){
				i = 7 + timerstate.spawnIndex;
				timerstate.spawnIndex++;
				if(timerstate.spawnIndex == 18)
					timerstate.spawnIndex = 0;
				timerstate.phase = 1;
			}else
			if(timerstate.phase == 1){
				int k = -1;
				boolean flag = false;
				ChannelSet gama = RenderUtil.getUnlocks();
				ChannelState beta = ((GameRunner) RenderUtil.engine.runner).world.stats;
				ChannelSet channelset2 = BattleRules.getChannelSet();
				switch(timerstate.ruleIndex) {
				case 0:
					if(BattleRules.getStat((byte)1, beta) < 100)
						flag = true;
					break;

				case 1:
					if(BattleRules.getStat((byte)1, beta) * 4 * 100 < BattleRules.getStat((byte)0, beta) * 20)
						flag = true;
					break;

				case 2:
					if(BattleRules.getStat((byte)0, beta) < 1000)
						flag = true;
					break;

				case 3:
					if((BattleRules.getStat((byte)5, beta) + BattleRules.getStat((byte)6, beta) + BattleRules.getStat((byte)7, beta) + BattleRules.getStat((byte)8, beta) + BattleRules.getStat((byte)9, beta) + BattleRules.getStat((byte)10, beta)) * 100 < BattleRules.getStat((byte)0, beta) * 1)
						flag = true;
					break;

				case 4:
					if(BattleRules.getStat((byte)24, beta) * 100 < BattleRules.getStat((byte)0, beta) * 2)
						flag = true;
					break;

				case 5:
					if(BattleRules.getStat((byte)18, beta) < 3000)
						flag = true;
					break;

				case 6:
					if(!gama.flags[2])
						flag = true;
					break;

				case 7:
					if(channelset2.count < 100)
						flag = true;
					break;

				case 8:
					if(BattleRules.getStat((byte)4, beta) < 35)
						flag = true;
					break;
				}
				if(flag)
					k = 25 + timerstate.ruleIndex;
				timerstate.ruleIndex++;
				if(timerstate.ruleIndex == 9)
					timerstate.ruleIndex = 0;
				i = k;
				timerstate.phase = 2;
			}else{
				if(hero.alpha != 0) {
					i = -1;
					ChannelSet flag1 = RenderUtil.getUnlocks();
					if(flag1.unlocked[timerstate.slotIndex])
						i = 34 + timerstate.slotIndex;
					timerstate.slotIndex++;
					if(timerstate.slotIndex == 12)
						timerstate.slotIndex = 0;
				}
				timerstate.phase = 0;
			}
		RenderUtil.showEvent(i, this);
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

	public final boolean handleKey(int i) {
		boolean flag = true;
		if(eventPending && i == 4) {
			TimerState timerstate = ((GameRunner) RenderUtil.engine.runner).world.timerState;
			int j;
			if(timerstate.phase == 0) {
				j = 7 + timerstate.counter;
				timerstate.counter++;
				if(timerstate.counter == 18) {
					timerstate.counter = 0;
					timerstate.phase = 1;
				}
			} else
			if(timerstate.phase == 1) {
				j = 25 + timerstate.counter;
				timerstate.counter++;
				if(timerstate.counter == 9) {
					timerstate.counter = 0;
					timerstate.phase = 2;
				}
			} else {
				j = 34 + timerstate.counter;
				timerstate.counter++;
				if(timerstate.counter == 12) {
					timerstate.counter = 0;
					timerstate.phase = 0;
				}
			}
			RenderUtil.showEvent(j, this);
		} else {
			flag = super.handleKey(i);
		}
		return flag;
	}

	public final void updateHint() {
	}
}
