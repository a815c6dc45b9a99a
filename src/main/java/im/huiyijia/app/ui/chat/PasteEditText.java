package im.huiyijia.app.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The message input of the chat and comment screens. Text pasted into it is taken as the
 * platform's EditText takes it.
 */
public class PasteEditText extends EditText {

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
