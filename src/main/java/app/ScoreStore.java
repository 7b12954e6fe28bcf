package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps at most 10 records, each a UTF name followed by an int score. loadScores copies them into
 * the static arrays.
 */
public final class ScoreStore {
	private RecordStore store;
	private int lowestScore;
	public static int[] scores;
	public static String[] names;
	
	/**
	 * Initializes Score Store
	 */
	public ScoreStore(GameCanvas menuScreen) {
		try {
			store = RecordStore.openRecordStore("pkpvs001307",true);
		} catch(Exception ex) {}
		initDefaults();
		try {
			store.closeRecordStore();
		} catch(Exception ex) {}
	}
	
	private void initDefaults() {
		// The first run seeds 10 zero-score placeholders, so the store always holds 10 records.
		if(!hasRecords()) {
			for(int i = 1; i <= 10; i++) {
				saveScore("*****"+i, 0);
			}
		}
	}
	
	/**
	 * Checks if the store has any record in it
	 * 
	 * @return True if it has records, False otherwise
	 */
	private boolean hasRecords() {
		// check if the store is empty 
		try {
			if(store.getNumRecords() > 0)
				return true;
		} catch(RecordStoreException ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Saves a new score to the record store, replacing the lowest one once 10 are stored
	 * 
	 * @param name Name of the player
	 * @param score Score to save
	 */
	public final void saveScore(String name, int score) {
		try {
			// Found before this open: its own open and close must not close the store under it.
			int lowestId=findLowestRecordId();
			store=RecordStore.openRecordStore("pkpvs001307",true);
			ByteArrayOutputStream btStr = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(btStr);
			output.writeUTF(name);
			output.writeInt(score);
			output.flush();
			byte[] b = btStr.toByteArray();
			// Below 10 records a new one is added; after that the lowest is overwritten by a higher
			// score, so the count stays at 10.
			if(store.getNumRecords()<10)
			{
				store.addRecord(b, 0, b.length);
			}
			else if(score>lowestScore)
			{
				store.setRecord(lowestId, b,0, b.length);	
			}
			
			btStr.reset();
			btStr.close();
			output.close();
			 store.closeRecordStore();
			
		} catch(Exception ex) {
			System.out.println("Problen in Write Score DB="+ex);
		}
	}
	private int findLowestRecordId()
	{
		int lowestId=0;
		// Any stored score at or below this start value is taken. Because the test is <=, ties go
		// to the last record enumerated. If nothing is read, the result is 0, which is not a valid
		// record ID.
		int lowest=147483647;
		try {
			store=RecordStore.openRecordStore("pkpvs001307",true);
			RecordEnumeration renum=store.enumerateRecords(null,null,true);
			while(renum.hasNextElement())
			{
				int recordId=renum.nextRecordId();
				ByteArrayInputStream btStr;
				
				btStr=new ByteArrayInputStream(store.getRecord(recordId));
				
				
				DataInputStream input = new DataInputStream(btStr);
				String userName=input.readUTF();
				int score=input.readInt();
				System.out.println("UserName = "+userName);
				
				
				if(score<=lowest)
				{
					lowest=score;
					lowestId=recordId;
				}
					 
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("line no 272"+e);
			e.printStackTrace();
		}
		lowestScore=lowest;
		return lowestId;
		
	}
	/**
	 * Loads the stored scores into scores and names, in descending order
	 */
	
	public final void loadScores() {
		try {
			store=RecordStore.openRecordStore("pkpvs001307",true);
			// One 100-byte buffer is reused, so each record must fit in 100 bytes.
			byte[] inputData = new byte[100];
			ByteArrayInputStream btStr=new ByteArrayInputStream(inputData);
			DataInputStream input=new DataInputStream(btStr);
		 	 scores=new int[store.getNumRecords()];
			names=new String[store.getNumRecords()];
		// Reads IDs 1..n. This relies on records only ever being added or overwritten here, never
		// deleted.
		for(int i=1;i<=store.getNumRecords();i++) {
		store.getRecord(i, inputData, 0);
		names[i-1] = input.readUTF();
		scores[i-1] =input.readInt();
		// Rewinds the stream to the start of the buffer for the next record.
		btStr.reset();
		}
		// Sorts by descending score with swaps. The fixed bounds require exactly 10 entries, which
		// the seeding guarantees.
		for(int j=0;j<9;j++) {
			for(int k=j+1;k<10;k++) {
			if(scores[j]<scores[k])
			{
				int lowerScore=scores[j];
		    	String lowerName=names[j];
			    scores[j]=scores[k];
				names[j]=names[k];
				scores[k]=lowerScore;
				names[k]=lowerName;
				   	}
				}
			}
		btStr.close();
	    input.close();
	    store.closeRecordStore();
	} catch(Exception ex) {
		System.out.println("Problen in Read Score DB="+ex);
	}
	}
}
