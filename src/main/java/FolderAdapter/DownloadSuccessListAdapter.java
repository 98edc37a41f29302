/*
 * Binds each finished DownloadTaskEntity to a row: a thumbnail from the local file (a video frame
 * for video names, an image otherwise), the name, the formatted size and a checkbox. The ticks
 * live in selectList, which the adapter owns and getSelectList hands out live, so a caller that
 * reads or clears it works on the same ticks the checkboxes restore on each bind.
 */
package FolderAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Entity.DownloadTaskEntity;
import com.Interface.DownLoadSuccessView;
import com.braladex.pojo.CheckFalseSuccess;
import com.braladex.pojo.CheckTrueSuccess;
import com.draletia.aquarobotman.R;
import com.norvilor.FilesTools;
import com.norvilor.ImageLoaders;
import com.norvilor.VideoScreenshot;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载完成列表: ticking rows fills the selection (CheckTrueSuccess, CheckFalseSuccess once empty);
 * tapping a row opens its file.
 */
public class DownloadSuccessListAdapter extends RecyclerView.Adapter<DownloadSuccessListAdapter.ViewHolder> {
    private Context context;
    private DownLoadSuccessView downLoadSuccessView;
    /**
     * Held by reference, so whoever changes it has to notify the adapter, because getItemCount and
     * binding read it directly.
     */
    private List<DownloadTaskEntity> list;
    @NonNull
    private List<DownloadTaskEntity> selectList = new ArrayList<>();

    public DownloadSuccessListAdapter(Context context, DownLoadSuccessView downLoadSuccessView, List<DownloadTaskEntity> list) {
        this.context = context;
        this.downLoadSuccessView = downLoadSuccessView;
        this.list = list;
    }

    @NonNull
    public List<DownloadTaskEntity> getSelectList() {
        // Returns the live list, not a copy, so clearing it changes the checkboxes only when rows
        // are bound again.
        return selectList;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; the four views are looked up once per
     * inflated row and reused across binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView downloaded_img;
        private TextView downloaded_name_file_text;
        private TextView size_downloaded;
        private CheckBox downloaded_checkBox;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            downloaded_img = itemView.findViewById(R.id.downloaded_img);
            downloaded_name_file_text = itemView.findViewById(R.id.downloaded_name_file_text);
            size_downloaded = itemView.findViewById(R.id.size_downloaded);
            downloaded_checkBox = itemView.findViewById(R.id.downloaded_checkBox);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tasks_manager_downloaded, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DownloadTaskEntity task = list.get(position);
        // The list is reloaded with fresh copies, so ticks of rows no longer shown are dropped.
        selectList.retainAll(list);
        if (FilesTools.isVideoFile(task.getmFileName())) {
            VideoScreenshot.loadVideoScreenshot(context, task.getmLocalPath(), holder.downloaded_img, 1);
        } else {
            ImageLoaders.loadImage(task.getmLocalPath(), holder.downloaded_img);
        }
        holder.downloaded_name_file_text.setText(task.getmFileName());
        holder.size_downloaded.setText(FilesTools.convertFileSize(task.getmFileSize()));
        // Detached first because holders are recycled; otherwise setChecked below would fire the
        // previous row's listener and add or remove the wrong entity.
        holder.downloaded_checkBox.setOnCheckedChangeListener(null);
        holder.downloaded_checkBox.setChecked(selectList.contains(task));
        holder.downloaded_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectList.add(task);
                } else {
                    selectList.remove(task);
                }
                // An event goes out on every change, even when the overall state stays the same,
                // so ticking a second row posts CheckTrueSuccess again.
                if (selectList.isEmpty()) {
                    EventBus.getDefault().post(new CheckFalseSuccess());
                } else {
                    EventBus.getDefault().post(new CheckTrueSuccess());
                }
            }
        });
        // Replaced on each bind so that a recycled row opens the entity it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadSuccessView.openFileSuccess(task);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
