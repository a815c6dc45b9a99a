/*
 * Holds one ticket record as Gson reads it from JSON: each annotated field takes the value of its
 * named key, and the nested conf_info and card_info objects are parsed into a ConferenceEntry and
 * a BusinessCardEntry. The getters and setters only pass values through, with no checks or
 * conversion.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 票据信息
 */
public class TicketEntry extends BaseEntry {

    /**
     * Kept constant so that Java serialization accepts stored copies written before a field
     * change; altering it makes those copies unreadable.
     */
    private static final long serialVersionUID = 1525816418070939606L;

    @SerializedName("ticket_no")
    private String ticketNo;//票据号

    /**
     * A primitive int, so a missing ticket_id key leaves 0, and 0 cannot be told apart from an
     * absent value; the same holds for the other int fields here.
     */
    @SerializedName("ticket_id")
    private int ticketId;

    @SerializedName("ticket_type")
    private int ticketType;

    @SerializedName("ticket_name")
    private String ticketName;

    /**
     * Kept as the raw string from the price key; nothing here parses it as a number or handles
     * currency.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("ticket_num")
    private int ticketNum;

    @SerializedName("ticket_left")
    private int ticketLeft;

    /**
     * Read from create_time and stored as an unparsed string, with no date format enforced.
     */
    @SerializedName("create_time")
    private String creatTime;

    /**
     * Gson builds this nested object from the conf_info JSON object; it stays null when the key is
     * absent.
     */
    @SerializedName("conf_info")
    private ConferenceEntry conferenceEntry;

    @SerializedName("card_info")
    private BusinessCardEntry businessCardEntry;

    @SerializedName("ticket_audit")
    private int ticketAudit;//票据是否已被审核

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }


    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public int getTicketLeft() {
        return ticketLeft;
    }

    public void setTicketLeft(int ticketLeft) {
        this.ticketLeft = ticketLeft;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public ConferenceEntry getConferenceEntry() {
        return conferenceEntry;
    }

    public void setConferenceEntry(ConferenceEntry conferenceEntry) {
        this.conferenceEntry = conferenceEntry;
    }

    public BusinessCardEntry getBusinessCardEntry() {
        return businessCardEntry;
    }

    public void setBusinessCardEntry(BusinessCardEntry businessCardEntry) {
        this.businessCardEntry = businessCardEntry;
    }

    public int getTicketAudit() {
        return ticketAudit;
    }

    public void setTicketAudit(int ticketAudit) {
        this.ticketAudit = ticketAudit;
    }
}
