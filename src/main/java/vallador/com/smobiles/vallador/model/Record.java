/*
 * Mutable holder for one recordings row; RecordListFragments.refreshView fills all six fields by
 * column name from DBHelper's cursor, and the filled objects become the Singleton list the adapter
 * reads.
 */
package vallador.com.smobiles.vallador.model;

/**
 * One saved recording, as a row of the records table. recDesc holds "note_size_time".
 */
public class Record {
    /**
     * Kept as text because refreshView reads it with getString, while DBHelper's delete and update
     * take an int, so a caller has to parse it back first.
     */
    private String id;
    private String recName;
    private String recPath;
    private String recDate;
    private String recDesc;
    private String recTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getRecPath() {
        return recPath;
    }

    public void setRecPath(String recPath) {
        this.recPath = recPath;
    }

    public String getRecDate() {
        return recDate;
    }

    public void setRecDate(String recDate) {
        this.recDate = recDate;
    }

    public String getRecDesc() {
        return recDesc;
    }

    public void setRecDesc(String recDesc) {
        this.recDesc = recDesc;
    }

    public String getRecTitle() {
        return recTitle;
    }

    public void setRecTitle(String recTitle) {
        this.recTitle = recTitle;
    }
}
