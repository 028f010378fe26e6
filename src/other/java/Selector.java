/**
 * Provides a list component that reads its arrow buttons, content and items from a DataReader, and
 * steps or picks a selection from events. Type 1 also loads a selection index and selectFlags,
 * makes root resolve to the selected item, and on -124 selects the item that contains the source.
 * handleCommand deals with the remaining codes: -114 finishes loading, -128 toggles both arrows,
 * -125 on an arrow emits -111, and the key codes -121, -120 and -119 move the selection or pick an
 * item by keyCode.
 */
public final class Selector extends Component {
    public Button upIcon;
    public Button downIcon;
    public Component content;
    public Widget[] items;
    public boolean vertical;
    public boolean wrap;
    public byte kind;
    public int lastSelected;
    public int itemCount;
    public int capacity;
    public int selected;
    public byte selectFlags;

    public final Widget root() {
        Widget result = this;
        // For type 1, root resolves to the root of the selected item; with nothing selected (-1),
        // it resolves to the selector itself.
        if(this.kind != 1) {
            return super.root();
        } else {
            if(this.selected != -1) {
                result = this.items[this.selected].root();
            }

            return result;
        }
    }

    public final void load(DataReader reader) {
        if(this.kind != 1) {
            this.readFields(reader);
        } else {
            this.readFields(reader);
            // After the common fields, type 1 reads a start index and flags; a negative index
            // leaves the selection unset.
            int index = Engine.readInt(reader);
            this.selectFlags = Engine.readByte(reader);
            if(index >= 0) {
                Engine.selectItemAt(index, false, this);
            }
        }
    }

    private void readFields(DataReader reader) {
        // The read order must match the stream: base fields, up and down buttons, content, two
        // flags, itemCount, capacity, and then itemCount items.
        super.load(reader);
        this.upIcon = (Button)Engine.readValue((byte)97, true, false, reader);
        this.downIcon = (Button)Engine.readValue((byte)97, true, false, reader);
        this.content = (Component)Engine.readValue((byte)68, true, false, reader);
        this.vertical = Engine.readBool(reader);
        this.wrap = Engine.readBool(reader);
        this.itemCount = Engine.readInt(reader);
        this.capacity = Engine.readInt(reader);
        // Sized to capacity, while only itemCount entries are filled, so itemCount must not exceed
        // capacity.
        this.items = new Widget[this.capacity];

        for(int counter = 0; counter < this.itemCount; ++counter) {
            Widget widget = (Widget)Engine.readValue((byte)67, true, false, reader);
            this.items[counter] = widget;
        }

        Engine.finishLoad(this);
    }

    public final boolean handleEvent(Widget source, int code, int value) {
        if(this.kind != 1) {
            return this.handleCommand(source, code, value);
        } else {
            if(-124 == code) {
                // Selects the first item whose chain contains the source and emits -111 with the
                // event value; setting ix to itemCount ends the loop after that match.
                for(int ix = 0; ix < this.itemCount; ++ix) {
                    Widget widget = (Widget)EngineUtil.getMember(ix, this);
                    if(EngineUtil.chainContains(source, widget)) {
                        boolean flag = (this.selectFlags & 4) != 0;
                        Engine.selectItemAt(ix, flag, this);
                        EngineUtil.sendEvent(this, -111, value, this);
                        ix = this.itemCount;
                    }
                }
            }

            return this.handleCommand(source, code, value);
        }
    }

    public Selector(int type) {
        this.kind = (byte)type;
        // Type 1 starts with no selection (-1), selectFlags 1 so that key matching skips disabled
        // items, and a horizontal layout.
        switch(type) {
            case 1:
                this.vertical = true;
                this.selected = -1;
                this.lastSelected = -1;
                this.selectFlags = 1;
                this.vertical = false;
                break;
            default:
                this.vertical = true;
        }
    }

    private boolean handleCommand(Widget widget, int code, int value) {
        if(code == -114) {
            Engine.finishLoad(this);
            return true;
        } else if(code == -128) {
            if(this.upIcon != null) {
                boolean pressed;
                // A non-zero value sets both arrow icons to pressed, and zero clears them; the
                // event is not consumed.
                if(value != 0) {
                    pressed = true;
                } else {
                    pressed = false;
                }

                EngineUtil.updateToggleState(pressed, false, true, this.upIcon);
                EngineUtil.updateToggleState(pressed, false, true, this.downIcon);
            }

            return false;
        } else if(code == -125) {
            boolean onUp = false;
            boolean onDown = false;
            if(this.upIcon != null && EngineUtil.chainContains(widget, (Widget)this.upIcon)) {
                onUp = true;
            }

            if(this.downIcon != null && EngineUtil.chainContains(widget, (Widget)this.downIcon)) {
                onDown = true;
            }

            // Values 0 and 3 on either arrow emit -111 with value 1, and the event still goes to
            // the base handler.
            if((value == 0 || 3 == value) && (onUp || onDown)) {
                EngineUtil.sendEvent(this, -111, 1, this);
            }

            return super.handleEvent(widget, code, value);
        } else {
            if(code == -121 || code == -120 || code == -119) {
                int step = 0;
                // Vertical lists step on values 1 (back) and 2 (forward), horizontal lists on 3
                // and 4. Example: horizontal with value 4 gives step 1.
                if(this.vertical) {
                    if(value == 1) {
                        step = -1;
                    } else if(value == 2) {
                        step = 1;
                    }
                } else if(value == 3) {
                    step = -1;
                } else if(value == 4) {
                    step = 1;
                }

                if(step != 0) {
                    // With no items, a step key is consumed without doing anything.
                    if(this.itemCount <= 0) {
                        return true;
                    }

                    if(this.upIcon != null) {
                        Button icon;
                        if(step == 1) {
                            icon = this.upIcon;
                        } else {
                            icon = this.downIcon;
                        }

                        // A forward step marks upIcon and a backward step marks downIcon; the icon
                        // is enabled on press or -119 and disabled on release (-121).
                        EngineUtil.setEnabledFlag(-121 != code, icon);
                    } else if(-121 == code) {
                        EngineUtil.sendEvent(this, -111, 1, this);
                    }

                    // Only -119 actually moves the selection; presses and releases just update the
                    // arrows.
                    if(code == -119) {
                        if(this.kind != 1) {
                            EngineUtil.moveSelection(step, true, this);
                        } else {
                            EngineUtil.moveSelection(step, true, this);
                        }
                    }

                    return true;
                }

                boolean found = false;
                if(this.kind == 1) {
                    boolean enabledOnly = false;
                    // selectFlags bit 0 limits keyCode matching to enabled items; the first match
                    // is selected, and its enabled flag follows press or release.
                    if((this.selectFlags & 1) != 0) {
                        enabledOnly = true;
                    }

                    for(int index = 0; index < this.itemCount; ++index) {
                        Button item = (Button)this.items[index];
                        if((item.enabled || !enabledOnly) && value == item.keyCode) {
                            EngineUtil.selectItem(index, true, true, true, this);
                            EngineUtil.setEnabledFlag(-121 != code, item);
                            found = true;
                            break;
                        }
                    }
                }

                if(found) {
                    return true;
                }
            }

            return super.handleEvent(widget, code, value);
        }
    }
}
