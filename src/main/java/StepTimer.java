/**
 * Drives a stepped progress bar. setStepCount splits a width of 39 into cumulative offsets, and
 * each advance sets stepNode's width to the next offset. Reaching the last step starts a run that
 * shows card slot 5's sibling slot 6 and registers for key input. While running, a key press
 * finishes slot 5 once it reports ready, and then unregisters. bindResources has to run before
 * setStepCount, because reset and showStep use gateNode, stepNode and stepOffsets.
 */
public final class StepTimer
	extends InputTarget
{
    public UiNode base;
    public UiNode stepNode;
    public int stepIndex;
    /**
     * Holds stepCount + 1 cumulative widths, running from 0 up to 39 and indexed by stepIndex, so
     * it must be built before showStep runs.
     */
    public short stepOffsets[] = null;
    public int stepCount;
    public UiNode gateNode;
    public CardSlots slots;
    public boolean running;
    public boolean paused;

    public StepTimer()
    {
        slots = GameApp.instance().getSlots();
    }

    public final void onKeyInput(int key, int ch)
    {
        if (running && slots.isReadySlot((byte) 5))
        {
            slots.finishSlot((byte) 5);
            unregister();
        }
    }

    public final void onResume()
    {
        showStep();
        if (running && !paused)
            engageOutput();
    }

    public final void reset()
    {
        stepIndex = 0;
        running = false;
        paused = false;
        gateNode.setVisible(false);
        showStep();
    }

    public final void setStepCount(int count)
    {
        stepCount = count;

        // Spread 39 units over the steps, the remainder going to the first ones
        int share = 39 / count;
        // A count of zero throws ArithmeticException here. Example: count 3 gives share 13,
        // remainder 0 and offsets 0, 13, 26, 39.
        int remainder = 39 - share * count;

        stepOffsets = new short[count + 1];
        stepOffsets[0] = 0;

        // Example: count 4 gives share 9, remainder 3 and offsets 0, 10, 20, 30, 39, because the
        // first three steps each take one extra unit.
        for (int i = 1; i < stepOffsets.length; i++)
        {
            stepOffsets[i] = i > 0 ? stepOffsets[i - 1] : 0;
            stepOffsets[i] += share;
            stepOffsets[i] += i <= remainder ? 1 : 0;
        }

        reset();
    }

    public final void clearSteps()
    {
        stepOffsets = null;
    }

    public final void advance()
    {
        // Once a run has started, further advances are ignored until reset, so startRun fires once
        // per reset.
        if (!running)
        {
            stepIndex++;

            if (stepIndex <= stepCount)
                showStep();
            // The final step both draws the full width (index equal to count) and starts the run.
            if (stepIndex >= stepCount)
                startRun();
        }
    }

    public final void pause()
    {
        disengageOutput();
        paused = true;
        gateNode.setVisible(true);

        // Pausing hides slot 6, shows gateNode and stepNode, and brings up slot 5 unless it is
        // already active.
        if (!slots.isActiveSlot((byte) 5))
            slots.showSlot((byte) 5);
    }

    public final boolean isActive()
    {
        return slots.isPartialSlot((byte) 5);
    }

    public final void stop()
    {
        unregister();
        if (base != null)
            base.setParent((UiNode) null);
        // Slot 6 is cleared only when slot 5 is present.
        if (slots.hasSlot((byte) 5))
        {
            slots.clearSlotPublic((byte) 5);
            slots.clearSlotPublic((byte) 6);
        }
    }

    private void startRun()
    {
        engageOutput();
        register();
        running = true;
    }

    private void engageOutput()
    {
        if (!slots.isActiveSlot((byte) 6))
            slots.showSlot((byte) 6);
    }

    private void disengageOutput()
    {
        if (slots.isActiveSlot((byte) 6))
        {
            slots.finishSlot((byte) 6);
            stepNode.setVisible(true);
        }
    }

    private void showStep()
    {
        // Width comes from the cumulative offset and height is fixed at 1; after clearSteps this
        // throws NullPointerException.
        stepNode.setSize(stepOffsets[stepIndex], (short) 1);
    }

    public final void bindResources()
    {
        ResourceHandle handle = ResourceManager.load(786456);
        SaveReader data = handle.data;
        base = UiNode.create(data.getObject(0));
        stepNode = UiNode.create(data.getObject(5));
        gateNode = UiNode.create(data.getObject(6));
        slots.loadSlot(data, (byte) 5, 1);
        slots.loadSlot(data, (byte) 6, 3);
        // The handle is released only after the nodes and both slots have been built from its
        // data.
        ResourceManager.release(handle);
    }
}
