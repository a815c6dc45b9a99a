/*
 * Lets the user edit the mark text of a card passed in the intent, then saves it through
 * CardModel. onCreate fills the text box from the card's send mark, or from its send message when
 * the mark is empty, and registers the save callback. save shows a progress dialog. The callback
 * closes that dialog, toasts the result, and finishes the screen only on success. A text watcher
 * shows the clear icon only while the box holds text.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.model.CardModel;
import im.huiyijia.app.model.entry.CardEntry;
import im.huiyijia.app.util.StringUtils;

public class CardMarkEditActivity extends BaseFragmentActivity {

    @Bind(R.id.et_mark)
    EditText et_mark;

    @Bind(R.id.tv_save)
    TextView tv_save;

    @Bind(R.id.iv_clear)
    ImageView iv_clear;
    private CardEntry entry;
    private CardModel model;

    private static final String NAME_ACTIVITY = "名片描述修改页面";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card_mark);
        ButterKnife.bind(this);
        setTitle("添加描述");

        // The "card" extra must be present, because entry is dereferenced right below.
        entry = (CardEntry) getIntent().getSerializableExtra("card");
        tv_save.setVisibility(View.VISIBLE);
        // The watcher is added before setText, so the prefilled text already decides whether the
        // clear icon shows.
        et_mark.addTextChangedListener(new MyTextChangeListener());
        if (StringUtils.isNotNull(entry.getSendMark())) {
            et_mark.setText(entry.getSendMark());
        } else {
            et_mark.setText(entry.getSendMsg());
        }

        // With everything selected, the first keystroke replaces the prefilled text.
        et_mark.selectAll();
        model = new CardModel(this);
        // The callback is registered before any save can run, so every save result reaches
        // MySaveCardCallBack.
        model.putCallback(CardModel.SaveCardCallBack.class, new MySaveCardCallBack());
    }

    @OnClick(R.id.rl_edit)
    public void save() {

        showPd();
        // The id is sent as its decimal text (for example, 42 becomes "42"), and the third
        // argument is always an empty string.
        model.saveCard(String.valueOf(entry.getSendId()), et_mark.getText().toString(), "", entry.getSendSource());
    }

    @OnClick(R.id.iv_clear)
    public void clearMark() {
        // Setting empty text fires the watcher, which then hides the clear icon.
        et_mark.setText("");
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

    private class MyTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = et_mark.getText().toString();
            if (StringUtils.isNotNull(str)) {
                iv_clear.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's layout space, so the row does not reflow as text
                // appears and disappears.
                iv_clear.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class MySaveCardCallBack implements CardModel.SaveCardCallBack {

        @Override
        public void whenSaveSuccess() {
            // A result can arrive after the screen has started closing; the isFinishing check
            // keeps it away from a finishing activity.
            if (!isFinishing()) {
                cancelPd();
                toastShort("保存成功");
                finish();
                baceActivityAnimal();
            }
        }

        @Override
        public void whenSaveFailure(String message) {
            // On failure the screen stays open with the text intact, so the user can tap save
            // again.
            if (!isFinishing()) {
                cancelPd();
                toastShort(message);
            }
        }
    }
}
