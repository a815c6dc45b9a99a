/*
 * Shows one local album image full size and toggles whether it is selected. The caller passes a
 * LocalImageFileEntry under "entry" and a "type" giving its current state. The action label reads
 * 选择 or 取消 to match. Glide loads the entry's original URI into a PhotoView. onSelect returns the
 * same entry with the opposite state as the result code.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.model.entry.LocalImageFileEntry;
import im.huiyijia.app.ui.chat.PhotoView;

public class AlbumImageActivity extends BaseFragmentActivity {

    private static final String NAME_ACTIVITY = "相册图片详情";

    @Bind(R.id.image)
    PhotoView image;
    @Bind(R.id.tv_save)
    TextView tv_save;
    
    LocalImageFileEntry localImageFileEntry;
    private int type;
    public static final int SELECT = 0;
    /**
     * UNCHECKED and CHECKED serve both as the incoming "type" value and as the result codes sent
     * back.
     */
    public static final int UNCHECKED = 10;
    public static final int CHECKED = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_image);
        ButterKnife.bind(this);
        setTitle("");
        init();
    }

    private void init() {
        // A missing type defaults to UNCHECKED; any other value, SELECT included, is treated as
        // already checked.
        type = getIntent().getIntExtra("type", UNCHECKED);
        if (type == UNCHECKED) {
            tv_save.setText("选择");
        } else {
            tv_save.setText("取消");
        }
        tv_save.setVisibility(View.VISIBLE);
        // The caller must supply the entry, since the next line dereferences it without a check.
        localImageFileEntry = (LocalImageFileEntry) getIntent().getSerializableExtra("entry");
        Glide.with(this).load(localImageFileEntry.getOriginalUri()).into(image);
    }
    
    @OnClick(R.id.rl_edit)
    public void onSelect(){
        Intent intent = new Intent();
        intent.putExtra("entry", localImageFileEntry);
        // Returns the flipped state: type 10 (UNCHECKED) yields result 11 (CHECKED), and anything
        // else yields 10.
        if (type == UNCHECKED) {
            setResult(CHECKED, intent);
        } else {
            setResult(UNCHECKED, intent);
        }
        finish();
        baceActivityAnimal();
    }

    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller receives the default canceled result and
        // the selection stays as it was.
        super.onBackPressed();
        baceActivityAnimal();
    }

    @Override
    protected void onResume() {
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
