/*
 * Runs a search screen that switches between a recent-history list and a three-tab result pager.
 * Typing flips the action button between cancel and search, and whenever the field is empty or
 * unfocused the screen reloads up to ten history entries. Pressing search or tapping a history
 * entry builds three result fragments for the query, saves the query to history, and swaps the
 * history list for the result area. The tab radio buttons and the pager keep each other in step:
 * checking a button slides a one-third-width indicator and changes the page, and selecting a page
 * checks the matching button.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.AllFragmentPageAadpter;
import im.huiyijia.app.fragment.DataSearchResultFragment;
import im.huiyijia.app.manage.DataSearchHistoryManager;
import im.huiyijia.app.model.entry.SearchHistoryEntry;
import im.huiyijia.app.newadapter.SearchHistoryAdapter;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据块搜索 结果界面
 */

public class DataSearchActivity extends FragmentActivity {

    @Bind(R.id.et_data_search)
    EditText etDataSearch;
    @Bind(R.id.iv_search_delete)
    ImageView ivSearchDelete;
    @Bind(R.id.btn_data_cancel)
    TextView btnDataCancel;
    @Bind(R.id.rb_data_first)
    RadioButton rbDataFirst;
    @Bind(R.id.rb_data_second)
    RadioButton rbDataSecond;
    @Bind(R.id.line_third)
    View lineThird;
    @Bind(R.id.rb_data_third)
    RadioButton rbDataThird;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.select)
    View select;

    @Bind(R.id.vp_data_tab)
    ViewPager vpDataTab;
    //搜索跳转结果页
    @Bind(R.id.ll_datasearch_result)
    LinearLayout ll_datasearch_result;
    //搜索历史记录
    @Bind(R.id.lv_datasearch_history)
    ListView lv_datasearch_history;
    /**
     * Mirrors the search field's focus, because the text watcher only toggles the delete icon and
     * the button label while the field is focused.
     */
    private boolean hasFoucs = false;
    /**
     * True while the button shows the cancel label, so a click finishes the activity; false while
     * it shows the search label, so a click runs the query. Only setBtnText and the search branch
     * of the click listener change it.
     */
    private boolean isCancel = true;
    private AllFragmentPageAadpter pageAadpter;
    private DataSearchResultFragment newest;
    private DataSearchResultFragment hot;
    private DataSearchResultFragment good;

    /**
     * One third of the screen width in pixels, which is the width of each tab and of the
     * indicator; for example, a 1080 px wide screen gives 360.
     */
    private int unitLength;   //最小线宽
    private ViewPager.OnPageChangeListener listener;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Pixel x offset that the indicator slides from on the next tab change; it starts at 0, the
     * first tab.
     */
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    /**
     * The list handed to the history adapter; the code clears and refills this same object, then
     * calls notifyDataSetChanged, rather than replacing it.
     */
    private List<SearchHistoryEntry> searchHistoryEntries = new ArrayList<SearchHistoryEntry>();
    private SearchHistoryAdapter searchHistoryAdapter;
    private DataSearchHistoryManager dataSearchHistoryManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_search);
        // Binding must come before initView, which sizes the select view, and initData must come
        // before setListener and setData, which use the adapters it creates.
        ButterKnife.bind(this);
        dataSearchHistoryManager = new DataSearchHistoryManager(this);
        initView();
        initData();
        setListener();
        setData();

    }

    private void initView() {
        unitLength = ScreenUtils.getScreenWidth(this) / 3;
        // The indicator is one tab wide and 2 dp high, with the height converted to pixels for the
        // layout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(unitLength, DipPxTransformUtil.dip2px(this, 2.0F));
        select.setLayoutParams(params);
        // Keeps one page on each side of the current one alive in the pager.
        vpDataTab.setOffscreenPageLimit(1);

    }

    private void initData() {
        // Three placeholder fragments with no query, so the pager has its three pages before any
        // search runs.
        fragmentList.add(new DataSearchResultFragment());
        fragmentList.add(new DataSearchResultFragment());
        fragmentList.add(new DataSearchResultFragment());

        pageAadpter = new AllFragmentPageAadpter(getSupportFragmentManager(), fragmentList);

        searchHistoryAdapter = new SearchHistoryAdapter(getBaseContext(), searchHistoryEntries, R.layout.item_search_history);

    }

    private void setListener() {
        //et框的焦点变化
        etDataSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hasFoucs = hasFocus;

            }
        });
        etDataSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While focused, any text shows the delete icon and turns the button into a search
                // button; clearing the text turns it back to cancel.
                if (hasFoucs == true) {
                    if (s.length() > 0) {
                        setDeleteVisibility(true);
                        setBtnText(true);
                    } else {
                        setDeleteVisibility(false);
                        setBtnText(false);
                    }
                }
                // The history list is rebuilt whenever the field is unfocused or empty, including
                // when setText changes the text from code.
                if (hasFoucs == true && !TextUtils.isEmpty(s) && s.length() > 0) {

                } else {
                    // show at most the 10 most recent history entries
                    searchHistoryEntries.clear();
                    List<SearchHistoryEntry> dataHistory = dataSearchHistoryManager.getDataHistory();
                    // The same cap as setData: with 15 stored entries only indexes 0 to 9 are
                    // copied, and with 7 entries all 7 are copied.
                    if (dataHistory.size() < 10) {
                        searchHistoryEntries.addAll(dataHistory);
                    } else {
                        for (int i = 1; i <= 10; i++) {
                            searchHistoryEntries.add(dataHistory.get(i - 1));
                        }
                    }
                    searchHistoryAdapter.notifyDataSetChanged();
                    ll_datasearch_result.setVisibility(View.GONE);
                    lv_datasearch_history.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting empty text runs the watcher, which reloads history, shows the list, and
                // resets the button to cancel if the field is focused; the lines below repeat the
                // visibility changes.
                etDataSearch.setText("");
                ivSearchDelete.setVisibility(View.GONE);
                ll_datasearch_result.setVisibility(View.GONE);
                lv_datasearch_history.setVisibility(View.VISIBLE);
            }
        });

        btnDataCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCancel follows the label set by setBtnText: cancel closes the screen, and
                // search runs the query in the field.
                if (isCancel) {
                    finish();
                } else {
                    String inPut = etDataSearch.getText().toString();
                    // Rebuilds the three result tabs for this text before saving it to history.
                    getDataSearchResult(inPut);

                    SearchHistoryEntry searchHistoryEntry = new SearchHistoryEntry();
                    searchHistoryEntry.setSearchWord(inPut);
                    // The current time in milliseconds becomes the word id, so searching the same
                    // word twice stores two different ids.
                    searchHistoryEntry.setWordId(System.currentTimeMillis());

                    //存入历史
                    dataSearchHistoryManager.mDao.insertOrReplaceInTx(searchHistoryEntry);

                    ll_datasearch_result.setVisibility(View.VISIBLE);
                    lv_datasearch_history.setVisibility(View.GONE);
                    // After a search the button returns to cancel, so a second press closes the
                    // screen unless the text is edited again.
                    isCancel = true;
                    setBtnText(false);
                }

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // i starts at the first tab, so a checkedId that matches no radio child, such as
                // -1 when the group is cleared, moves the indicator to tab 0.
                int i = 0;
                AnimationSet animationSet = new AnimationSet(true);
                Log.i("DataSearchActivity", "checkedid" + "=" + checkedId);
                // Scans children by index and skips any child that is not a RadioButton, so i is a
                // child index rather than a tab number.
                for (int j = 0; j < group.getChildCount(); j++) {
                    if (group.getChildAt(j) instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) group.getChildAt(j);
                        if (radioButton.getId() == checkedId) {
                            i = j;
                            break;
                        }
                    }
                }
                // child indexes 0, 2, 4 of the group map to pages 0, 1, 2
                if (i == 2) {
                    i = 1;
                } else if (i == 4) {
                    i = 2;
                }
                // Slides from the last stored offset to the new tab's offset; for example, with
                // unitLength 360, going from tab 0 to child index 4 (tab 2) moves the indicator
                // from 0 to 720 px.
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, unitLength * i, 0, 0);

                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                // Fill-after keeps the indicator at its end position, since a view animation moves
                // only the drawing and not the layout.
                animationSet.setFillAfter(true);
                animationSet.setDuration(200);
                select.startAnimation(animationSet);
                //更改vp的item
                vpDataTab.setCurrentItem(i);
                // Stored so the next change slides from here. When the page changes,
                // setCurrentItem also fires onPageSelected, which re-checks the already checked
                // button and so does not run this listener again.
                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(i);
            }
        });

        listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps page 0 to child 0 and page 1 to child 2, matching the mapping in
                // onCheckedChanged.
                if (position == 1) {
                    if (radioGroup.getChildAt(position + 1) instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position + 1);
                        // Checking a button that is not yet checked fires onCheckedChanged, which
                        // animates the indicator and sets the same page again.
                        radioButton.setChecked(true);
                    }
                } else if (position == 0) {

                    if (radioGroup.getChildAt(position) instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
                        radioButton.setChecked(true);
                    }
                } else if (position == 2) {
                    if (radioGroup.getChildAt(position) instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position + 2);
                        radioButton.setChecked(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // Kept in a field so onDestroy can remove this exact listener.
        vpDataTab.addOnPageChangeListener(listener);

        lv_datasearch_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes searchHistoryEntries directly, since that list holds the
                // entries the list view shows.
                SearchHistoryEntry searchHistoryEntry = searchHistoryEntries.get(position);

                String inPut = searchHistoryEntry.getSearchWord();
                // setText runs the text watcher first. If the field is focused, the button
                // switches to the search label; if not, the watcher reloads history and shows the
                // list, which the lines below hide again.
                etDataSearch.setText(inPut);

                getDataSearchResult(inPut);

                SearchHistoryEntry searchHistoryEntry1 = new SearchHistoryEntry();
                searchHistoryEntry1.setSearchWord(inPut);
                // Saved as a new entry stamped with the current time, the same way as in the
                // search button.
                searchHistoryEntry1.setWordId(System.currentTimeMillis());

                //存入历史
                dataSearchHistoryManager.mDao.insertOrReplaceInTx(searchHistoryEntry1);

                ll_datasearch_result.setVisibility(View.VISIBLE);
                lv_datasearch_history.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Replaces the three tabs with new fragments for the query, one per tab argument "1", "2" and
     * "3", under a new adapter, then returns to the first tab.
     */
    private void getDataSearchResult(String inPut) {
        fragmentList.clear();
        fragmentList.add(DataSearchResultFragment.newInstance(inPut, "1"));
        fragmentList.add(DataSearchResultFragment.newInstance(inPut, "2"));
        fragmentList.add(DataSearchResultFragment.newInstance(inPut, "3"));

        pageAadpter = new AllFragmentPageAadpter(getSupportFragmentManager(), fragmentList);
        vpDataTab.setAdapter(pageAadpter);
        pageAadpter.notifyDataSetChanged();
        vpDataTab.setCurrentItem(0);
        // Checking the first button fires onCheckedChanged only if another tab was checked, which
        // slides the indicator back to 0.
        if (radioGroup.getChildAt(0) instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
            radioButton.setChecked(true);
        }
    }

    private void setData() {
        // Fills the history list once at start with the same ten-entry cap as the text watcher,
        // before any listener has reloaded it.
        List<SearchHistoryEntry> dataHistory = dataSearchHistoryManager.getDataHistory();
        if (dataHistory.size() < 10) {
            searchHistoryEntries.addAll(dataHistory);
        } else {
            for (int i = 1; i <= 10; i++) {
                searchHistoryEntries.add(dataHistory.get(i - 1));
            }
        }
        // The pager gets the placeholder adapter from initData; getDataSearchResult later sets a
        // new one.
        vpDataTab.setAdapter(pageAadpter);
        lv_datasearch_history.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.notifyDataSetChanged();
    }

    //删除X
    public void setDeleteVisibility(boolean isvisibility) {
        // Hidden uses GONE, so the clear icon takes no space when there is no text.
        if (isvisibility) {
            ivSearchDelete.setVisibility(View.VISIBLE);
        } else {
            ivSearchDelete.setVisibility(View.GONE);
        }
    }

    //更改按钮的text
    public void setBtnText(boolean isSearch) {
        // Also sets isCancel, keeping the flag in step with the label the button shows.
        if (isSearch) {
            btnDataCancel.setText("搜索");
            isCancel = false;
        } else {
            btnDataCancel.setText("取消");
            isCancel = true;
        }
    }

    //获取被选中的RadioButton距离左侧的距离
    private float getCurrentCheckedRadioLeft(int currentIndex) {
        // Left edge of the tab at currentIndex in pixels; for example, tab 2 with unitLength 360
        // gives 720.
        return currentIndex * unitLength;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the page listener that setListener added.
        vpDataTab.removeOnPageChangeListener(listener);
    }
}
