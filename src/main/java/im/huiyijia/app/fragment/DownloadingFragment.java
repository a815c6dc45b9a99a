package im.huiyijia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.adapter.DataDownloadAdapter;
import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.system.service.DownloadService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadingFragment extends BaseDownFragment{



    private static  final String NAME_UMENG = "正在下载";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager dataManager = new DataManager(getActivity());
        mDataEntries.addAll(dataManager.getWaitingEntries());
        mDataEntries.addAll(dataManager.getPauseEntries());
        mAdapter = new DataDownloadAdapter(getActivity(), mDataEntries, DataDownloadAdapter.DownloadType.DOWNLOADING);
        // 把等待和暂停的任务交给下载服务
        for (DataEntry dataEntry:mDataEntries){
            Intent pauseIntent = new Intent(getActivity(), DownloadService.class);
            pauseIntent.putExtra("type", 2);
            pauseIntent.putExtra("data_entry", dataEntry);
            getActivity().startService(pauseIntent);
        }

    }


    @Override
    protected void configViews() {
        recycler_view_downloading.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view_downloading.setAdapter(mAdapter);
    }
    public DataDownloadAdapter getDataDownloadAdapter(){
        return  mAdapter;
    }

    @Override
    public void downloadCompelete(DataEntry compeleteData) {
        for (DataEntry dataEntry:mDataEntries){
            if (dataEntry.getId()-compeleteData.getId()==0){
                mDataEntries.remove(dataEntry);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }



    public void updateData(DataEntry downloadingEntry){
        if (!mDataEntries.contains(downloadingEntry)){
                for (int i=0;i<mDataEntries.size();i++){
                    if (mDataEntries.get(i).getId()-downloadingEntry.getId()==0){
                        downloadingEntry.setIsSelected(mDataEntries.get(i).isSelected());
                        mDataEntries.set(i,downloadingEntry);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteSelectData() {
        DataManager dataManager = new DataManager(getActivity());
        List<DataEntry> deleteEntries = new ArrayList<>();
        for (DataEntry dataEntry:mDataEntries){
            if (dataEntry.isSelected()){
                deleteEntries.add(dataEntry);
            }
        }
        mDataEntries.removeAll(deleteEntries);
        mAdapter.notifyDataSetChanged();
        for (DataEntry dataEntry:deleteEntries){
            Intent intent = new Intent(getActivity(),DownloadService.class);
            intent.putExtra("type", 4);
            intent.putExtra("data_entry", dataEntry);
            getActivity().startService(intent);
            dataManager.deleteData(dataEntry);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(NAME_UMENG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(NAME_UMENG);
    }
}
