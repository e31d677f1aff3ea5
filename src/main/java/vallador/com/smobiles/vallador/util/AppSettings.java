/*
 * Process-wide holder that passes objects between screens: a tapped list row stores its chosen
 * sound or recording here before a player opens, and RecordListFragments registers itself so a
 * later screen can call refreshView. No method here clears a value; each set simply replaces the
 * previous one.
 */
package vallador.com.smobiles.vallador.util;

import vallador.com.smobiles.vallador.fragments.RecordListFragments;
import vallador.com.smobiles.vallador.model.Record;

/**
 * Hands the chosen sound and recording to the players, and the recordings list to RecordActivity,
 * which refreshes it after a save.
 */
public class AppSettings {
    private static AppSettings instance;
    private ItemModel currentItemModel;
    private Record currentRecord;
    private RecordListFragments recordListFragments;

    /**
     * Lazily creates the one instance; synchronized so that two threads calling at once cannot
     * each build their own.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public ItemModel getCurrentItemModel() {
        return currentItemModel;
    }

    public void setCurrentItemModel(ItemModel currentItemModel) {
        this.currentItemModel = currentItemModel;
    }

    public Record getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(Record currentRecord) {
        this.currentRecord = currentRecord;
    }

    public RecordListFragments getRecordListFragments() {
        return recordListFragments;
    }

    public void setRecordListFragments(RecordListFragments recordListFragments) {
        this.recordListFragments = recordListFragments;
    }
}
