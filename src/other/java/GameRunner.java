/**
 * Runs a staged startup when it is built with mode 1: the constructor creates the world's
 * services, and onTick then advances a step value kept in the world's KeyBuffer. Each tick reads
 * the step at keys.cursor. Steps 4, 5, 7 and 8 do their work and call RenderUtil.nextStep, so
 * several of them can run in one tick, while step 2 waits until its holder value is ready. Step 9
 * detaches the runner and drops the KeyBuffer. In other modes, key and tick calls go to Node, and
 * hitTest goes to Node in every mode.
 */
public final class GameRunner extends Node {

    public int state;
    public ContextHolder world;
    public boolean paused;
    public short[] tiles;
    public Canvas2 camera;
    public Actor focus;
    public CancelOp input;
    public int timer;
    public boolean dirty;
    public short[] buffer;
    public boolean ready;
    public byte mode;
    public byte phase;
    public boolean hasCursor;
    public short[] scratch;

    public GameRunner(final int value) {
        mode = (byte) value;
        // Only mode 1 builds the world; any other mode runs only BattleRules.initContext.
        if (value == 1) {
            BattleRules.initContext(this);

            // The cast keeps the low 32 bits of the millisecond time, so the stored clock can wrap
            // or be negative.
            RenderUtil.host.clock = (int) System.currentTimeMillis();
            this.world = new ContextHolder();
            this.world.setting = new Setting();
            this.world.flags = new Flags(0);
            this.world.groupOp = new GroupOp();
            this.world.progress = new ProgressData();
            this.world.holder = new Holder();
            this.world.softKeys = new SoftKeys();
            this.world.keyBuffer = new KeyBuffer();
            this.world.mainSprite = new SpriteSlot(1);
            this.world.altSprite = new SpriteSlot(5);
            this.world.counter = new Counter();
            this.world.deque = new Deque(1);
            this.world.sender = new Sender();
            this.world.receiver = new Receiver();
            this.world.dispatcher = new Dispatcher();
            this.world.flagSet = new FlagSet(1);
            this.world.registry = new ObjectRegistry();
            this.world.archive = new Archive();
            this.world.cache = new Cache();
            // The dispatcher is given the same sender and receiver objects that the world holds,
            // rather than separate ones.
            final Dispatcher dispatcher = this.world.dispatcher;
            dispatcher.sender = this.world.sender;
            dispatcher.receiver = this.world.receiver;
            // The rule table has 26 slots. Each rule below is stored at rules[rule.phase], read
            // after registerRule has run, so every phase must lie in 0..25 or the store throws.
            this.world.rules = new Rule[26];
            this.world.scheduler = new Scheduler();
            // A fresh four-element list is built before each registerRule call, so no two calls
            // receive the same array.
            int[] projList;
            projList = new int[4];
            projList[0] = 15;
            projList[1] = 14;
            projList[2] = 15;
            projList[3] = 16;
            final Rule rule1 = new Rule(1);
            RenderUtil.registerRule(0, projList, 4, 2, rule1);
            this.world.rules[rule1.phase] = rule1;
            projList = new int[4];
            projList[0] = 15;
            projList[1] = 14;
            projList[2] = 16;
            projList[3] = 7;
            final Rule rule2 = new Rule(0);
            RenderUtil.registerRule(7, projList, 4, 3, rule2);
            this.world.rules[rule2.phase] = rule2;
            projList = new int[4];
            projList[0] = 15;
            projList[1] = 14;
            projList[2] = 16;
            projList[3] = 8;
            final Rule rule3 = new Rule(3);
            RenderUtil.registerRule(6, projList, 4, 0, rule3);
            this.world.rules[rule3.phase] = rule3;
            projList = new int[4];
            projList[0] = 15;
            projList[1] = 14;
            projList[2] = 16;
            projList[3] = 16;
            final Rule rule4 = new Rule(5);
            RenderUtil.registerRule(8, projList, 4, 0, rule4);
            this.world.rules[rule4.phase] = rule4;
            projList = new int[4];
            projList[0] = 15;
            projList[1] = 14;
            projList[2] = 15;
            projList[3] = 11;
            // ModeRule instances are registered under ids 14 through 18, and ModeRule.applyValue
            // changes Options only when its phase is 14, 15 or 16.
            final Rule rule5 = new ModeRule();
            RenderUtil.registerRule(14, projList, 4, 1, rule5);
            this.world.rules[rule5.phase] = rule5;
            projList = new int[4];
            projList[0] = 15;
            projList[1] = 14;
            projList[2] = 15;
            projList[3] = 12;
            final Rule rule6 = new ModeRule();
            RenderUtil.registerRule(15, projList, 4, 1, rule6);
            this.world.rules[rule6.phase] = rule6;
            projList = new int[4];
            projList[0] = 15;
            projList[1] = 14;
            projList[2] = 15;
            projList[3] = 13;
            final Rule rule7 = new ModeRule();
            RenderUtil.registerRule(16, projList, 4, 1, rule7);
            this.world.rules[rule7.phase] = rule7;
            projList = new int[4];
            projList[0] = 15;
            projList[1] = 14;
            projList[2] = 15;
            projList[3] = 14;
            final Rule rule8 = new ModeRule();
            RenderUtil.registerRule(17, projList, 4, 1, rule8);
            this.world.rules[rule8.phase] = rule8;
            projList = new int[4];
            projList[0] = 15;
            projList[1] = 14;
            projList[2] = 16;
            projList[3] = 9;
            final Rule rule9 = new ModeRule();
            RenderUtil.registerRule(18, projList, 4, 0, rule9);
            this.world.rules[rule9.phase] = rule9;
            projList = new int[4];
            projList[0] = 12;
            projList[1] = 10;
            projList[2] = 16;
            projList[3] = 14;
            // Ids 19 through 25 each use a Rule(2), differing only in their four-value lists.
            final Rule rule10 = new Rule(2);
            RenderUtil.registerRule(19, projList, 4, 0, rule10);
            this.world.rules[rule10.phase] = rule10;
            projList = new int[4];
            projList[0] = 12;
            projList[1] = 13;
            projList[2] = 9;
            projList[3] = 12;
            final Rule rule11 = new Rule(2);
            RenderUtil.registerRule(20, projList, 4, 0, rule11);
            this.world.rules[rule11.phase] = rule11;
            projList = new int[4];
            projList[0] = 10;
            projList[1] = 10;
            projList[2] = 9;
            projList[3] = 15;
            final Rule rule12 = new Rule(2);
            RenderUtil.registerRule(21, projList, 4, 0, rule12);
            this.world.rules[rule12.phase] = rule12;
            projList = new int[4];
            projList[0] = 14;
            projList[1] = 10;
            projList[2] = 13;
            projList[3] = 14;
            final Rule rule13 = new Rule(2);
            RenderUtil.registerRule(22, projList, 4, 0, rule13);
            this.world.rules[rule13.phase] = rule13;
            projList = new int[4];
            projList[0] = 11;
            projList[1] = 10;
            projList[2] = 15;
            projList[3] = 11;
            final Rule rule14 = new Rule(2);
            RenderUtil.registerRule(23, projList, 4, 0, rule14);
            this.world.rules[rule14.phase] = rule14;
            projList = new int[4];
            projList[0] = 11;
            projList[1] = 10;
            projList[2] = 15;
            projList[3] = 13;
            final Rule rule15 = new Rule(2);
            RenderUtil.registerRule(24, projList, 4, 0, rule15);
            this.world.rules[rule15.phase] = rule15;
            projList = new int[4];
            projList[0] = 15;
            projList[1] = 11;
            projList[2] = 14;
            projList[3] = 14;
            final Rule rule16 = new Rule(2);
            RenderUtil.registerRule(25, projList, 4, 0, rule16);
            this.world.rules[rule16.phase] = rule16;
            this.world.tracker = new Tracker();
            this.world.options = new Options();
            this.world.firstCounter = new Counter2(2);
            this.world.secondCounter = new Counter2(1);
            // The two channel sets are built with arguments 1 and 0; step 4 of onTick reads each
            // one according to its kind field.
            final ChannelSet[] channels = new ChannelSet[2];
            channels[0] = new ChannelSet(1);
            channels[1] = new ChannelSet(0);
            this.world.channels = channels;
            this.world.timer = new TimerState();
            // Attaching to the host bounds comes last, once the world is fully built; step 9 of
            // onTick reverses it with detachFrom on the same bounds.
            BattleRules.attachTo(this, RenderUtil.host.current.bounds);
        } else {
            BattleRules.initContext(this);
        }
    }

    public final boolean onKeyEvent(final Actor actor, final int code, final int arg) {
        // Outside mode 1, key handling is Node's.
        if (this.mode != 1) {
            return super.onKeyEvent(actor, code, arg);
        }
        boolean handled = false;
        // In mode 1 only code -103 is consumed, and it exits the runner. Every other code returns
        // false and is not passed to Node.
        if (code == -103) {
            RenderUtil.exitRunner(this);
            handled = true;
        }
        return handled;
    }

    public final void onTick(final int frame, final int time) {
        if (this.mode != 1) {
            super.onTick(frame, time);
            return;
        }
        // The step state comes from this runner's world, but the services each step uses come from
        // the host's current runner.
        final KeyBuffer keys = this.world.keyBuffer;
        final GameRunner runner = (GameRunner) RenderUtil.host.current;
        int step;
        // After each nextStep call its result is assigned back to step, so the checks that follow
        // can run further steps within the same tick.
        step = keys.buffer[keys.cursor];
        // Step 2 requests the level 0 holder value only once, with keys.full marking that it was
        // done, then polls it on every tick. Once the value is ready, the holder is paused and the
        // step advances. That nextStep result is not assigned, so the later checks still see 2 and
        // do nothing this tick.
        if (step == 2) {
            final Holder holder = runner.world.holder;
            if (!keys.full) {
                holder.value = BattleRules.levelToValue(0);
                keys.full = true;
            }
            if (holder.value != null && RenderUtil.isReadyToAct(holder.value)) {
                BattleRules.setPaused(true, holder);
                RenderUtil.nextStep(keys);
            }
        } else if (step == 4) {
            // Step 4 reads both soft-key stores and keeps the one with the larger count, with
            // rightKey winning a tie. It unlinks the other and leaves leftKey null. For example,
            // left count 5 and right count 3 moves the left store into rightKey.
            final SoftKeys softKeys = runner.world.softKeys;
            BattleRules.readTable(0, softKeys.rightKey);
            BattleRules.readTable(0, softKeys.leftKey);
            if (softKeys.leftKey.count > softKeys.rightKey.count) {
                BattleRules.unlinkNode(softKeys.rightKey.key, softKeys.leftKey.key);
                softKeys.rightKey = null;
                softKeys.rightKey = softKeys.leftKey;
                softKeys.leftKey = null;
            } else {
                BattleRules.unlinkNode(softKeys.leftKey.key, softKeys.rightKey.key);
                softKeys.leftKey = null;
            }
            // Banks 0 to 5 are read in order from the surviving store, each restoring one part of
            // the world. A bank whose valid flag is false is skipped, but banks 2 and 3 are handed
            // to setCounter without that check.
            for (int i = 0; i < 6; ++i) {
                final Store store = softKeys.rightKey;
                final GameRunner current = (GameRunner) RenderUtil.host.current;
                switch (i) {
                    case 0: {
                        final GroupOp groupOp = current.world.groupOp;
                        final Bank bank = RenderUtil.readBank(0, store);
                        if (!bank.valid) {
                            break;
                        }
                        boolean flag;
                        // Bank 0 holds a flag stored as a value equal to 1, then two ints. Both
                        // ints are narrowed to short, so values outside -32768..32767 wrap.
                        if (BattleRules.readValue(bank) == 1) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        final int first = BattleRules.readInt(bank);
                        final int second = BattleRules.readInt(bank);
                        RenderUtil.setFlag(flag, ((GameRunner) RenderUtil.host.current).world.flags);
                        RenderUtil.setShort((short) first, groupOp);
                        RenderUtil.writeShort((short) second);
                        break;
                    }
                    case 1: {
                        final SpriteSlot sprite = current.world.mainSprite;
                        final Bank bank = RenderUtil.readBank(1, store);
                        if (!bank.valid) {
                            break;
                        }
                        // Bank 1 holds three on-off values, each true only when it reads exactly
                        // 1, followed by offsetY2.
                        sprite.visible = BattleRules.readValue(bank) == 1;
                        sprite.active = BattleRules.readValue(bank) == 1;
                        final double dv = BattleRules.readValue(bank);
                        sprite.dirty = (dv == 1);
                        sprite.offsetY2 = BattleRules.readValue(bank);
                        break;
                    }
                    case 2: {
                        RenderUtil.setCounter(RenderUtil.readBank(2, store), current.world.firstCounter);
                        break;
                    }
                    case 3: {
                        RenderUtil.setCounter(RenderUtil.readBank(3, store), current.world.secondCounter);
                        break;
                    }
                    case 4: {
                        final ChannelSet[] channels = current.world.channels;
                        final Bank bank = RenderUtil.readBank(4, store);
                        if (!bank.valid) {
                            break;
                        }
                        // Each bank is read sequentially, so changing any count shifts every later
                        // field. Kind 1 reads 12 table values, recomputes total from that table,
                        // then reads extra. Other kinds read 6 values, an enabled flag, 12 header
                        // bytes and 5 trailer bytes.
                        for (int j = 0; j < 2; ++j) {
                            final ChannelSet channel = channels[j];
                            if (channel.kind != 1) {
                                for (int k = 0; k < 6; ++k) {
                                    channel.values[k] = BattleRules.readValue(bank);
                                }
                                channel.enabled = (BattleRules.readValue(bank) == 1);
                                BattleRules.readBytes(channel.header, 12, bank);
                                BattleRules.readBytes(channel.trailer, 5, bank);
                            } else {
                                for (int l = 0; l < 12; ++l) {
                                    channel.table[l] = BattleRules.readValue(bank);
                                }
                                channel.total = RenderUtil.computeTotal(channel);
                                channel.extra = BattleRules.readValue(bank);
                            }
                        }
                        break;
                    }
                    case 5: {
                        final TimerState timerState = current.world.timer;
                        final Bank bank = RenderUtil.readBank(5, store);
                        if (!bank.valid) {
                            break;
                        }
                        // Bank 5 holds the timer state followed by three ints: start, end and
                        // length.
                        timerState.state = BattleRules.readValue(bank);
                        timerState.start = BattleRules.readInt(bank);
                        timerState.end = BattleRules.readInt(bank);
                        timerState.length = BattleRules.readInt(bank);
                        break;
                    }
                }
            }
            // Only after all six banks are read does the step advance.
            step = RenderUtil.nextStep(keys);
        }
        // A setting value of 2 means a random short is used. The chosen value goes to the group op
        // only when it is neither 1 nor 2 and differs from RenderUtil.currentValue(). For example,
        // setting 0 with current value 3 applies 0, while setting 1 applies nothing.
        if (step == 5) {
            final Setting setting = runner.world.setting;
            short selected;
            if (setting.value != 2) {
                selected = setting.value;
            } else {
                selected = BattleRules.randomShort();
            }
            final GroupOp groupOp = runner.world.groupOp;
            if (selected != 2 && selected != 1 && selected != RenderUtil.currentValue()) {
                RenderUtil.setShort(selected, groupOp);
            }
            step = RenderUtil.nextStep(keys);
        }
        // Step 7 derives a mode from the decoded text of the "MG_Impl" source. After trimming and
        // normalize, a match with NULL gives 0, static gives 1, wap gives 2, wapstatic gives 3,
        // and anything else gives 0.
        if (step == 7) {
            final Options options = ((GameRunner) RenderUtil.host.current).world.options;
            final TokenSet tokens = new TokenSet();
            final ByteString source = RenderUtil.fromString("MG_Impl");
            final ByteString text = new ByteString(RenderUtil.toBytes(BattleRules.decode(BattleRules.slice(source, 0, RenderUtil.lengthOf(source.data)))));
            final ByteString source2 = RenderUtil.fromString("MG_Impl");
            new ByteString(RenderUtil.toBytes(BattleRules.decode(BattleRules.slice(source2, 0, RenderUtil.lengthOf(source2.data)))));
            // last is the index of the final byte; an empty text gives -1, both trim loops are
            // skipped and nothing is replaced.
            int last = RenderUtil.lengthOf(text.data);
            int start = 0;
            --last;
            // trim spaces, tabs and line breaks from both ends
            while (start <= last) {
                final byte ch = text.data[start];
                if (ch != 32 && ch != 9 && ch != 10 && ch != 13) {
                    break;
                }
                ++start;
            }
            int end = last;
            while (end > start) {
                final byte ch = text.data[end];
                if (ch != 32 && ch != 9 && ch != 10 && ch != 13) {
                    break;
                }
                --end;
            }
            // The text is replaced only when something was trimmed. For "  wap\n", start is 2 and
            // end is 4, so the slice has length 3 and reads "wap". An all-whitespace text leaves
            // start past end and gives a zero-length slice.
            if (start > 0 || end < last) {
                BattleRules.replace(BattleRules.substring(start, end - start + 1, text), text);
            }
            RenderUtil.normalize(text);
            int selectedMode;
            // The tokens are tested in the order NULL, static, wap, wapstatic, and the first match
            // decides the mode.
            if (!RenderUtil.matches(tokens.nullToken, text)) {
                if (!RenderUtil.matches(tokens.staticToken, text)) {
                    if (!RenderUtil.matches(tokens.wapToken, text)) {
                        if (RenderUtil.matches(tokens.wapStaticToken, text)) {
                            selectedMode = 3;
                        } else {
                            selectedMode = 0;
                        }
                    } else {
                        selectedMode = 2;
                    }
                } else {
                    selectedMode = 1;
                }
            } else {
                selectedMode = 0;
            }
            RenderUtil.setMode(selectedMode, options);
            step = RenderUtil.nextStep(keys);
        }
        // Step 8 sends code -1 to the world dispatcher once, then advances.
        if (step == 8) {
            RenderUtil.dispatch(-1, runner.world.dispatcher);
            step = RenderUtil.nextStep(keys);
        }
        // Step 9 ends the sequence. Because the KeyBuffer is cleared, no step state remains after
        // this tick.
        if (step == 9) {
            RenderUtil.detachFrom(this, RenderUtil.host.current.bounds);
            this.world.keyBuffer = null;
        }
    }

    /**
     * Goes to Node.hitTest through a private helper, whatever the mode.
     */
    public final Actor hitTest(final short x, final short y) {
        return this.superHitTest(x, y);
    }

    private Actor superHitTest(final short x, final short y) {
        return super.hitTest(x, y);
    }
}
