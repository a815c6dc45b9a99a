/*
 * Renders a list of speakers as rows with a round avatar and a name. The row whose speaker id
 * equals the stored selected id gets a larger avatar and black text, and every other row gets a
 * smaller avatar with gray text. getView reads mSelectId only while building a row, so a change
 * through setSelectId shows up only after the list is redrawn. The avatar border color comes from
 * the speaker's sex code, and Glide loads the image from the image host.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.SpeakerEntry;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.StringUtils;

import java.util.List;

public class HonoredGuestInfoAdapter extends BaseAdapter {

    private List<SpeakerEntry> mList;
    private Context mContext;
    /**
     * Compared with each speaker's id using equals, so a null value matches no row.
     */
    private String mSelectId ;//选中的id

    public HonoredGuestInfoAdapter(Context context,List<SpeakerEntry> list,String selectId){
        this.mContext = context;
        this.mList = list;
        this.mSelectId = selectId;
    }

    /**
     * This only stores the id; the caller must trigger a redraw, for example with
     * notifyDataSetChanged, before rows reflect it.
     */
    public void setSelectId(String selectId) {
        mSelectId = selectId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so the size and color set below always start from
        // the layout defaults.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_honored_guest_info,null);
        SpeakerEntry mEntry = mList.get(position);
        TextView itme_name = (TextView) view.findViewById(R.id.itme_name);
        String filePath = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(mEntry.getAvatarPath());
        SelectableRoundedImageView itme_head = (SelectableRoundedImageView) view.findViewById(R.id.itme_head);
        // getSpeakerid() must not be null here; a null mSelectId leaves every row unselected.
        if(mEntry.getSpeakerid().equals(mSelectId)){//选中状态的头像
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.layout_dpi_60dp),
                    mContext.getResources().getDimensionPixelSize(R.dimen.layout_dpi_60dp));

            itme_head.setLayoutParams(params);
            itme_name.setTextColor(mContext.getResources().getColor(android.R.color.black));
        }else {//未选中状态
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.layout_dpi_45dp),
                    mContext.getResources().getDimensionPixelSize(R.dimen.layout_dpi_45dp));
            itme_head.setLayoutParams(params);
            itme_name.setTextColor(mContext.getResources().getColor(R.color.gray_color));
        }

        itme_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itme_head.setOval(true);
        // Sex "1" and "2" each get their own border color; any other value, null included, falls
        // through to the third color.
        if("1".equals(mEntry.getSex())){
            itme_head.setBorderColor(Color.parseColor("#6195f8"));
        }else if("2".equals(mEntry.getSex())){
            itme_head.setBorderColor(Color.parseColor("#f86161"));
        }else {
            itme_head.setBorderColor(Color.parseColor("#c8c8c8"));
        }
        itme_head.setBorderWidthDP(mContext.getResources().getDimension(R.dimen.layout_dpi_0_5dp));

        // The default head drawable is shown while the image loads and again if loading fails.
        Glide.with(mContext).load(filePath).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(itme_head);

        itme_name.setText(mEntry.getSpeakername());
        return view;
    }
}
