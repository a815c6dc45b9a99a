/*
 * Lets the user choose tags. The caller passes the current choice as a JSON string array in the
 * "list" extra, which init decodes into checkedList. init then builds one checkbox per fixed
 * recommended tag inside fl_tags, checked when that tag is already chosen. Toggling a box adds or
 * removes its text in checkedList, and showTags mirrors the list into tv_tags. Save encodes
 * checkedList back to JSON under "list" and returns it with result code NEWTAGS.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.ui.FlowLayout;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddNewTagsActivity extends BaseFragmentActivity {

    private static final String NAME_ACTIVITY = "添加新标签";

    @Bind(R.id.tv_tags)
    TextView tv_tags;
    @Bind(R.id.fl_tags)
    FlowLayout fl_tags;
    @Bind(R.id.et_new)
    EditText et_new;
    @Bind(R.id.btn_new)
    Button btn_new;
    @Bind(R.id.fl_new_tags)
    FlowLayout fl_new_tags;
    @Bind(R.id.tv_save)
    TextView tv_save;

    private List<String> recommendedList;
    private List<String> customList;
    /**
     * Chosen tag texts in the order they were picked; incoming tags not among the recommended ones
     * are kept here and returned even though no box shows them.
     */
    private List<String> checkedList;
    /**
     * Sent as the result code in place of RESULT_OK, so the caller has to check for 13.
     */
    public static final int NEWTAGS = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tags);
        ButterKnife.bind(this);
        setTitle("添加标签");
        init();
    }

    private void init() {
        tv_save.setText("确定");
        recommendedList = new ArrayList<>();
        customList = new ArrayList<>();
        checkedList = new ArrayList<>();
        String string = getIntent().getStringExtra("list");
        // Decodes only when StringUtils.isNotNull accepts the extra; otherwise every box starts
        // unchecked.
        if (StringUtils.isNotNull(string)) {
            Gson gson = new Gson();
            List<String> tempList = gson.fromJson(string, new TypeToken<List<String>>() {
            }.getType());
            checkedList.addAll(tempList);
        }
        recommendedList.add("互联网");
        recommendedList.add("吃货的世界");
        recommendedList.add("中国设计大晒");
        recommendedList.add("服装");
        recommendedList.add("电子科技");
        recommendedList.add("激情男女");
        recommendedList.add("杭州风景旅行");
        recommendedList.add("中国美学");
        recommendedList.add("家居生活");
        recommendedList.add("美容美颜");
        recommendedList.add("园艺");
        for (String tag : recommendedList) {
            View view = getLayoutInflater().inflate(R.layout.item_tag_checkbox, fl_tags, false);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_tag);
            checkBox.setText(tag);
            // The state is set before the listener is attached, so restoring it does not add the
            // tag to checkedList a second time. For example, incoming ["服装"] checks only that box.
            checkBox.setChecked(checkedList.contains(tag));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkedList.add(buttonView.getText().toString());
                    } else {
                        // remove(Object) drops the first matching text, which is the only copy
                        // given the set-before-listen order above.
                        checkedList.remove(buttonView.getText().toString());
                    }
                    showTags();
                }
            });
            fl_tags.addView(view);
        }
        showTags();
    }

    /**
     * Joins the chosen tags with a trailing space each, e.g. ["园艺","服装"] becomes "园艺 服装 ". The
     * label is hidden with INVISIBLE, which keeps its layout space instead of collapsing it.
     */
    private void showTags() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String tag : checkedList) {
            stringBuilder.append(tag).append(" ");
        }
        tv_tags.setText(stringBuilder.toString());
        if (StringUtils.isNotNull(stringBuilder.toString())) {
            tv_tags.setVisibility(View.VISIBLE);
        } else {
            tv_tags.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.tv_save)
    public void determine() {
        Intent intent = new Intent();
        Gson gson = new Gson();
        // Same JSON array shape as the incoming "list" extra, e.g. ["互联网","园艺"], so the caller can
        // pass it straight back in next time.
        intent.putExtra("list", gson.toJson(checkedList));
        setResult(NEWTAGS, intent);
        finish();
        // Runs after finish, as in onBackPressed, so both exit paths end with the same closing
        // step.
        baceActivityAnimal();
    }

    @Override
    public void onBackPressed() {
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
