/*
 * Backs a list of top-level folders, each row showing a date built from the folder name, with a
 * check box. Each position's checked state lives in mMap and the checked folder names in
 * mSelectList. Every check change posts CheckTrue or CheckFalse on the default EventBus. Tapping a
 * folder name starts a thread that calls FileListClientInnerFolder.closeMain, waits, and then
 * requests that folder's listing.
 */
package FolderAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.GlobalConstants;
import com.braladex.pojo.CheckFalse;
import com.braladex.pojo.CheckTrue;
import com.braladex.pojo.DirBean;
import com.client.FileListClientInnerFolder;
import com.draletia.aquarobotman.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FolderItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;


    @NonNull
    public List<Boolean> selectedItems = new ArrayList<>();
    @NonNull
    private SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();

    /**
     * Replaced by the constructor argument; the caller's list is used directly, so later changes
     * to it show up in getCount and getView.
     */
    private List<DirBean> mList = new ArrayList<>();

    @NonNull
    private List<String> mSelectList = new ArrayList<>();
    @NonNull
    private Map<Integer, Boolean> mMap = new HashMap<>();

    public FolderItemAdapter(Context context, List<DirBean> listDir) {
        this.mList = listDir;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        initMap();
        notifyDataSetChanged();
    }

    /**
     * Marks positions 0 to size-1 as unchecked; positions added later are filled in by getView.
     */
    private void initMap() {
        for (int i = 0; i < mList.size(); i++) {
            mMap.put(i, false);//初始化设置每个都未选中
        }
    }

    @NonNull
    public List<String> getSelectList() {
        return mSelectList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DirBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list order changes.
        return position;
    }

    private static class ViewHolder {
        private TextView folderName;
        private CheckBox folder_checkBox;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.folder_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.folderName = convertView.findViewById(R.id.folder_name);
            viewHolder.folder_checkBox = convertView.findViewById(R.id.folder_checkBox);
            // The holder is cached in the view's tag, so recycled views skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //checkbox监听器
        viewHolder.folder_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMap.put(position, isChecked);//直接将当前位置的状态put进入map集合里
                if (isChecked) {
                    // A rebind ticks a ticked row again: its name is in already.
                    if (!mSelectList.contains(mList.get(position).getDirName())) {
                        mSelectList.add(mList.get(position).getDirName());
                    }
                } else {
                    // remove(Object) drops only the first matching name, which is enough because
                    // the add above keeps names unique.
                    mSelectList.remove(mList.get(position).getDirName());
                }
                //遍历状态map集合，如果有true就发送CheckTrue事件，否则发送CheckFalse事件
                // CheckTrue is posted while any row is checked, CheckFalse once none is.
                if (mMap.values().contains(true)) {

                    // This can also fire during getView, when setChecked changes a recycled box,
                    // not only on a user tap.
                    EventBus.getDefault().post(new CheckTrue());

                } else {
                    EventBus.getDefault().post(new CheckFalse());
                }
            }
        });


        // Covers positions beyond the size seen by initMap, for example after the list has grown.
        if (mMap.get(position) == null) {
            mMap.put(position, false);// 初始化状态
        }
        viewHolder.folder_checkBox.setChecked(mMap.get(position));// 让checkbox显示状态map里的状态
        final ViewHolder holder = viewHolder;


        //获取当前选于子条目的 item
        viewHolder.folderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("收到点击", holder.folder_checkBox.isChecked() + "");
                // The name is read when the tap happens, through getItem with the position
                // captured by this getView call.
                String fileName = getItem(position).getDirName();
                // Each tap starts a new thread, so quick taps run several close-and-list sequences
                // at the same time.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // closeMain runs first, then a 500 ms pause, then the listing for this
                            // folder, off the UI thread; an exception from any step is only printed.
                            FileListClientInnerFolder.closeMain();
                            Thread.sleep(500);
                            FileListClientInnerFolder.FileListClientInnerFolder(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1, fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });


        String fileName = getItem(position).getDirName();
        // Drops the last three characters. Example: "aabbccXYZ" gives "aabbcc".
        String  namesub = fileName.substring(0,fileName.length()-3);
        Log.e("初始化",namesub);
        // With a 6-character namesub this yields "aa", then "bb" for the month and "cc" for the
        // day, joined as "20aa-bb-cc". Other lengths give overlapping pieces, and a name shorter
        // than 7 characters makes substring throw StringIndexOutOfBoundsException.
        String year   = namesub.substring(0,namesub.length()-4);
        Log.e("初始化年",year);
        String month = namesub.substring(2,namesub.length()-2);
        Log.e("初始化月",month);
        String day  = namesub.substring(4,namesub.length());
        Log.e("初始化号",day);
        String  yearmonthday  ="20"+year+"-"+month+"-"+day;
        Log.e("初始化日期",yearmonthday);

        viewHolder.folderName.setText(yearmonthday);


        return convertView;
    }


}
