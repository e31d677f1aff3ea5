/*
 * Mutable holder for one built-in sound; icon and song are Android resource ids for a drawable and
 * a raw file, so an int left at 0 means unset. A tapped row stores it in AppSettings, where the
 * player reads it.
 */
package vallador.com.smobiles.vallador.util;

/**
 * One built-in sound: its title, description, drawable icon and raw sound resource ids.
 */
public class ItemModel {
    private String title;
    private String description;
    private int icon;
    private int song;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getSong() {
        return song;
    }

    public void setSong(int song) {
        this.song = song;
    }
}
