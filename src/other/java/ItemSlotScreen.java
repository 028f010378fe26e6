/**
 * Screen that fills group 3 with text loaded for textId inside area 7 of its frame, showing a
 * scroll node when the list is too tall and centering the list with the footer beneath it when it
 * fits. start also seeds number fields 5 and 6 from the stored offsets and places the two slots by
 * kind. For kinds 20 and 23, onEnter detaches the root's first child and attaches button 17 to the
 * root; kind 20 also hides the footer.
 */
public final class ItemSlotScreen extends BaseScreen {
	public int offsetY;
	public int offsetX;
	public int textId;
	public Button cursor;
	public Node panel;
	
	public final void onClose() { }
	public final void openMenuAt(int k) { }
	public final void openMenu() { }
	public final void onRestore() { }
	
	public final void onEnter() {
		super.onEnter();
		if(kind==23 || kind==20){
			panel=((Node)RenderUtil.childAt(0,root));
			RenderUtil.attach((Node)null, (Actor)panel);
			cursor = ((Button)(RenderUtil.findById(17,frame)));
			RenderUtil.attach(root,cursor);
			BattleRules.applyLayout(cursor, cursor.layoutParams );
			BattleRules.invalidate(cursor);
		}
		
	}

	public final boolean handleEvent(Actor actor, int i, int j){
		// Group 3 gets the touch event first; the parent handler runs only if it declines.
		if(((GroupOp)RenderUtil.findById(3,frame)).onTouchEvent(actor,i,j) || super.handleEvent(actor, i, j) ) {
			return true;
		}
		return false;
	}
	public final boolean onKey(int i) {
		boolean flag = super.onKey(i);
		// Keys -62 and -63 are resent as -2, and that result replaces the first.
		if(i==-62 || i==-63)
			flag = super.onKey(-2);
		return flag;
	}


	public final void start() {
		super.start();
		Frame frame;
		frame = this.frame;

		NumberField rowField = (NumberField) RenderUtil.findById(5, frame);
		NumberField columnField = (NumberField) RenderUtil.findById(6, frame);
		// The byte cast keeps only the low 8 bits, so 200 becomes -56.
		rowField.value = (short) (byte) offsetY;
		columnField.value = (short) (byte) offsetX;
		BattleRules.setupFooter(footer, footerText, true, true);
		ByteString data = BattleRules.loadText(frame, textId);
		GroupOp group = RenderUtil.findGroup(frame, 3);
		Actor area = BattleRules.findActor(frame, 7);
		int availableHeight;
		if(kind==20){
			availableHeight = area.height;
			RenderUtil.setVisible(false, footer);
		}
		else{
			// With area height 300 and footer height 40 the list gets 260.
			availableHeight = area.height - footer.height;
		}
		Actor title = (AnimatedTile) group.children[0];
		BattleRules.fillGroup(group, data);

		// Fit is judged by the first child's height after fillGroup; with a 20-pixel scroll node
		// and 260 available, the node is centered at y 250 and the inner list gets 240.
		if(title.height >= availableHeight){
			// the list does not fit: show the scroll node and fill the available area
			Actor node = (Node) RenderUtil.childAt(1, (Node) group);
			short areaWidth = area.width;
			short nodeHeight = node.height;
			int halfNodeHeight = nodeHeight / 2;
			RenderUtil.center((short)(areaWidth / 2), (short)(availableHeight - halfNodeHeight), node);
			group.inner.setSize(areaWidth, (short)(availableHeight - nodeHeight));
			group.setSize(areaWidth, (short)availableHeight);
			RenderUtil.moveTo((short)0, (short)0, group);
			RenderUtil.center((short)(areaWidth / 2), (short)(area.height - footer.height / 2), footer);
		}
		else{
			// the list fits: hide the scroll node and center the list with the footer below it
			short areaWidth = area.width;
			int halfAreaHeight = area.height / 2;
			int halfContentHeight;
			if(kind==20)
				halfContentHeight = BattleRules.contentHeight(group) / 2;
			else
				halfContentHeight = (BattleRules.contentHeight(group) + footer.height) / 2;
			short contentHeight = BattleRules.contentHeight(group);
			Node scrollNode = (Node) RenderUtil.childAt(1, (Node) group);
			RenderUtil.moveTo((short)0, (short)0, scrollNode);
			RenderUtil.setVisible(false, scrollNode);
			group.inner.setSize(areaWidth, contentHeight);
			group.setSize(areaWidth, contentHeight);
			// With area 300, footer 40 and content 100, the group starts at 150 - 70 = 80 and the
			// footer at 180.
			RenderUtil.moveTo((short)0, (short)(halfAreaHeight - halfContentHeight), group);
			RenderUtil.moveTo((short)0, (short)(halfAreaHeight - halfContentHeight + group.height), footer);
		}
		RenderUtil.layoutGroup(group);
		    
		// Kind decides slot placement; any other kind uses the last branch.
		if(this.kind==31){
			BattleRules.placeSlot(0, -11, this.secondarySlot);
			BattleRules.placeSlot(1, -12, primarySlot);
		}
		else
			if(this.kind==7){
				BattleRules.placeSlot(0, -10, this.secondarySlot);
				BattleRules.placeSlot(2, -11, primarySlot);
			}
			else
				if(this.kind==20){
					BattleRules.placeSlot(7, 0, this.secondarySlot);
					BattleRules.placeSlot(1, -12, primarySlot);
				}
				else{
					BattleRules.placeSlot(0, -10, this.secondarySlot);
					BattleRules.placeSlot(1, -12, primarySlot);
				}
		
	}

	public ItemSlotScreen(int i, int k, int y, int x, int textId) {
		super(i, k);
		offsetY = y;
		offsetX = x;
		this.textId = textId;
		phase = 4;
	}
}
