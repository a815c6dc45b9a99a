/*
 * Shows the guest detail screen: a conference logo banner, a pager with one GuestInfoFragment per
 * speaker from HonoredGuestManager's list, and a header (avatar, name, company, title,
 * description) that is filled from HonoredGuestModel's info callback. On open, initVal builds the
 * pager, requests info for the speaker id passed in the extras, and moves to that speaker's page.
 * Each later page change requests the newly selected speaker's info, and whenOnDoInfoSuccess
 * redraws the header. priorPosition is shared between initVal and the page listener so that a page
 * is not requested twice. The arrow images and touches on the surrounding container both drive the
 * same pager.
 */
package im.huiyijia.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.MyFragmentPageAadpter;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.fragment.GuestInfoFragment;
import im.huiyijia.app.manage.ConferenceManager;
import im.huiyijia.app.manage.HonoredGuestManager;
import im.huiyijia.app.model.HonoredGuestModel;
import im.huiyijia.app.model.entry.SpeakerEntry;
import im.huiyijia.app.ui.CommonDialog;
import im.huiyijia.app.ui.GlideCircleTransform;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 嘉宾详情
 */
public class HonoredGuestInfoActivity extends BaseFragmentActivity implements HonoredGuestModel.OnDoInfo, View.OnClickListener, View.OnTouchListener {

    private String mSpeakerid;
    private HonoredGuestModel mModel;
    /**
     * honored_left and honored_right are the previous and next arrows, and they stay at their
     * layout visibility unless there is more than one speaker.
     */
    private ImageView conference_img, honored_left, honored_right;
    private SelectableRoundedImageView avatar_path;/*头像*/
    private TextView company_name, name, company_position, describe;
    private ViewPager view_pager;
    List<Fragment> fList;
    /**
     * Speakers in pager order, read once from HonoredGuestManager in initVal; fList holds one
     * fragment per entry at the same index.
     */
    private List<SpeakerEntry> list;
    /**
     * 上一个选中的position
     */
    private int priorPosition;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guests);
        setTitle("嘉宾详情");
        initView();
        initVal();
    }

    private void initView() {
        conference_img = (ImageView) findViewById(R.id.conference_img);
        int mWidth = ScreenUtils.getScreenWidth(this);
        // The banner height is two fifths of the screen width, using integer division first: a
        // width of 1080 gives 1080 / 5 * 2 = 432, and 1081 also gives 216 * 2 = 432.
        conference_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mWidth / 5 * 2));
        avatar_path = (SelectableRoundedImageView) findViewById(R.id.avatar_path);
        company_name = (TextView) findViewById(R.id.company_name);
        name = (TextView) findViewById(R.id.name);
        company_position = (TextView) findViewById(R.id.company_position);
        describe = (TextView) findViewById(R.id.describe);
        honored_left = (ImageView) findViewById(R.id.honored_left);
        honored_right = (ImageView) findViewById(R.id.honored_right);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        honored_right.setOnClickListener(this);
        honored_left.setOnClickListener(this);
        view_pager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    private void initVal() {

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            int mHeihgt = ScreenUtils.getScreenHeight(this);
            // Appends a square size of a quarter of the screen height to the rewritten logo path;
            // for a height of 1920 the suffix is "/480,480".
            String filePath = Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(ConferenceManager.getmEntry().getLogoPath()) + "/" + mHeihgt / 4 + "," + mHeihgt / 4;

            Glide.with(this).load(filePath).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).placeholder(R.drawable.default_logo).into(conference_img);

            list = HonoredGuestManager.getList();

            int len = list.size();

            fList = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                // The fragment order matches list, so page index i always maps back to list.get(i)
                // in onPageSelected.
                GuestInfoFragment fragment = GuestInfoFragment.getInstance(list.get(i));
                fList.add(fragment);
            }

            // With zero or one speaker there is nothing to step to, so the arrows are only made
            // visible for two or more pages.
            if (fList.size() > 1) {

                honored_left.setVisibility(View.VISIBLE);
                honored_right.setVisibility(View.VISIBLE);
            }

            mSpeakerid = bundle.getString("speakerid");
            // Keeps up to five pages alive on each side, or fewer when the list is shorter: 3
            // speakers give a limit of 3, and 8 speakers give 5.
            view_pager.setOffscreenPageLimit(fList.size() > 5 ? 5 : fList.size());
            view_pager.setPageMargin(10);
            MyFragmentPageAadpter mAdapter = new MyFragmentPageAadpter(getSupportFragmentManager(), fList);
            view_pager.setAdapter(mAdapter);

            // Forwards touches on the ll_vp container to the pager, so drags anywhere in that
            // container, not just within the pager's own bounds, change pages.
            findViewById(R.id.ll_vp).setOnTouchListener(this);

            mModel = new HonoredGuestModel();
            // The callback is registered before doInfo so the result of the request below reaches
            // whenOnDoInfoSuccess or whenOnDoInfoError.
            mModel.putCallback(HonoredGuestModel.OnDoInfo.class, this);
            mModel.doInfo(mSpeakerid);

            // priorPosition is set before setCurrentItem, so the onPageSelected this may trigger
            // sees no change and does not request the same speaker again. If the id is not in the
            // list, the pager stays on page 0 while the header still shows the requested speaker.
            for (int i = 0; i < list.size(); i++) {
                if (mSpeakerid.equals(list.get(i).getSpeakerid())) {
                    priorPosition = i;
                    view_pager.setCurrentItem(i);
                    break;
                }
            }
        } else {
            // Without extras there is no speaker id, so the screen only offers a dialog that
            // closes it with the slide-out animation.
            showSimpleDialog(null, "嘉宾信息丢失！", new CommonDialog.CancelListener() {
                @Override
                public void onClickEnter(CommonDialog dialog) {
                    dialog.cancel();
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                }
            });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            // Back finishes the screen itself with the slide-out animation and reports the key as
            // not handled.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void whenOnDoInfoSuccess(SpeakerEntry entry) {
        // The reply can arrive after the screen has started closing, so the views are left
        // untouched in that case.
        if (isFinishing()) {
            return;
        }

        // The avatar is a 70dp square with an 8dp top margin, reapplied on every reply.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.layout_dpi_70dp), getResources().getDimensionPixelSize(R.dimen.layout_dpi_70dp));

        lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.margin_dpi_8dp), 0, 0);
        avatar_path.setLayoutParams(lp);
        avatar_path.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar_path.setOval(true);

        //设置自定义颜色
        if ("1".equals(entry.getSex())) {
            // The border colour follows the sex code: "1" gives blue, "2" gives red, and any other
            // value, including null, gives grey, because the comparisons call equals on the
            // literal.
            avatar_path.setBorderColor(Color.parseColor("#6195f8"));
        } else if ("2".equals(entry.getSex())) {
            avatar_path.setBorderColor(Color.parseColor("#f86161"));
        } else {
            avatar_path.setBorderColor(Color.parseColor("#c8c8c8"));
        }

        avatar_path.setBorderWidthDP(getResources().getDimension(R.dimen.layout_dpi_0_5dp));

        String filePath = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(entry.getAvatarPath());

        Glide.with(this).load(filePath).placeholder(R.drawable.default_head).transform(new GlideCircleTransform(this)).error(R.drawable.default_head).into(avatar_path);

        name.setText(entry.getSpeakername());
        company_name.setText(entry.getCompanyName());
        company_position.setText(entry.getSpeakertitle());

        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_describe);
        // Scrolls the description back to the top so a newly selected speaker's text starts at its
        // beginning instead of at the previous speaker's scroll offset.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        // The description is parsed as HTML, so its markup is rendered instead of shown as text.
        describe.setText(Html.fromHtml(entry.getDescript()));
    }

    @Override
    public void whenOnDoInfoError(String s) {
        if (isFinishing()) {
            return;
        }
        // On failure the progress dialog is closed and the message handed to the base class for
        // display.
        cancelPd();
        hasErrorNeedToast(s);
    }

    @Override
    public void onClick(View v) {
        // The arrows step the pager through arrowScroll, so they produce the same page change and
        // onPageSelected request as a swipe.
        if (v.getId() == R.id.honored_left) {
            view_pager.arrowScroll(ViewPager.FOCUS_BACKWARD);

        } else if (v.getId() == R.id.honored_right) {
            view_pager.arrowScroll(ViewPager.FOCUS_FORWARD);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return view_pager.dispatchTouchEvent(event);

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (findViewById(R.id.ll_vp) != null) {
                // Redraws the container on every scroll step so it repaints alongside the moving
                // pages.
                findViewById(R.id.ll_vp).invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only a real change of page loads a speaker, which avoids a repeat request for the
            // page that is already shown.
            if (position != priorPosition) {
                priorPosition = position;
                mModel.doInfo(list.get(position).getSpeakerid());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng session is tracked per screen, paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
