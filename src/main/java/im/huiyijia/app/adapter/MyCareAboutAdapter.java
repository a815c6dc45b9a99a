/*
 * Shows trades as check boxes in a RecyclerView and tracks the checked ones in a map keyed by
 * trade id. The constructor seeds the map from entries whose subscribe flag is 1. Each bound box
 * gets a listener that adds or removes its entry as the user toggles it. getTradeIds turns the
 * map's keys into a comma-separated string.
 */
package im.huiyijia.app.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.BaseFragmentActivity;
import im.huiyijia.app.model.entry.MyTradeEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCareAboutAdapter extends RecyclerView.Adapter<MyCareAboutAdapter.ViewHolder> {
    private List<MyTradeEntry> mList;
    private BaseFragmentActivity mContext;
    /**
     * Keyed by trade id, so duplicate ids in the list count once; binding reads checked state only
     * from this map.
     */
    private HashMap<Long,MyTradeEntry> tradeIds;

    public MyCareAboutAdapter(BaseFragmentActivity context, List<MyTradeEntry> list) {
        super();
        mContext = context;
        mList = list;
        tradeIds = new HashMap<Long,MyTradeEntry>();
        for(int i=0; i<mList.size(); i++){
            MyTradeEntry myTradeEntry = ((MyTradeEntry)mList.get(i));
            if(myTradeEntry.getIsSubscribe() == 1){
                tradeIds.put(myTradeEntry.getTradeId(),myTradeEntry);
            }

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_care_about,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        if(holder!=null){
            MyTradeEntry myTradeEntry = mList.get(i);
            holder.chb_tags.setText(myTradeEntry.getTradeName());
            holder.chb_tags.setTag(myTradeEntry);
            // The old listener is detached first, so calling setChecked on a recycled box cannot
            // add or remove the previous row's entry.
            holder.chb_tags.setOnCheckedChangeListener(null);
            if(tradeIds.containsKey(myTradeEntry.getTradeId())){
                holder.chb_tags.setChecked(true);
            }else{
                holder.chb_tags.setChecked(false);
            }
            holder.chb_tags.setOnCheckedChangeListener(new MyOnCheckedChangeListener(myTradeEntry));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Joins the keys in HashMap iteration order, which is unspecified. For ids 3 and 7 the buffer
     * holds "3,7," or "7,3," and the substring drops the last comma. An empty map returns ""
     * before the substring step, which would otherwise compute an end index of -1.
     */
    public String getTradeIds() {
        String str = "";
        if (tradeIds.size() == 0) {
            return str;
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<Long, MyTradeEntry> entry : tradeIds.entrySet()) {
            sb.append(entry.getKey());//key
            sb.append(",");
        }
        str = sb.substring(0, sb.length() - 1);

        return str;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @Bind(R.id.chb_tags)
        CheckBox chb_tags;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills chb_tags through the generated binder for this holder.
            ButterKnife.bind(this,itemView);
        }
    }

    private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        MyTradeEntry mEntry;

        public MyOnCheckedChangeListener(MyTradeEntry entry) {
            mEntry = entry;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
                tradeIds.put(mEntry.getTradeId(),mEntry);
            }else{
                if(tradeIds.containsKey(mEntry.getTradeId())){
                    tradeIds.remove(mEntry.getTradeId());
                }
            }
        }

    }
}
