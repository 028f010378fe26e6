/**
 * Stores a command's type and owning machine. Every type starts with index -1, type 5 also sets
 * flag, type 10 starts its timer at 10, and other types keep the field defaults.
 */
public final class Command {
   public boolean active;
   public byte type;
   public Machine owner;
   public byte index;
   public boolean flag;
   public int timer;

   public Command(Machine owner, int type) {
      this.type = (byte)type;
      switch(type) {
      case 5:
         this.owner = owner;
         this.index = -1;
         this.flag = true;
         break;
      case 10:
         this.owner = owner;
         this.index = -1;
         this.timer = 10;
         break;
      case 11:
         this.owner = owner;
         this.index = -1;
         break;
      default:
         this.owner = owner;
         this.index = -1;
      }

   }
}
