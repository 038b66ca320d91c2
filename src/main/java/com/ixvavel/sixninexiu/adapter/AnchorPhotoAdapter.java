/*
 * Shows a photo list as rows of three image slots and never reports fewer than six rows, so empty
 * rows still take space. getView inflates or reuses a row, binds each slot through bindPhotoSlot
 * and routes clicks to onPhotoClick. In preview mode a click opens an ImageBrowser on an overlay
 * added to the activity's root frame, or calls vipListener for type-5 photos. In select mode a
 * click toggles the photo's select flag, keeps selectedIds in step and reports the new count.
 * dismissPreview closes an open preview, and with none open it finishes the activity.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorPhotoInfo;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DeviceUtils;
import com.ixvavel.sixninexiu.common.util.ImageBrowser;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.ArrayList;

public class AnchorPhotoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AnchorPhotoInfo> photos;
	private static boolean visible;
	/**
	 * getCount raises the row count to this value; rows beyond the photos are bound but drawn
	 * invisible.
	 */
	private final int minRows = 6;
	/**
	 * Set once in the constructor and used as each photo's height in bindPhotoSlot.
	 */
	private int itemWidth = 0;
	private OnSelectionCountListener selectionListener;
    /**
     * Three views are appended each time a row is inflated, never on reuse; the whole list goes to
     * ImageBrowser.
     */
    private ArrayList<ImageView> photoViews = new ArrayList<>();
    private ArrayList<String> photoUrls = new ArrayList<>();
	private ImageBrowser popupHelper;
	private RelativeLayout overlayContainer; // 用于预览弹出层的容器，加在 Activity 根布局上
	private FrameLayout rootFrame; // Activity 根布局
	private AnchorInfo anchorInfo;
	private OnVipPhotoClickListener vipListener;
	public static final int MODE_PREVIEW = 0; // 浏览模式：点击图片进入预览
	public static final int MODE_SELECT = 1; // 选择模式：点击图片勾选/取消选择
	private int mode = MODE_PREVIEW; // 默认浏览模式
	/**
	 * Ids of photos selected in select mode, added and removed in onPhotoClick; getSelectedIds
	 * hands out this same list.
	 */
	private ArrayList<Long> selectedIds = new ArrayList<Long>();
	private String source;

	/**
	 * 选择图片数量变化回调接口
	 */
	public interface OnSelectionCountListener {
		/**
		 * 当已选数量发生变化时回调
		 * @param count 当前已选图片数量
		 */
		void onSelectionChanged(int count);
	}

	public interface OnVipPhotoClickListener{
		void onVipPhotoClick();
	}

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param photos 图片列表
	 * @param mode 模式：MODE_PREVIEW 浏览/预览；MODE_SELECT 选择/勾选
	 * @param listener 选择变化回调
	 * @param source 来源标识，传给图片预览
	 */

	public AnchorPhotoAdapter(Context context, ArrayList<AnchorPhotoInfo> photos, int mode, OnSelectionCountListener listener, String source, OnVipPhotoClickListener vipListener) {
		this.context = context;
		this.photos = photos;
		this.mode = mode;
		this.selectionListener = listener;
		this.source = source;
		// One third of the screen's short side after 20dp is taken off; for a 1080px short side at
		// density 3 this is (1080 - 60) / 3 = 340px.
		itemWidth = (NineShowApplication.getScreenShortSide(context) - CommonUtils.dpToPx(context, 20)) / 3;
		this.vipListener = vipListener;
	}

	public static boolean isVisible() {
		return visible;
	}

	@Override
	public int getCount() {
		// Rows are the photo count divided by three, rounded up: 7 photos give 2 rows plus 1 for
		// the remainder, so 3, which is then raised to minRows, 6. With 20 photos the result is 7.
		int temp = 0;
		if (photos != null) {
			if (photos.size() % 3 == 0) {
				temp = photos.size() / 3;
			} else {
				temp = photos.size() / 3 + 1;
			}
		} else {
			temp = 0;
		}
		/*
		* 设置最小行数
		* */
		if (temp < minRows) {
			temp = minRows;
		}
		return temp;
	}

	@Override
	public Object getItem(int position) {
		// A row holds up to three photos, so no single item is returned.
		return null;
	}

	/**
	 * 设置浏览或选择模式
	 *
	 * @param mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public ArrayList<Long> getSelectedIds() {
		return selectedIds;
	}


	public void setAnchorInfo(AnchorInfo anchorInfo) {
		this.anchorInfo = anchorInfo;
	}

	/**
	 * 一行三张图片的控件
	 */
	class PhotoViewHolder {
		/**
		 * Holds the three slots of one row; getView keeps it in the row's tag so recycled rows
		 * skip findViewById.
		 */
		public ImageView photoView1,photoView2,photoView3;
		public ImageView deleteIcon1,deleteIcon2,deleteIcon3;
		public RelativeLayout slotLayout1, slotLayout2, slotLayout3;
		public LinearLayout secretLayout1, secretLayout2, secretLayout3;
		public ImageView extraIcon1,extraIcon2,extraIcon3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PhotoViewHolder mHolder;
		final View convert;

		if (null == convertView) {
			mHolder = new PhotoViewHolder();
			convert = LayoutInflater.from(context).inflate(R.layout.anchor_pic, null);
			mHolder.photoView1 = convert.findViewById(R.id.anchor_iv1);
			mHolder.photoView2 = convert.findViewById(R.id.anchor_iv2);
			mHolder.photoView3 = convert.findViewById(R.id.anchor_iv3);
			photoViews.add(mHolder.photoView1);
			photoViews.add(mHolder.photoView2);
			photoViews.add(mHolder.photoView3);
			mHolder.deleteIcon1 = convert.findViewById(R.id.photo_delete_iv_delete_icon1);
			mHolder.deleteIcon2 = convert.findViewById(R.id.photo_delete_iv_delete_icon2);
			mHolder.deleteIcon3 = convert.findViewById(R.id.photo_delete_iv_delete_icon3);
			mHolder.slotLayout1 = convert.findViewById(R.id.anchor_ll1);
			mHolder.slotLayout2 = convert.findViewById(R.id.anchor_ll2);
			mHolder.slotLayout3 = convert.findViewById(R.id.anchor_ll3);
			mHolder.secretLayout1 = convert.findViewById(R.id.ll_secret_1);
			mHolder.secretLayout2 = convert.findViewById(R.id.ll_secret_2);
			mHolder.secretLayout3 = convert.findViewById(R.id.ll_secret_3);
			convert.setTag(mHolder);
		} else {
			mHolder = (PhotoViewHolder) convertView.getTag();
			convert = convertView;
		}

		//******************************************************************************************************
		mHolder.slotLayout1.setVisibility(View.VISIBLE);
		mHolder.slotLayout2.setVisibility(View.VISIBLE);
		mHolder.slotLayout3.setVisibility(View.VISIBLE);

		// Select icons show only in select mode; bindPhotoSlot later hides them again for type-5
		// photos.
		if(mode == MODE_SELECT){
			setViewsVisible(true,mHolder.deleteIcon1,mHolder.deleteIcon2,mHolder.deleteIcon3);
		}else {
			setViewsVisible(false,mHolder.deleteIcon1,mHolder.deleteIcon2,mHolder.deleteIcon3);
		}

		// The row is reset to visible and hidden again below only when its first slot has no
		// photo, which is how padding rows are blanked.
		convert.setVisibility(View.VISIBLE);

		// Slot k of row p shows photo p * 3 + k. For row 2 that is photos 6, 7 and 8; with 7
		// photos only the first slot is bound and the other two become invisible.
		if(photos != null  && photos.size() > position * 3){
			mHolder.slotLayout1.setVisibility(View.VISIBLE);
			bindPhotoSlot(mHolder.photoView1,position * 3,mHolder.deleteIcon1,mHolder.secretLayout1,mHolder);
		}else{
			mHolder.slotLayout1.setVisibility(View.INVISIBLE);
			mHolder.secretLayout1.setVisibility(View.GONE);
			convert.setVisibility(View.INVISIBLE);
		}
		if(photos != null  && photos.size() > position * 3 + 1){
			mHolder.slotLayout2.setVisibility(View.VISIBLE);
			bindPhotoSlot(mHolder.photoView2,position * 3 + 1,mHolder.deleteIcon2,mHolder.secretLayout2,mHolder);
		}else{
			mHolder.secretLayout2.setVisibility(View.GONE);
			mHolder.slotLayout2.setVisibility(View.INVISIBLE);
		}
		if(photos != null  && photos.size() > position * 3 + 2){
			mHolder.slotLayout3.setVisibility(View.VISIBLE);
			bindPhotoSlot(mHolder.photoView3,position * 3 + 2,mHolder.deleteIcon3,mHolder.secretLayout3,mHolder);
		}else{
			mHolder.slotLayout3.setVisibility(View.INVISIBLE);
			mHolder.secretLayout3.setVisibility(View.GONE);
		}
//******************************************************************************************


		mHolder.photoView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPhotoClick(position * 3,mHolder.deleteIcon1,mHolder.photoView1);
			}
		});
		mHolder.photoView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPhotoClick(position * 3 + 1,mHolder.deleteIcon2,mHolder.photoView2);
			}
		});
		mHolder.photoView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPhotoClick(position * 3 + 2,mHolder.deleteIcon3,mHolder.photoView3);
			}
		});


		return convert;
	}


	/**
	 * Hiding uses INVISIBLE rather than GONE, so hidden icons still keep their space in the
	 * layout.
	 */
	public void setViewsVisible(boolean isVisible, View... views){
		if (isVisible){
			for (int i = 0; i < views.length; i++) {
				views[i].setVisibility(View.VISIBLE);
			}
		}else{
			for (int i = 0; i < views.length; i++) {
				views[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setSelectIcon(boolean isSelect,ImageView view){
		if(isSelect){
			view.setImageResource(R.drawable.photo_select_pic);
		}else {
			view.setImageResource(R.drawable.photo_unselect_pic);
		}
	}

	public static void setVisible(boolean value) {
		visible = value;
	}

	/**
	 * Builds the overlay on the first call. The context must be a TranslucentSubPageActivity whose
	 * content view has a FrameLayout as its first child. addView comes before getLayoutParams
	 * because adding the view is what gives it layout params to change. On tablets the height is
	 * the long side plus the status bar; on other devices the width is set to the short side.
	 */
	private void showPreview(int position, ImageView imageView) {
		if (null == overlayContainer) {
			ViewGroup v1 = (ViewGroup) ((TranslucentSubPageActivity) context).findViewById(android.R.id.content);
			rootFrame = (FrameLayout) v1.getChildAt(0);
			overlayContainer = new RelativeLayout(context);
			rootFrame.addView(overlayContainer);
			ViewGroup.LayoutParams params = overlayContainer.getLayoutParams();
			if (DeviceUtils.isTablet(context)) {
				params.height = NineShowApplication.getScreenLongSide(context) + CommonUtils.getStatusBarHeight(context);
			} else {
				params.width = NineShowApplication.getScreenShortSide(context);
			}
			overlayContainer.setLayoutParams(params);
		}

		// onDismiss removes the overlay and clears these fields, so the next preview builds a new
		// overlay and dismissPreview falls back to finishing the activity.
		popupHelper = new ImageBrowser(imageView,photoViews, overlayContainer,context,position,photos,2, source) {
			@Override
			protected void onDismiss() {
				rootFrame.removeView(overlayContainer);
				overlayContainer = null;
				popupHelper = null;
			}
		};
	}

	/**
	 * The size check ignores clicks on padding slots. Type-5 photos call vipListener in preview
	 * mode, and in select mode they only hide their icon. The count is reported after every click
	 * in select mode, type-5 clicks included.
	 */
	public void onPhotoClick(int position,ImageView deleteIcon,ImageView imageView){
		if (photos.size() > position) {
			if (mode == MODE_PREVIEW) {
				if(photos.get(position).getPhotoType() == 5){
					vipListener.onVipPhotoClick();
				}else {
					// 浏览模式：进入预览
					LogUtil.error("浏览图片跳转");
					showPreview(position, imageView);
				}
			} else {
				// 选择模式：切换选中状态
				if (photos.get(position).isSelect()) {
					// 取消选择
					if(photos.get(position).getPhotoType() == 5){
						deleteIcon.setVisibility(View.GONE);
					}else {
						photos.get(position).setSelect(false);
						setSelectIcon(false, deleteIcon);
						// Boxing to Long picks ArrayList.remove(Object), which removes the id
						// itself; a bare long would not pick that overload.
						selectedIds.remove(Long.valueOf(photos.get(position).getId()));
						// After a deselect the icon stays visible, now showing the unselected
						// image.
						deleteIcon.setVisibility(View.VISIBLE);
					}
				} else {
					// 选中
					if(photos.get(position).getPhotoType() == 5){
						deleteIcon.setVisibility(View.GONE);
					}else {
						photos.get(position).setSelect(true);
						setSelectIcon(true, deleteIcon);
						selectedIds.add(Long.valueOf(photos.get(position).getId()));
					}
				}
				selectionListener.onSelectionChanged(selectedIds.size());
			}
		}
	}


	/**
	 * The photo URL is stored under R.id.glide_tag, so a recycled view whose URL has not changed
	 * is not loaded again. Type-5 photos load through the rounded loader, show the secret layout
	 * and hide the select icon. Other photos use the standard loader and show the select state
	 * from the photo's own flag.
	 */
	private void bindPhotoSlot(ImageView photoView, int photoIndex, ImageView deleteIcon, LinearLayout secretLayout, PhotoViewHolder mHolder) {
		ViewGroup.LayoutParams params = photoView.getLayoutParams();
		params.height = itemWidth;
		photoView.setLayoutParams(params);
		if(photos.get(photoIndex).getPhotoType() == 5){
			secretLayout.setVisibility(View.VISIBLE);
			if (photoView.getTag(R.id.glide_tag) == null || !photoView.getTag(R.id.glide_tag).equals(photos.get(photoIndex).getPhotothumburl())) {
				photoView.setTag(null);
				ImageLoader.loadRoundedImage(context, photos.get(photoIndex).getPhotothumburl(), photoView);
				photoView.setTag(R.id.glide_tag, photos.get(photoIndex).getPhotothumburl());
			}
			deleteIcon.setVisibility(View.GONE);
		}else {
			if (photoView.getTag(R.id.glide_tag) == null || !photoView.getTag(R.id.glide_tag).equals(photos.get(photoIndex).getPhotothumburl())) {
				NineShowApplication.loadImage(context,photoView,photos.get(photoIndex).getPhotothumburl());
				photoView.setTag(R.id.glide_tag, photos.get(photoIndex).getPhotothumburl());
			}
			setSelectIcon(photos.get(photoIndex).isSelect(), deleteIcon);
			secretLayout.setVisibility(View.GONE);
			if(mode == MODE_SELECT){
				deleteIcon.setVisibility(View.VISIBLE);
			}
		}

	}

	// 关闭预览界面，没有预览时结束页面
	public void dismissPreview() {
		if (null != popupHelper) {
			popupHelper.dismiss();
		} else {
			if (((Activity) context).isFinishing()) {
				return;
			}
			((Activity) context).finish();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
