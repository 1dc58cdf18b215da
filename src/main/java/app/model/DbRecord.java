package app.model;

/**
 * A row of a local table, keyed by its primary key.
 */
public abstract class DbRecord {
    private int primaryKey;

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }
}
