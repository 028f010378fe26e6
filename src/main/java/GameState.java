public final class GameState
{
    /** The one RMS store: record 0 holds the settings, record 1 the ComponentList records. */
    public SpellGroup store;

    public GameState()
    {
        SaveRecord[] records = new SaveRecord[2];
        // sound flag and two shorts; then 12 best speeds, their count and 12 unlock flags
        records[0] = new SaveRecord(5);
        records[1] = new SaveRecord(25);
        store = new SpellGroup(new RecordId(RecordNames.SAVE), records, 2);
    }

    /**
     * Reads the store into the settings and the records. A missing or refused store leaves them
     * as they are.
     */
    public void load()
    {
        store.syncMode(0);
        restoreState(store.getItem(0));
        GameApp.instance().getRecords().renderAll(store.getItem(1));
    }

    /** Writes the current settings and records to the store. */
    public void save()
    {
        saveState(store.getItem(0));
        GameApp.instance().getRecords().disposeAll(store.getItem(1));
        store.syncMode(1);
    }

    public void restoreState(SaveRecord data)
    {
        // Without stored data, the current settings are left untouched.
        if( data.hasData )
        {
            boolean soundOn = data.readBoolean();
            short v1 = data.readShort();
            short v2 = data.readShort();
            // All three values are read before any is applied, so a read failure leaves no partial
            // update.
            setSoundOn( soundOn );
            setPrimary( v1 );
            setSecondary( v2 );
        }
    }
    
    public static boolean isSoundOn()
    {
        GameApp gs = GameApp.instance();

        return gs.getSoundPlayer().enabled;
    }
    
    public void saveState(SaveRecord state)
    {
        boolean soundOn = isSoundOn();
        short v1 = getPrimary();
        short v2 = getSecondary();
        state.writeBoolean( soundOn );
        state.writeShort( v1 );
        state.writeShort( v2 );
        // Marking the record dirty makes SpellGroup include it on its next write pass.
        state.setDirty( true );
        
    }
    
    public static void setPrimary(short value)
    {
        // Primary goes through select, while secondary is assigned directly.
        GameApp.instance().getOptions().select( value );
    }

    public static short getPrimary()
    {
        GameApp gs = GameApp.instance();

        return gs.getOptions().selected;
    }
    
    public static void setSecondary(short v2)
    {
        GameApp.instance().getOptions().style = v2;
    }
    
    public static void setSoundOn(boolean on)
    {
        GameApp.instance().getSoundPlayer().setEnabled( on );
    }

    public static void resetFlags()
    {
        GameApp.instance().getSoundPlayer().reset();
    }

    private static short getSecondary()
    {
        GameApp gs = GameApp.instance();
        return gs.getOptions().style;
    }

}
