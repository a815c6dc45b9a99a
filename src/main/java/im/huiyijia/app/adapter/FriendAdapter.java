/*
 * Lists friends alphabetically in a list view, with letter headers and an A to Z plus #
 * fast-scroll index, and opens a profile screen when a row is tapped. The overridden
 * notifyDataSetChanged runs transPinYin first. That method fills mHashMap with each name's
 * lowercase pinyin, sorts the list by it and moves non-letter names to the end. getView and
 * getPositionForSection then read that map. Because the map is filled only there, the adapter must
 * be notified once after construction before rows are drawn. The map is keyed by friend name, so
 * friends with the same name share one pinyin value.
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
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.HuimaiAssistantActivity;
import im.huiyijia.app.activity.UserInfoActivity;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.FriendListComparator;
import im.huiyijia.app.util.PingYinUtil;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FriendAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Index letters in display order; a letter's position in this string is the section number
     * used by getPositionForSection.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private List<FriendEntry> mFriendEntries = new ArrayList<>();
    /**
     * Starts true in the constructor. When false, rows get no click listener and are made
     * non-clickable.
     */
    private boolean isClick;

    public void setIsClick(boolean isClick)
    {
        this.isClick=isClick;
    }

    public FriendAdapter(Context context, List<FriendEntry> friendEntries) {
        mContext = context;
        mFriendEntries = friendEntries;
        isClick=true;
    }

    @Override
    public int getCount() {
        return mFriendEntries.size();
    }

    @Override
    public FriendEntry getItem(int position) {
        return mFriendEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are looked up only when a new row is inflated; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_constant, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_section = (TextView) convertView.findViewById(R.id.tv_section);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_head = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_company_positon = (TextView) convertView.findViewById(R.id.tv_company_positon);
            viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FriendEntry friendEntry = mFriendEntries.get(position);
        String companyName = friendEntry.getCompanyName();
        String conpanyPosition = friendEntry.getCompanyPosition();
        // With both values the line reads position@company, so P and C give P@C. With only one of
        // them, just that value is shown, and with neither the line is hidden.
        if(StringUtils.isNotNull(companyName) && StringUtils.isNotNull(conpanyPosition)){
            viewHolder.tv_company_positon.setText(conpanyPosition + "@" + companyName);
            viewHolder.tv_company_positon.setVisibility(View.VISIBLE);
        }else if(StringUtils.isNotNull(companyName) || StringUtils.isNotNull(conpanyPosition)){
            viewHolder.tv_company_positon.setText((StringUtils.isNotNull(companyName) ? companyName : "") + (StringUtils.isNotNull(conpanyPosition) ? conpanyPosition : ""));
            viewHolder.tv_company_positon.setVisibility(View.VISIBLE);

        }else {
            viewHolder.tv_company_positon.setVisibility(View.GONE);
        }

        viewHolder.tv_name.setText(friendEntry.getFriendName());
        if (isClick){
            // A new listener is created on each bind and captures this row's position and entry,
            // so a recycled view never opens the friend it showed before.
            MyClick click = new MyClick(position);
            click.setEntry(friendEntry);
            viewHolder.ll_item.setOnClickListener(click);
        } else {
            viewHolder.ll_item.setOnClickListener(null);
            viewHolder.ll_item.setClickable(false);
        }
        // The avatar path is rewritten by StringUtils, prefixed with Constant.IMAGE_HOST and
        // loaded into the round image. The default head is shown while loading and on failure.
        Glide
                .with(mContext)
                .load(Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(friendEntry.getAvatarPath()))
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .into(viewHolder.iv_head);
        // The first row always shows a header: the uppercased first pinyin letter, or # when the
        // pinyin is missing, empty or starts with something other than a to z.
        if (position == 0) {
            viewHolder.tv_section.setVisibility(View.VISIBLE);
            String string = mHashMap.get(friendEntry.getFriendName());
            if (string != null&&string.length()>0) {
                String substry = string.substring(0, 1).toLowerCase();
                if (substry.charAt(0) >= 'a' && substry.charAt(0) <= 'z')
                    viewHolder.tv_section.setText(substry.toUpperCase());
                else
                    viewHolder.tv_section.setText("#");
            } else {
                viewHolder.tv_section.setText("#");
            }

        } else if (position == (mFriendEntries.size() - 1)) {
            FriendEntry friendEntryPreview = mFriendEntries.get(position - 1);
            String friendEntryPreviewFirst = mHashMap.get(friendEntryPreview.getFriendName()).length() == 0 ? "" : mHashMap.get(friendEntryPreview.getFriendName()).substring(0, 1);
            String friendPositionFirst = mHashMap.get(friendEntry.getFriendName()).length() == 0 ? "" : mHashMap.get(friendEntry.getFriendName()).substring(0, 1);
            friendEntryPreviewFirst = checkString(friendEntryPreviewFirst);
            friendPositionFirst = checkString(friendPositionFirst);
            if (friendEntryPreviewFirst.equals(friendPositionFirst)) {
                viewHolder.tv_section.setVisibility(View.GONE);
            } else {
                viewHolder.tv_section.setVisibility(View.VISIBLE);
                viewHolder.tv_section.setText(friendPositionFirst.toUpperCase());
            }
        } else {
            FriendEntry friendEntryPreview = mFriendEntries.get(position - 1);
            FriendEntry friendEntryNext = mFriendEntries.get(position + 1);
            String substring = mHashMap.get(friendEntry.getFriendName()).length() == 0 ? "" : mHashMap.get(friendEntry.getFriendName()).substring(0, 1);
            String substringPreViewPosition = mHashMap.get(friendEntryPreview.getFriendName()).length() == 0 ? "" : mHashMap.get(friendEntryPreview.getFriendName()).substring(0, 1);
            String substringNextPosition = mHashMap.get(friendEntryNext.getFriendName()).length() == 0 ? "" : mHashMap.get(friendEntryNext.getFriendName()).substring(0, 1);
            substring = checkString(substring);
            substringPreViewPosition = checkString(substringPreViewPosition);
            substringNextPosition = checkString(substringNextPosition);
            // Together the two alternatives come down to the previous letter differing from this
            // one; the next letter does not change the outcome. With letters b, c, c the middle
            // row shows C, and with c, c, d it shows nothing.
            if ((!substringPreViewPosition.equals(substring) && substringNextPosition.equals(substring)) || (!substringPreViewPosition.equals(substring) && !substringNextPosition.equals(substring))) {
                viewHolder.tv_section.setVisibility(View.VISIBLE);
                viewHolder.tv_section.setText(substring.toUpperCase());
            }else {
                viewHolder.tv_section.setVisibility(View.GONE);
            }
        }


        return convertView;

    }

    /**
     * Maps an empty string, or one whose first character is not a letter, to #; otherwise returns
     * it unchanged. Callers pass at most one character, so "z" stays "z" and "3" becomes "#".
     */
    private String checkString(String mString) {
        return mString.length() == 0 || mString.toLowerCase().charAt(0) < 'a' || mString.toLowerCase().charAt(0) > 'z' ? "#" : mString;
    }

    /**
     * Returns the uppercase first letter, or # for empty or non-letter input: "zhang" gives "Z",
     * and "1abc" gives "#".
     */
    private String checkUpperCaseString(String mString) {
        return mString.length() == 0 || mString.toUpperCase().charAt(0) < 'A' || mString.toUpperCase().charAt(0) > 'Z' ? "#" : mString.substring(0, 1).toUpperCase();
    }


    class ViewHolder {
        TextView tv_section;
        TextView tv_name;
        SelectableRoundedImageView iv_head;
        TextView tv_company_positon;
        LinearLayout ll_item;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Starts at the requested letter and steps back toward A. For each letter it scans the
        // whole list for the first friend whose pinyin starts with that letter and returns that
        // index plus one. If no letter down to A matches, it returns 0. For example, asking for C
        // with no C names but a B name at index 4 returns 5.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (checkUpperCaseString(mHashMap.get(mFriendEntries.get(j).getFriendName())).equals(String.valueOf(mSections.charAt(i))))
                    return j + 1;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Public and never cleared. Each transPinYin pass overwrites the values for current names,
     * while names no longer listed keep their old entries.
     */
    public HashMap<String, String> mHashMap = new HashMap<>();


    public void transPinYin() {
        for (FriendEntry friendEntry : mFriendEntries) {
            mHashMap.put(friendEntry.getFriendName(), PingYinUtil.getPingYin(friendEntry.getFriendName()).toLowerCase());
        }
        Collections.sort(mFriendEntries, new FriendListComparator(mHashMap));
        // Stops here for an empty list because the rotation below reads element 0.
        if(mFriendEntries.size() == 0) return;

        String string = mHashMap.get(mFriendEntries.get(0).getFriendName());
        int count = 0;
        // Rotate leading entries with empty names or non-lowercase first characters to the end
        while ((!StringUtils.isNotNull(string) || string.charAt(0) > 32 && string.charAt(0) < 96) && count<mFriendEntries.size()) {
            FriendEntry friendEntry = mFriendEntries.get(0);
            mFriendEntries.remove(0);
            mFriendEntries.add(friendEntry);
            string = mHashMap.get(mFriendEntries.get(0).getFriendName());
            count++;
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // The pinyin map and order are rebuilt before the base class tells the list to redraw, so
        // every refresh re-sorts the current entries.
        transPinYin();
        super.notifyDataSetChanged();
    }

    /**
     * Set by a row click to that row's position and stays -1 until the first click; read through
     * getClickPosition.
     */
    private int clickPosition=-1;

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    private class MyClick implements View.OnClickListener {

        public FriendEntry mEntry;
        private int position;

        public void setEntry(FriendEntry entry) {
            this.mEntry = entry;
        }

        public MyClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            clickPosition=position;
            // Friend type 1 opens HuimaiAssistantActivity; every other type opens UserInfoActivity
            // with an extra type of 1. Both pass the id as a string, the name and the entry, and
            // the transition call needs mContext to be an Activity.
            if (mEntry.getFriendType() != 1) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_id", String.valueOf(mEntry.getFriendId()));
                bundle.putInt("type",1);
                bundle.putString("userName", mEntry.getFriendName());
                bundle.putSerializable("entry", mEntry);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                Intent intent = new Intent(mContext, HuimaiAssistantActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_id", String.valueOf(mEntry.getFriendId()));
                bundle.putString("userName", mEntry.getFriendName());
                bundle.putSerializable("entry", mEntry);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        }
    }
}
