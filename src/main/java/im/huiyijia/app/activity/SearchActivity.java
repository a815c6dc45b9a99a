package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import im.huiyijia.app.R;
import im.huiyijia.app.manage.SearchHistoryManager;
import im.huiyijia.app.model.SearchModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.SearchHistoryEntry;
import im.huiyijia.app.model.entry.TipEntry;
import im.huiyijia.app.newadapter.SearchHistoryAdapter;
import im.huiyijia.app.newadapter.SearchResultAdapter;
import im.huiyijia.app.newadapter.TipEntryAdapter;
import im.huiyijia.app.ui.LoadmoreRefreshPinnedListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends FragmentActivity {
    private FragmentManager manager;
    private boolean isScrollToBottom;
    private TextView emptyTextView;
    private LoadmoreRefreshPinnedListView pslv_search;
    private TipEntryAdapter mTipEntryAdapter;
    private SearchResultAdapter mSearchResultAdapter;
    private SearchModel searchModel = null;
    private EditText mEditText;
    private boolean hasFoucs = false;
    private TextView btn_cancel;
    private ImageView mImageViewDelete;
    private List<TipEntry> tipEntries = new ArrayList<TipEntry>();
    private List<ConferenceEntry> conferenceEntries = new ArrayList<ConferenceEntry>();
    private List<SearchHistoryEntry> searchHistoryEntries = new ArrayList<SearchHistoryEntry>();
    private SearchHistoryAdapter searchHistoryAdapter;
    private SearchHistoryManager searchHistoryManager;
    // list content: 1 = tip words, 2 = search results, 3 = search history
    private int tag = 3;
    private boolean isCancel = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initData();
        setData();
        setListener();
    }

    private void setData() {
        List<SearchHistoryEntry> temp = searchHistoryManager.getAllHistory();
        if (temp.size() < 10) {
            searchHistoryEntries.addAll(temp);
        } else {
            for (int i = 1; i <= 10; i++) {
                searchHistoryEntries.add(temp.get(i - 1));
            }
        }
        pslv_search.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.notifyDataSetChanged();
    }

    private void setListener() {
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                hasFoucs = hasFocus;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFoucs) {
                    setDeleteVisibility(s.length() > 0);
                    setBtnText(s.length() > 0);
                }

                if (hasFoucs && !TextUtils.isEmpty(s) && s.length() > 0) {
                    try {
                        URLEncoder.encode(s.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    searchHistoryEntries.clear();
                    List<SearchHistoryEntry> temp = searchHistoryManager.getAllHistory();
                    if (temp.size() < 10) {
                        searchHistoryEntries.addAll(temp);
                    } else {
                        for (int i = 1; i <= 10; i++) {
                            searchHistoryEntries.add(temp.get(i - 1));
                        }
                    }
                    tag = 3;
                    pslv_search.setAdapter(searchHistoryAdapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        mImageViewDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mEditText.setText("");
                mImageViewDelete.setVisibility(View.GONE);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCancel) {
                    finish();
                } else {
                    try {
                        if (mEditText.getText() != null
                                && !TextUtils.isEmpty(mEditText.getText())) {
                            String inPut = mEditText.getText().toString();
                            SearchHistoryEntry entry = new SearchHistoryEntry();
                            entry.setSearchWord(inPut);
                            entry.setWordId(System.currentTimeMillis());
                            searchHistoryManager.mDao.insertOrReplaceInTx(entry);
                            String keyword = URLEncoder.encode(inPut, "UTF-8");
                            setBtnText(false);
                            getSearchResult(keyword);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        pslv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tag == 1) {
                    try {
                        String tip_inPut = tipEntries.get(position - 1).getTipWord();
                        mEditText.setText(tip_inPut);
                        String tip_mUTFString = URLEncoder.encode(tip_inPut, "UTF-8");

                        getSearchResult(tip_mUTFString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (tag == 2) {
                    ConferenceEntry entry = conferenceEntries.get(position - 1);
                    Intent inPutIntent = new Intent(getApplicationContext(),
                            ConferenceInfoActivity.class);
                    inPutIntent.putExtra("conference", entry);
                    startActivity(inPutIntent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);

                } else if (tag == 3) {
                    try {
                        String inPut = searchHistoryEntries.get(position - 1).getSearchWord();
                        SearchHistoryEntry entry = new SearchHistoryEntry();
                        entry.setSearchWord(inPut);
                        entry.setWordId(System.currentTimeMillis());
                        searchHistoryManager.mDao.insertOrReplaceInTx(entry);
                        mEditText.setText(inPut);
                        String keyword = URLEncoder.encode(inPut, "UTF-8");
                        setBtnText(false);
                        getSearchResult(keyword);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        pslv_search.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isScrollToBottom
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    switch (tag) {

                        case 2:
                            break;

                        case 3:
                            break;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isScrollToBottom = true;
                } else {
                    isScrollToBottom = false;
                }
            }
        });

    }

    private void getSearchOpenedResult(String keyword) {
        searchModel.putCallback(SearchModel.OnGetResultListCallback.class,
                new SearchModel.OnGetResultListCallback() {
                    @Override
                    public void whenGetResultListSuccess(List<ConferenceEntry> conferenceList) {
                        conferenceEntries.clear();
                        conferenceEntries.addAll(conferenceList);
                        tag = 2;
                    }

                    @Override
                    public void whenGetResultListFailed(String message) {
                        Toast.makeText(SearchActivity.this, "failed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void whenGetResultListError(String responseCode, String message) {
                        Toast.makeText(SearchActivity.this, "error", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        searchModel.getSearchList(11, "0", 10, keyword);
    }

    private void getSearchResult(String keyword) {
        searchModel.putCallback(SearchModel.OnGetResultListCallback.class,
                new SearchModel.OnGetResultListCallback() {
                    @Override
                    public void whenGetResultListSuccess(List<ConferenceEntry> conferenceList) {
                        tag = 2;
                        conferenceEntries.clear();
                        conferenceEntries.addAll(conferenceList);
                        pslv_search.setAdapter(mSearchResultAdapter);
                        mSearchResultAdapter.notifyDataSetChanged();
                        if (mSearchResultAdapter.getCount() == 0) {
                            Toast.makeText(SearchActivity.this, "无搜索结果", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void whenGetResultListFailed(String message) {
                        Toast.makeText(SearchActivity.this, "failed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void whenGetResultListError(String responseCode, String message) {
                        Toast.makeText(SearchActivity.this, "error", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        searchModel.getSearchList(10, "0", 10, keyword);
    }

    private void getTipList(String keyword) {
        searchModel.putCallback(SearchModel.OnGetTipListCallback.class, new SearchModel.OnGetTipListCallback() {
            @Override
            public void whengetTipListSuccess(List<TipEntry> tipEntryList) {
                tipEntries.clear();
                tipEntries.addAll(tipEntryList);
                pslv_search.setAdapter(mTipEntryAdapter);
                tag = 1;
                mTipEntryAdapter.notifyDataSetChanged();
            }

            @Override
            public void whengetTipListFailed(String message) {
            }

            @Override
            public void whengetTipListError(String responseCode, String message) {
            }
        });
        searchModel.getTipList(keyword);
    }

    private void initData() {
        searchHistoryManager = new SearchHistoryManager(this);
        searchModel = new SearchModel(this);
        mTipEntryAdapter = new TipEntryAdapter(this,
                tipEntries, R.layout.item_tip_word);
        mSearchResultAdapter = new SearchResultAdapter(this,
                conferenceEntries, R.layout.item_confernce_new);

        searchHistoryAdapter = new SearchHistoryAdapter(this, searchHistoryEntries, R.layout.item_search_history);
    }

    private void initView() {
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        pslv_search = (LoadmoreRefreshPinnedListView) findViewById(R.id.pslv_search);
        pslv_search.showFooterView(false);
        pslv_search.setSelected(true);
        mEditText = (EditText) findViewById(R.id.et_search);
        mImageViewDelete = (ImageView) findViewById(R.id.iv_search_delete);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
    }


    public void setDeleteVisibility(boolean isVisible) {

        if (isVisible) {
            mImageViewDelete.setVisibility(View.VISIBLE);
        } else {
            mImageViewDelete.setVisibility(View.GONE);
        }
    }

    public void setBtnText(boolean isSearch) {
        if (isSearch) {
            btn_cancel.setText("搜索");
            isCancel = false;
        } else {
            btn_cancel.setText("取消");
            isCancel = true;
        }
    }
}
