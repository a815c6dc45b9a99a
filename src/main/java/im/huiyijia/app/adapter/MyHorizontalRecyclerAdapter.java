/*
 * Shows trade names as selectable tabs in a RecyclerView, highlighting each tab from its entry's
 * checked flag. The adapter itself is the click listener. Each tab's text view carries its bound
 * position as a tag, and onClick passes that position to the caller's OnTabItemClickListener.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.model.entry.TradeEntry;

import java.util.List;

public class MyHorizontalRecyclerAdapter extends RecyclerView.Adapter<MyHorizontalRecyclerAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater mInflater;
    private List<TradeEntry> mDatas;

    private Context context;
    public OnTabItemClickListener listener = null; //声明监听器
    private int mSelectedItem = -1;

    private int position;


    public MyHorizontalRecyclerAdapter(Context context, List<TradeEntry> datats, OnTabItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 引入对应的Item布局文件
        View view = mInflater.inflate(R.layout.item_tab_check,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        //初始化Item布局文件的组件
        viewHolder.mTextView = (TextView) view.findViewById(R.id.tv_tab_check);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.mTextView.setText(mDatas.get(position).getTradeName());
        viewHolder.mTextView.setSelected(mDatas.get(position).getIsChecked());
        // onClick reads this position back; it is the position at the time of binding.
        viewHolder.mTextView.setTag(position);
        // Clicks are wired only when a listener is present at bind time.
        if (listener != null) {
            viewHolder.mTextView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag that onBindViewHolder set.
        listener.onTabClick(view,(int) view.getTag());
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTextView;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the clicked tab view and the position it was bound at.
     */
    public interface OnTabItemClickListener {
        void onTabClick(View view, int position);
    }


}
