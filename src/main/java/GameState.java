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
        GameApp.instance().getRecords().loadAll(store.getItem(1));
    }

    /** Writes the current settings and records to the store. */
    public void save()
    {
        saveState(store.getItem(0));
        GameApp.instance().getRecords().saveAll(store.getItem(1));
        store.syncMode(1);
    }

    public void restoreState(SaveRecord data)
    {
        // Without stored data, the current settings are left untouched.
        if( data.hasData )
        {
            boolean soundOn = data.readBoolean();
            short primary = data.readShort();
            short secondary = data.readShort();
            // All three values are read before any is applied, so a read failure leaves no partial
            // update.
            setSoundOn( soundOn );
            setPrimary( primary );
            setSecondary( secondary );
        }
    }
    
    public static boolean isSoundOn()
    {
        return GameApp.instance().getSoundPlayer().enabled;
    }
    
    public void saveState(SaveRecord record)
    {
        boolean soundOn = isSoundOn();
        short primary = getPrimary();
        short secondary = getSecondary();
        record.writeBoolean( soundOn );
        record.writeShort( primary );
        record.writeShort( secondary );
        // Marking the record dirty makes SpellGroup include it on its next write pass.
        record.setDirty( true );
        
    }
    
    public static void setPrimary(short value)
    {
        // Primary goes through select, while secondary is assigned directly.
        GameApp.instance().getOptions().select( value );
    }

    public static short getPrimary()
    {
        return GameApp.instance().getOptions().selected;
    }
    
    public static void setSecondary(short value)
    {
        GameApp.instance().getOptions().style = value;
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
        return GameApp.instance().getOptions().style;
    }

}
