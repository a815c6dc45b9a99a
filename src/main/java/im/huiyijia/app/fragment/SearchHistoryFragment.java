/*
 * Inflates a search-history screen holding a single ListView. onCreateView inflates rootView
 * first, then calls initView to find the list in it, then initData and setData.
 */
package im.huiyijia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import im.huiyijia.app.R;

public class SearchHistoryFragment extends BaseFragment {
    private View rootView;
    private ListView lv_search_history;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_history, container, false);
        initView();
        initData();
        setData();
        return rootView;
    }

    private void setData() {
    }

    private void initData() {
    }



    /**
     * Depends on rootView, so it must run after inflation in onCreateView.
     */
    private void initView() {
        lv_search_history = (ListView) rootView.findViewById(R.id.lv_search_history);
    }
}
