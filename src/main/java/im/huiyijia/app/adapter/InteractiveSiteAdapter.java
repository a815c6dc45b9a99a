/*
 * Feeds a ListView with on-site interaction messages of three kinds. Lottery and vote rows share
 * one sponsor layout and binding, and question rows show the question text, the local user's
 * avatar and a send state. getItemViewType returns each entry's stored type, so the holder kept in
 * a recycled view's tag always matches that type's layout. sendQuestion appends a question in the
 * sending state, redraws, and posts it through SceneModel; the callback later moves that same
 * entry object to success or failure, saves it, and redraws again. addMessage appends any
 * ready-made entry.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.SceneModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.SceneMessageEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.StringUtils;

import java.util.List;

public class InteractiveSiteAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so sendQuestion and addMessage append straight into the
     * caller's list.
     */
    private List<SceneMessageEntry> mSceneMessageEntries;

    public InteractiveSiteAdapter(Context context, List<SceneMessageEntry> sceneMessageEntries) {
        mContext = context;
        mSceneMessageEntries = sceneMessageEntries;
    }

    @Override
    public int getCount() {
        return mSceneMessageEntries.size();
    }

    @Override
    public SceneMessageEntry getItem(int position) {
        return mSceneMessageEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SponsorViewHolder sponsorViewHolder = null;
        QuestionViewHolder questionViewHolder = null;
        SceneMessageEntry sceneMessageEntry = mSceneMessageEntries.get(position);
        // The type decides which holder class sits in the recycled view's tag; the overridden view
        // type methods keep types apart so the casts below receive the right holder.
        if (getItemViewType(position) == SceneMessageEntry.Type.LOTTERY.value()) {

            if (convertView == null) {
                sponsorViewHolder = new SponsorViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lottery, parent, false);
                sponsorViewHolder.tv_sponsor_name = (TextView) convertView.findViewById(R.id.tv_sponsor_name);
                sponsorViewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                sponsorViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                sponsorViewHolder.iv_scene_interactive = (ImageView) convertView.findViewById(R.id.iv_scene_interactive);
                sponsorViewHolder.tv_body = (TextView) convertView.findViewById(R.id.tv_body);
                convertView.setTag(sponsorViewHolder);
            } else {
                sponsorViewHolder = (SponsorViewHolder) convertView.getTag();
            }

            sponsorViewHolder.tv_sponsor_name.setText(sceneMessageEntry.getSponsorName());
            sponsorViewHolder.tv_title.setText(sceneMessageEntry.getTitle());
            sponsorViewHolder.tv_body.setText(sceneMessageEntry.getDescript());

            // Both URLs are the image host plus the stored path, passed along with 48 dp, and 64
            // by 64 dp, converted to pixels for this screen.
            Glide.with(mContext).load(Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(sceneMessageEntry.getSponsorLogo(), DipPxTransformUtil.dip2px(mContext, 48))).into(sponsorViewHolder.iv_head);
            Glide.with(mContext).load(Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(sceneMessageEntry.getLogoUri(), DipPxTransformUtil.dip2px(mContext, 64), DipPxTransformUtil.dip2px(mContext, 64))).into(sponsorViewHolder.iv_scene_interactive);

        } else if (getItemViewType(position) == SceneMessageEntry.Type.VOTE.value()) {
            if (convertView == null) {
                sponsorViewHolder = new SponsorViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lottery, parent, false);
                sponsorViewHolder.tv_sponsor_name = (TextView) convertView.findViewById(R.id.tv_sponsor_name);
                sponsorViewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                sponsorViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                sponsorViewHolder.iv_scene_interactive = (ImageView) convertView.findViewById(R.id.iv_scene_interactive);
                sponsorViewHolder.tv_body = (TextView) convertView.findViewById(R.id.tv_body);
                convertView.setTag(sponsorViewHolder);
            } else {
                sponsorViewHolder = (SponsorViewHolder) convertView.getTag();
            }

            sponsorViewHolder.tv_sponsor_name.setText(sceneMessageEntry.getSponsorName());
            sponsorViewHolder.tv_title.setText(sceneMessageEntry.getTitle());
            sponsorViewHolder.tv_body.setText(sceneMessageEntry.getDescript());

            Glide.with(mContext).load(Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(sceneMessageEntry.getSponsorLogo(), DipPxTransformUtil.dip2px(mContext, 48))).into(sponsorViewHolder.iv_head);
            Glide.with(mContext).load(Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(sceneMessageEntry.getLogoUri(), DipPxTransformUtil.dip2px(mContext, 64), DipPxTransformUtil.dip2px(mContext, 64))).into(sponsorViewHolder.iv_scene_interactive);

        } else if (getItemViewType(position) == SceneMessageEntry.Type.QUESTION.value()) {
            if (convertView == null) {
                questionViewHolder = new QuestionViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_send_question, parent, false);
                questionViewHolder.iv_userhead = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_userhead);
                questionViewHolder.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                questionViewHolder.pb_sending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                questionViewHolder.msg_status = (ImageView) convertView.findViewById(R.id.msg_status);
                convertView.setTag(questionViewHolder);
            } else {
                questionViewHolder = (QuestionViewHolder) convertView.getTag();
            }

            questionViewHolder.tv_chatcontent.setText(sceneMessageEntry.getQuestion());

            // Every question row shows the locally stored user's avatar, so all questions are
            // drawn as the current user's own; getLocalUser() must return a user.
            UserModel userModel = new UserModel(mContext);
            UserEntry userEntry = userModel.getLocalUser();
            Glide.with(mContext).load(Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(userEntry.getAvatarPath())).into(questionViewHolder.iv_userhead);

            // SENDING shows the spinner, SEND_SUCCESS hides both indicators, and any other status,
            // such as SEND_FAILED, shows the status icon.
            if (sceneMessageEntry.getStatus() == SceneMessageEntry.Status.SENDING.value()) {
                questionViewHolder.pb_sending.setVisibility(View.VISIBLE);
                questionViewHolder.msg_status.setVisibility(View.GONE);
            } else if (sceneMessageEntry.getStatus() == SceneMessageEntry.Status.SEND_SUCCESS.value()) {
                questionViewHolder.pb_sending.setVisibility(View.GONE);
                questionViewHolder.msg_status.setVisibility(View.GONE);
            } else {
                questionViewHolder.pb_sending.setVisibility(View.GONE);
                questionViewHolder.msg_status.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Holds the item_lottery views for both lottery and vote rows.
     */
    class SponsorViewHolder {
        TextView tv_sponsor_name;
        ImageView iv_head;
        TextView tv_title;
        TextView tv_body;
        ImageView iv_scene_interactive;
    }

    class QuestionViewHolder {
        SelectableRoundedImageView iv_userhead;
        TextView tv_chatcontent;
        ProgressBar pb_sending;
        ImageView msg_status;
    }

    /**
     * ListView requires every value from getItemViewType to lie between 0 and 3, so each stored
     * entry type must fall in that range.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return mSceneMessageEntries.get(position).getType();
    }


    /**
     * The question appears at once in the sending state, before any result comes back; its time is
     * the current wall-clock milliseconds.
     */
    public void sendQuestion(long confId, String question) {
        SceneMessageEntry sceneMessageEntry = new SceneMessageEntry();
        sceneMessageEntry.setType(SceneMessageEntry.Type.QUESTION.value());
        sceneMessageEntry.setStatus(SceneMessageEntry.Status.SENDING.value());
        sceneMessageEntry.setQuestion(question);
        sceneMessageEntry.setTime(System.currentTimeMillis());
        sceneMessageEntry.setConfId(confId);
        // The entry is appended before the request, so the row already exists when the callback
        // changes this same object and redraws.
        mSceneMessageEntries.add(sceneMessageEntry);
        this.notifyDataSetChanged();

        questionWall(sceneMessageEntry);
    }

    /**
     * Each call creates its own SceneModel and callback. The callback captures the exact entry
     * that was added to the list, so setting its status updates the visible row without a lookup.
     */
    private void questionWall(final SceneMessageEntry sceneMessageEntry) {
        final SceneModel sceneModel = new SceneModel(mContext);
        // The callback is registered before the request is issued so that the outcome is delivered
        // to it.
        sceneModel.putCallback(SceneModel.OnQustionWallCallback.class, new SceneModel.OnQustionWallCallback() {
            @Override
            public void whenQuestionWallSuccess() {
                sceneMessageEntry.setStatus(SceneMessageEntry.Status.SEND_SUCCESS.value());
                // The message is saved only once its outcome is known, and it is saved with its
                // final status.
                sceneModel.insertSceneMessage(sceneMessageEntry);
                InteractiveSiteAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void whenQuestionWallFailed() {
                sceneMessageEntry.setStatus(SceneMessageEntry.Status.SEND_FAILED.value());
                sceneModel.insertSceneMessage(sceneMessageEntry);
                InteractiveSiteAdapter.this.notifyDataSetChanged();
            }
        });
        // Uses the confId and question stored on the entry.
        sceneModel.questionWall(sceneMessageEntry.getConfId(), sceneMessageEntry.getQuestion(), 0);
    }

    /**
     * Unlike sendQuestion, this neither sets a status nor saves the entry; it only appends and
     * redraws.
     */
    public void addMessage(SceneMessageEntry sceneMessageEntry) {
        mSceneMessageEntries.add(sceneMessageEntry);
        this.notifyDataSetChanged();
    }
}
