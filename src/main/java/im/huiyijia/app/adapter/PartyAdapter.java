/*
 * Lists PartyEntry records, each row showing the host's avatar, the party description and its
 * start time. Tapping a row opens DinnerPartyDetailActivity for that party. The type given to the
 * constructor is passed on unchanged with every detail request. mContext must be an Activity,
 * because the click handler casts it to apply the slide transition.
 */
package im.huiyijia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.DinnerPartyDetailActivity;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.PartyEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.util.StringUtils;

import java.util.List;

public class PartyAdapter extends BaseAdapter {

    private Context mContext;
    private List<PartyEntry> mPartyEntries;
    /**
     * Sent as the "type" extra to the detail screen; this adapter never interprets it.
     */
    private int mType;

    public PartyAdapter(Context context,List<PartyEntry> partyEntries,int type) {
        mContext = context;
        mPartyEntries = partyEntries;
        mType = type;
    }

    @Override
    public int getCount() {
        return mPartyEntries.size();
    }

    @Override
    public Object getItem(int i) {
        return mPartyEntries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Views are looked up once per inflated row and kept in a ViewHolder stored as the row's
        // tag, and recycled rows reuse that holder.
        if(view==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_part_my, viewGroup, false);
            holder = new ViewHolder();
            holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.tv_party_detail = (TextView) view.findViewById(R.id.tv_party_detail);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        final PartyEntry partyEntry = mPartyEntries.get(i);
        UserEntry userEntry = partyEntry.getUserEntry();
        // When there is no user entry, the default head is set directly so that a recycled row
        // does not keep the previous party's avatar.
        if (userEntry!=null){
            Glide.with(mContext).load(Constant.IMAGE_HOST+ StringUtils.replaceHeadImageUrl(userEntry.getAvatarPath())).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(holder.iv_avatar);
        }else {
            holder.iv_avatar.setImageResource(R.drawable.default_head);
        }
        holder.tv_party_detail.setText(partyEntry.getPartyDescript());
        holder.tv_time.setText(partyEntry.getPartySTime());

        // A new listener is attached on every bind and captures this position's entry, which
        // replaces the listener left from the row's earlier use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, DinnerPartyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("partyId", partyEntry.getPartyId());
                bundle.putInt("type", mType);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        return view;
    }

    class ViewHolder{
        ImageView iv_avatar;
        TextView tv_party_detail;
        TextView tv_time;
    }
}
