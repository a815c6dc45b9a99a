package im.huiyijia.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import im.huiyijia.app.R;

/**
 * Round avatar with an optional border (attributes border_width, border_color).
 * It is a SelectableRoundedImageView fixed to the oval shape, so a view declared as this class
 * can be used where either class is expected (item_participants' participants_portrait is taken
 * as both).
 */
public class CircleImageView extends SelectableRoundedImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
		setOval(true);
	}
}
