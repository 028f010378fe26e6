/**
 * Draws a byte-string animation through a Skin, as one strip of frames or, when dirty with several
 * rows, row by row within the viewport's clip rectangle. Both paths set the viewport's
 * fullyVisible flag for each draw call and clear it afterwards. onUpdate and onLoad hand the tile
 * to BattleRules while it is dirty.
 */
public final class AnimatedTile extends Actor{
	public int ticks;
	public byte speed = 0;
	public short frameOffsets[];
	public short lastState;
	public short frameCount;
	/**
	 * Packed per row: the first frame index in the low 16 bits and the last in the high 16 bits.
	 */
	public int frameRanges[];
	public boolean dirty;
	public Skin image;
	public ByteString animation;
	public short firstRow;
	public boolean locked;

	
	/**
	 * Draws nothing when the first animation byte is 0 or no skin is set; the row-by-row path
	 * needs dirty set and frameCount above 1.
	 */
	public final void draw(Viewport vp) {
		ByteString animation = this.animation;
		Skin image = this.image;
		boolean empty = animation.data[0] == 0;
		if(!empty && image != null){
			if(dirty && frameCount > 1){
				// multi-row animation: draw only the rows inside the clip area
				int[] frameRanges = this.frameRanges;
				short frameCount = this.frameCount;
				short posX = this.posX;
				short posY = this.posY;
				short width = this.width;
				short height = this.height;
				short firstRow = this.firstRow;
				byte speed = this.speed;
				short[] frameOffsets = this.frameOffsets;
				if(image == null)
					return;
				// Every full row is metrics[1] tall, while the first row is shorter by metrics[2].
				byte rowHeight = ((Animation) (image.source)).metrics[1];
				int firstRowHeight = rowHeight - ((Animation) (image.source)).metrics[2];
				short sx = (short)(posX + vp.offsetX);
				short offsetY = vp.offsetY;
				short sy = (short)(posY + offsetY);
				boolean xVisible = sx >= vp.clipX && (short)(sx + width - 1) <= (short)((vp.clipX + vp.clipWidth) - 1);
				short clipTop = vp.clipY;
				short clipBottom = (short)((vp.clipY + vp.clipHeight) - 1);
				short bottomY = (short)(sy + height - 1);
				int hiddenTop = clipTop - sy;
				int startRow = firstRow;
				int drawY = sy;
				// Rows hidden above the clip top are skipped: with row height 10, metrics[2] 4
				// (first row 6) and 17 pixels hidden, startRow becomes firstRow + 1 + 11 / 10 =
				// firstRow + 2.
				if(hiddenTop > 0){
					drawY = sy + hiddenTop;
					if(hiddenTop > firstRowHeight){
						startRow = firstRow + 1 + (hiddenTop - firstRowHeight) / rowHeight;
						firstRowHeight = rowHeight;
					}
				}
				
				if(startRow > frameCount - 1)
					return;
				
				short lastY = bottomY;
				if(bottomY > clipBottom)
					lastY = clipBottom;
				int skipped = (startRow - firstRow) * rowHeight;
				short screenY = (short)(sy - vp.offsetY + skipped);
				int top = drawY - offsetY;
				int bottom = lastY - offsetY;
				int row = startRow;
				int rowTop = posY + skipped;
				int rowBottom = rowTop + firstRowHeight;
				do{
					// A row counts as fully visible only when the tile fits horizontally and the
					// row lies between the clipped top and bottom.
					vp.fullyVisible = xVisible && rowTop >= top && rowBottom - 1 <= bottom;
					// For example 0x00050002 unpacks to start 2 and end 5, so four frames are
					// drawn.
					int rowEnd = frameRanges[row] >> 16;
					int rowStart = frameRanges[row] & 0xffff;
					RenderUtil.drawFrames(vp, animation, (short)(posX + RenderUtil.alignOffset(speed, width, frameOffsets[row])), screenY, rowStart, rowEnd - rowStart + 1, image);
					screenY += rowHeight;
					row++;
					rowTop = rowBottom;
					rowBottom += rowHeight;
				} while(row < frameCount && rowTop <= bottom);
				vp.fullyVisible = false;
				return;
			}
			short sx = posX;
			short sy = posY;
			short width = this.width;
			short height = this.height;
			byte alignMode = speed;
			short firstOffset = frameOffsets[0];
			if(animation.data[0] == 0)
				return;
			short screenX = (short)(sx + vp.offsetX);
			short screenY = (short)(sy + vp.offsetY);
			short clipX = vp.clipX;
			short clipY = vp.clipY;
			short clipWidth = vp.clipWidth;
			short clipHeight = vp.clipHeight;
			// A fully contained tile sets fullyVisible; a partial overlap still draws with the
			// flag unset, and no overlap returns without drawing.
			if(screenX >= clipX && screenY >= clipY && (short)(screenX + width - 1) <= (short)((clipX + clipWidth) - 1)
					&& (short)(screenY + height - 1) <= (short)((clipY + clipHeight) - 1)) {
				vp.fullyVisible = true;
			} else {
				boolean overlaps = screenX + width > clipX && screenY + height > clipY && clipX + clipWidth > screenX && clipY + clipHeight > screenY;
				if(!overlaps)
					return;
			}
			RenderUtil.drawFrames(vp, animation, (short)(sx + RenderUtil.alignOffset(alignMode, width, firstOffset)), sy, 0, ticks, image);
			vp.fullyVisible = false;
			return;
		}
	}
	

	public final void onUpdate() {
		if(dirty && lastState!=width)
			BattleRules.relayout(this);
	}

	
	public final void onLoad() {
		if(collidable && dirty)
			BattleRules.invalidate((Actor) this);
		super.onLoad();
	}
	
	public AnimatedTile() {
		animation = new ByteString();
		frameCount = 1;
	}
}
