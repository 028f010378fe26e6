/**
 * Keeps a chain of pending cancel operations linked through next, with the game runner's input
 * holding the active one. Op -111 installs this operation over the pending one, -109 moves along
 * the chain, -110 unlinks entries from a given one up to this, and -112 detaches the actor it is
 * given. The game's phase decides where the pending entry comes from: game.input in phase 1,
 * this.next otherwise.
 */
public final class CancelOp extends Node
{
    public CancelOp next;

    public final boolean onTouchEvent(Actor actor, int op, int arg)
    {
        switch (op)
        {
            case -111:
            {
                GameRunner game = Engine.context.game;
                CancelOp pending = game.phase == 1 ? game.input : next;
                if (pending != null)
                {
                    Node previous = null;
                    // The pending entry's layer is read before that entry can be detached, and it
                    // is reused only when this op has no layer yet.
                    if (this.layer == null)
                        previous = pending.layer;
                    if (game.phase == 1)
                    {
                        // In phase 1 the older chain up to this op is dismissed through -110
                        // before this becomes the input. In phase 2 the pending op is reparented
                        // to null instead.
                        Engine.dispatch(pending, -110, -1, this);
                        game.input = this;
                    }
                    else if (game.phase == 2)
                        Engine.reparent(null, pending);
                    if (previous != null)
                    {
                        Engine.reparent(previous, this);
                    }
                }
                // Clears the first 29 scratch entries, resets game state and phase, and marks the
                // render pool dirty.
                Engine.fill(game.scratch, 0, 29);
                game.state = 0;
                this.select();
                RenderPool pool = Support.getRenderPool();
                pool.dirty = true;
                game.phase = 0;
                return true;
            }

            case -109:
            {
                // With a successor, this op detaches itself and forwards the same actor, op and
                // arg down the chain.
                if (this.next != null)
                {
                    Engine.reparent(null, this);
                    Engine.dispatch(actor, op, arg, this.next);
                }
                else
                {
                    GameRunner game = Engine.context.game;
                    Engine.dispatch(game.input, -110, -1, this);
                    game.input = this;
                    game.phase = 0;
                    GameRunner current = Engine.context.game;
                    CancelOp input = current.input;
                    CancelOp following = input.next;
                    // If the input has a successor, that successor is activated in phase 1 through
                    // -111; otherwise the input is cleared and detached.
                    if (following != null)
                    {
                        GameRunner runner = Engine.context.game;
                        runner.phase = 1;
                        runner.select();
                        RenderPool pool = Support.getRenderPool();
                        pool.dirty = false;
                        Engine.resetSlot((byte)0, pool);
                        Engine.dispatch(runner.input, -111, -3, following);
                    }
                    else
                    {
                        current.select();
                        RenderPool pool = Support.getRenderPool();
                        pool.dirty = false;
                        Engine.resetSlot((byte)0, pool);
                        current.input = null;
                        Engine.reparent(null, input);
                    }
                }
                return true;
            }

            case -110:
            {
                CancelOp entry = (CancelOp) actor;
                // Cuts each link before dispatching -112, so a detached entry no longer points
                // into the chain. The given actor must reach this op through next links.
                while (entry != this)
                {
                    CancelOp following = entry.next;
                    entry.next = null;
                    Engine.dispatch(entry, -112, -1, following);
                    entry = following;
                }
                return true;
            }

            case -112:
            {
                Engine.reparent(null, actor);
                return true;
            }
        }
        return false;
    }
}
