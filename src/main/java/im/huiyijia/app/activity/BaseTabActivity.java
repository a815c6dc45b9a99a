/*
 * Tab screen that keeps a row of radio buttons, a sliding indicator view and a ViewPager in step.
 * configViews sizes the indicator to one tab width, screen width divided by count, and registers
 * this class as listener on both widgets. Checking a button animates the indicator and moves the
 * pager. Swiping the pager checks the matching button, which goes through onCheckedChanged again.
 * Subclasses fill fragments and may set count to 3.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本tab的activity类，其他activity需要继承
 */
public class BaseTabActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.rb_first)
    RadioButton rb_first;
    @Bind(R.id.rb_second)
    RadioButton rb_second;
    @Bind(R.id.rb_third)
    RadioButton rb_third;
    @Bind(R.id.select)
    View select;
    @Bind(R.id.vp_tab)
    ViewPager vp_tab;
    @Bind(R.id.line_third)
    View line_third;

    //底部实际选择长度
    private int unitLength;
    /**
     * Left offset where the indicator was last drawn, used as the start of the next slide;
     * fillAfter keeps the view drawn there while its layout position stays at 0.
     */
    private float mCurrentCheckedRadioLeft;


    /**
     * Read by configViews during onCreate, so a subclass must set 3 before super.onCreate reaches
     * it.
     */
    protected int count = 2;

    protected List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab);
        ButterKnife.bind(this);
        configViews();
    }


    public void configViews() {
        if (count == 3) {
            line_third.setVisibility(View.VISIBLE);
            rb_third.setVisibility(View.VISIBLE);
        }
        // Example: a 1080-pixel-wide screen with count 3 gives unitLength 360, with the indicator
        // 2 dp high.
        unitLength = ScreenUtils.getScreenWidth(this) / count;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(unitLength, DipPxTransformUtil.dip2px(this, 2));
        select.setLayoutParams(params);
        radioGroup.setOnCheckedChangeListener(this);
        vp_tab.setOnPageChangeListener(this);
        // Keeps one page on each side of the current one alive.
        vp_tab.setOffscreenPageLimit(1);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AnimationSet animationSet = new AnimationSet(true);
        //获取到当前选择的包装类
        Log.i("zj", "checkedid=" + checkedId);
        int index = 0;
        // Finds the child position of the checked button; non-button children are skipped but
        // still counted in the position.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) group.getChildAt(i);
                if (radioButton.getId() == checkedId) {
                    index = i;
                    break;
                }
            }
        }
        // Buttons sit at child positions 0, 2 and 4, so they map to pages 0, 1 and 2. Example: the
        // third button at child 4 gives index 2, and the indicator slides to 360 * 2 = 720 when
        // unitLength is 360.
        if (index == 2) {
            index = 1;
        } else if (index == 4) {
            index = 2;
        }

        //根据切换的初始位置和结束位置来进行动态的更新位移
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, unitLength * index, 0f, 0f);
        animationSet.addAnimation(translateAnimation);
        //动画结束之后是否保持动画第一帧状态
        animationSet.setFillBefore(true);
        //动画结束之后是否保持动画最后一帧的状态
        animationSet.setFillAfter(true);
        animationSet.setDuration(200);
        select.startAnimation(animationSet);
        vp_tab.setCurrentItem(index);
        // Stores where the indicator ends so the next animation starts from there.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(index);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 maps to the button at child position 2, one past the page number, because the
        // buttons are not adjacent children.
        if (position == 1) {
            if (radioGroup.getChildAt(position + 1) instanceof RadioButton) {
                ((RadioButton) radioGroup.getChildAt(position + 1)).setChecked(true);
            }
        } else if (position == 0) {
            if (radioGroup.getChildAt(position) instanceof RadioButton) {
                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
            }
        } else if (position == 2) {
            if (radioGroup.getChildAt(position) instanceof RadioButton) {
                ((RadioButton) radioGroup.getChildAt(position + 2)).setChecked(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 顶部tab选中需要对应动画
     *
     * @param index
     * @return
     */
    private float getCurrentCheckedRadioLeft(int index) {
        return unitLength * index;
    }
}
