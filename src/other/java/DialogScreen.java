/*
 * Base dialog task that loads its own resource and, unless BattleRules.skipsWaitAnim says
 * otherwise, a wait-animation resource kept on the world's country; isReady stays false until both
 * are ready. Its two slots are hidden in start and shown again in onShow, which also closes any
 * open menu. Menus are built as a Canvas2 sized by overridable getters, opened through
 * RenderUtil.openMenu with the theme and torn down by closeMenu.
 */
import java.util.Vector;

public class DialogScreen extends Task {
	
	
	public Resource resource;
	public Bank theme;
	public Canvas2 menu;
	
	public DialogScreen(int i, int j) {
		super(i, j);
		// The theme is captured once here; later menu and bank calls use this field, while
		// closeMenu reads the world theme again.
		theme=((GameRunner) RenderUtil.engine.runner).world.theme;
		phase = 2;
		
	}

	
	public void reset() {
		closeMenu();
		RenderUtil.dismiss(((GameRunner) RenderUtil.engine.runner).world.overlay);
		if(resource !=null){
			BattleRules.releaseResource(resource);
			resource=null;
		}
	super.reset();
	}

	public boolean isReady() {
		// A missing screen resource makes the dialog not ready.
		boolean hasResource = this.resource != null;
		boolean resourceReady=false;
		if(hasResource)
			resourceReady=RenderUtil.isReady(resource);
		if( super.isReady() && resourceReady) {
			if(!BattleRules.skipsWaitAnim(this)){
				 
				Deque waitAnim = ((GameRunner) RenderUtil.engine.runner).world.country.diplomacy;
				if(waitAnim.resource==null || !RenderUtil.isReady(waitAnim.resource))
					return false;
			}
			
			return true;
		}
		return false;
	}

	public void start() {
		super.start();
		updateHint();
		Slot slot =this.primarySlot ;
		RenderUtil.setActive(false, slot.body);
		RenderUtil.setVisible(false, ((Actor) (slot.body)));
		Slot slot2=secondarySlot;
		RenderUtil.setActive(false, slot2.body);
		RenderUtil.setVisible(false, ((Actor) (slot2.body)));
	}

	public void updateHint() {
		Country country;
		country = ((GameRunner) RenderUtil.engine.runner).world.country;
		if(BattleRules.hintsEnabled()&&
				!country.isPlayer && !BattleRules.skipsWaitAnim(this)){
			Deque waitAnim = country.diplomacy;
			if(waitAnim.resource !=null &&
				RenderUtil.isReady(waitAnim.resource)) {
				// isPlayer is raised once the wait animation is ready, so later calls skip this
				// block; onRelease lowers it again.
				country.isPlayer =true;
				BattleRules.setCountryState(0, true, country);
			}
		}
	}


	public void onInit() {
		super.onInit();
		resource = BattleRules.loadResource(1212453);
		if(!BattleRules.skipsWaitAnim(this)){
			Deque animwait=((GameRunner)RenderUtil.engine
	    			 	. runner).world.country.diplomacy;
			// Loaded only when absent, so dialogs share one wait-animation resource.
			if(animwait.resource==null) 
				animwait.resource = BattleRules.loadResource(491535);
				
		}
		}

 	public void onEnter() {
 		super.onEnter();
	}

	public void onRestore() {
		super.onRestore();
		BattleRules.setBankMode((byte)2, (byte)1, theme);
	}
	
	public boolean canSubmit() {
    	return super.canSubmit()&&
    			!RenderUtil.isBusy((byte)2, theme);
    }

	public void onShow(){
		// Kind 22 keeps the secondary slot hidden.
		if(kind !=22) {
			Slot slot=secondarySlot;
			RenderUtil.setActive(true, slot.body);
			RenderUtil.setVisible(true, ((Actor) (slot.body)));
		}
		Slot slot =this.primarySlot;
		RenderUtil.setActive(true, slot.body);
		RenderUtil.setVisible(true, ((Actor) (slot.body)));
		closeMenu();
    }

	public void onRelease() {
		super.onRelease();
		if(BattleRules.hintsEnabled()) {
			Country country = ((GameRunner) RenderUtil.engine.runner).world.country;
			BattleRules.resetCountry(country);
			country.isPlayer = false;
		}
	}

	public void openMenu() {
		this.menu = new Canvas2(getMenuColumns(), 1);
		RenderUtil.openMenu((byte)2, this.menu, getMenuX(), theme);
	}

	/**
	 * The index argument is not read; rows and Y come from getMenuRows and getMenuY.
	 */
	public void openMenuAt(int i) {
		this.menu = new Canvas2(getMenuRows(), 1);
		RenderUtil.openMenu((byte)2, this.menu, getMenuY(), theme);
	}

	public void onClose() {
		super.onClose();
		BattleRules.setBankMode((byte)2, (byte)1, theme);
	}


	/**
	 * Applies the same test as canSubmit: the parent's submit check and RenderUtil.isBusy for 2 on
	 * the theme being false.
	 */
	public boolean canCancel() {
		return(super.canSubmit()&&!RenderUtil.isBusy((byte)2, theme));
	}

	public int getMenuX() {
		return 0;
	}

	public int getMenuY() {
		return 0;
	}

	public void closeMenu() {
		// Does nothing when no menu is open; otherwise every non-null item is removed from the
		// canvas before the bank is reset and the menu dropped.
		if(menu != null){
			for(int i = 0; i < menu.items.size(); i++){
				Canvas2 menu = this.menu;
				menu.items.elementAt(i);
			}
			
			Canvas2 canvas= menu;
    	Vector vector = canvas.items;
    	
    	for(int i = 0; i < vector.size(); i++){
    		if((Listener)(vector.elementAt(i)) != null){  
    			RenderUtil.removeItem((Listener)(vector.elementAt(i)), canvas);
    		}
    	}
			
			BattleRules.resetBank((byte)2, ((GameRunner) RenderUtil.engine.runner).world.theme );
	        			
	    	this.menu = null;
			menu = null;	
		}
	
	}       

	public int getMenuRows() {
		return 2;
	}

	public int getMenuColumns() {
		return 2;
	}
	
}
