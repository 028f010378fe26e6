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
        RecordStore record = null;
        try
        {
            record = RecordStore.openRecordStore(RecordNames.toStoreName(id), false);
            // Only the most recently added record is measured. A missing store is not created, and
            // any failure returns 0.
            result = record.getRecordSize(record.getNextRecordID() - 1);
        }
        catch (Exception ex)
        {
        }
        try
        {
            if (record != null)
            {
                record.closeRecordStore();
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
        RecordStore record = null;
        byte[] result = null;
        if (writeMode)
        {
            try
            {
                // Deleting first leaves the store with only the new record. A failed delete, such
                // as a missing store, is ignored.
                RecordStore.deleteRecordStore(storeName);
            }
            catch (Exception ex)
            {
            }
        }
        try
        {
            record = RecordStore.openRecordStore(storeName, writeMode);
            if (writeMode)
            {
                // A length of -1 writes the whole array.
                if (dataLength == -1)
                {
                    dataLength = ((byte[]) data).length;
                }
                record.addRecord(data, 0, dataLength);
                // The input array itself is returned, so writeBytes reports its full length even
                // when fewer bytes were written.
                result = data;
            }
            else
            {
                result = record.getRecord(record.getNextRecordID() - 1);
            }
        }
        catch (Exception ex)
        {
            // Failed reads also return null, since result is still unset.
            if (writeMode)
            {
                result = null;
            }
        }
        try
        {
            if (record != null)
            {
                record.closeRecordStore();
            }
        }
        catch (Exception ex)
        {
        }
        return result;
    }

    public static boolean recordExists(RecordId id)
    {
        RecordStore record = null;
        boolean result = true;
        try
        {
            record = RecordStore.openRecordStore(RecordNames.toStoreName(id), false);
        }
        catch (Exception ex)
        {
            result = false;
        }
        try
        {
            if (record != null)
            {
                record.closeRecordStore();
            }
        }
        catch (Exception ex)
        {
            // A failure while closing also counts as missing.
            result = false;
        }
        return result;
    }

    public static int writeBytes(RecordId recordId, byte[] data, int dataLength)
    {
        byte[] record = doRecordIO(recordId, data, dataLength, true);
        if (record == null)
        {
            // -1 signals a failed write.
            dataLength = -1;

        }
        else
        {
            dataLength = ((byte[]) record).length;
        }
        return dataLength;
    }
}
