/*
 * Shows a post's photos as a single image, a row of two squares or a three-column grid of squares,
 * with spacing between cells. setPhotos must be called first: it inflates one item view per photo,
 * stores the photo count and, for a lone photo, picks a layout mode from its thumbnail size.
 * onMeasure and onLayout then branch on that count, and each layout pass ends by loading the
 * thumbnails into the item images. Taps go through PhotoClickListener to OnPhotoClickListener with
 * the shared imageViews list. SPACING and MEASURED_WIDTH are static, so every instance writes and
 * reads the same values.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoSoftImgView extends ViewGroup {
	private static final String TAG = "AutoSoftImgView";

	private static final String TAG_ALT = "AutoSoftImgView1";

	/**
	 * Photo data in child order; index i here feeds the image of child i in loadImages and
	 * onClick.
	 */
	private List<DynamicPhotoInfo> photos;
	/**
	 * Only consulted by measureSingle, and only changed by setPhotos when there is exactly one
	 * photo.
	 */
	private int layoutMode = LAYOUT_FIXED_HEIGHT;

	private Context context;

	public static final int LAYOUT_SQUARE = 11;// 正方形
	public static final int LAYOUT_FULL_WIDTH = 12;// 满屏宽度

	public static final int LAYOUT_FIXED_HEIGHT = 13;

	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	public static final int FIVE = 5;
	public static final int SIX = 6;
	public static final int SEVEN = 7;
	public static final int EIGHT = 8;
	public static final int NINE = 9;

	private static float RATIO = 0.776f;

	private static int SPACING;

	private static int MEASURED_WIDTH;
	/**
	 * Set from photos.size() in setPhotos; selects the measure and layout branch (1, 2, or
	 * anything else).
	 */
	private int itemCount = 0;

	private boolean showAll;

	private String currentUrl;

	/**
	 * One list object reused across taps: it is cleared and refilled on each tap, so a listener
	 * that keeps it sees later contents.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

	private View contentView;

	// 监听
	public interface OnPhotoClickListener {
		void onItemClick(int position, String currentUrl, ArrayList<ImageView> imageViews, boolean showAll);
	}

	private OnPhotoClickListener clickListener;

	public AutoSoftImgView(Context context) {
		super(context);
		initSpacing();
	}

	public AutoSoftImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSpacing();
	}

	public AutoSoftImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSpacing();
	}

	/**
	 * 初始化间距
	 */
	private void initSpacing() {
		// Static, so each new instance recomputes it and the value is shared by all instances.
		SPACING = com.blankj.utilcode.util.SizeUtils.dp2px(4.0F);
	}

	/**
	 * Zero width or height gives fixed height; equal gives square; wider gives full width; taller
	 * gives fixed height. Example: 800 by 600 gives LAYOUT_FULL_WIDTH.
	 */
	private void updateLayoutMode(int width, int heigth) {
		if (width == 0 || heigth == 0) {
			layoutMode = LAYOUT_FIXED_HEIGHT;
		} else {
			if (width == heigth) {
				layoutMode = LAYOUT_SQUARE;
			}
			if (width > heigth) {
				layoutMode = LAYOUT_FULL_WIDTH;
			}
			if (width < heigth) {
				layoutMode = LAYOUT_FIXED_HEIGHT;
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call fills getMeasuredWidth() from the parent spec, which the branches below
		// use as the available width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getChildCount() <= 0) {
			return;
		}
		LogUtil.errorWithTag(TAG, "onMeasure");
		// Static, so the last instance measured sets the width read by every instance's measure
		// helpers.
		MEASURED_WIDTH = getMeasuredWidth();
		switch (itemCount) {
		case ONE:
			measureSingle();
			break;
		case TWO:
			measureSmallGrid();
			break;
		default:
			measureGrid();
			break;
		}
	}

	private void measureSingle() {
		if (getChildCount() <= 0) {
			return;
		}
		// Square uses the full measured width for both sides, full width uses that width times
		// RATIO and the constant for height, and fixed height ignores the parent width entirely.
		switch (layoutMode) {
		case LAYOUT_SQUARE:
			int childWidthSpec = MeasureSpec.makeMeasureSpec(MEASURED_WIDTH, MeasureSpec.EXACTLY); // 子View的宽Spec
			int childHeightSpec = MeasureSpec.makeMeasureSpec(MEASURED_WIDTH, MeasureSpec.EXACTLY); // 子View的高Spec
			getChildAt(0).measure(childWidthSpec, childHeightSpec); // 子View进行初始的测量
			setMeasuredDimension(MEASURED_WIDTH, MEASURED_WIDTH); 
			LogUtil.errorWithTag(TAG, "measuretone ONE_SQUARE_--------" + MEASURED_WIDTH + "---------------"
					+ MEASURED_WIDTH);
			break;
		case LAYOUT_FULL_WIDTH:
			int childWidthSpectFULL = MeasureSpec.makeMeasureSpec(MEASURED_WIDTH, MeasureSpec.EXACTLY); // 子View的宽Spec
			int childHeightSpectFULL = MeasureSpec.makeMeasureSpec((int) (MEASURED_WIDTH * RATIO * 0.6652920962199312), MeasureSpec.EXACTLY); // 子View的高Spec
			getChildAt(0).measure(childWidthSpectFULL, childHeightSpectFULL); // 子View进行初始的测量
			setMeasuredDimension(MEASURED_WIDTH, (int) (MEASURED_WIDTH * RATIO * 0.6652920962199312));
			LogUtil.errorWithTag(TAG, "measuretone  ONE_WIDTH _--------" + MEASURED_WIDTH + "---------------"
					+ (int) (MEASURED_WIDTH * RATIO * 0.6652920962199312));
			break;
		case LAYOUT_FIXED_HEIGHT:
			// A fixed 159 by 239 dp box, converted to pixels for the current screen density.
			int newWidth = com.blankj.utilcode.util.SizeUtils.dp2px(159.0F);
			int newHeight = com.blankj.utilcode.util.SizeUtils.dp2px(239.0F);
			LogUtil.errorWithTag(TAG, "measuretone ONE_HEIGHT_--------" + newWidth + "---------------" + newHeight);
			int childWidthSpecOne = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY); // 子View的宽Spec
			int childHeightSpecOne = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY); // 子View的高Spec
			getChildAt(0).measure(childWidthSpecOne, childHeightSpecOne); // 子View进行初始的测量
			setMeasuredDimension(newWidth, newHeight); // 自定义衍生类测量完毕
			break;
		}

	}

	/**
	 * 2张图片
	 */
	private void measureSmallGrid() {
		int childAllWidthAndSpace = MEASURED_WIDTH ;// 子View的宽及空隙
		// Two equal squares sharing one gap; e.g. width 1000 and SPACING 12 give (1000 - 12) / 2 =
		// 494 px each.
		int childWidth = (childAllWidthAndSpace - SPACING) / 2; // 实际宽度
		int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY); // 测量后的宽Spec
		int childHeightSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY); // 测量后的高Spec
		for (int index = 0; index < getChildCount(); index++) { // 遍历循环
			getChildAt(index).measure(childWidthSpec, childHeightSpec); // 子View进行初始的测量
		}
		// The view's own size is set only for two or four photos, the two giving one row and four
		// giving a two-by-two block.
		if (photos != null && photos.size() > 0) {// 没有子不去绘制
			if (photos.size() == TWO) {
				setMeasuredDimension(childWidth * 2 + SPACING, childWidth);
			}
			if (photos.size() == FOUR) {
				setMeasuredDimension(childWidth * 2 + SPACING, childWidth * 2 + SPACING);
			}
		}
	}

	/**
	 * 3张及以上的图片
	 */
	private void measureGrid() {
		int childAllWidthAndSpace = MEASURED_WIDTH;// 子View的宽及空隙
		// Three cells and two gaps per row; e.g. width 1000 and SPACING 12 give (1000 - 24) / 3 =
		// 325 px.
		int childWidth = (childAllWidthAndSpace - SPACING * 2) / 3; // 实际宽度
		for (int index = 0; index < getChildCount(); index++) { // 遍历循环
			int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY); // 测量后的宽Spec
			int childHeightSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY); // 测量后的高Spec
			getChildAt(index).measure(childWidthSpec, childHeightSpec); // 子View进行初始的测量
		}
		// Zero-based index of the last row; e.g. 7 children give row 2, so height is 325 * 3 + 12
		// * 2 = 999.
		int row = (getChildCount() - 1) / 3;
		setMeasuredDimension(childWidth * 3 + SPACING * 2, childWidth * (row + 1) + SPACING * row); // 自定义衍生类测量完毕
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() <= 0) {
			return;
		}
		LogUtil.errorWithTag(TAG, "onLayout");

		// Padding offsets serve as the origin for every branch, and all cells take their size from
		// child 0, since every cell is measured to the same spec.
		int topOffset = getTopPaddingOffset();
		int leftOffset = getLeftPaddingOffset();
		int widthTemp = 0;
		int heightTemp = 0;
		switch (itemCount) {
		case ONE:
			layoutSingle();
			break;
		case TWO:
			widthTemp = getChildAt(0).getMeasuredWidth();
			heightTemp = getChildAt(0).getMeasuredHeight();
			for (int index = 0; index < getChildCount(); index++) { // 遍历循环
				// Child i starts at i cell widths plus i gaps from the left offset, so the second
				// child sits one width and one gap to the right.
				getChildAt(index).layout((index) * widthTemp + leftOffset + (index) * SPACING, topOffset,
						(index + 1) * widthTemp + leftOffset + (index) * SPACING, heightTemp);
			}
			break;
		default:// 3个以上的自动折行排版
			layoutGrid();
			break;
		}
		// Runs after each layout pass, so thumbnails are requested again whenever the view is laid
		// out.
		loadImages();// 加载图片
	}

	private void layoutSingle() {
		int topOffset = getTopPaddingOffset();
		int leftOffset = getLeftPaddingOffset();
		int widthTemp = getChildAt(0).getMeasuredWidth();
		int heightTemp = getChildAt(0).getMeasuredHeight();
		LogUtil.errorWithTag(TAG, "layout " + widthTemp + "-----" + heightTemp);
		getChildAt(0).layout(leftOffset, topOffset, widthTemp, heightTemp);
	}

	/**
	 * 3张及以上图片的布局，每行3张
	 */
	private void layoutGrid() {
		int topOffset = getTopPaddingOffset();
		int leftOffset = getLeftPaddingOffset();
		int widthTemp = getChildAt(0).getMeasuredWidth();
		int heightTemp = getChildAt(0).getMeasuredHeight();

		int left = leftOffset;
		int top = topOffset;
		int right = leftOffset + widthTemp;
		int bottom = top + heightTemp;
		// The index++ then index-- pair tests (index + 1) % 3, so the cursor wraps to a new row
		// after every third child: children 0 to 2 fill row 0 and child 3 starts row 1.
		for (int index = 0; index < getChildCount(); index++) { // 遍历循环
			getChildAt(index).layout(left, top, right, bottom);
			index++;
			if (index % 3 == 0) {// 控制换行
				left = leftOffset;
				right = leftOffset + widthTemp;
				top += SPACING + heightTemp;
				bottom = top + heightTemp;
			} else {
				left += SPACING + widthTemp;
				right += SPACING + widthTemp;
			}
			index--;
		}
	}

	/**
	 * 加载图片
	 */
	private void loadImages() {
		// When showAll is set, no thumbnails are requested at all.
		if (showAll)
			return;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Each inflated item must contain R.id.iv_item; photos.get(i) assumes one photo per
			// child, which setPhotos keeps.
			ImageView imageView = (ImageView) getChildAt(i).findViewById(R.id.iv_item);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.loadImageDontTransform(getContext(), photos.get(i).getPhotothumburl(),
					imageView, R.drawable.anthor_moren);
		}
	}

	public void setAsivClickListener(OnPhotoClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setmContext(Context context) {
		this.context = context;
	}

	public void setPhotos(List<DynamicPhotoInfo> photos, final boolean showAll) {
		// A null list is ignored and leaves the current children and state in place.
		if (photos == null)
			return;
		// Old items go first so a reused view never mixes children from an earlier post.
		removeAllViews();
		this.photos = photos;
		itemCount = photos.size();
		if (itemCount == ONE) {
			updateLayoutMode(photos.get(0).getThumbw(),photos.get(0).getThumbh());
		}

		this.showAll = false;
		for (int i = 0; i < photos.size(); i++) {
			// 添加View
			LogUtil.errorWithTag(TAG, "SIZE COUNT"+photos.size());
			// Inflated with this as parent so its layout params are built, but not attached until
			// addView, keeping one add per photo.
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_image_item, this, false);
			ImageView iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
			addView(itemView);

			// Each listener captures its photo's index, which is passed back as position on tap.
			iv_item.setOnClickListener(new PhotoClickListener(i));

		}
		invalidate();
	}

	/**
	 * Bound to a single child position; reads the enclosing view's current photos and children at
	 * tap time.
	 */
	public class PhotoClickListener implements OnClickListener {

		int position;

		public PhotoClickListener(int position) {

			this.position = position;
		}

		@Override
		public void onClick(View view) {

			if (clickListener != null) {
				// With showAll set, currentUrl and the list are passed on as they stand, without
				// rebuilding.
				if (showAll == true) {
					clickListener.onItemClick(position, currentUrl, imageViews, showAll);
				} else {
					// Rebuilt from the current children so the list order matches photo order.
					imageViews.clear();
					for (int i = 0; i < getChildCount(); i++) {
						ImageView imageView = (ImageView) getChildAt(i).findViewById(R.id.iv_item);
						imageViews.add(imageView);
					}
					// Gives the tapped photo's thumbnail URL along with every image in the grid.
					clickListener.onItemClick(position, photos.get(position).getPhotothumburl(), imageViews, showAll);
				}
			}
		}

	}

}
