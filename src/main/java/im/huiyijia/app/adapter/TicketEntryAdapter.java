/*
 * Lists TicketEntry records with the conference name, the ticket name and a type badge whose
 * background colour separates free tickets from paid ones. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.model.entry.TicketEntry;

import java.util.ArrayList;
import java.util.List;

public class TicketEntryAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its argument, so the adapter works on the
     * caller's list.
     */
    private List<TicketEntry> mTicketEntries = new ArrayList<>();
    private Context mContext;

    public TicketEntryAdapter(Context context,List<TicketEntry> ticketEntries) {
        mContext = context;
        mTicketEntries = ticketEntries;
    }

    @Override
    public int getCount() {
        return mTicketEntries.size();
    }

    @Override
    public Object getItem(int i) {
        return mTicketEntries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Child views are found only when a row is first inflated; later binds take them from the
        // tag.
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(mContext).inflate(R.layout.item_ticket_list,viewGroup,false);
            holder.tv_ticket_type = (TextView) view.findViewById(R.id.tv_ticket_type);
            holder.tv_ticket = (TextView) view.findViewById(R.id.tv_ticket);
            holder.tv_conf_name = (TextView) view.findViewById(R.id.tv_conf_name);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }

        TicketEntry ticketEntry = mTicketEntries.get(i);
        // Each ticket must carry a conference entry, because its name is read here.
        holder.tv_conf_name.setText(ticketEntry.getConferenceEntry().getConfName());
        holder.tv_ticket.setText(ticketEntry.getTicketName());
        // Ticket type 0 is a free ticket
        if (ticketEntry.getTicketType()==0){
            holder.tv_ticket_type.setBackgroundColor(mContext.getResources().getColor(R.color.bg_free_ticket));
        }else{
            holder.tv_ticket_type.setBackgroundColor(mContext.getResources().getColor(R.color.bg_charge_ticket));
        }
        return view;
    }

    class ViewHolder{
        TextView tv_ticket_type;
        TextView tv_ticket;
        TextView tv_conf_name;
    }
}
