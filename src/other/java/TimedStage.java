/**
 * Timed task: addElapsed accumulates steps and, once the total exceeds limit, removes the view and
 * sends key -2. start places both slots, shows the view only when limit is non-zero, and sends -2
 * at once if started is false, which is the state reset leaves behind.
 */
public final class TimedStage extends Task {
	public boolean started;
		public final boolean handleInput(int i) {
			if(super.handleInput(i))
				return true;
			return false;
		}

		public final void updateHint() {
		}

		public final void checkDone() {
			// Only kinds 5 and 2 run the parent's completion check.
			if(kind == 5 || kind == 2)
				super.checkDone();
		}

		public final void reset() {
			elapsed = 0;
			if(started !=false)
				started = false;
			super.reset();
		}

		public final void onExit() {
			super.onExit();
			if(view != null) {
				RenderUtil.removeView(view, RenderUtil.engine.runner.display);
			}
		}
		public final void addElapsed(int i, int step) {
			elapsed += step;
			if(elapsed > limit) {
				RenderUtil.removeView(view, RenderUtil.engine.runner.display);
				onKey(-2);
			}
		}

		public final void start() {
			super.start();
			Frame frame = this.frame;
			BattleRules.placeSlot(7, 0, secondarySlot);
			BattleRules.placeSlot(7, 0, primarySlot);
			RenderUtil.setVisible(false, BattleRules.findActor(frame, 1));
			if(started !=false) {
				if(limit != 0)
					BattleRules.showView(view, RenderUtil.engine.runner.display);
				// Kind 2 sets tile 2 to 360 by 640 from the origin.
				if(kind == 2)
				BattleRules.setTileBounds((short)0, (short)0, (short)360, (short)640, (AnimatedTile)RenderUtil.findById(2, frame));
			} else{
				onKey(-2);
			}
		}

		public int elapsed;
		public int limit;

		public TimedStage(int i, int j, int timeLimit) {
			super(i, j);
			limit = timeLimit;
			started = true;
			phase = 1;
		}
	}
