/*
 * Shows the feedback screen: a list of ready-made feedback phrases fetched through FeedbackModel,
 * and a link to write free text. onCreate binds the views, then asks the model for the phrases. A
 * success with at least one phrase stores the array in mQuickFeedbacks, shows the header and
 * divider, and gives the RecyclerView an adapter that reads that same array. Tapping a phrase
 * opens SendFeedbackActivity with the phrase in the "feedback" extra, while the edit link opens it
 * with no extra.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.model.FeedbackModel;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseFragmentActivity {

	@Bind(R.id.recycler_quick_feedback)
	RecyclerView recycler_quick_feedback;

	@Bind(R.id.tv_quick)
	TextView tv_quick;
	
	@Bind(R.id.divider)
	View divider;
	
	/**
	 * Stays null until the first non-empty result arrives; the adapter and the row click handler
	 * both index into this array.
	 */
	private String[] mQuickFeedbacks;
	private static final String NAME_UMENG = "意见反馈";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle(NAME_UMENG);
		// Binding must come after setContentView, because the bound views are looked up in the
		// inflated layout.
		ButterKnife.bind(this);

		getQuickFeedbackList();
	}
	
	@OnClick(R.id.tv_edit_feedback)
	public void toSendFeedbackActivity(){
		toActivity(SendFeedbackActivity.class);
	}

	private void getQuickFeedbackList() {
		FeedbackModel model = new FeedbackModel();
		// The callback is registered before getQuickFeedbackList is called, so the result has a
		// receiver. A failure is ignored and leaves the screen as the layout defines it.
		model.putCallback(FeedbackModel.OnGetQuickFeedbackListCallback.class,
				new FeedbackModel.OnGetQuickFeedbackListCallback() {

					@Override
					public void whenGetQuickFeedbackSuccess(String[] feedbacks) {
						// A null or empty array sets no adapter and leaves the header and divider
						// as the layout defines them.
						if (feedbacks != null && feedbacks.length > 0) {
							mQuickFeedbacks=feedbacks;
							tv_quick.setVisibility(View.VISIBLE);
							divider.setVisibility(View.VISIBLE);
							QuickFeedbackAdapter adapter = new QuickFeedbackAdapter();
							recycler_quick_feedback
									.setLayoutManager(new LinearLayoutManager(
											FeedbackActivity.this));
							recycler_quick_feedback.setAdapter(adapter);
						}
					}

					@Override
					public void whenGetQuickFeedbackFailed() {
					}
				});
		model.getQuickFeedbackList();
	}

	private class QuickFeedbackAdapter extends RecyclerView.Adapter<FeedbackViewHolder> {

		@Override
		public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new FeedbackViewHolder(LayoutInflater.from(FeedbackActivity.this).inflate(
					R.layout.item_quick_feedback, parent, false));
		}

		@Override
		public void onBindViewHolder(FeedbackViewHolder holder, int position) {
			holder.tv_feedback.setText(mQuickFeedbacks[position]);
		}

		@Override
		public int getItemCount() {
			// Returns zero while no phrases are stored; otherwise it returns one row per phrase.
			return mQuickFeedbacks==null?0:mQuickFeedbacks.length;
		}
	}
	
	public class FeedbackViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.tv_feedback)
		TextView tv_feedback;
		
		public FeedbackViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(FeedbackActivity.this, SendFeedbackActivity.class);
					// The adapter position indexes the same array the adapter displays, so the
					// extra carries the tapped row's text.
					intent.putExtra("feedback", mQuickFeedbacks[getAdapterPosition()]);
					startActivity(intent);
					toActivityAnimal();
				}
			});
		}
	}
	
	/**
	 * Page start here and page end in onPause bracket each visible period under the same name for
	 * MobclickAgent.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(NAME_UMENG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(NAME_UMENG);
	}
}
