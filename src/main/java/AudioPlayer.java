/*
 * Plays one sound from bytes held in memory through the MIDP media API. setSource fills the byte
 * reader, prepare builds and realizes a Player on those bytes, and play prefetches it after taking
 * a channel from the shared audio manager. stop, close and release undo this in steps. Every
 * Player call and channel change runs while holding the monitor of the Screen singleton, the lock
 * it shares with the audio manager.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class AudioPlayer {
   public ByteBlockReader data;
   public Player player;
   public String mimeType = new String();

   /**
    * Returns whether a realized player exists afterwards. Any throwable from creation, listener
    * registration or realize closes whatever player was built and leaves the field null, so a
    * later play starts again from scratch.
    */
   public final boolean prepare() {
      try {
         synchronized(Screen.instance()) {
            this.player = Manager.createPlayer(new ByteArrayInputStream(this.data.data), this.mimeType);
            this.player.addPlayerListener(Screen.instance().audio);
            this.player.realize();
         }
      } catch (Throwable e) {
         if(this.player != null) {
            this.player.close();
         }

         this.player = null;
      }

      return this.player != null;
   }

   public AudioPlayer() {
      this.data = new ByteBlockReader();
   }

   /**
    * Decides by type alone: 0 and 1 give true and any other value gives false, whatever the mime
    * type holds.
    */
   public final boolean isSupported(byte type) {
      if(type == 1) {
         this.mimeType.equals("audio/x-wav");
         this.mimeType.equals("audio/midi");
         this.mimeType.equals("audio/amr");
         return true;
      } else if(type == 0) {
         this.mimeType.equals("audio/x-wav");
         this.mimeType.equals("audio/midi");
         this.mimeType.equals("audio/amr");
         return true;
      } else {
         return false;
      }
   }

   /**
    * The reader returned by readData replaces the current one. A player that is already built is
    * not rebuilt here; release does that.
    */
   public final void setSource(SaveReader node) {
      this.data = this.data.readData(node);
   }

   public final void play() {
      // A missing player is built first, and if prepare fails nothing is played.
      if(this.player != null || this.prepare()) {
         Screen manager = Screen.instance();
         boolean firstTry = true;
         int done = 0;

         // Retry until the player is prefetched or no channel is free.
         while(done == 0) {
            try {
               synchronized(manager) {
                  // 300 is Player.PREFETCHED. The loop ends once it is reached or passed (a player
                  // already started) or when acquirePlayer returns -1 for no free channel.
                  if(this.player.getState() < 300) {
                     int channel = manager.audio.acquirePlayer(firstTry, this.mimeType);
                     if(channel != -1) {
                        this.player.prefetch();
                        manager.audio.putPlayer(this, channel);
                        continue;
                     }
                  }

                  done = 1;
               }
            } catch (Throwable e) {
               // A thrown prefetch or acquirePlayer leaves done at 0, so the attempt repeats with
               // firstTry false.
               firstTry = false;
            }
         }

      }
   }

   /**
    * Gives the channel back and deallocates the player but keeps it for another play. Any failure,
    * including a missing player, is ignored.
    */
   public final void stop() {
      try {
         synchronized(Screen.instance()) {
            Screen.instance().audio.removePlayer(this);
            this.player.deallocate();
         }
      } catch (Throwable e) {
         ;
      }

   }

   public final void close() {
      if(this.player != null) {
         synchronized(Screen.instance()) {
            Screen.instance().audio.removePlayer(this);

            try {
               this.player.close();
            } catch (Exception e) {
               ;
            }

            this.player = null;
         }

         Runtime.getRuntime().gc();
      }
   }

   /**
    * Reports 0, the value of Player.CLOSED, when no player exists.
    */
   public final int getState() {
      int state = 0;
      synchronized(Screen.instance()) {
         if(this.player != null) {
            state = this.player.getState();
         }
      }

      return state;
   }

   /**
    * Closes and rebuilds the player in one locked step, so no other thread sees it between the
    * two. The monitor is reentrant, so the nested locks in close and prepare do not block.
    */
   public final void release() {
      synchronized(Screen.instance()) {
         this.close();
         this.prepare();
      }

   }
}
