/*
 * Holds one business card's id, holder name, position and company as plain fields with getters and
 * setters. Gson fills them by their snake_case keys, and the constructors let rows be built
 * directly. No field is checked, so any of them may be null.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 名片. Read by Gson as the "card_info" of a ticket; also the row of BusinessCardEntryDao, keyed by
 * cardId.
 */
public class BusinessCardEntry extends BaseEntry {

    /**
     * Boxed Long, so an absent card_id stays null rather than becoming 0.
     */
    @SerializedName("card_id")
    private Long   cardId;

    // 姓名
    @SerializedName("name")
    private String name;

    // 职位
    @SerializedName("company_position")
    private String companyPosition;

    // 公司名
    @SerializedName("company_name")
    private String companyName;

    public BusinessCardEntry() {
    }

    /**
     * Builds a card with only its id; the other three fields stay null until set.
     */
    public BusinessCardEntry(Long cardId) {
        this.cardId = cardId;
    }

    /**
     * Sets all four fields at once, in the order they are declared.
     */
    public BusinessCardEntry(Long cardId, String name, String companyPosition, String companyName) {
        this.cardId = cardId;
        this.name = name;
        this.companyPosition = companyPosition;
        this.companyName = companyName;
    }

    public Long getCardId() {
        return cardId;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyPosition() {
        return companyPosition;
    }

    public void setCompanyPosition(String companyPosition) {
        this.companyPosition = companyPosition;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

}
