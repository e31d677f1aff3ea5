/*
 * Process-wide holder of the two lists the adapters show. Setters store the given reference
 * without copying, so the caller and every later reader share the same list;
 * RecordListFragments.refreshView swaps in a fresh list on each refresh.
 */
package vallador.com.smobiles.vallador.util;

import vallador.com.smobiles.vallador.model.LulaModel;
import vallador.com.smobiles.vallador.model.Record;

import java.util.ArrayList;

/**
 * Holds the lists that the adapters draw their rows from. Both start empty and are never null.
 */
public class Singleton {
    private static Singleton instance;
    private ArrayList<LulaModel> lulaArrayList = new ArrayList<LulaModel>();
    private ArrayList<Record> recordArrayList = new ArrayList<Record>();

    /**
     * Lazily builds the one instance under the class lock.
     */
    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    public ArrayList<LulaModel> getLulaArrayList() {
        return lulaArrayList;
    }

    public void setLulaArrayList(ArrayList<LulaModel> lulaArrayList) {
        this.lulaArrayList = lulaArrayList;
    }

    public ArrayList<Record> getRecordArrayList() {
        return recordArrayList;
    }

    public void setRecordArrayList(ArrayList<Record> recordArrayList) {
        this.recordArrayList = recordArrayList;
    }
}
