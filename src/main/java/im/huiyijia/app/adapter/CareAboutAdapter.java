/*
 * Lists trades in a RecyclerView, each row with a logo, a name and a check mark for whether the
 * trade is chosen. The chosen state lives on each TradeListEntry in the caller's list: a bind
 * first applies a heat of "1" once per entry, then shows the mark from getIsChoice. A tap on a row
 * flips both the entry and its mark directly, with no rebind, so the caller can read the choices
 * back from its own list.
 */
package im.huiyijia.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.BaseFragmentActivity;
import im.huiyijia.app.model.entry.TradeListEntry;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 行业列表页的适配器
 */
public class CareAboutAdapter extends RecyclerView.Adapter<CareAboutAdapter.ViewHolder> {

    private BaseFragmentActivity mContext;
    private List<TradeListEntry> mList;
    /**
     * Entries whose heat has already set the initial choice.
     */
    private final Set<TradeListEntry> mHeatApplied = Collections.newSetFromMap(new IdentityHashMap<TradeListEntry, Boolean>());
    /**
     * Scratch value overwritten on every bind; it carries nothing from one row to the next.
     */
    private boolean isChoice = false;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_choice_trade)
        ImageView iv_choice_trade;
        @Bind(R.id.iv_choice)
        ImageView iv_choice;
        @Bind(R.id.tv_trade)
        TextView tv_trade;
        @Bind(R.id.rl_trade)
        RelativeLayout rl_trade;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 适配器构造
     */
    public CareAboutAdapter(BaseFragmentActivity context, List<TradeListEntry> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public CareAboutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CareAboutAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_care_about, parent, false));
    }

    @Override
    public void onBindViewHolder(final CareAboutAdapter.ViewHolder holder, int position) {
        if (holder != null) {
            // Precondition: mList is non-null and covers position; getItemCount also reads its
            // size directly.
            final TradeListEntry tradeListEntry = mList.get(position);
            //若 行业关注为1，则显示对号
            String tradeHeat= tradeListEntry.getTradeHeat();
            // A heat of "1" turns the choice on only at the first bind of an entry, so a later
            // deselection by the user is kept when its row is rebound.
            if ("1".equals(tradeHeat) && mHeatApplied.add(tradeListEntry)) {
                // The set compares entries by identity, so the heat applies once per entry object
                // whatever the entry's equals does.
                tradeListEntry.setIsChoice(true);
            }
            String tradeName = tradeListEntry.getTradeName();
            isChoice = tradeListEntry.getIsChoice();                 //是否展示对号
            holder.tv_trade.setText(tradeName);
            if (isChoice) {
                holder.iv_choice.setVisibility(View.VISIBLE);
            } else {
                holder.iv_choice.setVisibility(View.GONE);
            }
            // The launcher icon stands in for the logo when loading fails.
            Glide.with(mContext).load(tradeListEntry.getDefaultLogoPath()).error(R.drawable.ic_launcher).into(holder.iv_choice_trade);
            // A new listener is set on every bind so a recycled holder toggles the entry it now
            // shows, not one it showed before.
            holder.rl_trade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean _tradeHeat = tradeListEntry.getIsChoice();
                    if (_tradeHeat) {
                        holder.iv_choice.setVisibility(View.GONE); //不显示对号
                        tradeListEntry.setIsChoice(false);
                    } else {
                        holder.iv_choice.setVisibility(View.VISIBLE);  //显示对号
                        tradeListEntry.setIsChoice(true);
                    }
                }
            });
        }

    }

    /**
     * 返回list的大小
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }
}
