/*
 * Abstract base for download-list fragments: onCreateView inflates the downloading layout, binds
 * the RecyclerView through ButterKnife, then hands off to configViews. Subclasses own mDataEntries
 * and must set mAdapter, since the edit-mode toggles call it directly.
 */
package im.huiyijia.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.DataDownloadAdapter;
import im.huiyijia.app.model.entry.DataEntry;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDownFragment extends Fragment{

    protected List<DataEntry> mDataEntries = new ArrayList<DataEntry>();
    protected DataDownloadAdapter mAdapter;
    @Bind(R.id.recycler_view_downloading)
    RecyclerView recycler_view_downloading;

    /**
     * Both toggles flip the adapter's edit flag and redraw every row; each fails if mAdapter has
     * not been set yet.
     */
    public void startEditModel(){
        mAdapter.setIsEditModel(true);
        mAdapter.notifyDataSetChanged();
    }

    public void cancelEditModel(){
        mAdapter.setIsEditModel(false);
        mAdapter.notifyDataSetChanged();
    }

    public abstract void deleteSelectData();

    public abstract void downloadCompelete(DataEntry entry);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloading, container, false);
        // Binding has to come before configViews so that subclasses find recycler_view_downloading
        // already assigned.
        ButterKnife.bind(this, view);
        configViews();
        return view;
    }

    protected abstract void configViews();
}
