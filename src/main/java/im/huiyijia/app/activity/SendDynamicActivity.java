/*
 * Lets the user compose a post with text, up to nine images and at least one tag, then uploads the
 * images and records the post. imageList backs the grid adapter and, below nine images, ends with
 * an empty placeholder shown as the add button. The album and tag screens return JSON lists
 * through onActivityResult. saveDynamic starts one upload per image; each upload callback calls
 * addUploadCount, the last one triggers doSaveDynamic, and the record callback closes the screen
 * on success.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.layoutmanager.FullyGridLayoutManager;
import im.huiyijia.app.model.SquareModel;
import im.huiyijia.app.model.TradeModel;
import im.huiyijia.app.model.entry.LocalImageFileEntry;
import im.huiyijia.app.model.entry.MyTradeEntry;
import im.huiyijia.app.ui.AlbumCheckBox;
import im.huiyijia.app.ui.FlowLayout;
import im.huiyijia.app.ui.ItemDecoration;
import im.huiyijia.app.util.FileUtils;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendDynamicActivity extends BaseFragmentActivity {

    /**
     * Page name reported to the analytics agent in onResume and onPause.
     */
    private static final String NAME_ACTIVITY = "发动动态";
    @Bind(R.id.tv_save)
    TextView tv_save;
    @Bind(R.id.rv_images)
    RecyclerView rv_images;
    @Bind(R.id.fl_tags)
    FlowLayout fl_tags;
    @Bind(R.id.tv_tags)
    TextView tv_tags;
    @Bind(R.id.et_val)
    EditText et_val;

    MyImageAdapter adapter;
    /**
     * Picked images in display order; when fewer than nine are picked, the last entry is a
     * placeholder with no original URI, which the adapter draws as the add cell.
     */
    List<LocalImageFileEntry> imageList;
    /**
     * allUpload is the number of real images in the current publish attempt, and uploadCount is
     * how many of them have finished, whether they succeeded or failed; doSaveDynamic runs once
     * the two match.
     */
    private int allUpload,uploadCount;
    /**
     * Server paths returned by successful uploads, serialized to JSON for the record request; a
     * new list is created on each publish.
     */
    private List<String> uploadPath;
    /**
     * Cleared by any missing file or failed upload, so doSaveDynamic stops with an error instead
     * of recording a post with fewer images.
     */
    private boolean uploadSuccess;

    /**
     * Created lazily on the first publish so its two callbacks are registered only once.
     */
    private SquareModel squareModel;
    private List<MyTradeEntry> tags;

    /**
     * Names of the checked tags as shown on the checkboxes; the same strings go to and come back
     * from AddNewTagsActivity and are joined into the record request.
     */
    private List<String> checkedTags;
    ImageView addMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_dynamic_message);
        ButterKnife.bind(this);
        setTitle("");
        init();
    }

    /**
     * Starts the grid with only the placeholder entry, so the first cell is the add button, then
     * requests the tag list.
     */
    private void init() {
        uploadCount = 0;
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText("发布");
        //最多4列
        GridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 4);
        rv_images.setLayoutManager(gridLayoutManager);
        imageList = new ArrayList<>();
        imageList.add(new LocalImageFileEntry());
        adapter = new MyImageAdapter();
        rv_images.setAdapter(adapter);
        rv_images.addItemDecoration(new ItemDecoration(10));
        initTags();
    }

    private void initTags() {
        // Must exist before the request, because the list callback calls showTags and the checkbox
        // listener appends to this list.
        checkedTags = new ArrayList<>();
        TradeModel model = new TradeModel(this);
        model.putCallback(TradeModel.GetMyTradeListCallback.class, new MyGetMyTradeListCallback());
        model.getMyTradeList();
    }

    /**
     * 展示数据
     */
    private void showTags() {
        // Appends each name with a trailing space, e.g. ["a","b"] gives "a b "; with nothing
        // checked the text is empty and the view becomes INVISIBLE, keeping its space in the
        // layout.
        StringBuilder text = new StringBuilder();
        for (String tagText : checkedTags){
            text.append(tagText).append(" ");
        }
        tv_tags.setText(text.toString());
        if(StringUtils.isNotNull(text.toString())){
            tv_tags.setVisibility(View.VISIBLE);
        }else {
            tv_tags.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 发布
     */
    @OnClick(R.id.rl_edit)
    public void saveDynamic(){
        // Tags are checked first; the post text is only checked later in doSaveDynamic, after the
        // uploads.
        if(checkedTags.size() == 0){
            toastShort("请先选择标签");
        }else{
            showPdUnCancel();
            uploadPath = new ArrayList<>();//存放上传路径为json
            //上传所有图片
            LocalImageFileEntry temp = imageList.get(imageList.size() - 1);
            if(StringUtils.isNotNull(temp.getOriginalUri())) {
                allUpload = imageList.size();
            }else{
                allUpload = imageList.size() - 1;
            }
            setPdText("已上传文件(" + uploadCount + "/" + allUpload + ")");
            // uploadCount is not reset here; doSaveDynamic resets it at the end of every attempt.
            uploadSuccess = true;

            if(squareModel == null){
                squareModel = new SquareModel();
                squareModel.putCallback(SquareModel.OnUploadImgCallBack.class, new MyOnUploadImgCallBack());
                squareModel.putCallback(SquareModel.OnRecordCallBack.class, new MyOnRecordCallBack());
            }
            // Each started upload reports back through MyOnUploadImgCallBack, which calls
            // addUploadCount, so the post is only sent from whichever report completes the count.
            for(LocalImageFileEntry entry : imageList){
                if(StringUtils.isNotNull(entry.getOriginalUri())) {
                    Uri uri = Uri.parse(entry.getOriginalUri());
                    File file = new File(FileUtils.getRealFilePath(this, uri));
                    if (file.exists()) {
                        squareModel.uploadImg(file);
                    } else {
                        // A missing file is still counted so the total can reach allUpload and the
                        // failure gets reported.
                        uploadSuccess = false;
                        //加上失败也要上传
                        addUploadCount();
                    }
                }
            }
            //如果没图片就直接修改
            if(allUpload == 0){
                doSaveDynamic();
            }
        }
    }

    /**
     * Synchronized so that two reports cannot advance the count together; each call updates the
     * progress text, and the call that reaches allUpload sends the post.
     */
    private synchronized void addUploadCount(){
        uploadCount++;
        setPdText("已上传文件(" + uploadCount + "/" + allUpload + ")");
        if(uploadCount == allUpload){
            doSaveDynamic();
        }
    }

    private void doSaveDynamic() {
        // Reset first, so the next attempt counts from zero whether this one succeeds or fails.
        uploadCount = 0;
        if(!uploadSuccess){
            cancelPd();
            toastShort("上传图片失败!");
        }else {
            setPdText("正在发布...");
            String content = et_val.getText().toString();
            // Empty text ends the attempt here, after the images were already uploaded; the next
            // publish uploads them again into a fresh uploadPath.
            if(StringUtils.isNotNull(content)) {
                Gson gson = new Gson();
                // Joins the names with commas and then drops the final one: ["a","b"] becomes
                // "a,b"; an empty selection leaves the string empty.
                StringBuilder tags = new StringBuilder();
                for (String tradeId : checkedTags) {
                    tags.append(tradeId).append(",");
                }
                if(StringUtils.isNotNull(tags.toString())){
                    tags.deleteCharAt(tags.length() - 1);
                }
                squareModel.record("0", content, 0, gson.toJson(uploadPath), tags.toString(), 1);
            }else{
                cancelPd();
                toastShort("请先编辑");
            }
        }
    }

    /**
     * 调用图库
     */
    @OnClick(R.id.ll_new_images)
    public void addImages(){
        // A real last entry means there is no placeholder, and together with nine or more entries
        // it means the list is full.
        LocalImageFileEntry temp = imageList.get(imageList.size() - 1);
        if(StringUtils.isNotNull(temp.getOriginalUri()) && imageList.size() >= 9){
            toastShort("不能再添加更多的图片了！");
        }else {
            Gson gson = new Gson();
            Bundle bundle = new Bundle();
            // Sends the limit and the current list so the album screen can show the existing
            // picks; its reply comes back under request code 1.
            bundle.putInt("add_num", 9);
            bundle.putString("list", gson.toJson(imageList));
            toActivityForResult(LocalAlbumActivity.class, bundle, 1);
        }
    }

    /**
     * 发布新标签
     */
    @OnClick(R.id.ll_new_tags)
    public void newTags(){
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // Sends the current selection; the reply comes back under request code 13.
        bundle.putString("list", gson.toJson(checkedTags));
        toActivityForResult(AddNewTagsActivity.class, bundle, 13);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if(data != null) {
                    // The album reply replaces the whole list rather than merging with it; a
                    // placeholder is appended again only below nine images, so a full list has no
                    // add cell.
                    String array = data.getStringExtra("list");
                    if (StringUtils.isNotNull(array)) {
                        Gson gson = new Gson();
                        List<LocalImageFileEntry> list = gson.fromJson(array, new TypeToken<List<LocalImageFileEntry>>() {
                        }.getType());
                        imageList.clear();
                        imageList.addAll(list);
                        if (imageList.size() < 9) {
                            imageList.add(new LocalImageFileEntry());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 13:
                if(data != null){
                    String array = data.getStringExtra("list");
                    if(StringUtils.isNotNull(array)){
                        Gson gson = new Gson();
                        List<String> list = gson.fromJson(array, new TypeToken<List<String>>(){}.getType());
                        checkedTags.clear();
                        checkedTags.addAll(list);
                        showTags();
                        // Syncs each flow-layout checkbox with the returned names. The listener is
                        // detached while the state is set, because MyOnCheckedChangeListener would
                        // otherwise add or remove the name again in the just-replaced checkedTags,
                        // duplicating or dropping entries.
                        for (int i=0; i<fl_tags.getChildCount(); i++){
                            View v = fl_tags.getChildAt(i);
                            CheckBox cb = (CheckBox) v.findViewById(R.id.cb_tag);
                            String text = cb.getText().toString();
                            cb.setOnCheckedChangeListener(null);
                            if(checkedTags.contains(text)){
                                cb.setChecked(true);
                            }else{
                                cb.setChecked(false);
                            }
                            cb.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
                        }
                    }
                }
                break;
        }
    }


    /**
     * Draws imageList as square cells: an entry with a thumbnail shows the picture and is removed
     * on tap, while the placeholder shows the add icon and opens the album.
     */
    public class MyImageAdapter extends RecyclerView.Adapter<MyImageAdapter.MyViewHolder>{

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(getLayoutInflater().inflate(R.layout.item_image, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final LocalImageFileEntry entry = imageList.get(position);
            if(StringUtils.isNotNull(entry.getThumbnailUri())) {
                Glide.with(SendDynamicActivity.this).load(entry.getThumbnailUri()).into(holder.iv_image);
                holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //设置删除点击事件
                holder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's current position rather than the bound one, which
                        // goes stale once earlier removals shift the cells; NO_POSITION means the
                        // cell is already leaving.
                        int current = holder.getAdapterPosition();
                        if (current == RecyclerView.NO_POSITION) {
                            return;
                        }
                        imageList.remove(current);
                        notifyItemRemoved(current);
                        // If the list was full, the last entry is still a real image and there is
                        // no add cell, so a placeholder is appended: nine images minus one leaves
                        // eight images plus the placeholder.
                        LocalImageFileEntry entry = imageList.get(imageList.size() - 1);
                        if(StringUtils.isNotNull(entry.getOriginalUri())) {
                            imageList.add(new LocalImageFileEntry());
                            notifyItemInserted(imageList.size() - 1);
                        }
                    }
                });
            }else{
                Glide.with(SendDynamicActivity.this).load(R.drawable.more_image).into(holder.iv_image);
                holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same request as addImages, so onActivityResult handles the result under
                        // request code 1.
                        Gson gson = new Gson();
                        Bundle bundle = new Bundle();
                        bundle.putInt("add_num", 9);
                        bundle.putString("list", gson.toJson(imageList));
                        toActivityForResult(LocalAlbumActivity.class, bundle, 1);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{

            @Bind(R.id.iv_image)
            ImageView iv_image;
            @Bind(R.id.ckb_select)
            AlbumCheckBox ckb_select;

            public MyViewHolder(View itemView) {
                super(itemView);
                // Subtracts 100 pixels of spacing from the screen width and splits the rest into
                // four square cells: a 1080-pixel screen gives 980 / 4 = 245 pixels per side.
                int screenWidth = ScreenUtils.getScreenWidth(SendDynamicActivity.this);
                screenWidth = screenWidth - 60 - 40;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 4, screenWidth / 4);
                itemView.setLayoutParams(params);
                ButterKnife.bind(this, itemView);
                // The item layout's selection box is hidden, because this grid only adds or
                // removes images.
                ckb_select.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        baceActivityAnimal();
    }


    /**
     * Adds one checkbox per trade name to the flow layout, each wired to
     * MyOnCheckedChangeListener; nothing is added once the activity is finishing.
     */
    private class MyGetMyTradeListCallback implements TradeModel.GetMyTradeListCallback{

        @Override
        public void success(List<MyTradeEntry> entryList) {
            if(!isFinishing()){
                tags = entryList;
                for (MyTradeEntry tagEntry : tags){
                    View view = getLayoutInflater().inflate(R.layout.item_tag_checkbox, fl_tags, false);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_tag);
                    checkBox.setText(tagEntry.getTradeName());
                    checkBox.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
                    fl_tags.addView(view);
                }
                showTags();
            }
        }

        @Override
        public void failed(String errorMsg) {
            if(isFinishing())return;
        }
    }

    /**
     * Keeps checkedTags in step with user toggles, by name, and refreshes the summary text;
     * onActivityResult detaches it while it sets states itself.
     */
    private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                checkedTags.add(buttonView.getText().toString());
            }else{
                checkedTags.remove(buttonView.getText().toString());
            }
            showTags();
        }
    }

    /**
     * Both outcomes advance the count, so a failure still lets it reach allUpload, where
     * doSaveDynamic reports the failure.
     */
    private class MyOnUploadImgCallBack implements SquareModel.OnUploadImgCallBack{

        @Override
        public void success(String path) {
            uploadPath.add(path);
            addUploadCount();
        }

        @Override
        public void failed(String errorMsg) {
            toastShort(errorMsg);
            uploadSuccess = false;
            addUploadCount();
        }
    }

    /**
     * Success closes the screen. Failure hides the progress dialog and empties uploadPath, keeping
     * the text, images and tags for another attempt.
     */
    private class MyOnRecordCallBack implements SquareModel.OnRecordCallBack{

        @Override
        public void success() {
            if(isFinishing())return;
            cancelPd();
            toastShort("发布成功");
            finish();
            baceActivityAnimal();
        }

        @Override
        public void failed(String errorMsg) {
            if(!isFinishing()) {
                cancelPd();
                toastShort(errorMsg);
                uploadPath.clear();
            }
        }
    }

    @Override
    protected void onResume() {
        // Reports page start here and page end in onPause so the analytics agent can time the
        // visit.
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_ACTIVITY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_ACTIVITY);
    }
}
