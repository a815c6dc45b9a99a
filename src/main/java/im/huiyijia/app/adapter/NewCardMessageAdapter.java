/*
 * Binds a list of card-message entries to rows that show an avatar, a name, a note and a button,
 * and lets the user save a card from a row. getView reuses row views through a ViewHolder and
 * picks the button's look from the entry's status. Tapping an unsaved card sets its status to 1
 * and redraws at once, and saveCard then sends the request. On failure the status goes back to 0
 * and the list redraws; on success the stored message is updated through CardMessageManager.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.manage.CardMessageManager;
import im.huiyijia.app.model.CardModel;
import im.huiyijia.app.model.entry.CardMessageEntry;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewCardMessageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This field holds the caller's own list, not a copy. Entries the caller adds or removes
     * appear after the next notifyDataSetChanged.
     */
    private List<CardMessageEntry> mEntries=new ArrayList<>();

    public NewCardMessageAdapter(Context context,List<CardMessageEntry> entries) {
        this.mContext = context;
        this.mEntries=entries;
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and has its children looked up; a recycled view brings its
        // holder back through its tag.
        if (convertView==null) {
            holder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_new_card_message,parent,false);
            holder.tv_card_status= (TextView) convertView.findViewById(R.id.tv_card_status);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_validmsg= (TextView) convertView.findViewById(R.id.tv_validmsg);
            holder.iv_head= (SelectableRoundedImageView) convertView.findViewById(R.id.iv_head);
            holder.top_fill= convertView.findViewById(R.id.top_fill);
            holder.bottom_fill= convertView.findViewById(R.id.bottom_fill);
            holder.ll_top= (LinearLayout) convertView.findViewById(R.id.ll_top);
            convertView.setTag(holder);
        }
        else {
            holder= (ViewHolder) convertView.getTag();
        }

        final CardMessageEntry cardMessageEntry=mEntries.get(position);
        // The image URL is Constant.IMAGE_HOST followed by the avatar path as rewritten by
        // StringUtils.replaceHeadImageUrl; default_head is shown while loading and on error.
        String filePath= Constant.IMAGE_HOST+ StringUtils.replaceHeadImageUrl(cardMessageEntry.getAvatarPath());
        Glide.with(mContext).load(filePath).placeholder(R.drawable.default_head).error(R.drawable.default_head).
                into(holder.iv_head);
        holder.tv_name.setText(cardMessageEntry.getName());
        holder.tv_validmsg.setText(cardMessageEntry.getSendMark());
        //0未收藏,1收藏
        if (cardMessageEntry.getStatus().intValue() == 0) {
            holder.tv_card_status.setText("保存");
            holder.tv_card_status.setTextColor(0xffffffff);
            holder.tv_card_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_common_green_small_submit));
            // Both branches set the text, colour, background and clickability, so a recycled row
            // from the other state keeps none of its old look.
            holder.tv_card_status.setClickable(true);
            holder.tv_card_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status flips to 1 before the request, so the row shows as saved right
                    // away; whenSaveFailure sets it back if the save fails.
                    cardMessageEntry.setStatus(1);
                    notifyDataSetChanged();
                    saveCard(cardMessageEntry);
                }
            });
        } else {
            holder.tv_card_status.setText("已保存");
            holder.tv_card_status.setTextColor(mContext.getResources().getColor(R.color.base_gray));
            holder.tv_card_status.setBackgroundDrawable(null);
            // Setting clickable to false stops a listener left over from an earlier bind of this
            // recycled view from firing.
            holder.tv_card_status.setClickable(false);
        }

        // Spacers depend on row position. With 3 entries, row 0 shows top_fill and hides ll_top,
        // row 1 shows neither fill, and row 2 shows bottom_fill. A list of exactly 1 entry shows
        // both fills on row 0.
        if (position == 0) {
            holder.top_fill.setVisibility(View.VISIBLE);
            holder.ll_top.setVisibility(View.GONE);
            if (mEntries.size() == 1) {
                holder.bottom_fill.setVisibility(View.VISIBLE);
            } else {
                holder.bottom_fill.setVisibility(View.GONE);
            }
        } else if (position == (mEntries.size() - 1)) {
            holder.top_fill.setVisibility(View.GONE);
            holder.bottom_fill.setVisibility(View.VISIBLE);
            holder.ll_top.setVisibility(View.VISIBLE);
        } else {
            holder.top_fill.setVisibility(View.GONE);
            holder.bottom_fill.setVisibility(View.GONE);
            holder.ll_top.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder{
        SelectableRoundedImageView iv_head;
        TextView tv_name;
        TextView tv_validmsg;
        TextView tv_card_status;
        LinearLayout ll_top;
        View top_fill,bottom_fill;
    }

    //保存名片
    private void saveCard(final CardMessageEntry cardMessageEntry) {
        // Each save uses a new CardModel whose callback is registered before the request starts,
        // so the result always has a listener.
        CardModel cardModel = new CardModel(mContext);
        cardModel.putCallback(CardModel.SaveCardCallBack.class, new CardModel.SaveCardCallBack() {
            @Override
            public void whenSaveSuccess() {
                // The entry already has status 1 from the click, so the stored message is updated
                // with the saved state.
                CardMessageManager manager = new CardMessageManager(mContext);
                manager.updateMessage(cardMessageEntry);
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void whenSaveFailure(String errorMessage) {
                // Rolls back the early change to status 1 so the save button returns and the user
                // can retry.
                cardMessageEntry.setStatus(0);
                notifyDataSetChanged();
                Toast.makeText(mContext, "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }

        });
        // A null sender id is sent as an empty string.
        cardModel.saveCard(cardMessageEntry.getSendId()==null?"":String.valueOf(cardMessageEntry.getSendId()), "", "", 0);
    }
}
