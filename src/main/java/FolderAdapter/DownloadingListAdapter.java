/*
 * Shows download tasks in a RecyclerView and turns row clicks into calls on DownLoadIngView.
 * onBindViewHolder hands each task to a TaskHolder. The holder fills in the name, sizes, speed,
 * progress and button image, and for a status-3 task it may call stopTask and then startTask
 * itself. The holder's click listener reads the task last bound to that holder, so each click acts
 * on the row now shown. All holders share the stoppedByUser flag: the listener writes it and bind
 * reads it.
 */
package FolderAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Entity.DownloadTaskEntity;
import com.Interface.DownLoadIngView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.draletia.aquarobotman.R;
import com.norvilor.FilesTools;
import com.vondear.rxtools.RxLogTool;

import java.math.BigDecimal;
import java.util.List;

/**
 * Lists active download tasks; every bind can auto-restart a failed task and keeps the action button
 * in step with the task status.
 */
public class DownloadingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored by reference, so getItemCount and every bind read its current
     * contents.
     */
    private List<DownloadTaskEntity> list;
    private Context context;
    /**
     * Receives every start, stop and delete request made by binds and clicks.
     */
    private DownLoadIngView downLoadIngView;

    /**
     * One flag for the whole adapter: a manual stop on any row sets it and blocks the failed-task
     * restart for every row until a start click clears it.
     */
    private boolean stoppedByUser = false;

    public DownloadingListAdapter(Context context, DownLoadIngView downLoadIngView, List<DownloadTaskEntity> tasks) {
        this.context = context;
        this.downLoadIngView = downLoadIngView;
        this.list = tasks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // attachToRoot is false, so the RecyclerView attaches the row itself and the parent's
        // layout params still apply to it.
        View viewItem = LayoutInflater.from(context).inflate(R.layout.item_tasks_manager, viewGroup, false);

        DownloadTaskEntity task = list.get(viewType);

        return new TaskHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DownloadTaskEntity task = list.get(position);
        // Every holder comes from onCreateViewHolder, which always builds a TaskHolder, so the
        // cast holds.
        TaskHolder taskHolder = (TaskHolder) viewHolder;
        // bind stores the task in the holder before the listeners are set, so a click afterwards
        // acts on this position's task and not on one from an earlier use of the recycled holder.
        taskHolder.bind(task);
        taskHolder.onClick();

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TaskHolder extends RecyclerView.ViewHolder {
        private CircularProgressBar taskPb;
        private RelativeLayout taskActionBtn;
        private ImageView downloading_img;
        private TextView download_name_file_text;
        private TextView downloaded_text;
        private TextView total_file;
        private ImageView start_download_img_id;
        private TextView speed_download;
        private ImageView downloading_folder_video;
        /**
         * Set on each bind; the shared listener reads it at click time.
         */
        private DownloadTaskEntity task;
        private ImageView downloading_delete;

        public TaskHolder(@NonNull View itemView) {
            super(itemView);
            taskPb = itemView.findViewById(R.id.task_pb);
            taskActionBtn = itemView.findViewById(R.id.task_action_btn);
            downloading_img = itemView.findViewById(R.id.downloading_img);
            download_name_file_text = itemView.findViewById(R.id.download_name_file_text);
            start_download_img_id = itemView.findViewById(R.id.start_download_img_id);
            downloaded_text = itemView.findViewById(R.id.downloaded_text);
            total_file = itemView.findViewById(R.id.total_file);
            speed_download = itemView.findViewById(R.id.speed_download);
            downloading_folder_video = itemView.findViewById(R.id.downloading_folder_video);
            downloading_delete = itemView.findViewById(R.id.downloading_delete);
        }

        public void bind(@NonNull DownloadTaskEntity task) {
            this.task = task;
            // The suffix check is case-sensitive: a name ending in ".jpg" in lower case still
            // shows the video marker.
            if (task.getmFileName().endsWith(".JPG")) {
                downloading_folder_video.setVisibility(View.GONE);
            } else {
                downloading_folder_video.setVisibility(View.VISIBLE);
            }
            download_name_file_text.setText(task.getmFileName());
            // The down_count format gets two arguments, the downloaded size and then the total
            // size, both run through FilesTools.convertFileSize.
            downloaded_text.setText(String.format(context.getResources().getString(R.string.down_count),
                    FilesTools.convertFileSize(task.getmDownloadSize()), FilesTools.convertFileSize(task.getmFileSize())));

            // The speed is shown as the converted size followed by "/s".
            speed_download.setText(String.format("%1$s/s", FilesTools.convertFileSize(task.getmDownloadSpeed())));

            Log.e("收到实时速度", task.getmDownloadSpeed() + "  " + stoppedByUser);

            // A failed task (its speed is 0) is stopped and then started on the next bind, unless
            // stoppedByUser is set; a running, stopped or waiting task is left as it is.
            if (task.getmTaskStatus() == 3 && (stoppedByUser == false)) {
                // Stop comes before start. This runs on every bind while the status stays 3 and
                // the flag is clear, so each rebind sends another stop and start pair.
                downLoadIngView.stopTask(task);
                downLoadIngView.startTask(task);
                RxLogTool.e("下载失败就重启");
            }

            // A zero total would make the division below meaningless, and a zero downloaded size
            // gives 0 anyway, so both cases go straight to 0.
            if (task.getmDownloadSize() == 0 || task.getmFileSize() == 0) {
                taskPb.setProgress(0);
            } else {
                // Example: 1536 of 4096 bytes gives 0.375. Half-up rounding to two places gives
                // 0.38, and the bar is set to 38.
                float ratio = (float) task.getmDownloadSize() / task.getmFileSize();
                BigDecimal bigDecimal = new BigDecimal(ratio);


                double result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                taskPb.setProgress((int) (result * 100));
                if (FilesTools.isVideoFile(task.getmFileName())) {
                    if (100 * result > 10) {
                    }
                }
            }
            // Statuses 4, 0, 3 and 5 all get the pause image with CENTER_INSIDE; any other status
            // falls to the last branch.
            if (task.getmTaskStatus() == 4 || (task.getmTaskStatus() == 0 && task.getTaskId() == 0)) {
                start_download_img_id.setImageResource(R.drawable.pause_download_img);
                start_download_img_id.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (task.getmTaskStatus() == 0) {
                start_download_img_id.setImageResource(R.drawable.pause_download_img);
                start_download_img_id.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (task.getmTaskStatus() == 3) {
                start_download_img_id.setImageResource(R.drawable.pause_download_img);
                start_download_img_id.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (task.getmTaskStatus() == 5) {
                start_download_img_id.setImageResource(R.drawable.pause_download_img);
                start_download_img_id.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }


            else {
                // This branch leaves the scale type alone, so a recycled view keeps CENTER_INSIDE
                // from an earlier pause bind.
                start_download_img_id.setImageResource(R.drawable.start_download_img);
            }

        }




        /**
         * There is one listener per holder for both buttons; it reads the holder's task field when
         * clicked, not when it was created.
         */
        @NonNull
        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.task_action_btn:
                        // Status 3 is stopped and restarted; 4, 5, and 0 with task id 0 are
                        // started; any other status is stopped and sets stoppedByUser.
                        if (task.getmTaskStatus() == 3) {
                            downLoadIngView.stopTask(task);
                            downLoadIngView.startTask(task);
                            // A start from the user clears the shared flag, so failed tasks on
                            // every row become eligible for the auto-restart in bind again.
                            stoppedByUser = false;
                        } else if (task.getmTaskStatus() == 4 || (task.getmTaskStatus() == 0 && task.getTaskId() == 0) || task.getmTaskStatus() == 5) {
                            downLoadIngView.startTask(task);
                            stoppedByUser = false;
                        } else {
                            downLoadIngView.stopTask(task);
                            stoppedByUser = true;
                        }
                        break;
                    case R.id.downloading_delete:
                        // Delete leaves stoppedByUser as it is.
                        downLoadIngView.deleTask(task);
                        break;
                }
            }
        };

        /**
         * Called on every bind; setting the same listener object again just replaces it with
         * itself.
         */
        public void onClick() {
            taskActionBtn.setOnClickListener(listener);
            downloading_delete.setOnClickListener(listener);
        }
    }
}
