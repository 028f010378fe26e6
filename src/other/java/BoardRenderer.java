/**
 * On each tick, passes the first rectangle's two coordinates to BattleRules.updateMotion if its
 * dirty flag is set, for the single target when one is set and otherwise for every sprite not
 * marked disabled, then detaches itself through BattleRules; the constructor attaches it.
 */
public final class BoardRenderer extends Listener{

	public final void onTick(int k, int l){
		drawing = true;
		for(byte b=0; b <1; b++) {
		     
			if(dirtyFlags[b]) {
				if(target != null)
					BattleRules.updateMotion(rects[b][0], rects[b][1], b, (TouchTarget) target);
				else {
					int count = RenderUtil.countSprites(this);
					for(int i1 = 0; i1 < count; i1++) {
						if(!disabled[i1])
							BattleRules.updateMotion(rects[b][0], rects[b][1], b, (TouchTarget) sprites[i1]);
					}
				}
			}
		}
		drawing = false;
		BattleRules.detachListener(this);
	}

	public boolean drawing;
	public short rects[][];
	public boolean dirtyFlags[] = new boolean[16];
	public component target;
	public component sprites[];
	public boolean disabled[];

	public BoardRenderer(){
		rects = new short[16][2];
		sprites = new component[10];
		disabled = new boolean[10];
		for(int i1 = 0; i1 < 10; i1 ++) {
			disabled[i1] = false;
		}
		BattleRules.attachListener(this);
	}
}
