/*
 * Holds one dikr: its text, its row id, its category and its favorite flag. Both database classes
 * build these from their query rows. The two shorter constructors leave category at 0 and favorite
 * at false.
 */
package org.evbelix.tasbihat;

public class Dikr {

    private boolean isFavorite;
    private String dikrText;
    private int category;
    private long id;

    /**
     * The int id is widened into the long field. The bundled database reads ids as int, while the
     * custom one reads them as long.
     */
    public Dikr(int id, String dikrText, int category, boolean isFavorite) {
        this.id = id;
        this.dikrText = dikrText;
        this.category = category;
        this.isFavorite = isFavorite;
    }

    /**
     * The custom database uses this constructor, since its table has no category or favorite
     * column.
     */
    public Dikr(long id, String dikrText) {
        this.dikrText = dikrText;
        this.id = id;
    }

    public Dikr(String dikrText) {
        this.dikrText = dikrText;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getCategory() {
        return category;
    }

    public String getDikrText() {
        return dikrText;
    }

    public void setDikrText(String dikrText) {
        this.dikrText = dikrText;
    }

    public long getId() {
        return id;
    }

    /**
     * Returning only the text means any adapter or log that calls toString shows the dikr itself.
     */
    @Override
    public String toString() {
        return dikrText;
    }
}
