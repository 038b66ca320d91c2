package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ApiConstants;

/**
 * One page of the live-room face panel: the common faces 20 a page, or the VIP faces 21 a page,
 * and a delete key as the last cell. A cell's item id is the face's index in
 * SmileyParser.getFaceNames() (the common faces first, then the VIP ones).
 */
public class FaceGridAdapter extends BaseAdapter {

    private static final int COMMON_PAGE_SIZE = 20;
    private static final int VIP_PAGE_SIZE = 21;

    private final Context context;
    private final int[] icons;
    private final int first;
    private final int faceCount;
    private final int idOffset;

    public FaceGridAdapter(Context context, int page, boolean vip) {
        this.context = context;
        this.icons = vip ? ApiConstants.liveFaceIconsThird : ApiConstants.liveFaceIconsSecond;
        int pageSize = vip ? VIP_PAGE_SIZE : COMMON_PAGE_SIZE;
        this.first = page * pageSize;
        // With 45 common faces, page 2 starts at 40 and holds min(20, 45 - 40) = 5 faces. A page
        // past the end holds 0 faces and shows only the delete key.
        this.faceCount = Math.max(0, Math.min(pageSize, icons.length - first));
        this.idOffset = vip ? ApiConstants.liveFaceIconsSecond.length : 0;
    }

    @Override
    public int getCount() {
        // One extra cell for the delete key, always last, even on a page with no faces.
        return faceCount + 1;
    }

    @Override
    public Object getItem(int position) {
        // The delete cell has a null item.
        return position < faceCount ? icons[first + position] : null;
    }

    @Override
    public long getItemId(int position) {
        // For VIP page 1, position 3, the id is the common face count + 21 + 3. The delete cell's
        // id is one past the page's last face.
        return idOffset + first + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an ImageView is reused; anything else is replaced.
        ImageView face = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 36 dp in pixels; at density 3 that is 108 px.
        int size = (int) (context.getResources().getDisplayMetrics().density * 36);
        face.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        face.setScaleType(ImageView.ScaleType.FIT_CENTER);
        face.setImageResource(position < faceCount ? icons[first + position] : R.drawable.live_face_del);
        return face;
    }
}
