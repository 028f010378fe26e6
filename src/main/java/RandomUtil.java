/**
 * Pseudo-random numbers and small integer helpers. The generator reads and writes the seed in
 * GameContext, so every caller shares one sequence and each result depends on the order of calls.
 */
public final class RandomUtil {
   static {
      // Quarter-wave sine table (0..90 degrees, scaled to 1024); built but never stored.
      int[] sineTable = new int[]{
         0, 18, 36, 54, 71, 89, 107, 125, 143, 160,
         178, 195, 213, 230, 248, 265, 282, 299, 316, 333,
         350, 367, 384, 400, 416, 433, 449, 465, 481, 496,
         512, 527, 543, 558, 573, 587, 602, 616, 630, 644,
         658, 672, 685, 698, 711, 724, 737, 749, 761, 773,
         784, 796, 807, 818, 828, 839, 849, 859, 868, 878,
         887, 896, 904, 912, 920, 928, 935, 943, 949, 956,
         962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005,
         1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024,
         1024
      };
   }

   private static int nextRaw() {
      return nextSeed(false);
   }

   /**
    * Returns a value from min to max inclusive, so min 1 and max 6 give 1 plus the raw value mod
    * 6. Equal bounds return min without advancing the seed.
    */
   public static int nextRange(int min, int max) {
      return max == min?min:min + nextRaw() % (max - min + 1);
   }

   // Linear congruential generator; the short form mimics the classic 15-bit rand().
   private static int nextSeed(boolean shortForm) {
      int seed = GameContext.getInstance().seed;
      int result;
      // The long form keeps the low 32 bits as the new seed and returns the bits from 32 up,
      // masked to be non-negative. Seed 1 gives 2745024, which becomes the seed, and returns 0.
      if(!shortForm) {
         GameContext context = GameContext.getInstance();
         long next = (long)seed * 214013L + 2531011L;
         result = (int)(next >> 32) & Integer.MAX_VALUE;
         context.seed = (int)next;
      } else {
         int next = seed * 214013 + 2531011;
         result = next >> 16 & 0x7fff;
         GameContext.getInstance().seed = next;
      }

      return result;
   }

   /**
    * For a positive divisor the result lies from 0 to divisor - 1, so -7 and 3 give -1 and then 2.
    */
   public static int floorMod(int value, int divisor) {
      value %= divisor;
      return value < 0?value + divisor:value;
   }

   /**
    * Integer.MIN_VALUE stays negative, since its negation overflows back to itself.
    */
   public static int abs(int value) {
      return value < 0?-value:value;
   }

   public static short minShort(short a, short b) {
      return a < b?a:b;
   }

   public static int minInt(int a, int b) {
      return a < b?a:b;
   }

   public static short maxShort(short a, short b) {
      return a > b?a:b;
   }

   public static int maxInt(int a, int b) {
      return a > b?a:b;
   }
}
