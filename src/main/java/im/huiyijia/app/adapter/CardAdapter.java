/*
 * Shows contact cards in alphabetical sections keyed by the pinyin of each name. Calling
 * notifyDataSetChanged first runs transPinYin, which rebuilds the name-to-lowercase-pinyin map,
 * sorts the list in place by that pinyin and moves entries with empty pinyin or a leading digit or
 * symbol to the tail; only then are rows redrawn. getView reads the same map to compare each row's
 * initial with its neighbours' and show a section header when it changes, and checkString folds
 * every non-letter initial into "#".
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.CardEntry;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.PingYinUtil;
import im.huiyijia.app.util.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 *
 * Description 名片列表适配器
 */
public class CardAdapter extends BaseAdapter {

    /**
     * Set by setList and reordered in place by transPinYin, so it must be a modifiable list; while
     * null, getCount returns 0.
     */
    private List<CardEntry> list;
    /**
     * Maps each name to its lowercase pinyin and is handed by reference to ListComparator;
     * duplicate names share one entry. getView past position 0 expects an entry for every name,
     * which a notifyDataSetChanged after setList provides.
     */
    public HashMap<String, String> mHashMap;
    private Context mContext;

    public CardAdapter(Context context) {
        mContext = context;
        mHashMap = new HashMap<String, String>();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CardEntry getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Child views are looked up only when a row is inflated; a recycled row gets its holder
        // back from the tag set at the end of this method.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_card_list, parent, false);
            viewHolder.tv_section = (TextView) convertView.findViewById(R.id.tv_section);
            viewHolder.v_divider_top = convertView.findViewById(R.id.v_divider_top);
            viewHolder.v_divider_bottom = convertView.findViewById(R.id.v_divider_bottom);
            viewHolder.iv_head = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CardEntry contact = getItem(position);

        Glide.with(mContext)
                .load(Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(contact
                        .getAvatarPath())).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(viewHolder.iv_head);
        viewHolder.tv_name.setText(contact.getName());
        // Both branches set text size and visibility because a recycled row keeps whatever the
        // contact it last showed left there.
        if (StringUtils.isNotNull(contact.getSendMark())) {
            viewHolder.tv_mark.setText(contact.getSendMark());
            viewHolder.tv_name.setTextSize(16);
            viewHolder.tv_mark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_name.setTextSize(18);
            viewHolder.tv_mark.setVisibility(View.GONE);
        }

        String sectionStr = null;
        String sectionStrPreview = null;
        String sectionStrNext = null;
        // The first row always gets a header: its pinyin initial uppercased when it is a-z,
        // otherwise "#"; a missing map entry also yields "#".
        if (position == 0) {
            viewHolder.tv_section.setVisibility(View.VISIBLE);
            String pinyinString = mHashMap.get(contact.getName());
            if (pinyinString != null && pinyinString.length() > 0) {
                pinyinString = pinyinString.substring(0, 1).toLowerCase();
                if (pinyinString.charAt(0) >= 'a' && pinyinString.charAt(0) <= 'z') {
                    viewHolder.tv_section.setText(pinyinString.toUpperCase());
                } else {
                    viewHolder.tv_section.setText("#");
                }
            } else {
                viewHolder.tv_section.setText("#");
            }
        } else {
            if (position == list.size() - 1) {
                CardEntry contactPreview = getItem(position - 1);
                if (mHashMap.get(contactPreview.getName()).length() == 0) {
                    sectionStrPreview = "";
                } else {
                    sectionStrPreview = mHashMap.get(contactPreview.getName()).substring(0, 1);
                }
                if (mHashMap.get(contact.getName()).length() == 0) {
                    sectionStr = "";
                } else {
                    sectionStr = mHashMap.get(contact.getName()).substring(0, 1);
                }

                // Empty and non-letter initials all become "#", so such names fall into one
                // section.
                sectionStrPreview = checkString(sectionStrPreview);
                sectionStr = checkString(sectionStr);



                // Example: "li" before "liu" gives "l" twice, so the header hides; "li" before
                // "wang" shows "W".
                if(sectionStrPreview.equals(sectionStr))

                {
                    viewHolder.tv_section.setVisibility(View.GONE);
                } else

                {

                    viewHolder.tv_section.setVisibility(View.VISIBLE);
                    viewHolder.tv_section.setText(sectionStr.toUpperCase());
                }

            } else {

                CardEntry contactPreview = getItem(position - 1);
                CardEntry contactNext = getItem(position + 1);

                if (mHashMap.get(contact.getName()).length() == 0) {
                    sectionStr = "";
                } else {
                    sectionStr = mHashMap.get(contact.getName()).substring(0, 1);
                }

                if (mHashMap.get(contactPreview.getName()).length() == 0) {
                    sectionStrPreview = "";
                } else {
                    sectionStrPreview = mHashMap.get(contactPreview.getName()).substring(0, 1);
                }

                if (mHashMap.get(contactNext.getName()).length() == 0) {
                    sectionStrNext = "";
                } else {
                    sectionStrNext = mHashMap.get(contactNext.getName()).substring(0, 1);
                }


                sectionStr = checkString(sectionStr);
                sectionStrPreview = checkString(sectionStrPreview);
                sectionStrNext = checkString(sectionStrNext);

                // Both halves of the OR need an initial that differs from the previous row's, and
                // the next-row test is true in one and false in the other, so the header shows
                // exactly when this row's initial differs from the previous one.
                if ((!sectionStrPreview.equals(sectionStr) && sectionStrNext.equals(sectionStr)) || (!sectionStrPreview.equals(sectionStr) && !sectionStrNext.equals(sectionStr))) {
                    viewHolder.tv_section.setVisibility(View.VISIBLE);
                    viewHolder.tv_section.setText(sectionStr.toUpperCase());
                } else {
                    viewHolder.tv_section.setVisibility(View.GONE);
                }
            }
        }
        convertView.setTag(viewHolder);
        return convertView;
    }

    public List<CardEntry> getList() {
        return list;
    }

    public void setList(List<CardEntry> list) {
        this.list = list;
    }

    public void transPinYin() {
        mHashMap.clear();
        for (CardEntry contnact : list) {

            mHashMap.put(contnact.getName(), PingYinUtil.getPingYin(contnact.getName()).toLowerCase());

        }
        // Pinyin strings compare char by char, so a name starting with a digit sorts before
        // letters, e.g. "1abc" before "li".
        Collections.sort(list, new ListComparator(mHashMap));
        if (list.size() > 0) {
            String pinyinString = mHashMap.get(list.get(0).getName());
            // Each pass moves the head to the tail, and i caps passes at the list size so a list
            // of only such entries stops after one full turn. Example: ["1abc","li","zhang"]
            // becomes ["li","zhang","1abc"].
            int i = 0;

            // 拼音为空或以数字、符号开头的条目移到列表末尾
            while ((!StringUtils.isNotNull(pinyinString) || pinyinString.charAt(0) > ' ' && pinyinString.charAt(0) < '`')
                    && i < list.size()) {
                CardEntry str = list.get(0);
                list.remove(0);
                list.add(str);
                pinyinString = mHashMap.get(list.get(0).getName());
                i++;
            }
        }
    }

    class ViewHolder {
        TextView tv_section;
        View v_divider_top;
        View v_divider_bottom;
        TextView tv_name;
        SelectableRoundedImageView iv_head;
        TextView tv_mark;
    }

    /**
     * Orders CardEntry objects by their pinyin in the given map; every name needs an entry, which
     * transPinYin fills just before sorting.
     */
    private class ListComparator implements Comparator {
        public HashMap<String, String> mHashMap = new HashMap<String, String>();

        public ListComparator(HashMap<String, String> hashMap) {
            mHashMap = hashMap;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            String pinyinString1 = mHashMap.get(((CardEntry) lhs).getName());
            String pinyinString2 = mHashMap.get(((CardEntry) rhs).getName());
            return pinyinString1.compareTo(pinyinString2);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding the map and order before the base call means rows are drawn from the sorted
        // list against a complete map.
        transPinYin();
        super.notifyDataSetChanged();
    }

    /**
     * Returns "#" for an empty string or one whose lowercased first char is outside a-z; otherwise
     * returns str unchanged, so "l" stays "l".
     */
    private String checkString(String str) {
        if (str.length() == 0) return "#";
        if (str.toLowerCase().charAt(0) < 'a' || str.toLowerCase().charAt(0) > 'z') return "#";
        else return str;
    }
}
