/**
 * Keeps a singly linked chain of widgets coordinated through events and the core's cursor and
 * lastRunMode. -115 passes along the chain to the last link, which becomes the cursor. -117 moves
 * content from the cursor or next link into this one and resets the run state. -116 unlinks every
 * link from the source up to this one, and -118 clears the source widget's child.
 */
public final class Link extends Component {
    public Link next;

    public final boolean handleEvent(Widget widget, int code, int value) {
        switch(code) {
            case -118:
                EngineUtil.attach((Component)null, widget);
                return true;
            case -117: {
                GameCore core = Engine.session.core;
                byte mode = core.lastRunMode;
                Widget target;
                // Mode 1 takes content from the current cursor, other modes from the next link;
                // content moves only when this link has no child.
                if(mode == 1) {
                    target = core.cursor;
                } else {
                    target = this.next;
                }

                Link link = (Link)target;
                Component parent = null;
                if(target != null) {
                    if(this.child == null) {
                        parent = target.child;
                    }

                    if(mode == 1) {
                        // Asks this link to unlink the chain from the old cursor up to itself,
                        // then makes itself the cursor.
                        EngineUtil.sendEvent(link, -116, -1, this);
                        core.cursor = this;
                    } else if(mode == 2) {
                        EngineUtil.attach((Component)null, (Widget)link);
                    }

                    if(parent != null) {
                        EngineUtil.attach(parent, (Widget)this);
                    }
                }

                Engine.clearBuffer(core.scratchBuffer, 0, 29);
                core.cycles = 0;
                this.invalidate();
                core.lastRunMode = 0;
                return true;
            }
            case -116: {
                Link following;
                // Walks from the source along next until it reaches this link, nulling each next
                // and sending -118 so that the following link clears the current one's child.
                for(Link current = (Link)widget; current != this; current = following) {
                    following = current.next;
                    current.next = null;
                    EngineUtil.sendEvent(current, -118, -1, following);
                }

                return true;
            }
            case -115:
                // A link with a successor detaches its own child and forwards the event to next
                // with the original source.
                if(this.next != null) {
                    EngineUtil.attach((Component)null, (Widget)this);
                    EngineUtil.sendEvent(widget, code, value, this.next);
                } else {
                    GameCore core = Engine.session.core;
                    EngineUtil.sendEvent(core.cursor, -116, -1, this);
                    core.cursor = this;
                    core.lastRunMode = 0;
                    GameCore current = Engine.session.core;
                    Link head = current.cursor;
                    Link following = head.next;
                    if(following != null) {
                        GameCore active = Engine.session.core;
                        active.lastRunMode = 1;
                        active.invalidate();
                        EngineUtil.sendEvent(active.cursor, -117, -3, following);
                    } else {
                        current.invalidate();
                        current.cursor = null;
                        EngineUtil.attach((Component)null, (Widget)head);
                    }
                }

                return true;
        }

        return false;
    }
}
