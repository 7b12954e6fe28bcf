/*
 * Stores which of 27 levels are unlocked in a record store and loads them into the shared static
 * array. The constructor opens the store, writes defaults when it is empty, and closes it. save()
 * and load() each open and close the store themselves, so they can be called in any order. A
 * record is one leading true byte followed by one boolean per level, 28 bytes for 27 levels.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class LevelProgress
{
	private RecordStore store;
    /**
     * Shared by all instances and filled by load(). Index 0 is the first level.
     */
    public static boolean levelsUnlocked[] = new boolean[27];

    
    
    public LevelProgress(GameCanvas menuScreen)
    {
        try
        {
        	// An open failure is ignored. The next try block then fails too and its exception is
        	// swallowed, so no defaults are written.
        	store = RecordStore.openRecordStore("vmsV00012307", true);
        }
        catch (Exception exception)
        {
        }
        
        try
        {
            ensureDefaults();
            store.closeRecordStore();
        }
        catch (Exception exception)
        {
        }
    }

    
    /**
     * Writes the initial progress (only the first level unlocked) when the store is empty.
     */
    private void ensureDefaults()
    {
        // Defaults are written only when the store has no records, so saved progress is never
        // overwritten at start-up.
        if (!hasRecords())
        {
            boolean unlocked[] = new boolean[27];
            // Only index 0 is set true, leaving just the first level unlocked.
            for (int i = 0; i < levelsUnlocked.length; i++)
            	if (i==0)
            		unlocked[i] =true;
            	else
                unlocked[i] = false;

            save(true, unlocked);
        }
    }

    
    private boolean hasRecords()
    {
        try
        {
            if (store.getNumRecords() <= 0)
            {
                return false;
            }
        }
        catch (RecordStoreException e)
        {
        	System.out.println(e);
        	e.printStackTrace();			
            return false;
        }
        return true;
    }

    
    public final void save(boolean flag, boolean unlocked[])
    {
        try
        {
        	store = RecordStore.openRecordStore("vmsV00012307", true);
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            dataoutputstream.writeBoolean(true);
            for (int i = 0; i < unlocked.length; i++)
            {
                dataoutputstream.writeBoolean(unlocked[i]);
            }

            dataoutputstream.flush();
            byte record[] = bytearrayoutputstream.toByteArray();
            // If a record exists, the enumeration is walked to its end and the last id it returns
            // is overwritten rather than a new record being added. Repeated saves therefore keep a
            // single record.
            if (store.getNumRecords() > 0)
            {
                RecordEnumeration recordenumeration = store.enumerateRecords(null, null, true);
                int id = 1;
                for (; recordenumeration.hasNextElement(); id = recordenumeration.nextRecordId());					
                store.setRecord(id, record, 0, record.length);
            }
            else
            {
                store.addRecord(record, 0, record.length);
            }
            bytearrayoutputstream.reset();
            bytearrayoutputstream.close();
            dataoutputstream.close();
            store.closeRecordStore();
        }
        catch (Exception exception)
        {
        	System.out.println("Problen in Write Setting DB="+exception);
        }
    }

    
    public final void load()
    {
        try
        {
        	store = RecordStore.openRecordStore("vmsV00012307", true);
            // The 1500-byte buffer is far larger than the 28-byte record.
            byte record[] = new byte[1500];
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(record);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            // Each record id from 1 to the record count is read in turn. Every pass overwrites the
            // whole array, so the last record read wins.
            for (int i = 1; i <= store.getNumRecords(); i++)
            {
               store.getRecord(i, record, 0);
                // Skips the leading header byte written by save().
                datainputstream.readBoolean();
                for (int j = 0; j < levelsUnlocked.length; j++)
                {
                    levelsUnlocked[j] = datainputstream.readBoolean();
                }
                // Rewinds the stream to the start of the shared buffer, ready for the next record.
                bytearrayinputstream.reset();
            }
            bytearrayinputstream.close();
            datainputstream.close();
            store.closeRecordStore();
        }
        catch (Exception exception)
        {
        	System.out.println("Problen in Read Setting DB="+exception);
        }
    }
}
