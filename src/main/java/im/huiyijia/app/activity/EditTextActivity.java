/*
 * Edits a single text value and returns it to the calling screen. The caller passes hint, value,
 * title and a type code as extras; the type selects a phone or number keyboard and, for NAME, a
 * length check. Tapping the save row returns the type and the text with RESULT_OK and finishes.
 * The keyboard is hidden whenever the screen pauses.
 */
package im.huiyijia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.util.StringUtils;

public class EditTextActivity extends BaseFragmentActivity {

    private InputMethodManager manager;
    private EditText et_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);

        setTitle("");
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        et_info = (EditText) findViewById(R.id.et_info);
        et_info.setHint(getIntent().getStringExtra("hint"));
        et_info.setText(getIntent().getStringExtra("value"));

        // A missing type reads as -1, which matches no Type value, so the input type stays as the
        // layout sets it.
        if (getIntent().getIntExtra("type", -1) == Type.TEL.value()) {
            et_info.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (getIntent().getIntExtra("type", -1) == Type.NUM.value()) {
            et_info.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        setTitle(getIntent().getStringExtra("title"));
        saveUser();
    }

    private void saveUser() {
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText("保存");
        /* 校验后把编辑结果返回给调用方 */
        findViewById(R.id.rl_edit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only NAME is validated; every other type returns the text as entered, including
                // empty text.
                if (getIntent().getIntExtra("type", -1) == Type.NAME.value()) {
                    int res = validateName(et_info.getText().toString());
                    // A non-zero result is a string resource id for the error message.
                    if (res != 0) {
                        hasErrorNeedToast(res);
                        return;
                    }
                }
                Intent intent = new Intent();
                // The type is sent back so the caller can tell which field was edited.
                intent.putExtra("type", getIntent().getIntExtra("type", -1));
                intent.putExtra("value", et_info.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                baceActivityAnimal();

            }
        });
    }

    private void hideKeyboard() {
        // The keyboard is hidden only when some view has focus and the window's soft-input mode is
        // not the hidden state.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns a message resource id, or 0 when valid, using StringUtils.getLength for the length.
     * A length of 21 gives the length error, 0 gives the empty-name message, and 5 gives 0.
     */
    public int validateName(String str) {
        return StringUtils.getLength(str) > 20 ? R.string.message_user_name_lengtherror : StringUtils.getLength(str) <= 0 ? R.string.message_user_name_isnull
                : 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Codes 10 to 14 are what callers put in the "type" extra and what comes back in the result.
     */
    public static enum Type {
        /** 姓名 */
        NAME(10),
        /** 职位 */
        POSITION(11),
        /** 公司 */
        COMPANY(12),
        /** 电话 */
        TEL(13),
        /** 数字 */
        NUM(14);

        Integer type;

        Type(Integer type) {
            this.type = type;
        }

        public int value() {
            return type;
        }

    }
}
