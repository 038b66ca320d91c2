/*
 * Binds one tile of a photo grid from a Photo entry. Taps on the tile's delete button are
 * forwarded to an OnDeleteListener, which the adapter sets separately.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.selector.picture.entity.Photo;

import java.util.List;

public class PhotoViewHolder extends ClickViewHolder {
    private Context context;

    private RatioImageView selectImage;
    private ImageView deleteButton;
    /**
     * Read at click time rather than bind time, so setOnDeleteListener may be called before or
     * after bindData; while it is null, delete taps do nothing.
     */
    private OnDeleteListener deleteListener;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        this.selectImage = itemView.findViewById(R.id.iv_select);
        this.deleteButton = itemView.findViewById(R.id.iv_delete);

    }

    public void bindData(List<Photo> list, int position) {
        Photo photo = list.get(position);
        // An entry without a path is an empty slot: it gets no delete button and shows the
        // placeholder image.
        deleteButton.setVisibility(!TextUtils.isEmpty(photo.getPath()) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(photo.getPath())) {
            ImageLoader.loadAnchorImageError(context, photo.getPath(), selectImage);
        } else {
            selectImage.setImageResource(R.drawable.icon_personal_img_bg);
        }
        // A fresh listener on each bind replaces the old one, and it reports the position captured
        // at that bind.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteListener==null){
                    return;
                }
                deleteListener.onDeleteClick(position);
            }
        });
    }

    public void setOnDeleteListener(OnDeleteListener listener){
        this.deleteListener = listener;
    }

    public interface OnDeleteListener{
        void onDeleteClick(int position);
    }
}
