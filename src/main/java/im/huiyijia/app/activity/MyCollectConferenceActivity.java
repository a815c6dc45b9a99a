/*
 * Shows the user's collected conferences in two ViewPager tabs, one ConferenceChildeSimpleFragment
 * each, labelled un_over and is_over. The edit button shows or hides a delete bar. Each fragment
 * registers an EditListener through the setters, and the activity passes edit, cancel and delete
 * events to whichever listeners are set.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.MyFragmentPageAadpter;
import im.huiyijia.app.fragment.ConferenceChildeSimpleFragment;

public class MyCollectConferenceActivity extends BaseTabActivity {
    @Bind(R.id.tv_edit)
    TextView tv_edit;//编辑
    @Bind(R.id.ll_delete)
    LinearLayout ll_delete;
    private ConferenceChildeSimpleFragment unOver;
    private ConferenceChildeSimpleFragment over;
    /**
     * Both listeners stay null until the fragments register them, so every call on them is
     * null-checked.
     */
    private EditListener mUnOverEditListener;
    EditListener mIsOverEditListener;

    public void setmIsOverEditListener(EditListener mIsOverEditListener) {
        this.mIsOverEditListener = mIsOverEditListener;
    }

    public void setmUnOverEditListener(EditListener mUnOverEditListener) {
        this.mUnOverEditListener = mUnOverEditListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragments are created before configViewPager adds them, which keeps null entries out
        // of the adapter.
        unOver = ConferenceChildeSimpleFragment.newInstance(1, 0);
        over = ConferenceChildeSimpleFragment.newInstance(1, 1);
        setTitle(getResources().getString(R.string.my_collect));
        tv_edit.setVisibility(View.VISIBLE);
        setTabText();
        configViewPager();
    }


    public void setTabText() {
        rb_first.setText(getResources().getString(R.string.un_over));
        rb_second.setText(getResources().getString(R.string.is_over));
    }

    /**
     * Appends to the fragments list it inherits, so calling it a second time would add both tabs
     * again.
     */
    public void configViewPager() {
        fragments.add(unOver);
        fragments.add(over);
        vp_tab.setAdapter(new MyFragmentPageAadpter(getSupportFragmentManager(), fragments));
    }

    @OnClick(R.id.tv_edit)
    public void editClick() {
        // The delete bar's visibility is the edit-mode flag. GONE means not editing.
        if (ll_delete.getVisibility() == View.GONE) {
            // Edit mode opens only when the two tabs together hold a conference. With 0 + 0 a
            // toast is shown and nothing changes; with 2 + 0 the bar appears.
            if (over.getConferenceSize() + unOver.getConferenceSize() > 0) {
                ll_delete.setVisibility(View.VISIBLE);
                tv_edit.setText(getResources().getString(R.string.cancel));
                if (mIsOverEditListener != null)
                    mIsOverEditListener.onEditListener();
                if (mUnOverEditListener != null)
                    mUnOverEditListener.onEditListener();
            } else {
                toastShort(getResources().getString(R.string.str_toast_no_conference));
            }
        } else {
            ll_delete.setVisibility(View.GONE);
            tv_edit.setText(getResources().getString(R.string.edit));
            if (mIsOverEditListener != null)
                mIsOverEditListener.onCancelListener();
            if (mUnOverEditListener != null)
                mUnOverEditListener.onCancelListener();
        }
    }

    @OnClick(R.id.tv_delete)
    public void deleteClick() {
        ll_delete.setVisibility(View.GONE);
        tv_edit.setText(getResources().getString(R.string.str_edit));
        if (mIsOverEditListener != null)
            mIsOverEditListener.onDeleteListener();
        if (mUnOverEditListener != null)
            mUnOverEditListener.onDeleteListener();
    }

    /**
     * Clears the contents of both tab fragments.
     */
    public void clear() {
        unOver.clear();
        over.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * A fragment implements this to enter selection mode, leave it, or delete what it has
     * selected.
     */
    public interface EditListener {
        void onCancelListener();

        void onEditListener();

        void onDeleteListener();
    }
}
