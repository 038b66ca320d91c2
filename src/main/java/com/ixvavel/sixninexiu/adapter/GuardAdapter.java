/*
 * Lays out guards four per list row, after skipping the first headCount entries (6 or 8).
 * markOnline and markOffline find a guard by id, set its online flag to 1 or 2, and re-sort the
 * whole list with ComparatorUtils' comparator. getView works from that list, so a guard's row can
 * change after a re-sort. Guards whose flag is 2 are drawn at half opacity.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.common.util.ComparatorUtils;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.Collections;
import java.util.List;

public class GuardAdapter extends BaseAdapter {
    private List<GuardEntity> guards;
    private Context context;
    private static final int COLUMN_COUNT = 2; // 列数
    private static final int ROW_TYPE = 1; // 当前Item对应的Type
    /**
     * Holds a color resource id, because getView passes it to getResources().getColor; a raw ARGB
     * value would not resolve.
     */
    private int textColor = R.color.text_color_detail;

    // 列表中跳过的前几个守护的数量
    int headCount = 8;

    public GuardAdapter(Context context, List<GuardEntity> guards, int rankStyle, int textColor) {
        this.context = context;
        this.guards = guards;
        this.textColor = textColor;
        // Only rankStyle 6 skips six entries; every other style skips eight.
        if (rankStyle == 6) {
            headCount = 6;
        } else {
            headCount = 8;
        }
    }

    /**
     * 标记一个用户为在线状态
     */
    public void markOnline(long i) {
        // indexOf relies on GuardEntity.equals matching an entity built only from the id. An id
        // not in the list, or a null list, changes nothing.
        if (null != guards) {
            int idx = guards.indexOf(new GuardEntity(i));
            if (idx < 0)
                return;
            else {
                guards.get(idx).setOnline(1);
                // After the flag changes the whole list is re-sorted, so the guard may move to
                // another index and row.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(guards, ComparatorUtils.getInstance());
            }
        }
    }

    /**
     * 标记一个用户为离线状态
     */
    public void markOffline(long i) {
        if (null != guards) {
            // Flag 2 is the value getView draws at alpha 127.
            int idx = guards.indexOf(new GuardEntity(i));
            if (idx < 0)
                return;
            else {
                guards.get(guards.indexOf(new GuardEntity(i))).setOnline(2);
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(guards, ComparatorUtils.getInstance());
            }
        }
    }

    @Override
    public int getCount() {
        // Rows are (size − headCount) / 4, rounded up. With 19 guards and headCount 8, 11 remain:
        // 11 / 4 = 2 rows plus 1 for the remainder of 3, so 3 rows. A null list, or one no longer
        // than headCount, gives 0.
        if (guards != null && guards.size() > headCount) {
            if ((guards.size() - headCount) % 4 == 0) {
                return (guards.size() - headCount) / (COLUMN_COUNT * COLUMN_COUNT);
            } else {
                return (guards.size() - headCount) / (COLUMN_COUNT * COLUMN_COUNT) + 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return guards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuardHolder guardHolder = null;
        // A new row caches all sixteen views of its four slots in a GuardHolder kept as its tag.
        if (convertView == null) {
            guardHolder = new GuardHolder();
            convertView = View.inflate(context, R.layout.ns_live_audience_guard_listitem, null);

            guardHolder.item1Layout = (LinearLayout) convertView.findViewById(R.id.ll_guard_item_1);
            guardHolder.avatar1 = (CircleImageFrameView) convertView.findViewById(R.id.iv_guard_item_1);
            guardHolder.type1 = (ImageView) convertView.findViewById(R.id.iv_guard_item_1_type);
            guardHolder.name1 = (TextView) convertView.findViewById(R.id.tv_guard_item_1);

            guardHolder.item2Layout = (LinearLayout) convertView.findViewById(R.id.ll_guard_item_2);
            guardHolder.avatar2 = (CircleImageFrameView) convertView.findViewById(R.id.iv_guard_item_2);
            guardHolder.type2 = (ImageView) convertView.findViewById(R.id.iv_guard_item_2_type);
            guardHolder.name2 = (TextView) convertView.findViewById(R.id.tv_guard_item_2);

            guardHolder.item3Layout = (LinearLayout) convertView.findViewById(R.id.ll_guard_item_3);
            guardHolder.avatar3 = (CircleImageFrameView) convertView.findViewById(R.id.iv_guard_item_3);
            guardHolder.type3 = (ImageView) convertView.findViewById(R.id.iv_guard_item_3_type);
            guardHolder.name3 = (TextView) convertView.findViewById(R.id.tv_guard_item_3);

            guardHolder.item4Layout = (LinearLayout) convertView.findViewById(R.id.ll_guard_item_4);
            guardHolder.avatar4 = (CircleImageFrameView) convertView.findViewById(R.id.iv_guard_item_4);
            guardHolder.type4 = (ImageView) convertView.findViewById(R.id.iv_guard_item_4_type);
            guardHolder.name4 = (TextView) convertView.findViewById(R.id.tv_guard_item_4);

            convertView.setTag(guardHolder);
        } else {
            guardHolder = (GuardHolder) convertView.getTag();
        }

        GuardEntity entity1 = null;
        GuardEntity entity2 = null;
        GuardEntity entity3 = null;
        GuardEntity entity4 = null;

        // Slot k of row p shows guard index p × 4 + headCount + k. With headCount 8, row 1 covers
        // indexes 12 to 15. A slot past the end is set INVISIBLE, which keeps its space in the
        // row.
        if (guards.size() > position * (COLUMN_COUNT * COLUMN_COUNT) + headCount) {
            entity1 = (GuardEntity) guards.get(position * (COLUMN_COUNT * COLUMN_COUNT) + headCount);
            guardHolder.item1Layout.setVisibility(View.VISIBLE);
        } else {
            guardHolder.item1Layout.setVisibility(View.INVISIBLE);
        }
        if (guards.size() > position * (COLUMN_COUNT * COLUMN_COUNT) + headCount + 1) {
            entity2 = (GuardEntity) guards.get(position * (COLUMN_COUNT * COLUMN_COUNT) + headCount + 1);
            guardHolder.item2Layout.setVisibility(View.VISIBLE);
        } else {
            guardHolder.item2Layout.setVisibility(View.INVISIBLE);
        }
        if (guards.size() > position * (COLUMN_COUNT * COLUMN_COUNT) + headCount + 2) {
            entity3 = (GuardEntity) guards.get(position * (COLUMN_COUNT * COLUMN_COUNT) + headCount + 2);
            guardHolder.item3Layout.setVisibility(View.VISIBLE);
        } else {
            guardHolder.item3Layout.setVisibility(View.INVISIBLE);
        }
        if (guards.size() > position * (COLUMN_COUNT * COLUMN_COUNT) + headCount + 3) {
            entity4 = (GuardEntity) guards.get(position * (COLUMN_COUNT * COLUMN_COUNT) + headCount + 3);
            guardHolder.item4Layout.setVisibility(View.VISIBLE);
        } else {
            guardHolder.item4Layout.setVisibility(View.INVISIBLE);
        }
        // Only filled slots are rebound; an invisible slot keeps whatever a reused row last
        // showed, but hidden.
        if (entity1 != null) {
            NineShowApplication.loadImage(context, guardHolder.avatar1, ((GuardEntity) entity1).getHeadimage());
            NineShowApplication.loadImage(context, guardHolder.type1, ((GuardEntity) entity1).getUrl());
            guardHolder.name1.setText(((GuardEntity) entity1).getNickname());

            guardHolder.name1.setTextColor(context.getResources().getColor(textColor));
            // Alpha is set both ways on every bind because a reused row keeps the alpha of its
            // last guard. Only flag 2 dims, and 1 or any other value draws at 255.
            if (((GuardEntity) entity1).getOnline() == 2) {
                guardHolder.avatar1.setAlpha(127);
                guardHolder.type1.setAlpha(127);
            } else {
                guardHolder.avatar1.setAlpha(255);
                guardHolder.type1.setAlpha(255);
            }
        }
        if (entity2 != null) {
            NineShowApplication.loadImage(context, guardHolder.avatar2, ((GuardEntity) entity2).getHeadimage());
            NineShowApplication.loadImage(context, guardHolder.type2, ((GuardEntity) entity2).getUrl());
            guardHolder.name2.setText(((GuardEntity) entity2).getNickname());

            guardHolder.name2.setTextColor(context.getResources().getColor(textColor));
            if (((GuardEntity) entity2).getOnline() == 2) {
                guardHolder.avatar2.setAlpha(127);
                guardHolder.type2.setAlpha(127);
            } else {
                guardHolder.avatar2.setAlpha(255);
                guardHolder.type2.setAlpha(255);
            }
        }
        if (entity3 != null) {
            NineShowApplication.loadImage(context, guardHolder.avatar3, ((GuardEntity) entity3).getHeadimage());
            NineShowApplication.loadImage(context, guardHolder.type3, ((GuardEntity) entity3).getUrl());
            guardHolder.name3.setText(((GuardEntity) entity3).getNickname());

            guardHolder.name3.setTextColor(context.getResources().getColor(textColor));
            if (((GuardEntity) entity3).getOnline() == 2) {
                guardHolder.avatar3.setAlpha(127);
                guardHolder.type3.setAlpha(127);
            } else {
                guardHolder.avatar3.setAlpha(255);
                guardHolder.type3.setAlpha(255);
            }
        }
        if (entity4 != null) {
            NineShowApplication.loadImage(context, guardHolder.avatar4, ((GuardEntity) entity4).getHeadimage());
            NineShowApplication.loadImage(context, guardHolder.type4, ((GuardEntity) entity4).getUrl());
            guardHolder.name4.setText(((GuardEntity) entity4).getNickname());

            guardHolder.name4.setTextColor(context.getResources().getColor(textColor));
            if (((GuardEntity) entity4).getOnline() == 2) {
                guardHolder.avatar4.setAlpha(127);
                guardHolder.type4.setAlpha(127);
            } else {
                guardHolder.avatar4.setAlpha(255);
                guardHolder.type4.setAlpha(255);
            }
        }
        return convertView;
    }

    /**
     * The four slot groups follow guard indexes +0 to +3 within the row.
     */
    class GuardHolder {
        LinearLayout item1Layout;
        CircleImageFrameView avatar1;
        ImageView type1;
        TextView name1;

        LinearLayout item2Layout;
        CircleImageFrameView avatar2;
        ImageView type2;
        TextView name2;
        LinearLayout item3Layout;
        CircleImageFrameView avatar3;
        ImageView type3;
        TextView name3;

        LinearLayout item4Layout;
        CircleImageFrameView avatar4;
        ImageView type4;
        TextView name4;
    }
}
