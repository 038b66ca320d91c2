/*
 * Moves a video player into a container, animates it between a placeholder's size and position and
 * full screen, and animates it back before handing the player to the subclass. The constructor
 * hides the given parent, adds the player and a control overlay, and starts enterFullScreen. An
 * overlay tap, playback completion or back each call exitFullScreen. When that ends, it resets the
 * container size, clears it, pauses the player and calls onVideoDetached. The context is cast to
 * Activity for window flags and finish, so it must be one.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ijkplayer.widget.media.IjkVideoViewNew;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.common.ViewAnimator;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressLint("NewApi") public abstract class VideoExpandHelper {
	
	private IjkVideoViewNew videoPlayer;
	private RelativeLayout containerLayout;
	private RelativeLayout placeholderLayout;
    private int videoWidth ;
    private int videoHeight ;
    /**
     * Starting video size minus the container's measured size, set in enterFullScreen and reused
     * by both later animations.
     */
    private float widthDelta ;
    private float heightDelta ;
    /**
     * The placeholder's on-screen position, fed to ViewAnimator's scaleXY.
     */
    private float offsetX ;
    private float offsetY ;
    private View videoView;
    private View switchView;
    private View videoParent;
    private Context context;
    /**
     * Set by the enter and exit animators while they run; overlay taps are ignored while it is
     * true.
     */
    private boolean animating ;
    private Dynamic dynamic;
    private Boolean expanded = true;

	public VideoExpandHelper(View parent,RelativeLayout containerLayout,RelativeLayout placeholderLayout,IjkVideoViewNew videoPlayer,Context context,Dynamic dynamic){
		this.containerLayout = containerLayout;
		this.placeholderLayout = placeholderLayout;
		this.videoPlayer = videoPlayer;
		this.context = context;
		this.dynamic = dynamic;
		parent.setVisibility(View.INVISIBLE);
		initView();
	}

	// called after the video view has been removed from the full-screen container
	protected abstract void onVideoDetached(IjkVideoViewNew videoPlayer);
	
	/**
	 * Removes the player from the container and pauses it before the subclass receives it.
	 */
	private void release() {
		containerLayout.setVisibility(View.INVISIBLE);
		containerLayout.removeAllViews();
		videoPlayer.pause();
		onVideoDetached(videoPlayer);
	}

	@SuppressLint("InflateParams") private void initView(){
		// Inflated with no parent, so its layout params come from addView; rl_root is then sized
		// to the screen's short side by its long side.
		switchView = LayoutInflater.from(context).inflate(R.layout.video_control_swich, null);
		
		containerLayout.addView(videoPlayer);
		containerLayout.addView(switchView);
		containerLayout.setVisibility(View.VISIBLE);
		
		enterFullScreen();
		
		// Starts playback only if the player is not already playing.
		if (!videoPlayer.isPlaying()) {
			videoPlayer.start();
		}

		View rl_root = switchView.findViewById(R.id.rl_root);
		ViewGroup.LayoutParams lp = rl_root.getLayoutParams();
		lp.width = NineShowApplication.getScreenShortSide(context);
		lp.height = NineShowApplication.getScreenLongSide(context);
		rl_root.setLayoutParams(lp);

		rl_root.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// ignore clicks while an animation is running
				if (animating) return;
				exitFullScreen();
			}
		});

		TextView tvName = (TextView)switchView.findViewById(R.id.tv_roll);
		tvName.setText(dynamic.getInfo().getNickname());
		
		final ImageView switchIcon = (ImageView) switchView.findViewById(R.id.iv_video_switch);
		switchIcon.setBackgroundResource(R.drawable.dynamic_playing_ico);
		switchView.findViewById(R.id.ll_video_switch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon follows the new state: the ended icon when paused, the playing icon
				// when resumed.
				if(videoPlayer.isPlaying()){
					switchIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
					videoPlayer.pause();
				}else{
					switchIcon.setBackgroundResource(R.drawable.dynamic_playing_ico);
					videoPlayer.start();
				}
			}
		});
		
		// When playback finishes, the icon switches to ended and the video collapses.
		videoPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(IMediaPlayer mp) {
				switchIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
				exitFullScreen();
				
			}
		});

	}

	@SuppressLint("NewApi") private void enterFullScreen(){
		expanded = true;
		int[] location = new int[2];
		placeholderLayout.getLocationOnScreen(location);
		videoView = videoPlayer;
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        
        int[] location2 = new int[2];
		containerLayout.getLocationOnScreen(location2);
		videoParent = (View) videoView.getParent();
        
		Rect mSmallVideoRect = new Rect();
		containerLayout.getLocalVisibleRect(mSmallVideoRect);
		
		// Falls back to a size from the screen's short side when the view has not been laid out.
		// With 1080 px, that gives 1080 / 1.6 − 6 = 669 wide and 675 × 1.7 = 1147 high.
		if(videoView.getWidth() == 0 || videoView.getHeight() == 0){
			videoWidth = (int) (NineShowApplication.getScreenShortSide(context) / 1.6 - 6);
	        videoHeight = (int) ((NineShowApplication.getScreenShortSide(context) / 1.6)*1.7);
		}else{
			videoWidth = videoView.getWidth();
			videoHeight = videoView.getHeight();
		}

        widthDelta = videoWidth - containerLayout.getMeasuredWidth();
        heightDelta = videoHeight - containerLayout.getMeasuredHeight();
        offsetY = location[1] ;
        offsetX =location[0];
        
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                ViewAnimator.of(videoView).scaleXY(offsetX * (1 - fraction), offsetY * (1 - fraction));
                ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                // At fraction 0 the view keeps its video size; at 1 it reaches the container's
                // measured size, since videoWidth − widthDelta equals that width.
                lp.width = (int) (videoWidth - widthDelta * fraction);
                lp.height =(int) (videoHeight - heightDelta * fraction);
                videoView.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            // The full-screen window flag is applied only after the expand animation finishes.
            @Override public void onAnimationEnd(Animator animation) {
            	((Activity) context).getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
                animating = false;
            }
            @Override public void onAnimationStart(Animator animation) {
                animating = true;
            }
        });
        va.setDuration(350);
        va.start();
        // The overlay fades in while sliding up from a quarter of its height.
        ViewAnimator.of(switchView).animate().translationY(switchView.getHeight()/4, 0.0F).alpha(0.0F, 1.0F);
	}
	
	private void exitFullScreen(){
		expanded = false;
		// Leaves full screen before the collapse animation starts.
		android.view.WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		((Activity) context).getWindow().setAttributes(attrs);
		((Activity) context).getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		ValueAnimator va = ValueAnimator.ofFloat(0, 1);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (float) animation.getAnimatedValue();
				ViewAnimator.of(containerLayout).scaleXY(offsetX * fraction, offsetY * fraction);
				ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
				// Grows the container from screen size by the deltas. With a 1080 px container and
				// a 669 px video, widthDelta is −411, so the width goes 1080 → 669.
				lp.width = (int) ((NineShowApplication.getScreenShortSide(context)) 

						+ widthDelta * fraction);
				lp.height =(int) ((NineShowApplication.getScreenLongSide(context)) 
						+ heightDelta*fraction);
				containerLayout.requestLayout();
			}
		});
		va.addListener(new AnimatorListenerAdapter() {
			@Override public void onAnimationEnd(Animator animation) {
				// resetLayoutSize runs before release, so the container is already resized when
				// the player is detached; animating clears last.
				va.cancel();
				resetLayoutSize();
				release();
				animating = false;
			}
			@Override public void onAnimationStart(Animator animation) {
				animating = true;
			}
		});
		va.setDuration(350);
		va.start();
	}
	
	/**
	 * A zero-duration animator jumps to its end value, giving the container videoWidth −
	 * widthDelta by videoHeight − heightDelta, the size measured on entry, with zero offsets.
	 */
	private void resetLayoutSize() {
		ValueAnimator va = ValueAnimator.ofFloat(0, 1);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (float) animation.getAnimatedValue();
				ViewAnimator.of(containerLayout).scaleXY(0, 0);
				ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
				lp.width = (int) (videoWidth - widthDelta*fraction);
				lp.height = (int) (videoHeight - heightDelta*fraction);
				containerLayout.requestLayout();
			}
		});
		va.setDuration(0);
		va.start();
	}
	
	/**
	 * expanded turns false as soon as exitFullScreen begins, so a second back press during the
	 * collapse finishes the activity unless it is already finishing.
	 */
	public void onBackPressed() {
		if(expanded){
			exitFullScreen();
		}else{
			if(((Activity) context).isFinishing()) return;
			((Activity) context).finish();
		}
	}

}
