/*
 * Lists parties of the type given in the fragment arguments, using the paging, refresh and loading
 * fields inherited from BaseListViewFragment. getBaseEntrys sends a request through a new
 * PartyModel with this fragment as its callback. The success callback clears the list when
 * needClear is set, stores the returned update time as the next cursor and appends the page. It
 * also decides from the page size whether more pages exist and toggles an empty-state header.
 */
package im.huiyijia.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.PartyAdapter;
import im.huiyijia.app.model.PartyModel;
import im.huiyijia.app.model.entry.PartyEntry;
import im.huiyijia.app.ui.LoadmoreRefreshPinnedListView;

import java.util.ArrayList;
import java.util.List;

public class PartyFragment extends BaseListViewFragment implements PartyModel.OnGetPartiesCallback {
    private List<PartyEntry> mPartyEntries = new ArrayList<>();
    private PartyAdapter mPartyAdapter;
    private View headView;
    private RelativeLayout rl_none;

    /**
     * The type value selects the adapter mode in findViews and is sent with every getParties
     * request.
     */
    public static Fragment getInstance(int type) {
        PartyFragment partyFragment = new PartyFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        partyFragment.setArguments(args);
        return partyFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_parties, container, false);
        findViews(view);
        configViews();
        //初始获取数据
        getBaseEntrys(lastId);
        return view;
    }

    @Override
    protected void findViews(View view) {
        mListView = (LoadmoreRefreshPinnedListView) view.findViewById(R.id.lv_my_parties);
        // Type 0 builds the adapter with mode 3, and every other type uses mode 2.
        if (getArguments().getInt("type")==0) {
            mPartyAdapter = new PartyAdapter(getActivity(), mPartyEntries,3);
        } else {
            mPartyAdapter = new PartyAdapter(getActivity(), mPartyEntries,2);
        }
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_none_head,null);
        rl_none = (RelativeLayout) headView.findViewById(R.id.rl_none);
        // The header holding the empty placeholder is added before setAdapter, because older
        // ListView versions reject headers added after an adapter is set.
        mListView.addHeaderView(headView);
        mListView.setAdapter(mPartyAdapter);
    }
    @Override
    protected void getBaseEntrys(long lastId) {
        // A new PartyModel is made for each request, with this fragment registered for its
        // results.
        PartyModel partyModel = new PartyModel();
        partyModel.putCallback(PartyModel.OnGetPartiesCallback.class, this);
        partyModel.getParties(getArguments().getInt("type"), lastId);
    }

    @Override
    public void whenGetPartiesSuccess(List<PartyEntry> partyEntries, long updateTime) {
        if (getActivity()!=null&& !getActivity().isFinishing()) {
            // needClear marks a refresh, so the old entries are dropped only when the new first
            // page arrives, not when the request starts.
            if (needClear) {
                needClear = false;
                mPartyEntries.clear();
            }
            if (mListView.getVisibility() == View.GONE) {
                mListView.setVisibility(View.VISIBLE);
            }
            isLoading = false;
            // The update time of the response becomes the cursor passed to the next getBaseEntrys
            // call.
            lastId = updateTime;
            // A null list still releases isLoading and moves the cursor, but leaves the entries,
            // completion state and list indicators untouched.
            if (partyEntries != null) {
                mPartyEntries.addAll(partyEntries);
                if (partyEntries.size() > 0) {
                    // Pages hold 10 entries. A shorter or empty page marks the list complete and
                    // hides the load-more footer, while a full page only ends the current load.
                    if (partyEntries.size() != 10) {
                        isCompelete = true;
                        mListView.onLoadComplete();
                        mListView.loadMoreView.setVisibility(View.GONE);
                    } else {
                        mListView.onLoadComplete();
                    }
                } else {
                    isCompelete = true;
                    mListView.onLoadComplete();
                    mListView.loadMoreView.setVisibility(View.GONE);
                }
                if (mPartyEntries.size() == 0) {
                    rl_none.setVisibility(View.VISIBLE);
                } else {
                    rl_none.setVisibility(View.GONE);
                }
                mPartyAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void whenGetPartiesFailed() {
        if (getActivity()!=null&& !getActivity().isFinishing()) {
            isLoading = false;
            mListView.onLoadComplete();
            mListView.onRefreshComplete();
            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

}
