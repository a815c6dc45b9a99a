/*
 * Shows a four-page swipeable guide with a circle indicator, plus a start button. onCreate binds
 * the views and builds the pages; each page is the same layout with a different background image.
 * startNow either just closes the guide when it was opened with fromAbout, or clears the
 * first-install flag and routes to MainActivity when a stored access token is present, or to
 * LoginActivity when none is.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.MyPagerAdapter;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.ui.CirclePageIndicator;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseFragmentActivity {

    @Bind(R.id.vp_main)
    ViewPager vp_main;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    private List<View> mViews = new ArrayList<>();
    private MyPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canNotSwipeBack = true;
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initViewList();
    }

    @OnClick(R.id.tv_start_now)
    public void startNow() {
        // When opened with fromAbout set to true, the guide simply closes; the first-install flag
        // and navigation are left untouched.
        if (getIntent().getBooleanExtra("fromAbout", false)) {
            finish();
        } else {
            // The flag is cleared before routing, so it is cleared on both the main and the login
            // route.
            LocalDataManager.setFirstInstallFalse(GuideActivity.this);
            // StringUtils.isNotNull on the stored access token chooses the route: a token leads to
            // MainActivity, and none leads to LoginActivity.
            if (StringUtils.isNotNull(LocalDataManager.LoginManager.getLoginInfo(MyApplication.app).getAccessToken())) {
                toActivity(MainActivity.class, true);
                toActivityAnimal();
            } else {
                toActivity(LoginActivity.class,true);
                toActivityAnimal();
            }
        }

    }

    /**
     * Builds the pages in a fixed order, first to fourth background, and that order is the swipe
     * order in the pager.
     */
    private void initViewList() {
        // The page is inflated without a parent; it is only added to the list here and handed to
        // the pager through the adapter.
        View view = LayoutInflater.from(this).inflate(R.layout.vp_guide, null);
        ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        iv_bg.setImageResource(R.drawable.splash_bg_first);
        mViews.add(view);

        view = LayoutInflater.from(this).inflate(R.layout.vp_guide, null);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        iv_bg.setImageResource(R.drawable.splash_bg_second);
        mViews.add(view);


        view = LayoutInflater.from(this).inflate(R.layout.vp_guide, null);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        iv_bg.setImageResource(R.drawable.splash_bg_third);
        mViews.add(view);


        view = LayoutInflater.from(this).inflate(R.layout.vp_guide, null);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        iv_bg.setImageResource(R.drawable.splash_bg_four);
        mViews.add(view);

        mPagerAdapter = new MyPagerAdapter(mViews);

        vp_main.setAdapter(mPagerAdapter);
        // The indicator is attached after the pager has its adapter, so it follows the pager's
        // four pages.
        indicator.setViewPager(vp_main);
        indicator.setFillColor(0xFFFFFFFF);
        indicator.setStrokeColor(0xFFFFFFFF);
        // The 1 dp stroke is converted to pixels for the current screen density.
        indicator.setStrokeWidth(DipPxTransformUtil.dip2px(GuideActivity.this, 1));
        indicator.setPageColor(getResources().getColor(R.color.transplant));
        indicator.setTimes(5);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The class name serves as the page name, and onPause ends the page under the same name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }


}
