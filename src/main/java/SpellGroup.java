/**
 * Saves and loads a fixed array of SaveRecords as one record stream named by data. The stream
 * holds a marker, then stateVersion, which each save raises by one, then the first count records
 * in order; computeSize allows 8 plus each record's size. Loading clears every dirty flag first
 * and fills the records only when the checksum and marker match, so a bad stream leaves their
 * contents as they were. Saving writes nothing unless some record is dirty.
 */
public final class SpellGroup
{
    public RecordId data;

    public SaveRecord[] items = null;

    public int count;

    public int stateVersion;

    public SpellGroup(RecordId name, SaveRecord[] records, int count)
    {
        data = new RecordId( name );
        this.count = count;
        items = records;
    }

    /**
     * Mode 0 runs tryLoad and any other mode runs trySave. Both always return true.
     */
    public boolean syncMode(int mode)
    {
        boolean b = false;
        if( mode==0 )
        {
            b = tryLoad();
        } else
        {
            b = trySave();
        }
        return b;
    }

    public SaveRecord getItem(int i)
    {
        SaveRecord item = items[i];
        // Each record is rewound before it is handed out, so reading or writing starts from its
        // beginning.
        item.rewind();
        return item;
    }
    
    private void readState(RecordStream rms)
    {
        resetAll();
        if( rms.checksumOk )
        {
            int magic = rms.readInt();
            // header marker written by writeState
            if( magic==0x60060812 )
            {
                stateVersion = rms.readInt();
                for(int i=0; i<count; i++)
                    items[i].load( rms );
            }
        }
    }

    private void writeState(RecordStream rms)
    {
        rms.writeInt( 0x60060812 );
        stateVersion++;
        rms.writeInt( stateVersion );
        for(int i=0; i<count; i++)
            items[i].save( rms );
    }

    public void resetAll()
    {
        for(int i=0; i<count; i++)
            items[i].setDirty( false );
    }

    private boolean anyDirty()
    {
        for(int i=0; i<count; i++)
            if( items[i].dirty )
                return true;
        return false;
    }

    private boolean tryLoad()
    {
        if( RecordStream.exists( data ) )
        {
            RecordStream rms = new RecordStream( data, (byte)0, computeSize() );
            readState( rms );
            rms.close();
        }
        return true;
    }

    private boolean trySave()
    {
        // With no dirty record the stream is not opened at all.
        if( anyDirty() )
        {
            RecordStream rms = new RecordStream( data, (byte)1, computeSize() );
            writeState( rms );
            rms.close();
        }
        return true;
    }

    private int computeSize()
    {
        int size = 8;
        for(int i=0; i<count; i++)
        {
            size += items[i].size();
        }
        return size;
    }
}
