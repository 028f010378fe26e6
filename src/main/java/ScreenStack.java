/**
 * Keeps screens in a LinkedQueue whose tail is the top. clearStack always removes the top, then
 * keeps removing until the stack is empty or a screen with id 0 is on top.
 */
public final class ScreenStack
{
    public LinkedQueue stack;

    public ScreenStack()
    {
        stack = new LinkedQueue();
    }

    public final Screen2 top()
    {
        return stack.tail;
    }

    public final void push(Screen2 screen)
    {
        stack.addLast(screen);
    }

    public final void pop()
    {
        stack.removeLast();
    }

    private void popUntil(int screenId)
    {
        do
        {
            stack.removeLast();
        } while( top()!=null && top().screenId!=screenId );
    }

    public final void clearStack()
    {
        popUntil(0);
    }
}
