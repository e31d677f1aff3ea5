/*
 * Mutable holder for one lullaby link, filled through its setters and read when the links are
 * listed; every field stays null until set, and the row id is kept as text.
 */
package vallador.com.smobiles.vallador.model;

/**
 * One saved lullaby link: its row id, title and URL.
 */
public class LulaModel {
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
