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
    Engine.postEvent((short)1, (short)(keyCode >>> 16), (short)(keyCode & 0xFFFF), (short)0, Engine.eventQueue);
  }

  public final void keyReleased(int keyCode)
  {
    Engine.postEvent((short)2, (short)(keyCode >>> 16), (short)(keyCode & 0xFFFF), 
      (short)0, Engine.eventQueue);
  }

  public final void paint(Graphics g) {
    synchronized (Engine.paintLock) {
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
      Clip lb = Engine.clip;

      if (!lb.partial) {
        lb.rectCount = 0;
        ByteTools.addDirtyRegion((short)0, (short)0, (short)lb.screenSize[0], (short)lb.screenSize[1], lb);
      }

      int[] area = lb.rectAreas;

      // Merge dirty rectangles whose union wastes no more than the allowed slack
      for (int i = 0; i < lb.rectCount - 1; i++) {
        short ax = lb.rectX[i];
        short ay = lb.rectY[i];
        short aw = lb.rectW[i];
        short ah = lb.rectH[i];

        short bx1 = ax;
        short by2 = ay;
        short bw = aw;
        short bh = ah;

        for (int j = i + 1; j < lb.rectCount; j++) {
          short bx2 = lb.rectX[j];
          short by3 = lb.rectY[j];
          short bw1 = lb.rectW[j];
          short bh1 = lb.rectH[j];
          
          short minX = bx1 < bx2 ? bx1 : bx2;
          short minY = by2 < by3 ? by2 : by3;
          
          int a1 = (short)(bx1 + bw);
          int a2 = (short)(bx2 + bw1);
          short ux = minX;
          short uw = (short)((a1 > a2 ? a1 : a2) - ux);
          
          int b1 = (short)(by2 + bh);
          int b2 = (short)(by3 + bh1);
          short uy = minY;
          short uh = (short)((b1 > b2 ? b1 : b2) - uy);

          int unionA = uw * uh;
          
          if (unionA - (area[i] + area[j]) > lb.mergeSlack) {
            continue;
          }

          lb.rectX[i] = ux;
          lb.rectY[i] = uy;
          lb.rectW[i] = uw;
          lb.rectH[i] = uh;
          area[i] = unionA;
          
          for (int k = j + 1; k < lb.rectCount; k++) {
            lb.rectX[k - 1] = lb.rectX[k];
            lb.rectY[k - 1] = lb.rectY[k];
            lb.rectW[k - 1] = lb.rectW[k];
            lb.rectH[k - 1] = lb.rectH[k];
            area[k - 1] = area[k];
          }
          
          bx1 = lb.rectX[i];
          by2 = lb.rectY[i];
          bw = lb.rectW[i];
          bh = lb.rectH[i];
          lb.rectCount--;
          j--;
        }
      }

      lb.rectIndex = 0;
      short targetX = lb.clipX;
      short targetY = lb.clipY;
      short targetW = lb.clipW;
      short targetH = lb.clipH;

      boolean running = true;
      while (running) {
        if (lb.rectIndex >= lb.rectCount) {
            running = false;
        } else {
            int rx = lb.rectX[lb.rectIndex] + lb.rectW[lb.rectIndex];
            int ry = lb.rectY[lb.rectIndex] + lb.rectH[lb.rectIndex];
            
            int endX = lb.clipX + lb.clipW;
            int endY = lb.clipY + lb.clipH;
            
            if (lb.rectX[lb.rectIndex] > lb.clipX) lb.clipX = lb.rectX[lb.rectIndex];
            if (lb.rectY[lb.rectIndex] > lb.clipY) lb.clipY = lb.rectY[lb.rectIndex];
            
            if (rx < endX) endX = rx;
            if (ry < endY) endY = ry;
            
            lb.clipW = (short)(endX - lb.clipX);
            lb.clipH = (short)(endY - lb.clipY);
            lb.rectIndex++;
        }

        if (!running) {
            lb.rectIndex = -1;
            lb.rectCount = 0;
        } else if (lb.clipW > 0 && lb.clipH > 0) {
            Engine.display.current.paint(lb);
            ByteTools.setBounds(targetX, targetY, targetW, targetH, lb);
        } else {
            ByteTools.setBounds(targetX, targetY, targetW, targetH, lb);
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
    this.layout = (Clip)Engine.clip;
  }
}
