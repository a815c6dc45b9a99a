package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.TicketEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票列表
 */
public class TicketList extends BaseConfList {

    /**
     * Empty list when tickets is absent; last_id comes from BaseConfList and is numeric or empty.
     */
    @SerializedName("tickets")
    private List<TicketEntry> tickets = new ArrayList<TicketEntry>();

    public List<TicketEntry> getTickets() {
        return tickets;
    }

    public void setTickets(List<TicketEntry> tickets) {
        this.tickets = tickets;
    }
}
