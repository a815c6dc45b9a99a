package im.huiyijia.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import im.huiyijia.app.R;

/**
 * ListView with pull-to-refresh and a load-more footer.
 * The refresh header (item_list_head) is the list's first header view, so positions given to
 * item listeners count it. It is hidden above the list; pulled down from the top of the list it
 * comes into view, and let go once it is fully out it turns to refreshing and calls the
 * OnRefreshListener. Pulling works only while a refresh listener is set. onRefreshComplete hides
 * it again.
 * The footer (item_list_footer) holds loadMoreView and moreProgressBar. The list does not watch
 * its own scrolling (owners set their own scroll listener): the owner calls onLoad when its last
 * row shows, which shows the loading footer and calls the OnLoadListener, and onLoadComplete when
 * the page has arrived.
 */
public class LoadmoreRefreshPinnedListView extends ListView {

	/**
	 * The header follows the finger at a third of its distance.
	 */
	private static final int RATIO = 3;

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	public TextView loadMoreView;
	public ProgressBar moreProgressBar;

	private View headView;
	private ImageView iv_circle;
	private int headContentHeight;
	private RotateAnimation rotateAnimation;

	private View footerView;

	private int state = DONE;
	/**
	 * Whether the current touch started (or came) to the top of the list, and where.
	 */
	private boolean isRecored;
	private int startY;

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;

	public LoadmoreRefreshPinnedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = inflater.inflate(R.layout.item_list_head, this, false);
		iv_circle = (ImageView) headView.findViewById(R.id.iv_circle);
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		setHeadPadding(-headContentHeight);
		addHeaderView(headView, null, false);

		footerView = inflater.inflate(R.layout.item_list_footer, this, false);
		loadMoreView = (TextView) footerView.findViewById(R.id.load_more);
		moreProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		moreProgressBar.setVisibility(View.GONE);
		loadMoreView.setText("加载更多");
		addFooterView(footerView, null, false);

		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(800);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setonLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * The shadow belongs under a pinned section header. No adapter given to this list marks rows
	 * to pin, so no header is ever pinned and there is no shadow to show or hide.
	 */
	public void setShadowVisible(boolean visible) {
	}

	/**
	 * Adds or removes the load-more footer.
	 */
	public void showFooterView(boolean show) {
		if (show) {
			addFooterView(footerView, null, false);
		} else {
			removeFooterView(footerView);
		}
	}

	/**
	 * Shows the loading footer and asks the load listener for the next page.
	 */
	public void onLoad() {
		loadMoreView.setVisibility(View.VISIBLE);
		loadMoreView.setText("正在加载...");
		moreProgressBar.setVisibility(View.VISIBLE);
		loadListener.onLoad();
	}

	/**
	 * The page has arrived: the footer offers more again. The owner changes its text or hides it
	 * when there is no more.
	 */
	public void onLoadComplete() {
		moreProgressBar.setVisibility(View.GONE);
		loadMoreView.setText("加载更多");
	}

	/**
	 * The refresh is over: the header goes back above the list.
	 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (atTop()) {
						isRecored = true;
						startY = (int) ev.getY();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					int y = (int) ev.getY();
					if (!isRecored && atTop()) {
						isRecored = true;
						startY = y;
					}
					if (isRecored && state != REFRESHING) {
						int pulled = (y - startY) / RATIO;
						if (pulled > 0) {
							state = pulled >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
							setHeadPadding(pulled - headContentHeight);
							iv_circle.setRotation(pulled * 2);
							// The list stays at its top while the header is pulled out.
							setSelection(0);
						} else if (state != DONE) {
							state = DONE;
							changeHeaderViewByState();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						changeHeaderViewByState();
						refreshListener.onRefresh();
					} else if (state == PULL_TO_REFRESH) {
						state = DONE;
						changeHeaderViewByState();
					}
					isRecored = false;
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * The list shows its top: the hidden header is the first row, or, folded to no height, it has
	 * no child of its own and the first row sits at the top.
	 */
	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				|| getFirstVisiblePosition() == 1 && getChildAt(0).getTop() >= 0;
	}

	private void changeHeaderViewByState() {
		if (state == REFRESHING) {
			setHeadPadding(0);
			iv_circle.startAnimation(rotateAnimation);
		} else {
			setHeadPadding(-headContentHeight);
			iv_circle.clearAnimation();
			iv_circle.setRotation(0);
		}
	}

	private void setHeadPadding(int top) {
		headView.setPadding(headView.getPaddingLeft(), top, headView.getPaddingRight(), headView.getPaddingBottom());
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
