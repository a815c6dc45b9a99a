/*
 * Lists the downloaded data entries in a linear RecyclerView, using the list, adapter and view
 * fields it inherits. onCreate fills the list from the stored downloaded entries. configViews puts
 * an adapter in downloaded mode over that list. downloadCompelete reloads the list in full
 * whenever a download finishes. deleteSelectData removes the selected entries from the list, then
 * deletes their stored records and their files. Page start and end are reported to analytics under
 * a fixed name.
 */
package im.huiyijia.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.adapter.DataDownloadAdapter;
import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.util.FileUtils;
import im.huiyijia.app.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载
 */
public class DownloadedFragment extends BaseDownFragment {
    private static final String NAME_UMENG = "已下载";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataManager dataManager = new DataManager(getActivity());
        // Filled once here; configViews later builds the adapter over this same list.
        mDataEntries.addAll(dataManager.getDownloadedEntries());
    }

    @Override
    protected void configViews() {
        mAdapter = new DataDownloadAdapter(getActivity(), mDataEntries, DataDownloadAdapter.DownloadType.DOWNLOADED);
        recycler_view_downloading.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view_downloading.setAdapter(mAdapter);
    }

    @Override
    public void downloadCompelete(DataEntry dataEntry) {
        mDataEntries.clear();
        DataManager dataManager = new DataManager(getActivity());
        mDataEntries.addAll(dataManager.getDownloadedEntries());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSelectData() {
        DataManager manager = new DataManager(getActivity());
        List<DataEntry> deleteEntries = new ArrayList<DataEntry>();
        // Selected entries are collected first and removed afterward, because removing during the
        // for-each loop would throw ConcurrentModificationException.
        for (DataEntry dataEntry : mDataEntries){
            if(dataEntry.isSelected()){
                deleteEntries.add(dataEntry);
            }
        }
        mDataEntries.removeAll(deleteEntries);
        // The list is refreshed before the stored records and files are deleted.
        mAdapter.notifyDataSetChanged();
        for (DataEntry dataEntry : deleteEntries){
            manager.deleteData(dataEntry);
            // The file path is rebuilt from name, id and suffix. For example, name "report", id 42
            // and suffix "pdf" give FILE_ROOT + "report_42.pdf".
            FileUtils.deleteFile(StorageUtils.FILE_ROOT + dataEntry.getFileName() + "_" + dataEntry.getId() + "." + dataEntry.getFileSuffix());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart(NAME_UMENG);//友盟统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(NAME_UMENG);
    }

}
