/*
 * Shows the details of one data file and drives its like, collect, share, comment and download
 * actions. The entry passed to getInstance is drawn at once from the fragment arguments. It is
 * then replaced by the server copy that DataModel returns through MyGetDataInfoCallBack, which
 * also adds the preview images and attaches the check-box listeners. Like, collect, share and
 * download actions go to the server through model.mark, whose callback adjusts the shown counts
 * and writes the entry into MyApplication.DataMapEntries. The download button is a state machine
 * over the status field: onResume reloads the local download record, clicks start, pause or resume
 * DownloadService, and intents passed to updateProcess move the progress and the state.
 */
package im.huiyijia.app.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dd.processbutton.iml.SubmitProcessButton;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.BaseFragmentActivity;
import im.huiyijia.app.activity.ConferenceInfoActivity;
import im.huiyijia.app.activity.DataDetailActivity;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.chat.ShowBigImage;
import im.huiyijia.app.model.DataModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.system.service.DownloadService;
import im.huiyijia.app.ui.CommonDialog;
import im.huiyijia.app.ui.chat.PasteEditText;
import im.huiyijia.app.util.FileUtils;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.ShareUtils;
import im.huiyijia.app.util.StringUtils;

import java.util.Map;

/**
 * Handles clicks for the send, conference, share and download views itself, and handles check
 * changes for the like and collect boxes.
 */
public class DataDetailFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private BaseFragmentActivity activity;
    private LinearLayout ll_image;
    /**
     * The entry on screen, first from the arguments and later the server copy; the callbacks
     * update its counts and flags in place.
     */
    private DataEntry mEntry;
    /**
     * Local download record from the last queryDataFromLoc success, used to find the downloaded
     * file when it is opened.
     */
    private DataEntry downloadEntry;
    private CheckBox chb_like;
    private CheckBox chb_collect;
    private TextView tv_share;
    private SubmitProcessButton btn_download;
    private TextView tv_name;
    private TextView tv_num;
    private TextView tv_size;
    private TextView tv_des;
    private PasteEditText et_sendmessage;
    private TextView tv_conf_name;
    private RelativeLayout rl_conf;
    /**
     * Created in initVal, so it exists only after onActivityCreated; onResume and every click
     * handler rely on that order.
     */
    private DataModel model;
    /**
     * Download state for the button: null means no download is known, otherwise one of the
     * DataEntry.Status values set by the local query, by clicks or by progress intents.
     */
    private Integer status;

    /**
     * Factory that stores the entry under "dataEntry" in the arguments, where onCreate reads it
     * back; the entry must be Serializable.
     */
    public static DataDetailFragment getInstance(DataEntry data) {
        DataDetailFragment fragment = new DataDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataEntry", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEntry = (DataEntry) getArguments().getSerializable("dataEntry");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_data_detail, container, false);
        return view;
    }


    /**
     * The activity reference is set first because initVal needs it to build DataModel and to read
     * the screen width; the views exist by now, so getView() in initView returns the inflated
     * layout.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        activity = (BaseFragmentActivity) getActivity();
        initView();
        initVal(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("entry", mEntry);
        super.onSaveInstanceState(outState);
    }

    /**
     * Looks up the views once; clicks on the download button and the share count are wired later,
     * in initVal.
     */
    private void initView() {
        ll_image = (LinearLayout) getView().findViewById(R.id.ll_image);
        chb_like = (CheckBox) getView().findViewById(R.id.chb_like);
        chb_collect = (CheckBox) getView().findViewById(R.id.chb_collect);
        tv_share = (TextView) getView().findViewById(R.id.tv_share);
        btn_download = (SubmitProcessButton) getView().findViewById(R.id.btn_download);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        tv_num = (TextView) getView().findViewById(R.id.tv_num);
        tv_size = (TextView) getView().findViewById(R.id.tv_size);
        tv_des = (TextView) getView().findViewById(R.id.tv_des);
        et_sendmessage = (PasteEditText) getView().findViewById(R.id.et_sendmessage);
        tv_conf_name = (TextView) getView().findViewById(R.id.tv_conf_name);
        rl_conf = (RelativeLayout) getView().findViewById(R.id.rl_conf);
        rl_conf.setOnClickListener(this);
        getView().findViewById(R.id.btn_send).setOnClickListener(this);
    }

    /**
     * Fills the views from the argument entry before the server reply arrives, then starts the
     * server load. Counts above 1000 are shown in thousands by integer division, so 2500 likes
     * show as "2K+" while exactly 1000 still shows as "1000".
     */
    private void initVal(Bundle savedInstanceState) {
        if (mEntry.getStatLikeCount() > 1000) {
            int i = mEntry.getStatLikeCount() / 1000;
            chb_like.setText(i + "K+");
        } else {
            chb_like.setText(String.valueOf(mEntry.getStatLikeCount()));
        }
        // The boxes are checked here before any check listener is attached, so this state does not
        // send a mark request.
        if (mEntry.getStateLike() == 1) {
            chb_like.setChecked(true);
        }
        if (mEntry.getStateCollectCount() > 1000) {
            int i = mEntry.getStateCollectCount() / 1000;
            chb_collect.setText(i + "K+");
        } else {
            chb_collect.setText(String.valueOf(mEntry.getStateCollectCount()));
        }
        if (mEntry.getStateCollect() == 1) {
            chb_collect.setChecked(true);
        }
        if (mEntry.getStatShareCount() > 1000) {
            int i = mEntry.getStatShareCount() / 1000;
            tv_share.setText(i + "K+");
        } else {
            tv_share.setText(String.valueOf(mEntry.getStatShareCount()));
        }
        btn_download.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        // The conference row is shown only when the entry names a conference; a click on it opens
        // that conference.
        if (StringUtils.isNotNull(mEntry.getConfName())) {
            tv_conf_name.setText(mEntry.getConfName());
            rl_conf.setVisibility(View.VISIBLE);
        } else {
            rl_conf.setVisibility(View.GONE);
        }
        tv_name.setText(mEntry.getFileName());
        tv_num.setText(String.valueOf(mEntry.getStatDownloadCount()));
        // bytes2kb returns either a "KB" or an "MB" key; if it returns neither, the size and unit
        // labels keep their layout text.
        Map<String, Float> map = StringUtils.bytes2kb(mEntry.getFileFSize());
        if (map.containsKey("KB")) {
            tv_des.setText("KB 已载");
            tv_size.setText(String.valueOf(map.get("KB")));
        } else if (map.containsKey("MB")) {
            tv_des.setText("MB 已载");
            tv_size.setText(String.valueOf(map.get("MB")));
        }

        // All three callbacks must be registered before getDataInfo runs, because the result comes
        // back only through them.
        model = new DataModel(activity);
        model.putCallback(DataModel.OnMarkCallBack.class, new MyMarkCallBack());
        model.putCallback(DataModel.OnGetDataInfoCallBack.class, new MyGetDataInfoCallBack());
        model.putCallback(DataModel.OnQueryDataFromLocCallBack.class, new MyOnQueryDataFromLocCallBack());
        // The screen width is sent with the request; the reply reaches
        // MyGetDataInfoCallBack.success.
        model.getDataInfo(mEntry.getId(), ScreenUtils.getScreenWidth(activity));
    }

    /**
     * Sends a mark request for the box that changed: which is 2 for like and 3 for collect, and
     * enabled is 1 when checked and 0 when unchecked. The box is made unclickable until
     * MyMarkCallBack answers, so a second toggle cannot start another request while one is
     * pending.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            if (compoundButton.getId() == R.id.chb_like) {
                chb_like.setClickable(false);
                model.mark(2, 1, mEntry.getId(), mEntry.getFileName(), 1);
            } else if (compoundButton.getId() == R.id.chb_collect) {
                chb_collect.setClickable(false);
                model.mark(3, 1, mEntry.getId(), mEntry.getFileName(), 1);
            }
        } else {
            if (compoundButton.getId() == R.id.chb_like) {
                chb_like.setClickable(false);
                model.mark(2, 0, mEntry.getId(), mEntry.getFileName(), 1);
            } else if (compoundButton.getId() == R.id.chb_collect) {
                chb_collect.setClickable(false);
                model.mark(3, 0, mEntry.getId(), mEntry.getFileName(), 1);
            }
        }
    }

    /**
     * Reloads the local download record on each resume, so the button state reflects downloads
     * that went on while this screen was hidden.
     */
    @Override
    public void onResume() {
        model.queryDataFromLoc(mEntry.getId(), activity);
        super.onResume();
    }

    /**
     * Receives the answers to model.mark. The which value selects the action: 0 share, 1 download,
     * 2 like, 3 collect. Nothing is updated once the activity is finishing.
     */
    private class MyMarkCallBack implements DataModel.OnMarkCallBack {
        @Override
        public void success(int which, int enabled) {
            if (!activity.isFinishing()) {
                switch (which) {
                    case 0:
                        // Share success adds one to the stored share count and redraws it with the
                        // same thousands format used by initVal.
                        mEntry.setStatShareCount(mEntry.getStatShareCount() + 1);
                        if (mEntry.getStatShareCount() > 1000) {
                            int i = mEntry.getStatShareCount() / 1000;
                            tv_share.setText(i + "K+");
                        } else {
                            tv_share.setText(String.valueOf(mEntry.getStatShareCount()));
                        }
                        break;
                    case 1:
                        // Shows the download count plus one without changing mEntry, so the stored
                        // count stays the server value.
                        tv_num.setText(String.valueOf(mEntry.getStatDownloadCount() + 1));
                        break;
                    case 2:
                        // For like and collect, the count moves one up or down according to the
                        // enabled value sent, the flag is set to match, and the box becomes
                        // clickable again.
                        if (enabled == 1) {
                            mEntry.setStatLikeCount(mEntry.getStatLikeCount() + 1);
                        } else {
                            mEntry.setStatLikeCount(mEntry.getStatLikeCount() - 1);
                        }
                        mEntry.setStateLike(enabled);
                        chb_like.setText(StringUtils.countText(mEntry.getStatLikeCount()));
                        chb_like.setClickable(true);
                        break;
                    case 3:
                        if (enabled == 1) {
                            mEntry.setStateCollectCount(mEntry.getStateCollectCount() + 1);
                        } else {
                            mEntry.setStateCollectCount(mEntry.getStateCollectCount() - 1);
                        }
                        mEntry.setStateCollect(enabled);
                        chb_collect.setText(StringUtils.countText(mEntry.getStateCollectCount()));
                        chb_collect.setClickable(true);
                        break;
                }
                // Writes the changed entry into the shared DataMapEntries cache under its id.
                MyApplication.DataMapEntries.put(mEntry.getId(), mEntry);
            }
        }

        /**
         * On failure the count is redrawn unchanged and the box is flipped back to the state it
         * had before the user's toggle.
         */
        @Override
        public void failed(String msg, int which, int enabled) {
            if (!activity.isFinishing()) {
                activity.toastShort(msg);
                switch (which) {
                    case 2:
                        chb_like.setText(StringUtils.countText(mEntry.getStatLikeCount()));
                        // The listener is removed while the box is flipped back, otherwise
                        // setChecked would call onCheckedChanged and send a new mark request for
                        // the reverted state; it is restored right after.
                        chb_like.setOnCheckedChangeListener(null);
                        chb_like.setChecked(enabled != 1);
                        chb_like.setOnCheckedChangeListener(DataDetailFragment.this);
                        chb_like.setClickable(true);
                        break;
                    case 3:
                        chb_collect.setText(StringUtils.countText(mEntry.getStateCollectCount()));
                        chb_collect.setOnCheckedChangeListener(null);
                        chb_collect.setChecked(enabled != 1);
                        chb_collect.setOnCheckedChangeListener(DataDetailFragment.this);
                        chb_collect.setClickable(true);
                        break;
                }
            }
        }
    }

    /**
     * Takes the server copy of the entry, replaces mEntry with it and redraws every count and flag
     * from it.
     */
    private class MyGetDataInfoCallBack implements DataModel.OnGetDataInfoCallBack {
        @Override
        public void success(DataEntry entry) {
            if (!activity.isFinishing()) {
                mEntry = entry;
                String[] imagePaths = entry.getFilePreviews();
                // Appends one ImageView per preview path to ll_image.
                for (int i = 0; i < imagePaths.length; i++) {
                    initImage(imagePaths[i]);
                }
                MyApplication.DataMapEntries.put(entry.getId(), entry);

                if (mEntry.getStatLikeCount() > 1000) {
                    int i = mEntry.getStatLikeCount() / 1000;
                    chb_like.setText(i + "K+");
                } else {
                    chb_like.setText(String.valueOf(mEntry.getStatLikeCount()));
                }
                if (mEntry.getStateCollectCount() > 1000) {
                    int i = mEntry.getStateCollectCount() / 1000;
                    chb_collect.setText(i + "K+");
                } else {
                    chb_collect.setText(String.valueOf(mEntry.getStateCollectCount()));
                }
                if (mEntry.getStatShareCount() > 1000) {
                    int i = mEntry.getStatShareCount() / 1000;
                    tv_share.setText(i + "K+");
                } else {
                    tv_share.setText(String.valueOf(mEntry.getStatShareCount()));
                }
                tv_num.setText(String.valueOf(mEntry.getStatDownloadCount()));
                // The boxes are set from the server flags before the listeners are attached, so
                // this state does not trigger mark requests; from here on, user toggles call
                // onCheckedChanged.
                chb_collect.setChecked(mEntry.getStateCollect() == 1 ? true : false);
                chb_like.setChecked(mEntry.getStateLike() == 1 ? true : false);
                chb_collect.setOnCheckedChangeListener(DataDetailFragment.this);
                chb_like.setOnCheckedChangeListener(DataDetailFragment.this);
            }
        }

        @Override
        public void failed(String msg) {
            if (!activity.isFinishing()) {
                activity.toastShort(msg);
            }
        }
    }

    /**
     * Adds one preview image and opens it full size on click. Its width is three fifths of the
     * screen, for example 648 px on a 1080 px screen, with the 16dp margin dimension on the left,
     * top and bottom and none on the right.
     */
    private void initImage(final String imagePath) {
        ImageView img = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(activity) * 3 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_dpi_16dp), getResources().getDimensionPixelSize(R.dimen.margin_dpi_16dp), 0, getResources().getDimensionPixelSize(R.dimen.margin_dpi_16dp));
        img.setScaleType(ImageView.ScaleType.FIT_XY);// 缩放
        img.setLayoutParams(params);
        ll_image.addView(img);
        ll_image.invalidate();
        // The full URL is getQiniuHost() joined with the relative preview path; the same URL goes
        // to ShowBigImage as "remotepath".
        Glide.with(activity).load(mEntry.getQiniuHost() + imagePath).into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, ShowBigImage.class);
                i.putExtra("remotepath", mEntry.getQiniuHost() + imagePath);
                startActivity(i);
                toActivityAnimal();
            }
        });
    }


    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Dispatches clicks by view id to send a comment, open the conference, share, or drive the
     * download.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_send) {// 消息发送
            String msg = et_sendmessage.getText().toString();
            // Blank input is ignored; otherwise the progress dialog is shown, the comment is sent
            // with type 1 and no reply target, and the input is cleared at once.
            if (StringUtils.isNotNull(msg)) {
                activity.showPd();
                model.comment(1, mEntry.getId(), null, msg);
                et_sendmessage.setText("");
            }
        } else if (view.getId() == R.id.rl_conf) {
            // Builds a ConferenceEntry holding only the id and name and passes it under
            // "conference" to ConferenceInfoActivity.
            ConferenceEntry entry = new ConferenceEntry();
            entry.setConfId(mEntry.getConfId());
            entry.setConfName(mEntry.getConfName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("conference", entry);
            Intent intent = new Intent(activity, ConferenceInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            toActivityAnimal();
        } else if (view.getId() == R.id.tv_share) {
            share(mEntry);
        } else if (view.getId() == R.id.btn_download) { // 下载资料
            // Downloads are allowed only after the entry has been shared, which snsPostListener
            // records by setting the share state to 1; otherwise a dialog offers to share first.
            if (mEntry.getStateShare() == 1) {
                DataDetailActivity fActivity = (DataDetailActivity) getActivity();
                // With no known state, a new download starts: the progress receiver is registered,
                // DownloadService is started with type 6 and the entry set to WAITING, the button
                // is disabled, and a download mark is sent with which 1.
                if (status == null) {
                    fActivity.registerBroadcaseReceive();
                    Intent service = new Intent(activity, DownloadService.class);
                    service.putExtra("type", 6);
                    mEntry.setStatus(DataEntry.Status.WAITING.value()); // 设置准备好。
                    status = DataEntry.Status.WAITING.value();
                    service.putExtra("data_entry", mEntry);
                    activity.startService(service);
                    btn_download.setText("等待中..");
                    btn_download.setEnabled(false);
                    fActivity.addDownloadCount();
                    model.mark(1, 1, mEntry.getId(), mEntry.getFileName(), 1);
                } else if (status.equals(DataEntry.Status.DOWNLOADED.value()) || status.equals(DataEntry.Status.COMPELETE.value())) {
                    FileUtils.openFile(activity, StringUtils.getDatePath(downloadEntry));
                } else if (status.equals(DataEntry.Status.DOWNLOADING.value())) {
                    // Pausing unregisters the progress receiver so broadcasts stop updating the
                    // button. Resuming (type 5) registers it again.
                    fActivity.unRegisterBroadcaseReceive();
                    Intent service = new Intent(activity, DownloadService.class);
                    service.putExtra("type", 3);
                    mEntry.setStatus(DataEntry.Status.PAUSE.value()); // 设置暂停。
                    status = DataEntry.Status.PAUSE.value();
                    service.putExtra("data_entry", mEntry);
                    activity.startService(service);
                    btn_download.setText("继续");
                } else if (status.equals(DataEntry.Status.PAUSE.value())) {
                    fActivity.registerBroadcaseReceive();
                    Intent service = new Intent(activity, DownloadService.class);
                    service.putExtra("type", 5);
                    mEntry.setStatus(DataEntry.Status.WAITING.value()); // 设置准备好。
                    status = DataEntry.Status.WAITING.value();
                    service.putExtra("data_entry", mEntry);
                    activity.startService(service);
                    btn_download.setText("等待中");
                    btn_download.setEnabled(false);
                } else {
                    fActivity.registerBroadcaseReceive();
                    Intent service = new Intent(activity, DownloadService.class);
                    service.putExtra("type", 6);
                    mEntry.setStatus(DataEntry.Status.WAITING.value()); // 设置准备好。
                    status = DataEntry.Status.WAITING.value();
                    service.putExtra("data_entry", mEntry);
                    activity.startService(service);
                    btn_download.setText("等待中..");
                    btn_download.setEnabled(false);
                    fActivity.addDownloadCount();
                }
            } else {
                // Choosing the enter button of the dialog closes it and opens the share sheet; the
                // other button only closes it.
                activity.showDialog("请先分享再下载！", CommonDialog.BUTTON_TYPE_COMMON, "取消", "分享", new CommonDialog.CancelListener() {
                            @Override
                            public void onClickEnter(CommonDialog dialog) {
                                dialog.cancel();
                            }
                        }, new CommonDialog.EnterListener() {
                            @Override
                            public void onClickEnter(CommonDialog dialog) {
                                dialog.cancel();
                                share(mEntry);
                            }
                        }
                );
            }
        }
    }

    // 信息、进度改变。
    public void updateProcess(Intent intent) {
        // Applies a progress intent from the download service, chosen by its action, to the
        // download button and to status.
        final DataEntry entry = (DataEntry) intent.getSerializableExtra("data_entry");
        String action = intent.getAction();
        if (action.equals(DownloadService.PROGRESS_UPDATE_ACTION)) {
            long downloadSize = entry.getDownloadSize();
            long previousFileSize = entry.getPreviousFileSize();
            long fileSize = entry.getFileFSize();
            // Percent of the file done, counting bytes from earlier runs: for example 200 earlier
            // bytes plus 300 new bytes of a 1000 byte file give 500 * 100 / 1000 = 50.
            int pro = (int) ((long) (downloadSize + previousFileSize) * 100L / (long) fileSize);
            // Below 10 percent the button keeps its waiting text and stays disabled; from 10
            // percent it is enabled and shows the percent, so a click then pauses the download.
            if (pro >= 10) {
                btn_download.setProgress(pro);
                btn_download.setEnabled(true);
                btn_download.setBackgroundResource(R.drawable.btn_downlaoding_bg);
                btn_download.setText("下载中.." + pro + "%");
                status = DataEntry.Status.DOWNLOADING.value();
            }
        } else if (action.equals(DownloadService.ACTION_DOWNLOAD_COMPELETE)) {
            btn_download.setProgress(100);
            btn_download.setEnabled(true);
            status = DataEntry.Status.DOWNLOADED.value();
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.openFile(activity, StringUtils.getDatePath(entry));
                }
            });
        } else if (action.equals(DownloadService.ACTION_DOWNLOAD_ERROR)) {
            btn_download.setProgress(-1);
            btn_download.setEnabled(true);
            status = null;
            btn_download.setBackgroundResource(R.drawable.btn_downlaod_before_bg);
            btn_download.setText("下载失败");
        } else {
            btn_download.setProgress(0);
            btn_download.setBackgroundResource(R.drawable.btn_downlaod_before_bg);
            btn_download.setEnabled(true);
            btn_download.setText("资料下载");
            status = null;
        }
    }

    private void toActivityAnimal() {
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void baceActivityAnimal() {
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Sets the download button from the local record of this entry. The default listener is
     * reattached first, then replaced with an open-file listener only when the record is finished.
     */
    private class MyOnQueryDataFromLocCallBack implements DataModel.OnQueryDataFromLocCallBack {
        @Override
        public void success(DataEntry entry) {
            downloadEntry = entry;
            status = entry.getStatus();
            btn_download.setOnClickListener(DataDetailFragment.this);
            if (status.equals(DataEntry.Status.DOWNLOADED.value()) || status.equals(DataEntry.Status.COMPELETE.value())) {
                btn_download.setProgress(100);
                btn_download.setEnabled(true);
                btn_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FileUtils.openFile(activity, StringUtils.getDatePath(downloadEntry));
                    }
                });
            } else if (status.equals(DataEntry.Status.WAITING.value()) || status.equals(DataEntry.Status.DOWNLOADING.value())) {
                btn_download.setProgress(0);
                btn_download.setEnabled(false);
                btn_download.setText("下载中..");
                btn_download.setOnClickListener(DataDetailFragment.this);
            } else if (status.equals(DataEntry.Status.PAUSE.value())) {
                btn_download.setProgress(0);
                btn_download.setEnabled(true);
                btn_download.setText("继续");
                btn_download.setOnClickListener(DataDetailFragment.this);
            } else {
                btn_download.setProgress(0);
                btn_download.setBackgroundResource(R.drawable.btn_downlaod_before_bg);
                btn_download.setEnabled(true);
                btn_download.setText("资料下载");
                btn_download.setOnClickListener(DataDetailFragment.this);
            }
        }

        /**
         * No local record: the button is reset to its initial state and status to null, so a click
         * starts a new download.
         */
        @Override
        public void failed() {
            status = null;
            btn_download.setText("资料下载");
            btn_download.setProgress(0);
            btn_download.setEnabled(true);
            btn_download.setBackgroundResource(R.drawable.btn_downlaod_before_bg);
            btn_download.setOnClickListener(DataDetailFragment.this);
        }
    }

    /**
     * Result of a share through the share sheet. A status code of 200 counts as success and
     * unlocks downloading for this entry.
     */
    private SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
            if (stCode == 200) {
                mEntry.setStateShare(1);
                MyApplication.DataMapEntries.put(mEntry.getId(), mEntry);
                // 服务器进行保存。
                model.mark(0, 1, mEntry.getId(), mEntry.getFileName(), 1);
            } else {
                activity.toastShort("分享失败");
            }
        }
    };

    /**
     * Shows a bottom sheet across the full screen width with a cancel option and two share
     * targets; each option closes the sheet, and the share targets report back through
     * snsPostListener.
     */
    private void share(final DataEntry dataEntry) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its window is changed, so the custom view set with
        // setContentView replaces the dialog's own content instead of being replaced by it.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(activity);
        window.setAttributes(lp);
        window.setContentView(view);
        dialog.show();

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView weixin_chat = (TextView) view.findViewById(R.id.weixin_chat);
        TextView weixin_moment = (TextView) view.findViewById(R.id.weixin_moment);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        weixin_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SHARE_MEDIA.WEIXIN here and WEIXIN_CIRCLE below select the share target; the
                // entry passed in supplies the shared content.
                ShareUtils.share(activity, SHARE_MEDIA.WEIXIN, dataEntry, snsPostListener);
                dialog.dismiss();
            }
        });

        weixin_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, dataEntry, snsPostListener);
                dialog.dismiss();
            }
        });
    }
}
