package im.huiyijia.app.model.entry;

/**
 * A name with an icon drawable id, shown in the credit list.
 */
public class CreditEntry {

    private String name;

    // drawable 资源id
    private int    icon;

    public CreditEntry(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

}
