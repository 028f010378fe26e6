/**
 * Builds one of two layouts depending on kind. Kind 1 gets only a 13-entry frames array of nulls.
 * Any other kind gets 10 scroller slots, a 13-entry vector filled with -1, and count (40)
 * interpolators. The arrays not built for a kind stay null.
 */
public final class SlotTable
{

    public SlotTable(int kind)
    {
        if(kind != 1)
        {
            vector = null;
            tiles = null;
            actions = null;
            count = 40;
            tiles = new Scroller[10];
            vector = new int[13];
            for(int i = 0; i < 13; i++)
                vector[i] = -1;

            actions = new Interpolator[count];
            for(int j = 0; j < count; j++)
                actions[j] = new Interpolator(0);

        } else
        {
            frames = new Frame[13];
            for(int k = 0; k < frames.length; k++)
                frames[k] = null;

        }
    }

    public int vector[];
    public int index;
    public int count;
    public Interpolator actions[];
    public Scroller tiles[];
    public Frame frames[];
}
