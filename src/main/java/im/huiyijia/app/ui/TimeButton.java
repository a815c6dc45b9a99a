package im.huiyijia.app.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that counts down after start: it is disabled and shows the seconds left ("59s"), then
 * gets back the text it had and is enabled again. Clicks are left to the owner's listener.
 */
public class TimeButton extends Button {

	/**
	 * Length of the count in ms.
	 */
	private long lenght = 60 * 1000;
	private long timeLeft;
	private CharSequence textBefore;
	private Handler handler = new Handler();

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			timeLeft -= 1000;
			if (timeLeft > 0) {
				setText(timeLeft / 1000 + "s");
				handler.postDelayed(this, 1000);
			} else {
				setText(textBefore);
				setEnabled(true);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLenght(long lenght) {
		this.lenght = lenght;
	}

	/**
	 * Starts the count; the button stays disabled until it ends.
	 */
	public void start() {
		textBefore = getText();
		timeLeft = lenght;
		setEnabled(false);
		setText(timeLeft / 1000 + "s");
		handler.postDelayed(tick, 1000);
	}

	/**
	 * Stops a running count, so nothing is posted after the owner is gone.
	 */
	public void onDestroy() {
		handler.removeCallbacks(tick);
	}
}
