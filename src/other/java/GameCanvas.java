/*
 * Full-screen canvas that turns key presses, key releases and visibility changes into events on
 * Engine.eventQueue. It paints by merging the dirty rectangles kept in Engine.clip, then
 * repainting the current display once per remaining rectangle with the clip narrowed to it. All
 * painting runs while Engine.paintLock is held. After the lock is released, a pending repaint
 * request marks the current display dirty and sets Engine.repainted.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas
{
  public Clip layout;
  public boolean initialized;
  public short width;
  public short bottom;
  public short left;
  public short top;
  public int frameCount;

  public final void hideNotify()
  {
    // The queue is paused and flagged paused while the canvas is hidden. showNotify resumes it and
    // posts event 7.
    ByteTools.pause(Engine.eventQueue);
    Engine.eventQueue.paused = true;
  }

  public final void showNotify()
  {
    Engine.eventQueue.resume();
    Engine.postEvent((short)7, (short)0, (short)0, (short)0, Engine.eventQueue);
  }

  public final void sizeChanged(int w, int h)
  {
  }
  

  public final void keyPressed(int keyCode)
  {
    // The key code is split into its high and low 16 bits. For example, keyCode 53 posts 0 and 53.
    Engine.postEvent((short)1, (short)(keyCode >>> 16), (short)(keyCode & 0xFFFF), (short)0, Engine.eventQueue);
  }

  public final void keyReleased(int keyCode)
  {
    Engine.postEvent((short)2, (short)(keyCode >>> 16), (short)(keyCode & 0xFFFF), 
      (short)0, Engine.eventQueue);
  }

  public final void paint(Graphics g) {
    synchronized (Engine.paintLock) {
      // The viewport is copied only on the first paint, so later changes to it are not picked up
      // here.
      if (!this.initialized) {
        short[] coords = Engine.clip.viewport;
        this.left = coords[0];
        top = coords[1];
        width = coords[2];
        bottom = coords[3];
        this.initialized = true;
      }
      ByteTools.fillRectOffset(this.left, top, width, bottom, this.layout);
      this.layout.graphics = g;
      Clip clip = Engine.clip;

      // In a full repaint, the dirty list is replaced by one rectangle covering the whole screen.
      if (!clip.partial) {
        clip.rectCount = 0;
        ByteTools.addDirtyRegion((short)0, (short)0, (short)clip.screenSize[0], (short)clip.screenSize[1], clip);
      }

      int[] area = clip.rectAreas;

      // Merge dirty rectangles whose union wastes no more than the allowed slack
      for (int i = 0; i < clip.rectCount - 1; i++) {
        short ax = clip.rectX[i];
        short ay = clip.rectY[i];
        short aw = clip.rectW[i];
        short ah = clip.rectH[i];

        short mergedX = ax;
        short mergedY = ay;
        short mergedW = aw;
        short mergedH = ah;

        for (int j = i + 1; j < clip.rectCount; j++) {
          short otherX = clip.rectX[j];
          short otherY = clip.rectY[j];
          short otherW = clip.rectW[j];
          short otherH = clip.rectH[j];
          
          short minX = mergedX < otherX ? mergedX : otherX;
          short minY = mergedY < otherY ? mergedY : otherY;
          
          int mergedRight = (short)(mergedX + mergedW);
          int otherRight = (short)(otherX + otherW);
          short ux = minX;
          short uw = (short)((mergedRight > otherRight ? mergedRight : otherRight) - ux);
          
          int mergedBottom = (short)(mergedY + mergedH);
          int otherBottom = (short)(otherY + otherH);
          short uy = minY;
          short uh = (short)((mergedBottom > otherBottom ? mergedBottom : otherBottom) - uy);

          int unionArea = uw * uh;
          
          // Two rectangles merge only if their bounding box wastes at most mergeSlack area. For
          // example, (0,0,10,10) and (10,0,10,10) give a 20x10 box of area 200, waste
          // 200-100-100=0, so they merge. (0,0,10,10) and (20,20,10,10) give 900-200=700 waste.
          // area[] must stay in step with the rectangle arrays.
          if (unionArea - (area[i] + area[j]) > clip.mergeSlack) {
            continue;
          }

          clip.rectX[i] = ux;
          clip.rectY[i] = uy;
          clip.rectW[i] = uw;
          clip.rectH[i] = uh;
          area[i] = unionArea;
          
          // Later entries shift down to close the gap. Decrementing j makes the entry that moved
          // into slot j be tested next against the enlarged rectangle.
          for (int k = j + 1; k < clip.rectCount; k++) {
            clip.rectX[k - 1] = clip.rectX[k];
            clip.rectY[k - 1] = clip.rectY[k];
            clip.rectW[k - 1] = clip.rectW[k];
            clip.rectH[k - 1] = clip.rectH[k];
            area[k - 1] = area[k];
          }
          
          mergedX = clip.rectX[i];
          mergedY = clip.rectY[i];
          mergedW = clip.rectW[i];
          mergedH = clip.rectH[i];
          clip.rectCount--;
          j--;
        }
      }

      clip.rectIndex = 0;
      // The clip bounds are saved so they can be restored after each rectangle is painted.
      short targetX = clip.clipX;
      short targetY = clip.clipY;
      short targetW = clip.clipW;
      short targetH = clip.clipH;

      boolean running = true;
      while (running) {
        if (clip.rectIndex >= clip.rectCount) {
            running = false;
        } else {
            int rx = clip.rectX[clip.rectIndex] + clip.rectW[clip.rectIndex];
            int ry = clip.rectY[clip.rectIndex] + clip.rectH[clip.rectIndex];
            
            int endX = clip.clipX + clip.clipW;
            int endY = clip.clipY + clip.clipH;
            
            // The clip is intersected in place with the current rectangle. A zero or negative
            // width or height skips painting but still restores the saved bounds.
            if (clip.rectX[clip.rectIndex] > clip.clipX) clip.clipX = clip.rectX[clip.rectIndex];
            if (clip.rectY[clip.rectIndex] > clip.clipY) clip.clipY = clip.rectY[clip.rectIndex];
            
            if (rx < endX) endX = rx;
            if (ry < endY) endY = ry;
            
            clip.clipW = (short)(endX - clip.clipX);
            clip.clipH = (short)(endY - clip.clipY);
            clip.rectIndex++;
        }

        if (!running) {
            // Once every rectangle is done, the list is emptied and rectIndex set to -1 for the
            // next frame.
            clip.rectIndex = -1;
            clip.rectCount = 0;
        } else if (clip.clipW > 0 && clip.clipH > 0) {
            Engine.display.current.paint(clip);
            ByteTools.setBounds(targetX, targetY, targetW, targetH, clip);
        } else {
            ByteTools.setBounds(targetX, targetY, targetW, targetH, clip);
        }
      }
    }

    Engine.repainted = false;
    if (Engine.eventQueue.repaintRequested) {
      Engine.repainted = true;
      ByteTools.markDirty(Engine.display.current);
      Engine.eventQueue.repaintRequested = false;
    }
  }

  public GameCanvas()
  {
    this.layout = Engine.clip;
  }
}
