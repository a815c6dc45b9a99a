/*
 * Lets the user pick images from the device's external media store. init starts a background
 * thread that runs initImage, which fills localFileList newest-first with content URIs from
 * getThumbnail, then signals MyHandler on the main thread. The handler builds the adapter,
 * restores previously chosen entries from the "list" extra and updates the finish button.
 * Selection changes arrive through OnCheckListener and onActivityResult, and each one refreshes
 * the button label. onFinished returns the checked entries as JSON with result code
 * ADD_MORE_IMAGE.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.AlbumAdapter;
import im.huiyijia.app.model.entry.LocalImageFileEntry;
import im.huiyijia.app.ui.ItemDecoration;
import im.huiyijia.app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalAlbumActivity extends BaseFragmentActivity {

    @Bind(R.id.rv_album)
    RecyclerView rv_album;

    @Bind(R.id.bt_finished)
    Button bt_finished;

    /**
     * Column order matters: initImage reads by index, 0 as the id, 1 as the file path and 2 as the
     * orientation.
     */
    private String[] STORE_IMAGES = {"_id","_data","orientation"};

    /**
     * getThumbnail reads index 0 of this projection as the thumbnail row id.
     */
    private String[] THUMBNAIL_STORE_IMAGE = {"_id","_data"};

    /**
     * Result code passed to setResult when the selection is confirmed.
     */
    public static final int ADD_MORE_IMAGE = 1;

    private AlbumAdapter adapter;

    private OnCheckListener mListener;

    private List<LocalImageFileEntry> localFileList;

    private Handler handler;

    /**
     * Taken from the "add_num" extra (0 if absent); passed to the adapter and shown as the
     * denominator in the button label.
     */
    private int num;

    private static final String NAME_ACTIVITY = "相册";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loacl_album);
        ButterKnife.bind(this);
        setTitle(NAME_ACTIVITY);
        init();
    }

    private void init() {
        bt_finished.setVisibility(View.VISIBLE);
        localFileList = new ArrayList<>();
        mListener = new OnCheckListener();
        // Created here on the main thread, so its handleMessage runs on the UI thread even though
        // the loader thread sends the message.
        handler = new MyHandler();
        rv_album.setLayoutManager(new GridLayoutManager(this, 3));
        rv_album.addItemDecoration(new ItemDecoration(4));
        num = getIntent().getIntExtra("add_num", 0);
        showPd();
        // The media store query runs off the UI thread; the empty message 0 hands control back
        // once localFileList is filled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initImage();
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    //确认
    @OnClick(R.id.bt_finished)
    public void onFinished() {
        Intent intent = new Intent();
        Gson gson = new Gson();
        // adapter is only created in MyHandler, so confirming relies on the image load having
        // finished.
        List<LocalImageFileEntry> list = adapter.getCheckedList();
        intent.putExtra("list", gson.toJson(list));
        setResult(ADD_MORE_IMAGE, intent);
        finish();
        baceActivityAnimal();
    }

    private synchronized void initImage(){
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,         // 查询的表名
                STORE_IMAGES,            // 查询的列
                null,                 // 查询的条件
                null,                 // 查询条件的参数
                MediaStore.Images.Media.DATE_TAKEN + " DESC" );   //排序
        if (cursor!=null){
            // Rows come newest first because the query is sorted by date taken, descending.
            while (cursor.moveToNext()){
                int id = cursor.getInt(0);
                String _data = cursor.getString(1);
                File file = new File(_data);
                // Rows whose file no longer exists on disk are skipped entirely.
                if (file.exists()) {
                    //获得缩略图url
                    String thumbnailUri = getThumbnail(id, _data);
                    //获得原图url
                    String originalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(
                            Integer.toString(id)).build().toString();

                    if (StringUtils.isNotNull(originalUri)) {
                        // With no thumbnail row for the image, the original URI doubles as the
                        // thumbnail.
                        if (!StringUtils.isNotNull(thumbnailUri)) {
                            thumbnailUri = originalUri;
                        }
                        String name = file.getParentFile().getName();
                        LocalImageFileEntry localFile = new LocalImageFileEntry();
                        localFile.setId(id);
                        localFile.setOriginalUri(originalUri);
                        localFile.setThumbnailUri(thumbnailUri);
                        int orientation = cursor.getInt(2);
                        // Values other than 0 and 180 are shifted by 180 before the 360 - x step:
                        // 0 gives 360, 180 gives 180, 90 gives 90, and 270 gives -90.
                        if (orientation != 0 && orientation != 180) {
                            orientation += 180;
                        }
                        localFile.setOrientation(360 - orientation);
                        localFileList.add(localFile);
                    }
                }
            }
            cursor.close();
        }

    }

    /**
     * Looks up the thumbnail row whose image id matches and builds a content URI from its own row
     * id; returns null when no row exists.
     */
    private String getThumbnail(int id, String _data) {
        String url = null;
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, //选择的表
                THUMBNAIL_STORE_IMAGE,  //查询的列
                MediaStore.Images.Thumbnails.IMAGE_ID + " = ?", // 查询的条件
                new String[]{id + ""}, //查询条件参数
                null); //查询的排序

        // Only the first matching row is used; the cursor is closed on both branches.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int thumbnailId = cursor.getInt(0);
            url = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI.buildUpon().appendPath(
                    Integer.toString(thumbnailId)).build().toString();
            cursor.close();
        }else{
            cursor.close();
            return null;
        }
        return url;


    }


    /**
     * Runs on the main thread after initImage completes and does nothing if the activity is
     * already finishing.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isFinishing()) {
                adapter = new AlbumAdapter(LocalAlbumActivity.this, localFileList, num, mListener);
                Gson gson = new Gson();
                String listJson = getIntent().getStringExtra("list");
                // The "list" extra is expected to hold a JSON array of entries chosen earlier;
                // entries with an empty original URI are dropped before being preselected.
                List<LocalImageFileEntry> localImageFileEntryList = gson.fromJson(listJson, new TypeToken<List<LocalImageFileEntry>>(){}.getType());
                //只保留原图uri不为空的已选图片
                List<LocalImageFileEntry> checkedList = new ArrayList<>();
                for (LocalImageFileEntry localImageFileEntry : localImageFileEntryList) {
                    if (StringUtils.isNotNull(localImageFileEntry.getOriginalUri())) {
                        checkedList.add(localImageFileEntry);
                    }
                }
                adapter.setCheckedList(checkedList);
                rv_album.setAdapter(adapter);
                initCheckBtn();
                cancelPd();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 11 adds and 10 removes the serialized "entry" in the adapter's checked set;
        // any other code only refreshes the button.
        if (resultCode == 11) {//添加图片
            LocalImageFileEntry entry = (LocalImageFileEntry) data.getSerializableExtra("entry");
            adapter.addChecked(entry);
        }else if (resultCode == 10) {//删除图片
            LocalImageFileEntry entry = (LocalImageFileEntry) data.getSerializableExtra("entry");
            adapter.removeChecked(entry);
        }
        initCheckBtn();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With for example 2 checked and num 9, the label becomes the finished string followed by
     * "(2/9)" and the button is enabled; with none checked it shows the plain string and is
     * disabled.
     */
    private void initCheckBtn() {
        int size = adapter.getCheckedList().size();
        if (size != 0) {
            String num1 = getString(R.string.finished) + "(" + size + "/" + num + ")";
            bt_finished.setText(num1);
            bt_finished.setEnabled(true);
        }else {
            bt_finished.setText(getString(R.string.finished));
            bt_finished.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        baceActivityAnimal();
    }

    /**
     * Handed to the adapter in MyHandler; calling onCheck re-runs initCheckBtn so the count in the
     * label stays current.
     */
    public class OnCheckListener {

        public void onCheck() {
            initCheckBtn();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("相册");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("相册");
    }
}
