public final class GameState
{
    public void restoreState(SaveRecord data)
    {
        // Without stored data, the current settings are left untouched.
        if( data.hasData )
        {
            boolean soundOn = data.readBoolean();
            short v1 = (short) data.readInt();
            short v2 = (short) data.readInt();
            // All three values are read before any is applied, so a read failure leaves no partial
            // update.
            setSoundOn( soundOn );
            setPrimary( v1 );
            setSecondary( v2 );
        }
    }
    
    public static boolean isSoundOn()
    {
        GameCanvas gs = AppMain.getCanvas();

        return gs.getSoundSettings().enabled;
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
        // Primary goes through updatePrimary, while secondary is assigned directly.
        AppMain.getCanvas().getLevels().updatePrimary( value );
    }

    public static short getPrimary()
    {
        GameCanvas gs = AppMain.getCanvas();

        return gs.getLevels().primary;
    }
    
    public static void setSecondary(short v2)
    {
        AppMain.getCanvas().getLevels().secondary = v2;
    }
    
    public static void setSoundOn(boolean on)
    {
        AppMain.getCanvas().getSoundSettings().setEnabled( on );
    }

    public static void resetFlags()
    {
        AppMain.getCanvas().getSoundSettings().reset();
    }

    private static short getSecondary()
    {
        GameCanvas gs = AppMain.getCanvas();
        return gs.getLevels().secondary;
    }

}
