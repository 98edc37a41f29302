/*
 * Shows one item_wifi row per network name. AjaxListViewController calls refreshItemView through
 * RefreshCallback, which records the tapped position and ticks the icon it is handed. Later binds
 * tick only the row at the recorded position.
 */
package pribebex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ajax.AjaxListViewController;
import com.draletia.aquarobotman.R;

import java.util.List;

/**
 * The networks the live box sees; the one it joined is ticked.
 */
public class WifiAdapter extends BaseAdapter implements AjaxListViewController.RefreshCallback {
    private final Context mContext;
    private final List<String> mList;
    /**
     * -1 matches no row, so nothing is ticked until refreshItemView runs.
     */
    private int mChecked = -1;

    public WifiAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.wifi_name)).setText(mList.get(position));
        // Recycled rows are reset here: every row but the recorded one loses its tick.
        showTick((ImageView) convertView.findViewById(R.id.wifi_icon), position == mChecked);
        return convertView;
    }

    @Override
    public void refreshItemView(int position, View view) {
        mChecked = position;
        // The view passed in must be the icon itself, not the row, for this cast to hold.
        showTick((ImageView) view, true);
    }

    private void showTick(ImageView icon, boolean checked) {
        if (checked) {
            icon.setImageResource(R.drawable.checkmark);
        } else {
            icon.setImageDrawable(null);
        }
    }
}
