package im.huiyijia.app.model.entry;

/**
 * Row of NewBusinesscardMessageEntryDao. Nothing reads or writes this table beyond the session
 * registration; new card messages live in CardMessageEntry.
 */
public class NewBusinesscardMessageEntry extends BaseEntry {

    private Long id;

    public NewBusinesscardMessageEntry() {
    }

    public NewBusinesscardMessageEntry(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
