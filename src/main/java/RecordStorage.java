/*
 * Reads and writes whole records in MIDP RecordStore stores, with each store named from a
 * RecordId. Reads take the record with the highest ID assigned so far. Writes delete the store
 * first and then add one fresh record. Every method closes the store it opened and turns
 * exceptions into a fallback result instead of throwing.
 */
import javax.microedition.rms.RecordStore;

public final class RecordStorage
{
    public static byte[] readBytes(RecordId recordId)
    {
        return doRecordIO(recordId, null, 0, false);
    }

    public static int getRecordSize(RecordId id)
    {
        int result = 0;
        RecordStore store = null;
        try
        {
            store = RecordStore.openRecordStore(RecordNames.toStoreName(id), false);
            // Only the most recently added record is measured. A missing store is not created, and
            // any failure returns 0.
            result = store.getRecordSize(store.getNextRecordID() - 1);
        }
        catch (Exception ex)
        {
        }
        try
        {
            if (store != null)
            {
                store.closeRecordStore();
            }
        }
        catch (Exception ex)
        {
        }
        return(result);
    }

    private static byte[] doRecordIO(RecordId recordId, byte[] data, int dataLength, boolean writeMode)
    {
        String storeName = RecordNames.toStoreName(recordId);
        RecordStore store = null;
        byte[] result = null;
        if (writeMode)
        {
            // Deleting first leaves the new record as the only one in the store. A missing store
            // throws here, and that is ignored.
            try
            {
                RecordStore.deleteRecordStore(storeName);
            }
            catch (Exception ex)
            {
            }
        }
        try
        {
            // The store is created only in write mode. In read mode a missing store throws, so
            // result stays null.
            store = RecordStore.openRecordStore(storeName, writeMode);
            if (writeMode)
            {
                // A length of -1 means the whole data array is stored.
                if (dataLength == -1)
                {
                    dataLength = data.length;
                }
                store.addRecord(data, 0, dataLength);
                result = data;
            }
            else
            {
                result = store.getRecord(store.getNextRecordID() - 1);
            }
        }
        catch (Exception ex)
        {
            if (writeMode)
            {
                result = null;
            }
        }
        try
        {
            if (store != null)
            {
                store.closeRecordStore();
            }
        }
        catch (Exception ex)
        {
        }
        return result;
    }

    public static boolean recordExists(RecordId id)
    {
        RecordStore store = null;
        // Starts true, so only a failed open or close makes the answer false.
        boolean result = true;
        try
        {
            store = RecordStore.openRecordStore(RecordNames.toStoreName(id), false);
        }
        catch (Exception ex)
        {
            result = false;
        }
        try
        {
            if (store != null)
            {
                store.closeRecordStore();
            }
        }
        catch (Exception ex)
        {
            result = false;
        }
        return result;
    }

    public static int writeBytes(RecordId recordId, byte[] data, int dataLength)
    {
        byte[] record = doRecordIO(recordId, data, dataLength, true);
        if (record == null)
        {
            // Returns -1 on failure. Otherwise it returns the length of the array doRecordIO hands
            // back, which is data itself, so the result is data.length even when a shorter
            // dataLength was stored.
            dataLength = -1;

        }
        else
        {
            dataLength = record.length;
        }
        return dataLength;
    }
}
