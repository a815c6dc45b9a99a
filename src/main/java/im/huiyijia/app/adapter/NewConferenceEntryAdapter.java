/*
 * Feeds a list that mixes date header rows with conference rows. mBaseEntries is read as holding
 * TimeEntry objects for headers and Long conference ids for conferences. A conference row looks up
 * its ConferenceEntry in the static ConferenceListModel.mConferenceEntryHashMap by that id, so the
 * entry must be in the map before its id is added. getItemViewType tells the two kinds apart by
 * runtime type, and getView binds each kind through its own holder and layout. calculateTime
 * builds a header's TimeEntry from a conference's start and end times. Tapping a conference row
 * opens ConferenceInfoActivity for that conference.
 */
package im.huiyijia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.ConferenceInfoActivity;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.TimeEntry;
import im.huiyijia.app.util.DateUtils;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewConferenceEntryAdapter extends BaseAdapter {
    private final static String TAG= NewConferenceEntryAdapter.class.getName();

    /**
     * The two values must stay 0 and 1, because getViewTypeCount returns 2 and ListView expects
     * view types from 0 to count minus 1.
     */
    private final static int TYPE_TIME=0;
    private final static int TYPE_CONFERENCE=1;

    private Context mContext;
    /**
     * The list is a raw type because it mixes TimeEntry headers with Long conference ids.
     */
    private List mBaseEntries=new ArrayList();

    /**
     * Both maps are keyed by row position and refilled from the shared conference map in
     * notifyDataSetChanged and addConferenceEntry.
     */
    private HashMap<Integer,Boolean> mCollectStatus =new HashMap<>();
    private HashMap<Integer,Boolean> mLikeStatus =new HashMap<>();

    public NewConferenceEntryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mBaseEntries==null?0:mBaseEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mBaseEntries==null?null:mBaseEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,View converView,ViewGroup viewGroup) {
        // ListView hands back a convertView only of the same view type, so casting the tag to
        // TimeViewHolder here is sound.
        if (getItemViewType(position)==TYPE_TIME) {
            final TimeEntry timeEntry= (TimeEntry) mBaseEntries.get(position);
            TimeViewHolder timeHolder;
            if (converView==null) {
                timeHolder=new TimeViewHolder();
                converView= LayoutInflater.from(mContext).inflate(R.layout.item_conference_pinned, viewGroup, false);
                timeHolder.tv_head = (TextView) converView.findViewById(R.id.tv_head);
                timeHolder.tv_week = (TextView) converView.findViewById(R.id.tv_week);
                timeHolder.tv_time= (TextView) converView.findViewById(R.id.tv_time);
                timeHolder.tv_confing=(TextView) converView.findViewById(R.id.tv_confing);

                converView.setTag(timeHolder);
            }
            else {
                timeHolder=(TimeViewHolder) converView.getTag();
            }
            timeHolder.tv_head.setText(timeEntry.getDayOfWeek());
            // When getWeek fails StringUtils.isNotNull, the week label is removed from the layout
            // rather than left blank.
            if (StringUtils.isNotNull(timeEntry.getWeek())){
                timeHolder.tv_week.setText(timeEntry.getWeek());
                timeHolder.tv_week.setVisibility(View.VISIBLE);
            }else {
                timeHolder.tv_week.setVisibility(View.GONE);
            }
            timeHolder.tv_time.setText(timeEntry.getTime());
            timeHolder.tv_confing.setText(timeEntry.getConfing());
        }
        else {
            // The row's element is a Long id. Long compares by value, so it finds the entry stored
            // under the same id.
            final ConferenceEntry conferenceEntry = ConferenceListModel.mConferenceEntryHashMap.get(mBaseEntries.get(position));
            ConfernceHolder confHolder;
            if (converView==null) {
                confHolder=new ConfernceHolder();
                converView=LayoutInflater.from(mContext).inflate(R.layout.item_confernce_new,viewGroup,false);

                confHolder.iv_logo_conf = (ImageView) converView.findViewById(R.id.iv_logo_conf);
                confHolder.ll_conf = (LinearLayout) converView.findViewById(R.id.ll_conf);
                confHolder.tv_conf_time = (TextView) converView.findViewById(R.id.tv_conf_time);
                confHolder.tv_conf_name = (TextView) converView.findViewById(R.id.tv_conf_name);
                confHolder.tv_conf_location = (TextView) converView.findViewById(R.id.tv_conf_location);

                converView.setTag(confHolder);
            }
            else {
                confHolder=(ConfernceHolder) converView.getTag();
            }

            // The listener is set again on every bind, so a recycled row opens the conference it
            // now shows and not the one it showed before.
            confHolder.ll_conf.setOnClickListener(new MyClickListener(conferenceEntry));
            // The logo is requested at the screen width and two fifths of it. A 1080-pixel-wide
            // screen asks for 1080 by 432.
            Glide.with(mContext).load(Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(conferenceEntry.getLogoPath(),ScreenUtils.getScreenWidth(mContext),ScreenUtils.getScreenWidth(mContext)*2/5))
                    .error(R.drawable.default_logo).placeholder(R.drawable.default_logo).into(confHolder.iv_logo_conf);

            confHolder.tv_conf_name.setText(conferenceEntry.getConfName());
            String startTime=conferenceEntry.getStartTime();
            // A missing start time clears the text, so a recycled row does not keep the previous
            // conference's date.
            if (StringUtils.isNotNull(startTime)) {
                String date = formatData(startTime);
                confHolder.tv_conf_time.setText(date);
            } else {
                confHolder.tv_conf_time.setText("");
            }
            confHolder.tv_conf_location.setText(conferenceEntry.getConductCity());
        }

        return converView;
    }
    /**
     * Keeps the first 10 characters and turns slashes into dashes, so yyyy/MM/dd HH:mm becomes
     * yyyy-MM-dd. The string needs at least 10 characters or substring throws.
     */
    private String formatData(String startTime){
        String data = startTime.substring(0, 10).replace("/", "-");
        return data;
    }
    // 返回所有的layout的数量
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    // 返回viewType的值
    @Override
    public int getItemViewType(int position) {
        // A TimeEntry selects the header layout; anything else, including a Long id, is treated as
        // a conference.
        return getItem(position) instanceof TimeEntry ? TYPE_TIME : TYPE_CONFERENCE;
    }

    @Override
    public void notifyDataSetChanged() {
        // Before the list redraws, the collect and like flags are copied from the shared map for
        // each Long row. Each id must still be in that map, or the lookup returns null.
        for (int i=0;i<mBaseEntries.size();i++) {
            if (mBaseEntries.get(i) instanceof Long) {
                final ConferenceEntry conferenceEntry = ConferenceListModel.mConferenceEntryHashMap.get(mBaseEntries.get(i));
                mCollectStatus.put(i, conferenceEntry.isCollect());
                mLikeStatus.put(i, conferenceEntry.isLike());
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Sends a broadcast with this action string to any receiver registered for it.
     */
    public void sendRefreshConfReceiver() {
        Intent intent = new Intent();
        intent.setAction("im.huiyijia.app.REFRUSH_CONFERENCE");
        mContext.sendBroadcast(intent);
    }

    public void addConferenceEntry(ConferenceEntry conferenceEntry) {
        // Only the id is kept; the entry itself stays in the shared map. The new row's position is
        // size minus 1 once the add is done.
        mBaseEntries.add(Long.valueOf(conferenceEntry.getConfId()));
        mCollectStatus.put(mBaseEntries.size()-1, conferenceEntry.isCollect());
        mLikeStatus.put(mBaseEntries.size()-1, conferenceEntry.isLike());
        notifyDataSetChanged();
    }

    public void clearConference() {
        mBaseEntries.clear();
        notifyDataSetChanged();
    }

    class ConfernceHolder{
        ImageView iv_logo_conf;
        LinearLayout ll_conf;
        TextView tv_conf_name,tv_conf_time,tv_conf_location;
        TextView tv_num_guest;
        LinearLayout ll_guests,ll_guest_out;
        CheckBox chb_collect,chb_like;
        TextView tv_share;
        TextView btn_registration;
        TextView tv_number;
    }

    class TimeViewHolder{
        TextView tv_head;
        TextView tv_time,tv_week;
        TextView tv_confing;
    }

    /**
     * Builds the header for a conference. The day of the week comes from the start time. The week
     * label comes from comparing the WEEK_OF_YEAR of the start with that of now: the same week,
     * one week behind or one week ahead each get their own label, and any other gap or a different
     * year gets an empty label. The in-progress text is set only while now lies strictly between
     * start and end.
     */
    public TimeEntry calculateTime(ConferenceEntry conferenceEntry){
        TimeEntry timeEntry=new TimeEntry();
        Date startDate=DateUtils.StringToDate(conferenceEntry.getStartTime());
        Date endDate=DateUtils.StringToDate(conferenceEntry.getEndTime());
        Calendar calendarStart=Calendar.getInstance();
        calendarStart.setTime(startDate);
        Calendar calendarEnd=Calendar.getInstance();
        calendarEnd.setTime(DateUtils.StringToDate(conferenceEntry.getEndTime()));
        int dayOfWeek=calendarStart.get(Calendar.DAY_OF_WEEK);
        timeEntry.setDayOfWeek(changeIntToString(dayOfWeek));

        String time="";
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int yearStart=calendarStart.get(Calendar.YEAR);
        // Despite their names, monthStart and monthNow hold week-of-year numbers. With the start
        // in week 20 and now in week 21, the difference of 1 picks the previous-week label.
        int monthStart=calendarStart.get(Calendar.WEEK_OF_YEAR);
        int yearNow=calendar.get(Calendar.YEAR);
        int monthNow=calendar.get(Calendar.WEEK_OF_YEAR);
        if (yearStart==yearNow) {
            if (monthStart == monthNow) {
                timeEntry.setWeek("本周");
            } else if (monthStart<monthNow) {
                if (monthNow-monthStart==1) {
                    timeEntry.setWeek("上周");
                }
                else {
                    timeEntry.setWeek("");
                }
            } else {
                if (monthStart-monthNow==1) {
                    timeEntry.setWeek("下周");
                }
                else {
                    timeEntry.setWeek("");
                }
            }
            // Within the current year the start time is formatted without the year. Across years,
            // dateToStringIncludeYear adds it.
            time = DateUtils.dateToString(DateUtils.StringToDate(conferenceEntry.getStartTime()));
        }
        else {
            timeEntry.setWeek("");
            time = DateUtils.dateToStringIncludeYear(DateUtils.StringToDate(conferenceEntry.getStartTime()));
        }
        timeEntry.setTime(time);

        // Both bounds are strict, so a conference that starts or ends at exactly this millisecond
        // does not count as in progress.
        if (startDate.getTime()<System.currentTimeMillis() && System.currentTimeMillis()<endDate.getTime()) {
            timeEntry.setConfing("会议进行中...");
        }
        else {
            timeEntry.setConfing("");
        }
        return timeEntry;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, from 1 for Sunday through 7 for Saturday, to one character; any
     * other value gives an empty string.
     */
    private String changeIntToString(int i){
        String string="";
        switch (i){
            case 1:
                string="日";
            break;
            case 2:
                string="一";
            break;
            case 3:
                string="二";
            break;
            case 4:
                string="三";
            break;
            case 5:
                string="四";
            break;
            case 6:
                string="五";
            break;
            case 7:
                string="六";
            break;
        }
        return string;
    }

    /**
     * Holds the entry that was bound when the listener was made. getView replaces the listener on
     * each bind, so the entry never goes stale.
     */
    private class MyClickListener implements View.OnClickListener {
        private ConferenceEntry conferenceEntry;

        public MyClickListener(ConferenceEntry conferenceEntry) {
            this.conferenceEntry = conferenceEntry;
        }

        @Override
        public void onClick(View v) {
            // The entry goes in as the "conference" extra. The slide animation that follows casts
            // mContext to Activity, so the adapter needs an Activity context.
            Intent intent = new Intent(mContext, ConferenceInfoActivity.class);
            intent.putExtra("conference", conferenceEntry);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
