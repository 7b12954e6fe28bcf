/*
 * Stores the sound on/off flag in its own record store and copies it into a shared static field.
 * The constructor writes the default when the store is empty. save() and load() each open and
 * close the store, so they can be called in any order. Each record is a single boolean byte.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SoundSettings
{
	private RecordStore store;
	private static final String storeName = "VSSett001307";										
	
	/**
	 * Defaults to on until load() reads the stored value.
	 */
	public static boolean soundEnabled = true;
	
	public SoundSettings(BoardCanvas board)
	{
		try
		{
			store = RecordStore.openRecordStore(storeName, true);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		try
		{
			// Only an empty store gets the default, so the saved choice survives restarts.
			if (!hasRecords())
			{
				save(true);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}		
		try
		{
			// Failure to close is ignored. save() reopens the store on its next use.
			store.closeRecordStore();
		}
		catch (Exception exception)
		{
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

	
	public final void save(boolean enabled)
	{
		try
		{
			store = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			dataoutputstream.writeBoolean(enabled);

			dataoutputstream.flush();
			byte record[] = bytearrayoutputstream.toByteArray();
			// An existing record is overwritten at the last id the enumeration yields rather than
			// a new one being added, so only one record is kept.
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
			store = RecordStore.openRecordStore(storeName, true);
			// A 100-byte buffer comfortably holds the one-byte record.
			byte record[] = new byte[100];
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(record);
			DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
			// Each record id from 1 to the count is read in turn, so the last one read sets the
			// flag.
			for (int i = 1; i <= store.getNumRecords(); i++)
			{
				store.getRecord(i, record, 0);
				soundEnabled = datainputstream.readBoolean();
				// Rewinds the stream to the buffer start for the next record.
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
