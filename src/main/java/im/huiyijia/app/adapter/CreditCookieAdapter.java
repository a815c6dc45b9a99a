/*
 * RecyclerView adapter that shows each credit entry as a name and a circular icon set from a
 * drawable resource id. It reads the given list directly, so changes to that list appear after a
 * notify. Each holder's views are filled by ButterKnife.bind when the holder is created.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.model.entry.CreditEntry;
import im.huiyijia.app.ui.CircleImageView;

import java.util.List;

public class CreditCookieAdapter extends RecyclerView.Adapter<CreditCookieAdapter.ViewHolder> {

    private Context mContext;
    private List<CreditEntry> creditEntries;

    public CreditCookieAdapter(Context context, List<CreditEntry> names) {
        this.mContext = context;
        this.creditEntries = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but not attaching gives the row correct layout params, while
        // leaving the adding to RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_credit_cookie, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

        if (viewHolder != null) {
            viewHolder.tv_credit_name.setText(creditEntries.get(i).getName());
            viewHolder.iv_credit_icon.setImageResource(creditEntries.get(i).getIcon());
        }

    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id, so an entry's id changes when entries before it are
        // added or removed.
        return i;
    }

    @Override
    public int getItemCount() {
        return creditEntries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_credit_icon)
        CircleImageView iv_credit_icon;
        @Bind(R.id.tv_credit_name)
        TextView tv_credit_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding here fills both view fields before onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
