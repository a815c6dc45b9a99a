/*
 * Shows a list of DataEntry files in a RecyclerView in one of two modes chosen at construction.
 * DOWNLOADING rows carry a progress or state control that sends pause and resume requests to
 * DownloadService, while DOWNLOADED rows open the local file when tapped. An edit mode, switched
 * through setIsEditModel, adds a checkbox to each row that toggles the entry's selected flag. Row
 * state lives in the DataEntry objects themselves, so each click changes the entry and then calls
 * notifyDataSetChanged to redraw every row from it.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.system.service.DownloadService;
import im.huiyijia.app.util.FileUtils;
import im.huiyijia.app.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DataDownloadAdapter extends RecyclerView.Adapter<DataDownloadAdapter.DataDownloadViewHolder> {

    /**
     * The constructor replaces this default with the caller's list reference, so changes to that
     * list show up once the adapter is notified.
     */
    private List<DataEntry> mDataEntries = new ArrayList<>();
    private Context mContext;
    private DownloadType mType;
    /**
     * Read on every bind. Changing it through setIsEditModel does not redraw rows, so the caller
     * must notify the adapter afterwards.
     */
    private boolean isEditModel = false;

    public DataDownloadAdapter(Context context, List<DataEntry> dataEntries,DownloadType type) {
        mContext = context;
        mDataEntries = dataEntries;
        mType = type;
    }

    @Override
    public DataDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataDownloadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recylerview_downloading, parent, false));
    }

    @Override
    public void onBindViewHolder(DataDownloadViewHolder holder, int position) {
        final DataEntry dataEntry = mDataEntries.get(position);
        // The checkbox state is set on each bind because holders are recycled and would otherwise
        // keep another row's check mark.
        if(!isEditModel) {
            holder.ckb_data_downloaded.setVisibility(View.GONE);
        }else {
            holder.ckb_data_downloaded.setVisibility(View.VISIBLE);
            if (dataEntry.isSelected()) {
                holder.ckb_data_downloaded.setChecked(true);
            } else {
                holder.ckb_data_downloaded.setChecked(false);
            }
            holder.ckb_data_downloaded.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataEntry.isSelected()) {
                        dataEntry.setIsSelected(false);
                    } else {
                        dataEntry.setIsSelected(true);
                    }
                    // Redraws all rows so the checkbox reflects the toggled flag.
                    notifyDataSetChanged();
                }
            });
        }
        holder.tv_data_conf_name.setText(dataEntry.getConfName());
        holder.tv_data_name.setText(dataEntry.getFileName());
        int status = dataEntry.getStatus();
        // A size of zero is replaced by 1 so the percentage below never divides by zero; the size
        // label then reads 1B.
        long fileFSize=dataEntry.getFileFSize() == 0l ? 1 : dataEntry.getFileFSize();
        if (mType == DownloadType.DOWNLOADING) {
            holder.tv_pause.setVisibility(View.VISIBLE);
            if (status == DataEntry.Status.DOWNLOADING.value()) {
                // Progress counts bytes from an earlier session plus this one. For example,
                // previous 300, downloaded 200 and size 1000 give 500 * 100 / 1000 = 50, and any
                // result above 100 is capped.
                long percent = (dataEntry.getPreviousFileSize() + dataEntry.getDownloadSize()) * 100 / fileFSize;
                percent =  (percent > 100 ? 100 : percent);
                holder.tv_pause.setText(percent + "%");
                holder.tv_pause.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_paurse, 0, 0);
                holder.tv_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is switched to PAUSE before the service is told, so it redraws
                        // with the start control at once.
                        dataEntry.setStatus(DataEntry.Status.PAUSE.value());
                        notifyDataSetChanged();
                        Intent intent = new Intent(mContext, DownloadService.class);
                        intent.putExtra("data_entry", dataEntry);
                        // 3 asks the service to pause this download
                        intent.putExtra("type", 3);
                        mContext.startService(intent);
                    }
                });
            } else if (status == DataEntry.Status.PAUSE.value()) {
                holder.tv_pause.setText("开始");
                holder.tv_pause.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_start, 0, 0);
                holder.tv_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resuming sets WAITING, not DOWNLOADING, so the row shows the waiting
                        // label until the entry's status changes to downloading.
                        dataEntry.setStatus(DataEntry.Status.WAITING.value());
                        notifyDataSetChanged();
                        Intent intent = new Intent(mContext, DownloadService.class);
                        intent.putExtra("data_entry", dataEntry);
                        // 5 asks the service to resume this download
                        intent.putExtra("type", 5);
                        mContext.startService(intent);
                    }
                });
            }else if (status == DataEntry.Status.WAITING.value()){
                holder.tv_pause.setText("等待中");
                holder.tv_pause.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_paurse, 0, 0);
                holder.tv_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataEntry.setStatus(DataEntry.Status.PAUSE.value());
                        notifyDataSetChanged();
                        Intent intent = new Intent(mContext, DownloadService.class);
                        intent.putExtra("data_entry", dataEntry);
                        // Cancelling a queued download sends the same type 3 request as pausing a
                        // running one.
                        intent.putExtra("type", 3);
                        mContext.startService(intent);
                    }
                });
            }
        } else {
            holder.tv_pause.setVisibility(View.GONE);
        }
        holder.tv_size.setText(calculateFileSize(fileFSize));
        // The suffix is trimmed and lowercased first, so " PDF" maps to the pdf icon. Any suffix
        // not listed falls back to the docx icon.
        String suffix = dataEntry.getFileSuffix().trim().toLowerCase();
        if (suffix.equals("docx") || suffix.equals("doc")) {
            holder.iv_stuf.setImageResource(R.drawable.docx);
        } else if (suffix.equals("pdf")) {
            holder.iv_stuf.setImageResource(R.drawable.pdf);
        } else if (suffix.equals("ppt") || suffix.equals("pptx")) {
            holder.iv_stuf.setImageResource(R.drawable.ppt);
        } else {
            holder.iv_stuf.setImageResource(R.drawable.docx);
        }
    }

    @Override
    public int getItemCount() {
        return mDataEntries.size();
    }

    public class DataDownloadViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @Bind(R.id.ckb_data_downloaded)
        CheckBox ckb_data_downloaded;
        @Nullable
        @Bind(R.id.tv_data_conf_name)
        TextView tv_data_conf_name;
        @Nullable
        @Bind(R.id.iv_stuf)
        ImageView iv_stuf;
        @Nullable
        @Bind(R.id.tv_pause)
        TextView tv_pause;
        @Nullable
        @Bind(R.id.tv_size)
        TextView tv_size;
        @Nullable
        @Bind(R.id.tv_data_name)
        TextView tv_data_name;



        /**
         * The click listener is attached once per holder, only for DOWNLOADED lists. It reads
         * getAdapterPosition at click time, so it opens the entry currently bound to the row
         * rather than the one bound when the holder was created.
         */
        public DataDownloadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (mType == DownloadType.DOWNLOADED){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUtils.openFile(mContext, StringUtils.getDatePath(mDataEntries.get(getAdapterPosition())));
                    }
                });
            }
        }
    }


    public boolean isEditModel() {
        return isEditModel;
    }

    public void setIsEditModel(boolean isEditModel) {
        this.isEditModel = isEditModel;
    }

    public enum DownloadType{
        DOWNLOADING, DOWNLOADED
    }

    /**
     * Picks a unit by counting how many times the size can be divided by 1024 with a nonzero
     * result, then formats size / 1024^count with two decimals. For 1536: 1536 / 1024 = 1, so
     * count becomes 1; then 1 / 1024 = 0 stops the loop, giving 1.50KB. Below 1024 it prints raw
     * bytes, and four or more divisions print >1TB.
     */
    public String calculateFileSize(long fullSize) {
        String mSize = null;
        // The pattern always shows two fraction digits, and the decimal separator follows the
        // default locale.
        DecimalFormat df = new DecimalFormat("#.00");
        long temSize = fullSize;
        int count = 0;
        while (temSize / 1024 > 0) {
            temSize = temSize / 1024;
            count++;
        }
        if (count == 0) {
            mSize = fullSize + "B";
        } else if (count == 1) {
            double temSize1 = fullSize * 1.0 / 1024;
            mSize = df.format(temSize1) + "KB";
        } else if (count == 2) {
            double temSize1 = fullSize * 1.0 / 1024 / 1024;
            mSize = df.format(temSize1) + "MB";
        } else if (count == 3) {
            double temSize1 = fullSize * 1.0 / 1024 / 1024 / 1024;
            mSize = df.format(temSize1) + "GB";
        } else {
            mSize = ">1TB";
        }
        return mSize;
    }
}
