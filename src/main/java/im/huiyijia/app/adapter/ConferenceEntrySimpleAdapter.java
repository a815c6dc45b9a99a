/*
 * Shows a list of conferences in a ListView. Each row draws its name, logo, start time and address
 * from the shared ConferenceListModel.mConferenceEntryHashMap, looked up by the row's confId. When
 * the adapter type is 2 and the list is not over, a row can also show an entry button whose action
 * depends on timing and sign-in. In edit mode each row shows a check box, and selections live in a
 * position-keyed map that every notifyDataSetChanged resets to unchecked. deleteCollects joins the
 * checked rows' ids with commas for unCollect, whose success callback removes those rows, marks
 * them uncollected in the shared map and updates ConferenceListModel.changeTime.
 */
package im.huiyijia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.MyCollectConferenceActivity;
import im.huiyijia.app.activity.SceneActivity;
import im.huiyijia.app.activity.TicketQRCodeActivity;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.util.DateUtils;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ConferenceEntrySimpleAdapter.java
 * 精简的会议列表适配器
 */
public class ConferenceEntrySimpleAdapter extends BaseAdapter {

    private static final String TAG = ConferenceEntrySimpleAdapter.class.getName();

    private Context mContext;
    /**
     * Screen type: only the value 2 can show the entry button in getView, and any other value
     * hides it on every row.
     */
    private int mTpye;
    private List<ConferenceEntry> mConferenceEntries;
    /**
     * With type 2, the value 1 hides the entry button for every row; any other value lets
     * isInProgress decide per row.
     */
    private int mIsOver;
    /**
     * 标志是否为编辑（删除）状态
     */
    private boolean isDeleteState;
    /**
     * Maps row position to checked state. Every list position needs an entry because getView
     * unboxes it directly, so the constructor and notifyDataSetChanged fill it with false.
     */
    private HashMap<Integer, Boolean> mSelectConf = new HashMap<>();
    /**
     * Entries picked by deleteCollects; unCollect copies the list and then clears it, so it is
     * empty between calls.
     */
    private List<ConferenceEntry> mSelectConference = new ArrayList<>();


    public ConferenceEntrySimpleAdapter(Context context, List<ConferenceEntry> conferenceEntries, int type, int isOver) {
        this.mContext = context;
        this.mConferenceEntries = conferenceEntries;
        this.mTpye = type;
        this.mIsOver = isOver;
        // Seeds one unchecked entry per position so getView finds a value for every row.
        for (int i = 0; i < conferenceEntries.size(); i++)
            mSelectConf.put(i, false);

    }

    @Override
    public int getCount() {
        return mConferenceEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mConferenceEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conference_simple, parent, false);
            viewHolder.tv_conf_name = (TextView) convertView.findViewById(R.id.tv_conf_name);
            viewHolder.tv_enter_site = (TextView) convertView.findViewById(R.id.tv_enter_site);
            viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            viewHolder.ckb_conference = (CheckBox) convertView.findViewById(R.id.ckb_conference);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Row data comes from the shared map by confId rather than from the list item, so model
        // changes show on the next redraw.
        ConferenceEntry conferenceEntry = ConferenceListModel.mConferenceEntryHashMap.get(mConferenceEntries.get(position).getConfId());
        viewHolder.tv_conf_name.setText(conferenceEntry.getConfName());

        //未破坏图片的比例的动态计算图片大小
        int width = ScreenUtils.getScreenWidth(mContext);
        // The requested logo keeps a 5:2 shape based on the screen width; for example, a 1080 px
        // screen asks for 1080 by 432.
        Glide.with(mContext).load(Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(conferenceEntry.getLogoPath(), width, width * 2 / 5))
                .error(R.drawable.default_logo)
                .placeholder(R.drawable.default_logo)
                .into(viewHolder.iv_logo);

        viewHolder.tv_time.setText(conferenceEntry.getStartTime());
        viewHolder.tv_location.setText(conferenceEntry.getFullAddress());
        if (mTpye == 2) {
            //是否已结束
            if (mIsOver == 1) {
                //已结束，无入口
                viewHolder.tv_enter_site.setVisibility(View.GONE);
                viewHolder.tv_enter_site.setOnClickListener(new OnEnterSceneClickListener(conferenceEntry));
            } else {//未结束
                // Outside the isInProgress window the button is hidden, so signing in or entering
                // the scene is only offered around the event.
                if (isInProgress(conferenceEntry)) {
                    //进行中
                    viewHolder.tv_enter_site.setVisibility(View.VISIBLE);

                    //判断是否已经签到
                    if (conferenceEntry.getIsSign() == 1) {
                        //已签到——进入现场
                        viewHolder.tv_enter_site.setOnClickListener(new OnEnterSceneClickListener(conferenceEntry));
                        viewHolder.tv_enter_site.setText("进入现场");
                    } else {
                        //未签到——去签到
                        viewHolder.tv_enter_site.setOnClickListener(new OnRegistrationClickListener(conferenceEntry));
                        viewHolder.tv_enter_site.setText("去签到");
                    }
                } else {
                    viewHolder.tv_enter_site.setVisibility(View.GONE);
                }
            }

        } else {
            //其他界面无入口
            viewHolder.tv_enter_site.setVisibility(View.GONE);
        }

        //是否为编辑状态
        if (isDeleteState) {
            viewHolder.ckb_conference.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ckb_conference.setVisibility(View.GONE);
        }

        // The check state is reapplied from the map on every bind because a reused convertView may
        // have belonged to another position.
        viewHolder.ckb_conference.setChecked(mSelectConf.get(position));

        viewHolder.ckb_conference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // Toggles from the map rather than from the box's own state, so the map stays the
                // single record of what is selected.
                if (mSelectConf.get(position)) {
                    cb.setChecked(false);
                    mSelectConf.put(position, false);
                } else {
                    cb.setChecked(true);
                    mSelectConf.put(position, true);
                }
            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh, including the one from switching edit mode, clears all selections and
        // also adds entries when the list has grown.
        for (int i = 0; i < mConferenceEntries.size(); i++)
            mSelectConf.put(i, false);
        super.notifyDataSetChanged();
    }

    /**
     * 判断会议是否进行中（开始前两小时至结束后两小时）
     */
    private boolean isInProgress(ConferenceEntry conferenceEntry) {
        // The window opens two hours (7,200,000 ms) before the start and closes two hours after
        // the end. For example, start 10:00 and end 12:00 gives true from just after 8:00 to just
        // before 14:00. A start time rejected by StringUtils.isNotNull yields false.
        String startTime = conferenceEntry.getStartTime();
        if (StringUtils.isNotNull(startTime)) {
            Date startDate = DateUtils.StringToDate(startTime);
            Date endDate = DateUtils.StringToDate(conferenceEntry.getEndTime());
            if ((startDate.getTime() - 2 * 60 * 60 * 1000) < System.currentTimeMillis() &&
                    System.currentTimeMillis() < endDate.getTime() + 2 * 60 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }

    /**
     * 现场列表点击事件并且往现场传递所需要的参数
     */
    private class OnEnterSceneClickListener implements View.OnClickListener {
        private ConferenceEntry mConferenceEntry;

        public OnEnterSceneClickListener(ConferenceEntry conferenceEntry) {
            this.mConferenceEntry = conferenceEntry;
        }

        @Override
        public void onClick(View v) {
            // Opens the scene chat for this conference, with its group id as the chat target and
            // chat type 2. mContext must be an Activity for the transition cast below.
            Intent sceneIntent = new Intent(mContext, SceneActivity.class);
            sceneIntent.putExtra("conference", mConferenceEntry);
            sceneIntent.putExtra("userId", mConferenceEntry.getGroupid());
            sceneIntent.putExtra("chatName", mConferenceEntry.getConfName());
            sceneIntent.putExtra("chatType", 2);
            mContext.startActivity(sceneIntent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }


    /**
     * 二维码页面传递二维码票据 ticketId
     */
    private class OnRegistrationClickListener implements View.OnClickListener {
        private ConferenceEntry mConferenceEntry;

        public OnRegistrationClickListener(ConferenceEntry conferenceEntry) {
            this.mConferenceEntry = conferenceEntry;
        }

        @Override
        public void onClick(View v) {
            // Sends the user to the QR code screen for this conference's ticket so they can sign
            // in. Like the scene listener, it needs an Activity context.
            Intent intent = new Intent(mContext, TicketQRCodeActivity.class);
            intent.putExtra("ticketId", mConferenceEntry.getTicketId());
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }


    /**
     * 设置为编辑状态
     */
    public void setIsDeleteStateTrue() {
        isDeleteState = true;
        notifyDataSetChanged();
    }

    /**
     * 设置为非编辑状态
     */
    public void setIsDeleteStatefalse() {
        isDeleteState = false;
        notifyDataSetChanged();
    }

    /**
     * 取消会议收藏
     */
    public void deleteCollects() {
        String confId;
        // Nothing happens when the map is empty, which is the case when the list was empty at the
        // last refresh.
        if (mSelectConf.size() > 0) {
            StringBuilder confIdBuilder = new StringBuilder();
            Iterator iter = mSelectConf.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Integer key = (Integer) entry.getKey();
                Boolean val = (Boolean) entry.getValue();
                if (val) {
                    // Ids are gathered in map iteration order. For example, checked rows holding
                    // ids 12 and 34 build "12,34,", and the trailing comma is cut before the
                    // request, giving "12,34".
                    confIdBuilder = confIdBuilder.append(mConferenceEntries.get(key)
                            .getConfId()).append(",");
                    mSelectConference.add(mConferenceEntries.get(key));
                }
            }
            confId = confIdBuilder.toString();
            if (confId.length() > 0) {
                unCollect(confId.substring(0, confId.length() - 1).toString());
            }
            // Leaving edit mode refreshes and so clears all selections. This runs even when
            // nothing was checked, and before the request's result arrives.
            setIsDeleteStatefalse();
        }
    }

    /**
     * 调用取消会议收藏
     */
    private void unCollect(String confId) {
        // Takes a snapshot of the picked entries so the asynchronous callback removes exactly
        // these, even if mSelectConference is refilled later.
        final List<ConferenceEntry> selectConference = new ArrayList<>(mSelectConference);
        mSelectConference.clear();
        ConferenceListModel conferenceListModel = new ConferenceListModel(mContext);
        conferenceListModel.putCallback(ConferenceListModel.OnCollectConferenceCallback.class, new ConferenceListModel.OnCollectConferenceCallback() {
            @Override
            public void whenCollectSuccess() {
                Log.i(TAG, "取消收藏成功");

                // Removal relies on ConferenceEntry equality; the refresh then reseeds the
                // selection map for the shorter list.
                mConferenceEntries.removeAll(selectConference);
                ConferenceEntrySimpleAdapter.this.notifyDataSetChanged();

                // An empty list calls MyCollectConferenceActivity.clear, so the context must be
                // that activity whenever the last item goes.
                if (mConferenceEntries.size() == 0)
                    ((MyCollectConferenceActivity) mContext).clear();

                for (int i = 0; i < selectConference.size(); i++)
                    ConferenceListModel.mConferenceEntryHashMap.get(selectConference.get(i).getConfId()).setCollect(false);

                // Updating changeTime records that collection state changed, for readers of
                // ConferenceListModel.
                ConferenceListModel.changeTime = System.currentTimeMillis();

            }

            @Override
            public void whenCollectFailed(String message) {
                // On failure the list and the shared map are left unchanged and only the message
                // is shown.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
        conferenceListModel.unCollectConference(confId);
    }

    /**
     * Caches a row's views in the convertView tag so getView looks them up once per inflated row.
     */
    class ViewHolder {
        TextView tv_conf_name;
        TextView tv_time;
        TextView tv_location;
        TextView tv_enter_site;
        ImageView iv_logo;
        CheckBox ckb_conference;
    }
}
