/*
 * Supplies the pages of a banner carousel. Each page inflates banner_layout and loads its image
 * with Glide. A tap dispatches on the banner's type and value. Type "0" treats the value as a
 * conference id, fetches it through ConferenceListModel and opens ConferenceInfoActivity. Any
 * other type opens WebViewActivity with the value as its url. getItemPosition returns
 * POSITION_NONE so that notifyDataSetChanged rebuilds every page.
 */
package im.huiyijia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.ConferenceInfoActivity;
import im.huiyijia.app.activity.WebViewActivity;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.entry.BannerEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {
    private List<BannerEntry> lists;
    private Context mContext;
    private ConferenceEntry entry;
    private HashMap<Long, ConferenceEntry> maps = new HashMap<Long, ConferenceEntry>();

    public BannerViewPagerAdapter(Context mContext, List<BannerEntry> lists) {
        this.mContext = mContext;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page's key object is the inflated view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent and added to the container explicitly below; destroyItem
        // removes it again.
        View view = LayoutInflater.from(mContext).inflate(R.layout.banner_layout, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_banner_view);
        Glide.with(mContext).load(lists.get(position).getBannerImg()).error(R.drawable.default_logo).into(imageView);
        //设置点击跳转
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type and value are read when the tap happens. The tap does nothing unless both
                // pass StringUtils.isNotNull.
                String type = lists.get(position).getBannerType();
                String value = lists.get(position).getBannerValue();
                if (StringUtils.isNotNull(type) && StringUtils.isNotNull(value)) {
                    //先获取会议ID数据，然后跳转到会议详情页面
                    if (type.equals("0")) {
                        getConf(value);
                    } else {//跳转到一个WebView的页面
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("type", "banner");
                        intent.putExtra("url", value);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged,
        // so a new banner list replaces the old pages.
        return POSITION_NONE;
    }

    /**
     * Registers the result callback first and then requests the conference, so the response always
     * finds a listener.
     */
    public void getConf(String confId) {
        ConferenceListModel conferenceModel = new ConferenceListModel(mContext);
        conferenceModel.putCallback(ConferenceListModel.OnGetConfInfomationCallback.class,
                new ConferenceListModel.OnGetConfInfomationCallback() {
                    @Override
                    public void whenSuccess(ConferenceEntry conferenceEntry) {
                        // Opening the detail page requires mContext to be an Activity because of
                        // the transition cast.
                        Intent intent = new Intent(mContext, ConferenceInfoActivity.class);
                        intent.putExtra("conference", conferenceEntry);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                    @Override
                    public void whenFailed(String msg) {
                    }
                });
        // The banner value must parse as a decimal long, for example "1024"; a non-numeric value
        // throws NumberFormatException here.
        conferenceModel.getConferenceInformation(Long.parseLong(confId));
    }
}
