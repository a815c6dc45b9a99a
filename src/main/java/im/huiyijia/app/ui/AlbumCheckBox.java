package im.huiyijia.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import im.huiyijia.app.adapter.AlbumAdapter;

/**
 * CheckBox whose toggling by the user is first put to a listener, which may refuse it. Only
 * toggle (a tap) asks; setChecked from code is never refused.
 */
public class AlbumCheckBox extends CheckBox {

	private AlbumAdapter.BeforeOnCheckedChangeListener mBeforeListener;

	public AlbumCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBeforeOnCheckedChangeListener(AlbumAdapter.BeforeOnCheckedChangeListener listener) {
		mBeforeListener = listener;
	}

	@Override
	public void toggle() {
		// The listener is given the state the tap would set.
		if (mBeforeListener == null || mBeforeListener.onChecked(!isChecked())) {
			super.toggle();
		}
	}
}
