import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The top score, kept as the first record of a record store.
 */
class Records {

    private static final String STORE_NAME = "BeerHouse";

    /**
     * Returns the top score stored before the call, 0 when none is stored yet,
     * and stores score as the new top score when it is higher.
     */
    int top_score(int score) {
        int top_score = 0;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE_NAME, true);
            boolean stored = store.getNumRecords() > 0;
            if (stored) {
                top_score = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
            }
            if (score > top_score) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                new DataOutputStream(bytes).writeInt(score);
                byte[] data = bytes.toByteArray();
                if (stored) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            }
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
        }
        return top_score;
    }
}
