/*
 * Builds the conference square screen: a tab strip and a ViewPager of ConferenceChildFragment
 * pages, one per selected trade tag followed by one per seminar, plus an edit panel for
 * reordering, removing and adding tags. The list tagEntries is the shared state: the tab adapter,
 * both tag grid adapters and the page list are all built from it, and page i belongs to tag i.
 * onCreate fills the tags and starts the seminar request, so it must run before onCreateView,
 * which installs the pager adapter made there and loads the trades not yet selected. Edits change
 * tagEntries directly while the panel is open, and closing it through openAndClose rebuilds the
 * pages and writes the tags to TradeManager.
 */
package im.huiyijia.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.MainActivity;
import im.huiyijia.app.activity.MessageBoxActivity;
import im.huiyijia.app.activity.SearchActivity;
import im.huiyijia.app.activity.SelectCityActivity;
import im.huiyijia.app.adapter.AllFragmentPageAadpter;
import im.huiyijia.app.adapter.MyHorizontalRecyclerAdapter;
import im.huiyijia.app.adapter.TagsAdapter;
import im.huiyijia.app.adapter.TradeAdapter;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.manage.TradeManager;
import im.huiyijia.app.model.SeminarModel;
import im.huiyijia.app.model.TradeModel;
import im.huiyijia.app.model.entry.SeminarEntry;
import im.huiyijia.app.model.entry.TradeEntry;
import im.huiyijia.app.model.entry.TradeListEntry;
import im.huiyijia.app.ui.DragGridView;
import im.huiyijia.app.util.LG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 会议家界面
 */

public class SquareFragment extends BaseFragment implements ViewPager.OnPageChangeListener, MyHorizontalRecyclerAdapter.OnTabItemClickListener {

    @Bind(R.id.rv_tab)
    RecyclerView tabRecyclerView;
    @Bind(R.id.ll_tags_con)
    LinearLayout tagCon;
    @Bind(R.id.vp_dif_conf)
    ViewPager vp_dif_conf;
    @Bind(R.id.tv_location)
    TextView tv_location;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_btn_search)
    ImageView mImageViewSearch;
    @Bind(R.id.iv_btn_more)
    ImageView iv_btn_more;
    @Bind(R.id.iv_open)
    ImageView tv_open;
    @Bind(R.id.rl_edit)
    RelativeLayout rl_edit;
    @Bind(R.id.rl_tags)
    LinearLayout rl_tags;
    @Bind(R.id.tv_tag_edit)
    TextView tv_tag_edit;
    @Bind(R.id.gv_tags_edit)
    DragGridView gv_tags_edit;
    @Bind(R.id.gv_tags)
    GridView gv_tags;
    @Bind(R.id.rv_tags_unsel)
    RecyclerView rv_tags_unsel;


    private MyHorizontalRecyclerAdapter mMyHorizontalRecyclerAdapter;

    private LinearLayoutManager mLinearLayoutManager;

    private AllFragmentPageAadpter mFragmentPageAdapter = null;

    /**
     * Passed to the host activity's startActivityForResult, so the picked city's result goes to
     * the activity, not to this fragment; changeCity is the method that updates the label from
     * outside.
     */
    private static final int REQUEST_CODE = 10;

    /**
     * True while the tag edit panel is shown; the close animations' end listeners read it so a
     * panel reopened during a fade is not hidden.
     */
    private boolean isOpen = false;

    private TagsAdapter mTagsAdapter;

    private TradeManager tradeManager;

    /**
     * newest, hot and past are set only when addDefaultTrade creates the three fixed tags and stay
     * null when saved tags are loaded.
     */
    private TradeEntry newest;

    private TradeEntry hot;

    private TradeEntry past;

    private TagsAdapter editTagAdapter;

    private TradeAdapter tradeListAdapter;

    private String cityName;

    /**
     * Pager pages: one per entry of tagEntries in the same order, then one per loaded seminar.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * Trades offered for adding; getTradeList and the add listener keep ids already in tagEntries
     * out of it, and the delete listener puts removed tags back.
     */
    private List<TradeListEntry> tradeList = new ArrayList<TradeListEntry>();

    /**
     * The selected tags. The same list object is handed to the tab adapter and both TagsAdapter
     * instances, so it has to be changed in place for them to see the change.
     */
    private List<TradeEntry> tagEntries = new LinkedList<>();

    /**
     * Seminars from the last successful request, kept so addFragment can append their pages again
     * after a rebuild.
     */
    private List<SeminarEntry> mSeminarEntries = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// TradeManager must exist before addDefaultTrade reads the saved tags, and the tags must exist
// before addDefaultFragment builds one page per tag.
tradeManager=new TradeManager(getActivity());
        addDefaultTrade();
        addDefaultFragment();
        // The adapter is made here, before any view exists, so it is already in place when the
        // seminar callback notifies it.
        mFragmentPageAdapter = new AllFragmentPageAadpter(getChildFragmentManager(), mFragments);
        cityName = LocalDataManager.getLocation(getActivity()).getCityName();
        getSeminars();
    }

    private void addDefaultFragment() {
        for (TradeEntry tradeEntry : tagEntries) {
            mFragments.add(ConferenceChildFragment.newInstance(tradeEntry));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_conference, null);
        // Binding has to come before configViews, which uses the bound fields.
        ButterKnife.bind(this, view);
        configViews(view);
        if (mSeminarEntries.size() > 0) {
            for (SeminarEntry seminarEntry : mSeminarEntries) {
                TradeEntry tradeEntry = new TradeEntry();
                tradeEntry.setPattern(3);
                tradeEntry.setSeminarId(seminarEntry.getSeminarId());
                tradeEntry.setTradeName(seminarEntry.getSeminarName());
            }
        }
        // configRecyclerView creates tradeListAdapter, which the callback of the trade request
        // started next notifies.
        configRecyclerView();
        getTradeList();
        return view;
    }

    private void configViews(View view) {
        vp_dif_conf.requestDisallowInterceptTouchEvent(true);
        tv_location.setText(cityName);
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                getActivity().startActivityForResult(intent, REQUEST_CODE);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        tv_title.setText("会议家");
        mImageViewSearch.setVisibility(View.VISIBLE);
        mImageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        iv_btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toActivity(MessageBoxActivity.class);

                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        vp_dif_conf.setAdapter(mFragmentPageAdapter);
        vp_dif_conf.setOnPageChangeListener(this);
        vp_dif_conf.setCurrentItem(0);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
        vp_dif_conf.setOffscreenPageLimit(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Page i is tag i; the seminar pages after the tags check no tag.
     */
    @Override
    public void onPageSelected(int index) {
        // Unchecking all first keeps at most one tag marked.
        clearSelect();
        if (index < tagEntries.size()) {
            tagEntries.get(index).setIsChecked(true);
        }
        mMyHorizontalRecyclerAdapter.notifyDataSetChanged();
        // Scrolls the tab strip so the tab for this page is on screen.
        tabRecyclerView.scrollToPosition(index);
        vp_dif_conf.setCurrentItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void addDefaultTrade() {
        TradeEntry tradeEntry = null;
        List<TradeEntry> selTrade = tradeManager.getSelTrade();
        // With nothing saved, three fixed tags are created at positions 0 to 2 with the first
        // checked; otherwise the saved tags are used in the order getSelTrade returns them, again
        // with the first checked.
        if (selTrade.size() == 0) {
            tradeEntry = new TradeEntry();
            tradeEntry.setTradeName("最新");
            tradeEntry.setTradeId(0L);
            tradeEntry.setPattern(1);
            tradeEntry.setPosition(0);
            tradeEntry.setIsChecked(true);
            tagEntries.add(tradeEntry);
            newest = tradeEntry;
            tradeEntry = new TradeEntry();
            tradeEntry.setTradeName("热门");
            tradeEntry.setPattern(2);
            tradeEntry.setPosition(1);
            tradeEntry.setTradeId(1L);
            tagEntries.add(tradeEntry);
            hot = tradeEntry;
            tradeEntry = new TradeEntry();
            tradeEntry.setTradeName("往期");
            tradeEntry.setPattern(9);
            tradeEntry.setPosition(2);
            tradeEntry.setTradeId(45L);
            tagEntries.add(tradeEntry);
            past = tradeEntry;
        } else {
            selTrade.get(0).setIsChecked(true);
            tagEntries.addAll(selTrade);
        }
    }

    private void getSeminars() {
        SeminarModel seminarModel = new SeminarModel();
        seminarModel.putCallback(SeminarModel.OnGetSeminarsCallback.class, new SeminarModel.OnGetSeminarsCallback() {
            @Override
            public void whenGetSeminarsSuccess(List<SeminarEntry> seminarEntries) {
                // A null or empty result leaves the pages as they are.
                if (seminarEntries != null && seminarEntries.size() > 0) {
                    // Kept next to the pages so addFragment can rebuild them later.
                    mSeminarEntries.addAll(seminarEntries);
                    for (SeminarEntry seminarEntry : seminarEntries) {
                        TradeEntry tradeEntry = new TradeEntry();
                        tradeEntry.setPattern(3);
                        tradeEntry.setSeminarId(seminarEntry.getSeminarId());
                        tradeEntry.setTradeName(seminarEntry.getSeminarName());

                        // Each seminar gets a pattern-3 entry and its own page, appended after the
                        // tag pages.
                        mFragments.add(ConferenceChildFragment.newInstance(tradeEntry,seminarEntry));

                    }

                    mFragmentPageAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void whenGetSeminarsFailed() {
                // The failure can arrive once the fragment is detached, when getActivity returns
                // null; no toast is shown then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取专题失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        seminarModel.getSeminars();


    }


    @OnClick(R.id.iv_open)
    public void openAndClose() {
        // Closing applies the edits: pages are rebuilt from tagEntries, then all stored tags are
        // deleted and the current list is written back, so storage holds exactly the kept tags in
        // their new order.
        if (isOpen) {
            isOpen = false;
            startCloseAnimal();
            vp_dif_conf.setVisibility(View.VISIBLE);
            addFragment();
            //更新数据库
            tradeManager.deleteAllTrade();
            tradeManager.insertOrReplaceTradeEntrys(tagEntries);
            tabRecyclerView.setVisibility(View.VISIBLE);
            // The tab strip is refreshed here because drags and deletions in the panel do not
            // notify its adapter.
            mMyHorizontalRecyclerAdapter.notifyDataSetChanged();
        } else {
            isOpen = true;
            startOpenAnimal();
            // The tabs are hidden while the panel is open, because their order and content are
            // being edited.
            tabRecyclerView.setVisibility(View.GONE);

        }
    }

    /**
     * A new adapter is set, not just notified, so the ViewPager drops its old pages. The tag
     * pages are rebuilt first and the loaded seminar pages after them. Requires at least one tag:
     * get(0) throws on an empty list.
     */
    private void addFragment() {
        mFragments.clear();
        for (TradeEntry tradeEntry : tagEntries) {
            Log.d("qian123", "" + tagEntries.indexOf(tradeEntry) + "    " + tradeEntry.getTradeName());
            ConferenceChildFragment conferenceChildFragment = ConferenceChildFragment.newInstance(tradeEntry);
            mFragments.add(conferenceChildFragment);
        }
        for (SeminarEntry seminarEntry : mSeminarEntries) {
            TradeEntry tradeEntry = new TradeEntry();
            tradeEntry.setPattern(3);
            tradeEntry.setSeminarId(seminarEntry.getSeminarId());
            tradeEntry.setTradeName(seminarEntry.getSeminarName());
            mFragments.add(ConferenceChildFragment.newInstance(tradeEntry, seminarEntry));
        }
        mFragmentPageAdapter = new AllFragmentPageAadpter(getChildFragmentManager(), mFragments);
        vp_dif_conf.setAdapter(mFragmentPageAdapter);
        // Page 0 and the first tag are selected together so the tab strip matches the pager after
        // the rebuild.
        mFragmentPageAdapter.notifyDataSetChanged();
        vp_dif_conf.setCurrentItem(0);
        clearSelect();
        tagEntries.get(0).setIsChecked(true);

    }

    private void startOpenAnimal() {
        openEditLayoutAnimal();
        listOpenAnimal();
    }

    private void startCloseAnimal() {
        closeEditLayoutAnimal();
        listCloseAnimal();
    }

    /**
     * Fades the edit panel in and shows it in place of the pager.
     */
    private void openEditLayoutAnimal() {
        rl_edit.animate().alpha(1);
        rl_edit.setVisibility(View.VISIBLE);
        vp_dif_conf.setVisibility(View.GONE);
        rl_edit.setFocusable(true);
        rl_edit.requestFocus();
    }

    private void closeEditLayoutAnimal() {
        // ViewPropertyAnimator keeps this listener for later animations on rl_edit, including the
        // fade-in in openEditLayoutAnimal, so the end handler checks isOpen before hiding the
        // panel.
        rl_edit.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isOpen) {
                    rl_edit.setVisibility(View.GONE);
                }
            }
        });
        rl_edit.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_edit.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });//把动画监听器设置进去
        rl_edit.setFocusable(false);
        rl_edit.setFocusableInTouchMode(false);
    }

    private void listOpenAnimal() {
        // translationY(0) brings the list back to its laid-out place after a close slid it up.
        rl_tags.animate().translationY(0);
        rl_tags.setFocusable(true);
        rl_tags.requestFocus();
        rl_tags.setVisibility(View.VISIBLE);
    }

    private void listCloseAnimal() {
        // Slides the tag list up by its own height. Before layout getHeight is 0 and the list does
        // not move. The isOpen check has the same reason as in closeEditLayoutAnimal.
        rl_tags.animate().translationY(-rl_tags.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isOpen) {
                    rl_tags.setVisibility(View.GONE);
                }
            }
        });
        vp_dif_conf.setFocusable(true);
        vp_dif_conf.setFocusableInTouchMode(true);
        rl_tags.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_tags.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void configRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());//线性布局管理器对象
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置布局为水平的
        tabRecyclerView.setLayoutManager(mLinearLayoutManager);//设置布局管理器对象的方法有两种，一种是直接手动拷贝进去，一种是通过Xml设置layoutManager属性指定类名
        // The tab adapter takes this fragment as its click listener, which leads to onTabClick.
        mMyHorizontalRecyclerAdapter = new MyHorizontalRecyclerAdapter(getActivity(), tagEntries, this);
        tabRecyclerView.setAdapter(mMyHorizontalRecyclerAdapter);//设置Adapter
        // editMode creates editTagAdapter for the drag grid; mTagsAdapter below drives the plain
        // grid, and both wrap the same tagEntries.
        editMode();
        mTagsAdapter = new TagsAdapter(getActivity(), tagEntries);
        gv_tags.setAdapter(mTagsAdapter);
        tradeListAdapter = new TradeAdapter(getActivity(), rv_tags_unsel, tradeList);
        rv_tags_unsel.setHasFixedSize(true);
        // Unselected trades are shown four per row.
        rv_tags_unsel.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        rv_tags_unsel.setAdapter(tradeListAdapter);
        rv_tags_unsel.scrollToPosition(tradeList.size() - 1);
        mTagsAdapter.notifyDataSetChanged();
        // setListener needs tradeListAdapter, so it runs after the adapter is created.
        setListener();
    }

    private void editMode() {
        editTagAdapter = new TagsAdapter(getActivity(), tagEntries);
        gv_tags_edit.setAdapter(editTagAdapter);
        gv_tags_edit.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                TradeEntry temp = tagEntries.get(from);
                LG.d(MainActivity.class, "PPPPPP", "from==" + from + "  to--" + to
                        + "   temp>>>" + temp.getTradeName());
                // Moves that start or end at position 0, 1 or the last position are ignored, so
                // those tags stay put. Example: with the three default tags every position is 0, 1
                // or last, so no drag changes the order.
                if (from != 0 && from != 1 && from != tagEntries.size() - 1
                        && to != 0 && to != 1 && to != tagEntries.size() - 1) {
                    if (from < to) {
                        // Moving down bubbles the dragged tag one step at a time. Example:
                        // [A,B,C,D,E,F] with from=2, to=4 swaps 2-3 then 3-4, giving
                        // [A,B,D,E,C,F].
                        for (int i = from; i < to; i++) {
                            Collections.swap(tagEntries, i, i + 1);
                        }
                        // The tab strip is not notified here; it is refreshed when the panel
                        // closes.
                        editTagAdapter.notifyDataSetChanged();
                        mTagsAdapter.notifyDataSetChanged();
                    } else if (from > to) {
                        // Moving up bubbles the other way. Example: from=4, to=2 on [A,B,C,D,E,F]
                        // gives [A,B,E,C,D,F], and the set then writes temp at to, where the swaps
                        // already placed it.
                        for (int i = from; i > to; i--) {
                            Collections.swap(tagEntries, i, i - 1);
                        }
                        tagEntries.set(to, temp);
                        editTagAdapter.notifyDataSetChanged();
                        mTagsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        editTagAdapter.setDeleteClickListener(new TagsAdapter.OnDeleteClickListener() {
            @Override
            public void onItemClick(View view, TradeEntry tradeEntry) {
                Log.d("anqisx", tradeEntry + "删除位置");
                // The removed tag goes back to the front of the unselected list, with its numeric
                // id turned into the string form TradeListEntry uses.
                tagEntries.remove(tradeEntry);
                TradeListEntry tradeListEntry = new TradeListEntry();
                tradeListEntry.setTradeName(tradeEntry.getTradeName());
                tradeListEntry.setTradeId(tradeEntry.getTradeId() + "");
                tradeList.add(0, tradeListEntry);
                mTagsAdapter.notifyDataSetChanged();
                editTagAdapter.notifyDataSetChanged();
                tradeListAdapter.notifyDataSetChanged();
            }
        });

    }

    public static List<TradeEntry> removeDuplicate(List<TradeEntry> tagEntries) {
        // LinkedHashSet keeps the first occurrence of each entry in list order, and what counts as
        // a duplicate depends on TradeEntry's equals and hashCode. The list is cleared and
        // refilled in place and the same object is returned, so adapters holding it keep seeing
        // it.
        Set<TradeEntry> set = new LinkedHashSet<TradeEntry>();
        set.addAll(tagEntries);
        tagEntries.clear();
        tagEntries.addAll(set);
        return tagEntries;
    }


    private void setListener() {
        tradeListAdapter.setOnItemClickListener(new TradeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, TradeListEntry data) {
                boolean isIn = false;
                // Ids are compared as strings because TradeListEntry holds its id as a String and
                // TradeEntry holds it as a number.
                for (TradeEntry tradeEntry : tagEntries) {
                    if (data.getTradeId().equals(String.valueOf(tradeEntry.getTradeId()))) {
                        isIn = true;
                    }
                }

                // A trade whose id is already a tag is ignored, and no more than 28 tags can be
                // selected.
                if (!isIn && tagEntries.size() < 28) {
                    final TradeEntry tradeEntry = new TradeEntry();
                    tradeEntry.setTradeName(data.getTradeName());
                    // The string id is parsed to a Long, which throws NumberFormatException if it
                    // is not a number.
                    tradeEntry.setTradeId(new Long(data.getTradeId()));
                    tradeList.remove(data);
                    mTagsAdapter.notifyDataSetChanged();
                    // Inserting at size-1 keeps the current last tag last, matching the drag rule.
                    // Example: [A,B,C] plus D gives [A,B,D,C]. An empty tagEntries would throw
                    // here.
                    tagEntries.add(tagEntries.size() - 1, tradeEntry);
                    tagEntries = removeDuplicate(tagEntries);
                    mTagsAdapter.notifyDataSetChanged();
                    editTagAdapter.notifyDataSetChanged();
                    tradeListAdapter.notifyDataSetChanged();
                    mMyHorizontalRecyclerAdapter.notifyDataSetChanged();
                }


            }
        });
    }

    @OnClick(R.id.tv_tag_edit)
    public void editClick() {
        // The button's label serves as the mode flag: its text decides whether to switch to the
        // draggable grid with delete buttons or back to the plain grid.
        if (tv_tag_edit.getText().equals("排序删除")) {
            tv_tag_edit.setText("完成");
            tagCon.setVisibility(View.GONE);
            gv_tags.setVisibility(View.GONE);
            gv_tags_edit.setVisibility(View.VISIBLE);
            editTagAdapter.setIsEditMode(true);
        } else {
            tv_tag_edit.setText("排序删除");
            tagCon.setVisibility(View.VISIBLE);
            gv_tags.setVisibility(View.VISIBLE);
            gv_tags_edit.setVisibility(View.GONE);
            editTagAdapter.setIsEditMode(false);
        }
    }


    private void getTradeList() {

        TradeModel tradeModel = new TradeModel(getActivity());

        tradeModel.putCallback(TradeModel.GetTradeListsCallback.class, new TradeModel.GetTradeListsCallback() {
            @Override
            public void success(List<TradeListEntry> tradeEntries) {
                // Starts from the full list, then drops each trade whose id matches a selected
                // tag. Example: a tag with id 45 removes the entry whose id is the string 45.
                tradeList.clear();
                tradeList.addAll(tradeEntries);
                for (int i = 0; i < tradeEntries.size(); i++) {
                    for (int j = 0; j < tagEntries.size(); j++) {
                        if (String.valueOf(tagEntries.get(j).getTradeId()).equals(tradeEntries.get(i).getTradeId())) {
                            tradeList.remove(tradeEntries.get(i));
                        }
                    }

                }
                tradeListAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(String errMsg) {
                toastShort(errMsg);
            }
        });

        tradeModel.getTradeLists(TradeModel.TradeListEnum.SERVICE_FIRST);
    }


    @Override
    public void onTabClick(View view, int position) {
        // All tags are unchecked before the tapped one is checked. When the page actually changes,
        // the pager also calls onPageSelected, which repeats the selection.
        clearSelect();
        Log.d("qiansx", "position" + position);
        tagEntries.get(position).setIsChecked(true);
        vp_dif_conf.setCurrentItem(position, true);
    }

    private void clearSelect() {
        // Unchecks every tag, so that one following setIsChecked(true) leaves a single tag
        // checked.
        for (TradeEntry tradeEntry :
                tagEntries) {
            tradeEntry.setIsChecked(false);
        }
    }

    public void changeCity(String cityName) {
        this.cityName = cityName;
        // tv_location is null until onCreateView binds it. The stored name is applied by
        // configViews when the view is built.
        if (tv_location != null) {
            tv_location.setText(cityName);
        }
    }
}
