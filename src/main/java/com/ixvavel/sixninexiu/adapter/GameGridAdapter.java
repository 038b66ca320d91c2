/*
 * Fills a grid of game entries from a list of Version objects, showing each game's icon, name, an
 * extra marker for one named game and a countdown while its remaining time is positive. The number
 * of cells depends on two static flags shared by every instance: compact caps the grid at 3,
 * collapsed at 6, and with neither set every version is shown. Each constructor resets collapsed
 * to true. Every cell stores its position as a tag and passes taps to one shared scale listener.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.view.ScaleLinearLayout;

import java.util.List;

public class GameGridAdapter extends BaseAdapter {

    private List<Version> versions;
    /**
     * Static, so setting it on one adapter changes the count of every GameGridAdapter. The
     * constructor sets it back to true.
     */
    public static boolean collapsed;
    public static boolean compact;
    private Context context;
    private ScaleLinearLayout.OnScaleListener layoutClickListener;

    public GameGridAdapter(Context context, List<Version> versions) {
        this.context = context;
        this.versions = versions;
        collapsed = true;
    }

    public void setLayoutClickListener(ScaleLinearLayout.OnScaleListener layoutClickListener) {
        this.layoutClickListener = layoutClickListener;
    }

    @Override
    public int getCount() {
        // compact is checked first and takes precedence over collapsed. For example, with 8
        // versions: compact gives 3, collapsed alone gives 6, and neither gives 8.
        if (compact) {
            return versions.size() < 3 ? versions.size() : 3;
        } else if (collapsed) {
            return versions.size() < 6 ? versions.size() : 6;
        }
        return versions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.live_more_grid_item_bottom, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.more_icon);
            holder.clickIcon = (ImageView) convertView.findViewById(R.id.iv_game_click);
            holder.moreText = (TextView) convertView.findViewById(R.id.more_text);
            holder.itemLayout = (ScaleLinearLayout) convertView.findViewById(R.id.more_item);
            holder.countDown = (TextView) convertView.findViewById(R.id.tv_count_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is stored under a dedicated tag key on the clickable layout, so the shared
        // listener can tell which game was tapped.
        holder.itemLayout.setTag(R.id.tag_live_more_game, position);
        Version v = versions.get(position);

        // The marker appears only for the game with exactly this name, and only while the stored
        // click-status preference is on.
        if(TextUtils.equals(v.getGame_name(),"甜蜜牵手") && AppPrefs.getInstance().isGameClickStatus()){
            holder.clickIcon.setVisibility(View.VISIBLE);
         }else {
            holder.clickIcon.setVisibility(View.GONE);
         }

        // The icon reloads only when the cell's cached URL differs from this version's. The name
        // text is set only in that case, so it is updated together with the icon.
        if (holder.icon.getTag() == null || !TextUtils.equals((String) holder.icon.getTag(), v.getIcon_url())) {
            NineShowApplication.loadImage(this.context,holder.icon, v.getIcon_url());
            holder.icon.setTag(v.getIcon_url());
            holder.moreText.setText(v.getGame_name());
        }

        // The countdown shows the remaining time as plain text and is brought in front of its
        // siblings so it is drawn over the cell.
        if (v.getRemainTime() > 0) {
            Log.e("RRRRRR","name ==" + v.getGame_name() + " time =" + v.getRemainTime() + " position =" + position);
            holder.countDown.setVisibility(View.VISIBLE);
            holder.countDown.bringToFront();
            holder.countDown.setText(""+v.getRemainTime());
        }else{
            holder.countDown.setVisibility(View.GONE);
        }
        // The same listener, possibly null, is attached to every cell.
        holder.itemLayout.setOnLayoutClickListener(layoutClickListener);
        return convertView;
    }

    static class ViewHolder {
        public ImageView icon;
        public ImageView clickIcon;
        public TextView moreText;
        public ScaleLinearLayout itemLayout;
        public TextView countDown;

    }
}
