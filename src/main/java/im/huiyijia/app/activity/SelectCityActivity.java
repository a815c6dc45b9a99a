/*
 * Shows a city picker and stores the tapped city as the saved location. onCreate builds one list:
 * the marker "now", the current saved city name, then the entries from XMLParseUtil.parseCity.
 * CityAdapter draws "now" and any entry equal to one index character ("#" or A–Z) as a section
 * header, and every other entry as a tappable city row. A tap looks the name up in the parsed
 * CityEntry map and saves it through LocalDataManager. If the name is not in the map, it saves a
 * placeholder entry instead. It then clears the first-run location prompt flag and finishes with
 * RESULT_OK.
 */
package im.huiyijia.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.model.entry.CityEntry;
import im.huiyijia.app.ui.IndexableListView;
import im.huiyijia.app.util.XMLParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市选择页
 */
public class SelectCityActivity extends BaseFragmentActivity {

    /**
     * Page name given to both onPageStart and onPageEnd, so the two calls pair up as one page
     * visit in the analytics.
     */
    private static final String NAME_UMENG = "选择城市";

    private IndexableListView lv_city;
    /**
     * The adapter's citys refers to this same list, and getView also reads mItems directly for the
     * divider check, so both views must stay the same list.
     */
    private List<String> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        mItems = new ArrayList<String>();

        // Marker entry that getView shows as the "当前城市" header, not as a selectable city.
        mItems.add("now");
        mItems.add(LocalDataManager.getLocation(this).getCityName());
        mItems.addAll(XMLParseUtil.parseCity(getApplicationContext()));
        lv_city = (IndexableListView) findViewById(R.id.lv_city);
        lv_city.setAdapter(new CityAdapter(this, mItems));
        // The fast-scroll index is driven by the adapter's SectionIndexer methods.
        lv_city.setFastScrollEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_UMENG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_UMENG);
    }

    /**
     * Adapter that serves two row types from one flat list of strings and maps index letters to
     * list positions for the indexed list view.
     */
    private class CityAdapter extends BaseAdapter implements SectionIndexer {

        private List<String> citys;
        private Context mContext;

        // 首字母对应的下标
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        public CityAdapter(Context context, List<String> objects) {
            citys = objects;
            mContext = context;
        }

        @Override
        public int getPositionForSection(int section) {
            // Walks from the requested section back toward "#" and returns the first list position
            // whose entry equals that letter. A letter with no header falls back to the nearest
            // earlier one: if "C" is missing and "B" sits at position 20, section 3 yields 20. If
            // nothing matches, the result is 0. section must be within 0..26.
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < citys.size(); j++) {
                    if (citys.get(j)
                            .equals(String.valueOf(mSections.charAt(i)))) {
                        return j;
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            // Returns 27 one-character strings in mSections order, so the index shown at i matches
            // the letter getPositionForSection searches for i.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
            return sections;
        }

        @Override
        public int getCount() {
            return citys.size();
        }

        @Override
        public Object getItem(int position) {
            return citys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // getViewTypeCount and getItemViewType keep recycled views within the same type, so
            // the getTag cast matches the holder created for that type.
            if (getItemViewType(position) == TYPE_SECTION) {
                SectionHolder sectionHolder;
                if (convertView == null) {
                    sectionHolder = new SectionHolder();
                    TextView v = (TextView) LayoutInflater.from(mContext)
                            .inflate(R.layout.item_section, parent, false);
                    sectionHolder.tv_catalog = v;
                    convertView = v;
                    convertView.setTag(sectionHolder);
                } else {
                    sectionHolder = (SectionHolder) convertView.getTag();
                }
                // "#" gets the hot-cities label and "now" the current-city label; letter headers
                // show the letter itself.
                if (citys.get(position).equals("#")) {
                    sectionHolder.tv_catalog.setText("热门城市");
                } else if (citys.get(position).equals("now")) {
                    sectionHolder.tv_catalog.setText("当前城市");
                } else {
                    sectionHolder.tv_catalog.setText(citys.get(position));
                }
            } else {
                ViewHolder viewHolder;

                if (null == convertView) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_city, parent, false);
                    viewHolder.tv_city_name = (TextView) convertView
                            .findViewById(R.id.tv_city_name);
                    viewHolder.divider = convertView.findViewById(R.id.divider);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.tv_city_name.setText(citys.get(position));
                // A new listener is set on every bind, so a recycled row always acts on its
                // current position.
                viewHolder.tv_city_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The name-to-entry map is parsed again on each tap and looked up by the
                        // row's displayed name.
                        HashMap<String, CityEntry> cityEntrys = XMLParseUtil
                                .parseCityEntry(getApplicationContext());
                        CityEntry entry = cityEntrys.get(citys.get(position));
                        if (entry != null) {
                            LocalDataManager
                                    .saveLocation(SelectCityActivity.this,
                                            entry);
                        } else {
                            // Fallback for names not in the map, such as a current-city name that
                            // parseCityEntry does not list. It is saved with 0.0 coordinates and
                            // region code 0.
                            CityEntry entry2 = new CityEntry();
                            entry2.setCityName(citys.get(position));
                            entry2.setLatitude(0.0);
                            entry2.setLongitude(0.0);
                            entry2.setRegionCode(0);
                            LocalDataManager.saveLocation(
                                    SelectCityActivity.this, entry2);
                        }
                        // 如果是第一次进入，则设置选择过
                        if (LocalDataManager
                                .needShowLocationDialog(SelectCityActivity.this)) {
                            LocalDataManager
                                    .setNeedShowLocationDailogFalse(SelectCityActivity.this);
                        }
                        // No Intent data is attached; the choice reaches other code only through
                        // saveLocation.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                // Hides the divider on the last row and on a row directly above a letter header.
                // The first test short-circuits, so get(position + 1) never reads past the end.
                if (position == (mItems.size() - 1) || isABC(mItems.get(position + 1))) {
                    viewHolder.divider.setVisibility(View.GONE);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        // 列表项类型
        private static final int TYPE_CITY = 0;
        /**
         * View type values must lie in 0..getViewTypeCount()-1, which is 0..1 here.
         */
        private static final int TYPE_SECTION = 1;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A row is a header when its text is exactly one index character or the "now" marker;
            // everything else is a city.
            return (isABC((String) getItem(position)) || isNowLocation((String) getItem(position))) ? TYPE_SECTION
                    : TYPE_CITY;
        }

        class ViewHolder {
            TextView tv_city_name;
            View divider;

        }

        class SectionHolder {
            TextView tv_catalog;
        }

        /**
         * Exact whole-string match against one character, so "#" counts, and a city name starting
         * with a letter does not.
         */
        private boolean isABC(String s) {

            for (int i = 0; i < mSections.length(); i++) {
                if (s.equals(String.valueOf(mSections.charAt(i))))
                    return true;
            }
            return false;
        }

        /**
         * 现在所在城市
         */
        private boolean isNowLocation(String s) {
            return s.equals("now") ? true : false;
        }
    }
}
