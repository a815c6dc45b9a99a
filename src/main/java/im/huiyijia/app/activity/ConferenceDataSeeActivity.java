/*
 * Shows one conference document, picked by the dataId extra from MyApplication.DataMapEntries,
 * with its icon, name and comment count, and lets the user download and open it, comment on it or
 * share it. The download flow starts from a click, or for PDFs from initData. It passes through
 * showDataDetail's storage permission check into loadData, which reads the status field to decide
 * whether to start, pause, resume or open the file. DownloadService does the transfer and reports
 * through broadcasts; processReceiver filters these by id and updateProcess turns them into
 * progress dialog updates and a final file open. The fields status, downloadEntry and
 * mProgressDialog are shared by the local query callback, loadData and the receiver. A separate
 * path, showPDF with the handler, downloads urlpath on its own thread and either renders it in
 * pdfView or passes it to another app.
 */
package im.huiyijia.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import im.huiyijia.app.R;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.DataModel;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.system.service.DownloadService;
import im.huiyijia.app.tedpermission.PermissionListener;
import im.huiyijia.app.tedpermission.TedPermission;
import im.huiyijia.app.util.FileUtils;
import im.huiyijia.app.util.LG;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.ShareUtils;
import im.huiyijia.app.util.StorageUtils;
import im.huiyijia.app.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * One OnClickListener, this activity, serves both the bound views and the share popup's items;
 * onClick tells them apart by view id.
 */
public class ConferenceDataSeeActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_file_type)
    ImageView ivFileType;
    @Bind(R.id.tv_data_name)
    TextView tvDataName;
    @Bind(R.id.tv_open_other_way)
    TextView tvOpenOtherWay;
    @Bind(R.id.tv_open_net_page)
    TextView tvOpenNetPage;
    @Bind(R.id.et_comment_input)
    TextView etCommentInput;
    @Bind(R.id.iv_data_comment)
    ImageView ivDataComment;
    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;
    @Bind(R.id.fl_data_comment)
    LinearLayout flDataComment;
    @Bind(R.id.iv_data_share)
    ImageView ivDataShare;
    @Bind(R.id.ll_data_see_btn)
    LinearLayout llDataSeeBtn;
    @Bind(R.id.ll_data_show)
    LinearLayout llDataShow;
    @Bind(R.id.pdf_view)
    PDFView pdfView;
    /**
     * Key into MyApplication.DataMapEntries, and also the id that incoming download broadcasts are
     * compared against.
     */
    private long dataId;
    private DataEntry mEntry;
    /**
     * Holds at most the first three characters of the entry's suffix; initData switches on it.
     */
    private String fileType = "";
    private PopupWindow mPopWindow;
    private TextView shareFriendCircle, shareWeChat, shareSina, shareQQSpace, shareQQFriends;
    private DataModel model;

    /**
     * Local record of the file, set by the local query callback or by a completed download
     * broadcast. StringUtils.getDatePath builds the path to open from it.
     */
    private DataEntry downloadEntry;
    /**
     * null means no known download, so loadData starts a new one. Otherwise it holds a
     * DataEntry.Status value that selects the open, pause or resume branch.
     */
    private Integer status;
    private ProgressDialog mProgressDialog;

    private String urlpath;//pdf文档的地址
    /**
     * Stays -1 until set, becomes 1 for pdf and 2 for every other type. In showPDF it becomes
     * message.arg1 100 or 200, which picks in-app rendering or an external app.
     */
    private int isPDF = -1;//判断文件的类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_data_see_layout);
        ButterKnife.bind(this);
        model = new DataModel(this);
        // The callback is registered here, before queryDataFromLoc is called further down, so the
        // query result has somewhere to go.
        model.putCallback(DataModel.OnQueryDataFromLocCallBack.class, new MyOnQueryDataFromLocCallBack());
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            toastShort(getString(R.string.message_bundle_isnull));
            finish();
            return;
        }
        // A missing extra yields -1. The lookup is then skipped and the containsKey check below
        // finishes the activity, because -1 is not expected as a key.
        dataId = extras.getLong("dataId", -1);
        if (dataId != -1) {
            mEntry = MyApplication.DataMapEntries.get(dataId);
        }
        // This second check also covers an id that is present but unknown. It guarantees mEntry is
        // non-null for the rest of onCreate.
        if (!MyApplication.DataMapEntries.containsKey(dataId)) {
            toastShort(getString(R.string.message_bundle_isnull));
            finish();
            return;
        }
        setTitle(mEntry.getFileName());
        // A suffix shorter than three characters is used whole. Only the first three
        // are compared, so "docx" is treated as "doc" and "xlsx" as "xls".
        fileType = mEntry.getFileSuffix().substring(0, Math.min(3, mEntry.getFileSuffix().length()));
        if ("pdf".equals(fileType)) {
            isPDF = 1;
        }
        // The result arrives through MyOnQueryDataFromLocCallBack, which fills downloadEntry and
        // status that loadData later reads.
        model.queryDataFromLoc(mEntry.getId(), this);
        setListener();
        initPopWindow();
        // Runs after fileType is set, because initData chooses the icon and panel from it.
        initData();
    }

    public void setListener() {
        tvOpenOtherWay.setOnClickListener(this);
        tvOpenNetPage.setOnClickListener(this);
        flDataComment.setOnClickListener(this);
        ivDataShare.setOnClickListener(this);
        etCommentInput.setOnClickListener(this);
    }

    /**
     * Picks the icon and decides which panel shows. For pdf, llDataShow is shown and the download
     * starts at once through showDataDetail. For other types the button panel shows and the
     * download waits for a tap on tv_open_other_way.
     */
    public void initData() {
        LG.e(ConferenceDataSeeActivity.class, "", "type=" + fileType);
        tvDataName.setText(mEntry.getFileName());
        // A count of zero or below is shown as "0"; for example, -1 displays "0".
        if (mEntry.getStateCommentCount() > 0) {
            tvCommentNum.setText("" + mEntry.getStateCommentCount());
        } else {
            tvCommentNum.setText("0");
        }
        if (mEntry != null) {
            // String switch on the three-character prefix: "docx" matches "doc" and "pptx" matches
            // "ppt". Any other suffix falls to default with the generic icon.
            switch (fileType) {
                case "pdf":
                    ivFileType.setImageResource(R.drawable.data_file_pdf);
                    isPDF = 1;
                    llDataShow.setVisibility(View.VISIBLE);
                    llDataSeeBtn.setVisibility(View.GONE);
                    showDataDetail();
                    break;
                case "doc":
                    isPDF = 2;
                    ivFileType.setImageResource(R.drawable.data_file_word);
                    llDataShow.setVisibility(View.GONE);
                    llDataSeeBtn.setVisibility(View.VISIBLE);
                    break;
                case "xls":
                    isPDF = 2;
                    ivFileType.setImageResource(R.drawable.data_file_excel);
                    llDataShow.setVisibility(View.GONE);
                    llDataSeeBtn.setVisibility(View.VISIBLE);
                    break;
                case "rar":
                    isPDF = 2;
                    ivFileType.setImageResource(R.drawable.data_file_rar);
                    llDataShow.setVisibility(View.GONE);
                    llDataSeeBtn.setVisibility(View.VISIBLE);
                    break;
                case "ppt":
                    isPDF = 2;
                    ivFileType.setImageResource(R.drawable.data_file_ppt);
                    llDataShow.setVisibility(View.GONE);
                    llDataSeeBtn.setVisibility(View.VISIBLE);
                    break;
                default:
                    isPDF = 2;
                    ivFileType.setImageResource(R.drawable.data_file_other);
                    llDataShow.setVisibility(View.GONE);
                    llDataSeeBtn.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    //查看文档详情
    public void showDataDetail() {
        // urlpath joins getQiniuHostNew and getPreviewSrc with a single "/". It is read only by
        // the loadPDF and showPDF path, not by the DownloadService flow.
        urlpath = mEntry.getQiniuHostNew() + "/" + mEntry.getPreviewSrc();
        //检查权限
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // loadData runs only after both storage permissions are granted; a denial only
                // shows a toast.
                loadData();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(ConferenceDataSeeActivity.this, "权限已禁止,请在应用设置开启权限", Toast.LENGTH_SHORT).show();
            }
        };
        new TedPermission(this).setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    //检查权限之后执行下载事件
    private void loadData() {
        // First use on this screen, a failed local query, or a reset after an error. The receiver
        // is registered before the service starts so no early broadcast is missed. The status is
        // set to WAITING on both mEntry and the field, and the progress dialog opens.
        if (status == null) {//跳转到详情界面，直接点击显示详情，直接下载
            registerBroadcaseReceive();
            //执行下载
            Intent i = new Intent(ConferenceDataSeeActivity.this, DownloadService.class);
            i.putExtra("type", 6);
            mEntry.setStatus(DataEntry.Status.WAITING.value());
            status = DataEntry.Status.WAITING.value();
            i.putExtra("data_entry", mEntry);
            startService(i);
            initDialog();
            addDownloadCount();
            model.mark(1, 1, mEntry.getId(), mEntry.getFileName(), 1);
        } else {//不是第一次执行，在执行途中可能1.已经下载  2.正在下载  3.已暂停下载
            // The local file path comes from downloadEntry, which the local query callback or a
            // completed download broadcast sets.
            if (status.equals(DataEntry.Status.DOWNLOADED.value()) || status.equals(DataEntry.Status.COMPELETE.value())) {
                registerBroadcaseReceive();
                //直接调取软件打开
                FileUtils.openFile(ConferenceDataSeeActivity.this, StringUtils.getDatePath(downloadEntry));
            } else if (status.equals(DataEntry.Status.DOWNLOADING.value())) {
                unRegisterBroadcaseReceive();

                Intent i = new Intent(ConferenceDataSeeActivity.this, DownloadService.class);
                i.putExtra("type", 3);
                mEntry.setStatus(DataEntry.Status.PAUSE.value());
                status = DataEntry.Status.PAUSE.value();

                i.putExtra("data_entry", mEntry);
                startService(i);
                // This relies on a dialog made by an earlier initDialog call, either from the
                // local query callback or from a previous start or resume branch.
                mProgressDialog.cancel();
                mProgressDialog.setProgress(0);
            } else if (status.equals(DataEntry.Status.PAUSE.value())) {
                // The receiver is registered before type 5 is sent, so the resumed progress
                // broadcasts are caught.
                registerBroadcaseReceive();
                Intent i = new Intent(ConferenceDataSeeActivity.this, DownloadService.class);
                i.putExtra("type", 5);
                mEntry.setStatus(DataEntry.Status.WAITING.value());
                status = DataEntry.Status.WAITING.value();
                i.putExtra("data_entry", mEntry);
                startService(i);
                initDialog();
            } else {//不是第一次进入界面,未开始下载
                registerBroadcaseReceive();
                //执行下载
                Intent i = new Intent(ConferenceDataSeeActivity.this, DownloadService.class);
                i.putExtra("type", 6);
                mEntry.setStatus(DataEntry.Status.WAITING.value());
                status = DataEntry.Status.WAITING.value();
                i.putExtra("data_entry", mEntry);
                startService(i);
                initDialog();
                addDownloadCount();
            }
        }
    }

    /**
     *   注册广播
     *
     */
    public void registerBroadcaseReceive() {
        // Failures while registering are printed and swallowed, so the download flow goes on
        // without progress updates.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadService.PROGRESS_UPDATE_ACTION);
            filter.addAction(DownloadService.ACTION_DOWNLOAD_COMPELETE);
            filter.addAction(DownloadService.ACTION_DOWNLOAD_ERROR);
            registerReceiver(processReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 注销广播
     *
     */
    public void unRegisterBroadcaseReceive() {
        // unregisterReceiver throws for a receiver that is not registered. Swallowing that lets
        // onDestroy and the pause branch call this in any state.
        try {
            unregisterReceiver(processReceiver);
        } catch (Exception e) {

        }

    }

    /**
     * Broadcasts for other entries are ignored; only the entry whose id equals dataId updates this
     * screen.
     */
    private BroadcastReceiver processReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            DataEntry entry = null;
            entry = (DataEntry) intent.getSerializableExtra("data_entry");
            Log.d("BroadcastReceiver", "dataId：" + dataId + ";entry:" + entry.getId());
            //只处理当前文档的广播
            if (entry.getId().equals(dataId)) {
                updateProcess(intent);
                if (intent.getAction().equals(DownloadService.ACTION_DOWNLOAD_COMPELETE)) {
                    // After a completed download the undownloaded count is refreshed through
                    // DataManager.
                    initDownloadCount();
                }
            }
        }
    };

    /**
     * Same body as addDownloadCount: a fresh DataManager asks for the undownloaded count, and the
     * result is not used here.
     */
    public void initDownloadCount() {
        DataManager dataManager = new DataManager(ConferenceDataSeeActivity.this);
        dataManager.getUnDownloadCompeleteCount();
    }

    /**
     * 更新进度条
     */
    public void updateProcess(Intent intent) {
        // Translates one DownloadService broadcast into dialog and status changes. Progress comes
        // from the entry carried in the intent, not from mEntry.
        DataEntry entry = (DataEntry) intent.getSerializableExtra("data_entry");
        String action = intent.getAction();
        if (action.equals(DownloadService.PROGRESS_UPDATE_ACTION)) {
            long pro1 = entry.getDownloadSize();
            long pro2 = entry.getPreviousFileSize();
            long pro3 = entry.getFileFSize();

            // Bytes from earlier sessions plus this session, times 100, over the total, computed
            // in long before the int cast. For example, previous 200, downloaded 300 and total
            // 1000 give 500 * 100 / 1000 = 50.
            int pro = (int) ((pro1 + pro2) * 100 / pro3);
            // Below 10 percent the dialog is left alone and status stays WAITING. A tap in that
            // range therefore takes loadData's restart branch rather than the pause branch.
            if (pro >= 10) {
                mProgressDialog.setProgress(pro);
                status = DataEntry.Status.DOWNLOADING.value();
            }
        } else if (action.equals(DownloadService.ACTION_DOWNLOAD_COMPELETE)) {
            mProgressDialog.setProgress(100);
            mProgressDialog.cancel();
            mProgressDialog.setProgress(0);
            // From here loadData's first status branch opens the file directly. It uses the entry
            // stored as downloadEntry on the next line.
            status = DataEntry.Status.DOWNLOADED.value();
            downloadEntry = entry;
            //调用软件打开文件
            FileUtils.openFile(ConferenceDataSeeActivity.this, StringUtils.getDatePath(entry));
        } else if (action.equals(DownloadService.ACTION_DOWNLOAD_ERROR)) {
            mProgressDialog.cancel();
            mProgressDialog.setProgress(0);
            // Resetting to null makes the next tap start a fresh download through loadData's first
            // branch.
            status = null;
        } else {
            mProgressDialog.cancel();
            mProgressDialog.setProgress(0);
            status = null;
        }
    }

    public void addDownloadCount() {
        DataManager dataManager = new DataManager(ConferenceDataSeeActivity.this);
        dataManager.getUnDownloadCompeleteCount();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_open_other_way:
                isPDF = 2;
                showDataDetail();
                break;
            case R.id.tv_open_net_page:
                intent = new Intent(this, ConferenceDataNetSee.class);
                startActivity(intent);
                break;
            case R.id.et_comment_input:
                //跳转到评论发布界面
                intent = new Intent(this, DataCommentPublishActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataEntry", mEntry);
                intent.putExtras(bundle);
                // Both comment screens use request code 101, so onActivityResult refreshes the
                // count after either one returns OK.
                startActivityForResult(intent, 101);
                break;
            case R.id.fl_data_comment:
                intent = new Intent(this, DataCommentListActivity.class);
                intent.putExtra("dataId", dataId);
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.iv_data_share:
                share(mEntry);
                break;
            case R.id.tv_share_friend_wechat://朋友圈
                toastShort("朋友圈");
                break;
            case R.id.tv_share_wechat://微信
                toastShort("微信");
                break;
            case R.id.tv_share_sina://新浪
                toastShort("新浪");
                break;
            case R.id.tv_share_space://QQ空间
                toastShort("QQ空间");
                break;
            case R.id.tv_share_qq_friends://QQ好友
                toastShort("QQ好友");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101) {
            // The count is re-read from the shared map entry, not from the result intent. The
            // comment screens must therefore update DataMapEntries for the change to show.
            int count2 = MyApplication.DataMapEntries.get(dataId).getStateCommentCount();
            LG.e(ConferenceDataSeeActivity.class, "评论之后", count2 + "==2222");
            tvCommentNum.setText(count2 + "");
        }
    }

    /**
     * Builds a bottom sheet dialog as wide as the screen with cancel and two share targets, WEIXIN
     * and WEIXIN_CIRCLE. Each target calls ShareUtils.share with snsPostListener and then closes
     * the dialog.
     */
    private void share(DataEntry dataEntry) {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is adjusted, because AlertDialog installs its own
        // content on first show. The custom view set afterwards replaces it, and the second show
        // keeps it visible.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(this);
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
                ShareUtils.share(ConferenceDataSeeActivity.this, SHARE_MEDIA.WEIXIN, dataEntry, snsPostListener);
                dialog.dismiss();
            }
        });
        weixin_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(ConferenceDataSeeActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, dataEntry, snsPostListener);
                dialog.dismiss();
            }
        });
    }

    /**
     * Only the completion code matters here: 200 marks the entry as shared and writes it back into
     * DataMapEntries; any other code shows a failure toast.
     */
    private SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
            if (stCode == 200) {
                mEntry.setStateShare(1);
                // Writing mEntry back under its id makes the share flag visible to other screens
                // that read the shared map.
                MyApplication.DataMapEntries.put(mEntry.getId(), mEntry);
                toastShort("分享成功");
            } else {
                toastShort("分享失败");
            }
        }
    };

    private void initPopWindow() {
        // Builds a full-screen popup whose five share items route to onClick. A tap on the
        // rl_pop_layout root dismisses it.
        View popView = getLayoutInflater().inflate(R.layout.pop_data_share_layout, null);
        mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable, here fully transparent, lets the focusable PopupWindow react to
        // outside touches and the back key.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.setFocusable(true);
        mPopWindow.setContentView(popView);

        RelativeLayout rl_pop_layout = (RelativeLayout) popView.findViewById(R.id.rl_pop_layout);
        shareFriendCircle = (TextView) popView.findViewById(R.id.tv_share_friend_wechat);
        shareWeChat = (TextView) popView.findViewById(R.id.tv_share_wechat);
        shareSina = (TextView) popView.findViewById(R.id.tv_share_sina);
        shareQQSpace = (TextView) popView.findViewById(R.id.tv_share_space);
        shareQQFriends = (TextView) popView.findViewById(R.id.tv_share_qq_friends);

        shareFriendCircle.setOnClickListener(this);
        shareWeChat.setOnClickListener(this);
        shareSina.setOnClickListener(this);
        shareQQSpace.setOnClickListener(this);
        shareQQFriends.setOnClickListener(this);

        rl_pop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimissPopWindow();
            }
        });
    }

    private void dimissPopWindow() {
        // Guards against dismissing a popup that was never created or is not showing.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops broadcasts reaching a destroyed activity; the swallowed
        // exception covers the case where the receiver was never registered.
        unRegisterBroadcaseReceive();
    }

    //加载PDF文件
    private void loadPDF() {
        // Opens the dialog, then either opens an existing local copy through isExist or starts
        // loadDataThreah to fetch urlpath.
        initDialog();
        // The substring keeps the leading slash: ".../files/a.pdf" gives "/a.pdf", which createDir
        // appends to FILE_ROOT.
        String fileName = urlpath.substring(urlpath.lastIndexOf("/"), urlpath.length());
        String path = createDir(fileName);
        if (!isExist(path)) {
            loadDataThreah ldt = new loadDataThreah();
            ldt.start();
        }
    }

    //显示下载进度条
    private void initDialog() {
        // Each call builds a new dialog and replaces the reference, so later cancel calls reach
        // only the newest one. The second title and message calls override the first pair.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("正在联网下载数据...");
        mProgressDialog.setMessage("请稍后...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置水平进度条
        mProgressDialog.setTitle("提示");
        mProgressDialog.setMessage("正在下载数据，请稍等....");
        mProgressDialog.setProgress(0);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    //判断文件是否存在
    public boolean isExist(String fileName) {
        // When the file exists, the dialog closes and the file is opened from the downloadEntry
        // path, not from the fileName argument.
        File file = new File(fileName);
        boolean isFile = file.isFile();
        if (isFile) {
            mProgressDialog.cancel();
            mProgressDialog.setProgress(0);
            FileUtils.openFile(this,StringUtils.getDatePath(downloadEntry));
        }
        return isFile;
    }

    /**
     * Runs on loadDataThreah. It streams urlpath into FILE_ROOT in 8192-byte chunks (1024 << 3),
     * posts each percent to the handler, then sends what=1 carrying the saved path.
     */
    public void showPDF(String urlpath) throws Exception {
        URL u = new URL(urlpath);

        String fileName = urlpath.substring(urlpath.lastIndexOf("/"), urlpath.length());
        String path = createDir(fileName);


        byte[] buffer = new byte[1024 << 3];
        int len = 0;
        int ava = 0;
        long start = System.currentTimeMillis();

        try {
            final HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            // The length comes from conn, while the bytes are read through a separate
            // u.openStream() connection.
            double filelength = conn.getContentLength();
            BufferedInputStream bin = new BufferedInputStream(u.openStream());
            BufferedOutputStream bw = new BufferedOutputStream(new FileOutputStream(
                    path));
            while ((len = bin.read(buffer)) > -1) { // 一直读
                bw.write(buffer, 0, len); // 一直写
                ava += len;
                // Dividing by a double keeps the fraction; for example, 4096 of 16384 bytes gives
                // floor(25.0) = 25.
                final int percent = (int) Math.floor(ava / filelength * 100); // 百分比
                // Dialog updates go through handler.post because this loop runs off the UI thread.
                handler.post(new Runnable() { // 为了在非UI线程里可以更新界面
                    @Override
                    public void run() {
                        mProgressDialog.setProgress(percent);
                    }
                });
                long gone = System.currentTimeMillis() - start; // 流逝的时间
                long avg_speed = ava / gone; // byte/ms
                Log.e("huaye", "Download: " + ava + " byte(s)" + "    avg speed: "
                        + avg_speed + "  (kb/s)");
            }
            bw.flush();
            bw.close();
            Message message = new Message();
            message.obj = path;
            message.what = 1;
            //判断文件是否需要调用其他软件打开
            if (isPDF == 1) {
                message.arg1 = 100;
            } else if (isPDF == 2) {
                message.arg1 = 200;
            }
            handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            mProgressDialog.cancel();
            mProgressDialog.setProgress(0);
            Toast.makeText(getApplicationContext(), "文件错误...", Toast.LENGTH_SHORT).show();
        }
    }

    private String createDir(String filename) {
        // Creates FILE_ROOT and any missing parents on first use.
        File file = new File(StorageUtils.FILE_ROOT);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Plain string concatenation, so filename must begin with a separator; "/a.pdf" gives
        // FILE_ROOT + "/a.pdf".
        String path = file + filename;
        return path;
    }

    //下载文件的线程
    class loadDataThreah extends Thread {

        /**
         * Keeps the network and file work of showPDF off the UI thread; any exception it throws is
         * only printed.
         */
        @Override
        public void run() {
            try {
                showPDF(urlpath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views and the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    final String uri = (String) msg.obj;
                    mProgressDialog.cancel();
                    mProgressDialog.setProgress(0);
                    // arg1 100 renders the file in pdfView from page 1 and toasts "page / count"
                    // on each page change.
                    if (msg.arg1 == 100) {
                        try {
                            pdfView.fromFile(new File(uri))
                                    .defaultPage(1)
                                    .onLoad(new OnLoadCompleteListener() {
                                        @Override
                                        public void loadComplete(int i) {
                                            mProgressDialog.cancel();
                                            mProgressDialog.setProgress(0);
                                        }
                                    })
                                    .onPageChange(new OnPageChangeListener() {
                                        @Override
                                        public void onPageChanged(int page, int pageCount) {
                                            Toast.makeText(getApplicationContext(), page + " / " + pageCount, Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .load();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "文件错误...", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // arg1 200 hands the saved path to another app through FileUtils.openFile.
                    if (msg.arg1 == 200) {
                        FileUtils.openFile(ConferenceDataSeeActivity.this, uri);
                    }
                    break;
                // what 0 only closes the dialog; what 3 resets llDataShow to full width and
                // content height.
                case 0:
                    mProgressDialog.cancel();
                    mProgressDialog.setProgress(0);
                    break;
                case 3:
                    llDataShow.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the local record for mEntry's id and decides the initial state before any tap.
     */
    private class MyOnQueryDataFromLocCallBack implements DataModel.OnQueryDataFromLocCallBack {

        @Override
        public void success(DataEntry entry) {
            downloadEntry = entry;
            status = entry.getStatus();
            // A finished local copy is opened at once. Every other status opens the progress
            // dialog, which the later pause and progress code expects to exist.
            if (status.equals(DataEntry.Status.DOWNLOADED.value()) || status.equals(DataEntry.Status.COMPELETE.value())) {
                //直接打开
                FileUtils.openFile(ConferenceDataSeeActivity.this, StringUtils.getDatePath(downloadEntry));
            } else {
                if (status.equals(DataEntry.Status.WAITING.value()) || status.equals(DataEntry.Status.DOWNLOADING.value())) {
                    initDialog();
                } else if (status.equals(DataEntry.Status.PAUSE.value())) {
                    initDialog();
                } else {
                    initDialog();
                }
            }
        }

        @Override
        public void failed() {
            // With no local record, status null sends the next loadData call down the fresh
            // download branch.
            status = null;
        }
    }

}
