/*
 * Keeps two settings, an enabled flag and a language tag, in a device record store as one record
 * holding a boolean followed by a modified-UTF string. The constructor seeds false and "en-us"
 * when the store is empty. save writes a pair, and load copies the stored pair into the shared
 * static fields. Each method opens the store itself and closes it after a successful run.
 */
package unnamed;

import app.GameController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {
  /**
   * Set by load and shared by every instance.
   */
  public static boolean enabled;
  public static String language;
  private RecordStore store;

  public SettingsStore(GameController controller) {
      try {
          this.store = RecordStore.openRecordStore("vmsV003307" , true );
      } catch (Exception ex) {}
      // Defaults are written only when the store has no records, so an existing record is left
      // untouched.
      if (!hasRecords())
      	save(false, "en-us");
      try {
          this.store.closeRecordStore();
      } catch (Exception ex) {}
  }

  /**
   * A RecordStoreException is reported as having no records, which leads the constructor to write
   * defaults.
   */
  private boolean hasRecords() {
      try {
          if (this.store.getNumRecords() > 0) {
              return true;
          }
          return false;
      } catch (RecordStoreException re) {
          System.out.println(re);
          re.printStackTrace();
          return false;
      }
  }

  public final void save(boolean enabled, String language) {
      ByteArrayOutputStream bas = null;
      DataOutputStream dos = null;
      byte[] ds = null;
      try {
          this.store = RecordStore.openRecordStore("vmsV003307", true);
          bas = new ByteArrayOutputStream();
          dos = new DataOutputStream(bas);
          dos.writeBoolean(enabled);
          dos.writeUTF(language);

          dos.flush();
          ds = bas.toByteArray();

          if (this.store.getNumRecords() > 0) {
          	  // overwrite the last record in the store
          	  int id = 1;
          	  // With no filter or comparator the order is unspecified, so id ends as whichever id
          	  // is enumerated last; with a single record that is its id.
          	  RecordEnumeration re = this.store.enumerateRecords(null, null, true);
          	  while (re.hasNextElement()) {
          	  	id = re.nextRecordId();
          	  }

              this.store.setRecord(id, ds, 0, ds.length);
          } else {
              this.store.addRecord(ds, 0, ds.length);
          }

          bas.reset();
          bas.close();
          dos.close();
          this.store.closeRecordStore();
      } catch (Exception e) {
          System.out.println("Problen in Write Setting DB=" + e);
          return;
      }
  }

  public final void load() {
  	  int i;
      ByteArrayInputStream bas = null;
      DataInputStream dis = null;
      byte[] ds = null;
      try {
          this.store = RecordStore.openRecordStore("vmsV003307", true);
          // One buffer serves every record, since getRecord copies each record's bytes into it
          // from offset 0 and the streams read it in place.
          ds = new byte[1500];
          bas = new ByteArrayInputStream(ds);
          dis = new DataInputStream(bas);
          for (i = 1; i <=  this.store.getNumRecords(); i++) {
              this.store.getRecord(i, ds, 0);
              SettingsStore.enabled = dis.readBoolean();
              SettingsStore.language = dis.readUTF();
              // Rewinds to offset 0 so the next record is parsed from its start; the record read
              // last sets the final field values.
              bas.reset();
          }

          bas.close();
          dis.close();
          this.store.closeRecordStore();
      } catch (Exception e) {
          System.out.println("Problen in Read Setting DB=" + e);
          return;
      }
  }
}
