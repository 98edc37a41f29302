/*
 * Sets up a RecyclerView of downloaded tasks, one row per entry in the given list, each row
 * holding an image and three text views. onBindViewHolder leaves the rows as inflated, so the list
 * only decides how many rows appear.
 */
package FolderAdapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Entity.DownloadTaskEntity;
import com.draletia.aquarobotman.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /**
     * The caller's list is stored by reference, so getItemCount follows its current size.
     */
    private List<DownloadTaskEntity> tasks;


    public MyAdapter(List<DownloadTaskEntity> list) {
        tasks = list;
    }

    /**
     * Looks up the four row views once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView downloaded_img;
        public TextView downloaded_name_file_text;
        public TextView downloaded_text;
        public TextView size_downloaded;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            downloaded_img=itemView.findViewById(R.id.downloaded_img);
            downloaded_name_file_text=itemView.findViewById(R.id.downloaded_name_file_text);
            downloaded_text=itemView.findViewById(R.id.downloaded_text);
            size_downloaded=itemView.findViewById(R.id.size_downloaded);
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        //将新的视图放入布局
        View viewItem= View.inflate(viewGroup.getContext(), R.layout.item_tasks_manager_downloaded,null);
        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, int position) {

    }
      @Override
    public int getItemCount() {
        return tasks.size();
    }

}
