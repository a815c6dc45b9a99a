/*
 * Carries one interaction record that Gson parses from the keys ia_id, link, group_id and conf_id.
 * It has a no-arg constructor, an id-only constructor and a full constructor, all of which just
 * assign their arguments.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class InteractionEntry extends BaseEntry{
    
    @SerializedName("ia_id")
    private Long iaId;
    
    @SerializedName("link")
    private String link;
    
    /**
     * Held as a String while ia_id and conf_id are Long, so the three ids need different handling
     * when they are compared or stored together.
     */
    @SerializedName("group_id")
    private String groupId;
    
    @SerializedName("conf_id")
    private Long confId;

    public InteractionEntry() {
    }

    public InteractionEntry(Long iaId) {
        this.iaId = iaId;
    }
    
    public InteractionEntry(Long iaId, String link, String groupId, Long confId) {
        this.iaId = iaId;
        this.link = link;
        this.groupId = groupId;
        this.confId = confId;
    }
    
    public Long getIaId() {
        return iaId;
    }

    public void setIaId(Long iaId) {
        this.iaId = iaId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Long getConfId() {
        return confId;
    }

    public void setConfId(Long confId) {
        this.confId = confId;
    }
    
}
