/**
 * Panel that repeats its tile node across its area: draw clips to the part of the panel inside the
 * viewport clip and draws the tile at each grid position, translating the viewport before and
 * after every tile.
 */
public final class TiledPanel extends Node {
	public final void setSizeFrom(short[] coords) {
		super.setSizeFrom(coords);
	}

	public final void setSize(short newWidth, short newHeight) {
		super.setSize(newWidth, newHeight);
		// The tile takes the panel's width but keeps its own height.
		tile.setSize(newWidth,(short)(tile.height));
	}

	public final void draw(Viewport vp) {
		short clipLeft = (short)(vp.clipX - vp.offsetX);
		short clipTop = (short)(vp.clipY - vp.offsetY);
		short subDrawingAreaWidth=BattleRules.clipWidth(vp);
		short subDrawingAreaHeight=RenderUtil.clipHeight(vp);
		
		short left = posX;
		short top = posY;
		short visibleWidth = width;
		short visibleHeight = height;
		int clipRight = clipLeft+subDrawingAreaWidth;
		int clipBottom = clipTop+subDrawingAreaHeight;
		int right = left+visibleWidth;
		int bottom = top+visibleHeight;
		// Intersects panel and clip: a clip from 0 to 100 and a panel 80 wide at x 50 leave x 50
		// to 100, width 50.
		if(clipLeft > left) left = clipLeft;
		if(clipTop > top) top = clipTop;
		if(clipRight < right) right = clipRight;
		if(clipBottom < bottom) bottom = clipBottom;
		visibleWidth = (short)(right - left);
		visibleHeight = (short)(bottom - top);
		if(visibleWidth > 0 && visibleHeight > 0){
			 if(tile.height > 0 && tile.width > 0){
				RenderUtil.setClip(left, top, visibleWidth, visibleHeight, vp);
				// The first column comes from RenderUtil.wrapOffset on shiftX and the tile width;
				// tiles repeat until the panel width is passed.
				short tileX = RenderUtil.wrapOffset(shiftX, (short)(tile.width), (short)(-tile.width));
				for(; tileX < width; tileX+=tile.width){
					short tileY = RenderUtil.wrapOffset(shiftY, (short)(tile.height), (short)(-tile.height));
					for(; tileY < height; tileY+=tile.height){
						RenderUtil.translate((short)(tileX+posX), (short)(tileY+posY), vp);
						tile.draw(vp);
						RenderUtil.translate((short)(-tileX-posX), (short)(-tileY-posY), vp);
					}
				}
				// restore the original clip area
				RenderUtil.setClip(clipLeft, clipTop, subDrawingAreaWidth, subDrawingAreaHeight, vp);
			 }
		}

		return;
	}
	
	public short shiftX;
	public short shiftY;
	public Node tile;

	public TiledPanel(Node owner) {
		super(owner);
	}    

}
