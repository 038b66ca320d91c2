/*
 * Looks up the live-room header views (anchor info, follow and love-fan buttons, coin and fan
 * counts, guard and sofa entries, PK badges) once from a root view and sends every click on them
 * back to the room fragment. bindRoomInfo picks which header shows from the fragment's room type
 * and the bean's PK state, then calls updateAnchorInfo to fill names, counts and avatar. Room
 * types 8 and 10 use the voice-room views, while all other types use the standard header.
 * refreshFollowState and setCoinCount post their work with runOnUiThread by casting the stored
 * context, so that context must be an Activity. The follow, love-fan and heart animations share
 * the view fields and the lazily built animators.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment2;
import com.ixvavel.sixninexiu.view.HeadBoxView;

public class ChatSender implements View.OnClickListener {

	// 根部布局
	private View rootView;
	// 当前Activity
	private Context context;
	// 房间类型
	private int roomType = 0;
	/**
	 * Supplies the current RoomInfo that many methods read, and receives every forwarded click.
	 */
	private LiveRoomFragment2 roomFragment;
	/**
	 * The follow button of the standard header; shown while the anchor is not followed.
	 */
	public View addAttentionView;
	// 新增关注成功
	private TextView followSucceedView;

	private FrameLayout liveInfoLayout;

	// 关注主播显示图标
	private ImageView loveFansView;

	private LinearLayout loveFansHintLayout;

	private LinearLayout coinLayout;

	private ImageView avatarView;
	private TextView anchorNameView;
	private TextView voiceFansCountView;
	private TextView voiceFansValueView;
	/**
	 * 点击关注的Button
	 */
	private TextView soundsAttentionView;

	private LinearLayout anchorInfoLinear;

	private View anchorInfoLayout;

	private RelativeLayout liveInfoRelative;

	private TextView anchorNameView2;

	private TextView anchorCoinView;

	private TextView anchorFansView;

	private FrameLayout rightButtonLayout;

	private RelativeLayout soundTypeLayout;

	private View sofaGatewayView;
	/**
	 * pkRecordView shows the PK win count; while it is visible, updateAnchorInfo skips loading the
	 * head frame.
	 */
	private TextView guardGatewayView, pkRecordView;

	private ImageView soundsListButton;

	private AnimationDrawable loveFansDrawable;
	private Animation loveFansInAnim, loveFansOutAnim;
	// PK处罚
	private ImageView pkPunishmentView;
	/**
	 * Views are looked up at once, so when rootView is null every view field stays null and later
	 * calls that touch them will fail.
	 */
	public ChatSender(LiveRoomFragment2 roomFragment, Context context, View rootView, int roomType) {
		this.roomFragment = roomFragment;
		this.context = context;
		this.rootView = rootView;
		this.roomType = roomType;
		initViews();
	}

	/**
	 * Each view that initViews registers lands here and is handled only by the fragment.
	 */
	@Override
	public void onClick(View v) {
		roomFragment.onClick(v);
	}

	/**
	 * Built on the first follow-success animation and reused on later runs.
	 */
	private ObjectAnimator widthExpandAnimator;
	private ObjectAnimator widthShrinkAnimator;
	/**
	 * Every view given a click listener here must exist in rootView's layout, because findViewById
	 * results are used without a null check.
	 */
	private void initViews() {
		if (rootView == null)
			return;

		liveInfoLayout = (FrameLayout) rootView.findViewById(R.id.fl_liveinfo);

		anchorInfoLayout = rootView.findViewById(R.id.fl_souds_anchor_info);
		soundTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sound_type);
		soundsListButton = (ImageView) rootView.findViewById(R.id.iv_sounds_anchor_list_btn);

		// 音乐直播头部
		anchorInfoLinear = (LinearLayout) rootView.findViewById(R.id.ll_liveroom_anchor_info);
		anchorInfoLayout.setOnClickListener(this);

		avatarView = (ImageView) rootView.findViewById(R.id.iv_anchor_avatar);
		pkPunishmentView = (ImageView) rootView.findViewById(R.id.iv_pk_punishment);
		pkRecordView = (TextView) rootView.findViewById(R.id.tv_pk_record);
		avatarView.setOnClickListener(this);
		pkPunishmentView.setOnClickListener(this);

		coinLayout = (LinearLayout) rootView.findViewById(R.id.ll_liveroom_coin);
		coinLayout.setOnClickListener(this);
		anchorCoinView = (TextView) rootView.findViewById(R.id.tv_anchor_coin);
		guardGatewayView = (TextView) rootView.findViewById(R.id.tv_guard_gateway);
		liveInfoRelative = (RelativeLayout) rootView.findViewById(R.id.ll_liveroom_liveinfo);
		liveInfoRelative.setOnClickListener(this);
		anchorFansView = (TextView) rootView.findViewById(R.id.tv_anchor_fans);
		anchorNameView2 = (TextView) rootView.findViewById(R.id.tv_anchor_name);

		rightButtonLayout = (FrameLayout) rootView.findViewById(R.id.fl_right_button);
		addAttentionView = rootView.findViewById(R.id.iv_add_attention);
		loveFansView = (ImageView) rootView.findViewById(R.id.iv_lovefans);
		followSucceedView = (TextView) rootView.findViewById(R.id.tv_follow_succeed);
		loveFansHintLayout = (LinearLayout) rootView.findViewById(R.id.ll_lovefans_hint);
		soundsAttentionView = (TextView) rootView.findViewById(R.id.iv_sounds_attention);
		anchorNameView = (TextView) rootView.findViewById(R.id.tv_liveroom_anchor_name);
		voiceFansCountView = (TextView) rootView.findViewById(R.id.tv_fans_count);
		voiceFansValueView = (TextView) rootView.findViewById(R.id.tv_fans_value);
		anchorNameView.setOnClickListener(this);
		soundsAttentionView.setOnClickListener(this);
		addAttentionView.setOnClickListener(this);
		loveFansView.setOnClickListener(this);
		loveFansHintLayout.setOnClickListener(this);
		guardGatewayView.setOnClickListener(this);

		sofaGatewayView = rootView.findViewById(R.id.iv_sofa_gateway);
		sofaGatewayView.setOnClickListener(this);
	}

	private void playFollowSucceedAnim() {
		followSucceedView.setVisibility(View.VISIBLE);
		if (widthExpandAnimator == null) {
			// The animator sets the TextView width from 28dp to 84dp over 1 s, and the update
			// listener also writes the layout params width so the parent lays it out again.
			widthExpandAnimator = ObjectAnimator.ofInt(followSucceedView, "width", new int[] { SizeUtils.dp2px(28.0F), SizeUtils.dp2px(84.0F) });
			widthExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					followSucceedView.getLayoutParams().width = ((Integer) animation.getAnimatedValue()).intValue();
					followSucceedView.requestLayout();
				}
			});
			widthExpandAnimator.setInterpolator(new LinearInterpolator());
			widthExpandAnimator.setDuration(1000);
		}

		if (widthShrinkAnimator == null) {
			widthShrinkAnimator = ObjectAnimator.ofInt(followSucceedView, "width", new int[] { SizeUtils.dp2px(84.0F), SizeUtils.dp2px(28.0F) });
			widthShrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					followSucceedView.getLayoutParams().width = ((Integer) animation.getAnimatedValue()).intValue();
					followSucceedView.requestLayout();
				}
			});
			widthShrinkAnimator.setInterpolator(new LinearInterpolator());
			widthShrinkAnimator.setDuration(1000);
		}

		AnimatorSet set = new AnimatorSet();

		set.play(widthExpandAnimator);
		// The expand animation runs from 0 to 1000 ms, and the shrink starts 2000 ms after the set
		// starts, so the text stays at full width for about 1 s before shrinking back by 3000 ms.
		set.play(widthShrinkAnimator).after(2000);
		set.start();
		widthExpandAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The text is set only once the box has fully widened, so it never shows in the
				// narrow box.
				followSucceedView.setText("已关注\n加个真爱团吧");
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		widthShrinkAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Clearing the text as the shrink starts keeps it from wrapping inside the
				// narrowing box.
				followSucceedView.setText("");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ObjectAnimator hideAnim = ObjectAnimator.ofFloat(followSucceedView, "rotationY", new float[] {
						0, 90 });
				ObjectAnimator showAnim = ObjectAnimator.ofFloat(loveFansView, "rotationY", new float[] {
						270, 360 });
				hideAnim.setInterpolator(new LinearInterpolator());
				showAnim.setInterpolator(new LinearInterpolator());
				hideAnim.setDuration(300);
				showAnim.setDuration(300);
				AnimatorSet set = new AnimatorSet();
				// The builder makes hideAnim wait for showAnim, so the heart icon turns from 270
				// to 360 degrees first, and then the success box turns from 0 to 90 degrees
				// edge-on.
				set.play(hideAnim).after(showAnim);
				set.start();
				hideAnim.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						followSucceedView.setVisibility(View.GONE);
						// Resetting the rotation to 0 lets the next run of this animation start
						// face-on instead of stuck at 90 degrees.
						followSucceedView.setRotationY(0);
						liveInfoRelative.setEnabled(true);
						liveInfoRelative.setClickable(true);
						if (roomFragment.getRoomInfo() != null) {
							// The final icons follow the fragment's current follow state, not the
							// state when the animation began.
							loveFansView.setVisibility(roomFragment.getRoomInfo().isfollow() ? View.VISIBLE : View.GONE);
							addAttentionView.setVisibility(roomFragment.getRoomInfo().isfollow() ? View.INVISIBLE : View.VISIBLE);
						}
					}

					@Override
					public void onAnimationCancel(Animator arg0) {
					}
				});
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

	}

	/**
	 * 开启爱心动画
	 */
	public void startLoveFansAnim() {
		// The lovefans_anim resource must be an AnimationDrawable, because getDrawable is cast to
		// one.
		if (loveFansView != null) {
			loveFansView.setImageResource(R.drawable.lovefans_anim);
			loveFansDrawable = (AnimationDrawable) loveFansView.getDrawable();
			loveFansDrawable.start();
		}
	}

	// 红心数量和音乐关注数
	public void setFansCount(int count, int roomType) {

		// Room types 8 and 10 write to the voice-room count, and every other type writes to the
		// standard header, both with the same format string.
		if (roomType != 8 && roomType != 10) {
			if (anchorFansView != null) {
				anchorFansView.setText(NineShowApplication.appContext.getResources().getString(R.string.mb_liveroom_anchorinfo,
						"" + count));
			}
		} else {
			if (voiceFansCountView != null) {
				voiceFansCountView.setText(NineShowApplication.appContext.getResources().getString(R.string.mb_liveroom_anchorinfo,
						"" + count));
			}
		}
	}

	/**
	 * 变更主播信息
	 */
	public void updateAnchorInfo(RoomInfo bean) {
		// Nothing is updated unless all four of these views were found.
		if (anchorNameView != null && anchorNameView2 != null && anchorCoinView != null && anchorFansView != null) {
			if (bean.getRoomType() == 8 || bean.getRoomType() == 10) {// 音乐直播
				String name = bean.getVoiceMicInfo().getMicNickname();
				// An empty nickname or the string "0" is treated as no anchor on the mic, so the
				// follow button is hidden.
				if (TextUtils.isEmpty(name) || name.equals("0")) {
					anchorNameView.setText("暂无主播");
					ViewVisibilityUtil.setVisibilityOrToggle(soundsAttentionView, View.GONE);
				} else {
					anchorNameView.setText(bean.getVoiceMicInfo().getMicNickname());
					soundsAttentionView.setVisibility(bean.getVoiceMicInfo().getIsFollow() == 1 ? View.GONE
							: View.VISIBLE);
				}
				// The count comes from the fragment's RoomInfo user count, not from the bean
				// passed in.
				voiceFansCountView.setText(context.getResources().getString(R.string.mb_liveroom_anchorinfo,
						(roomFragment.getRoomInfo().getUsercount()) + ""));
				voiceFansValueView.setText(bean.getHotprice() + "");

			} else {
				anchorNameView2.setText(bean.getNickname());
				// setCoinCount posts to the UI thread and picks its target view from the
				// fragment's room type.
				this.setCoinCount(bean.getHotprice());
				anchorFansView.setText(context.getResources().getString(R.string.mb_liveroom_anchorinfo,
						(roomFragment.getRoomInfo().getUsercount()) + ""));
				addAttentionView.setVisibility(bean.isfollow() ? View.GONE : View.VISIBLE);
				Log.d("111", "showFollowPop: ");
				ImageLoader.loadAvatar(context, bean.getHeadimage(), avatarView);
				// The heart shows only for a followed anchor whose signed is 1, and the right
				// button area is hidden when both it and the follow button are gone.
				loveFansView.setVisibility(bean.isfollow() && bean.getSigned() == 1 ? View.VISIBLE : View.GONE);
				if (addAttentionView.getVisibility() == View.GONE && loveFansView.getVisibility() == View.GONE) {
					rightButtonLayout.setVisibility(View.GONE);
				} else {
					rightButtonLayout.setVisibility(View.VISIBLE);
				}
				// 更新守护和沙发入口
				updateRightButtons(bean);

			}
			// The head frame HeadBoxView is made once, bound to the avatar, and reused on later
			// updates.
			if(pkRecordView.getVisibility()!=View.VISIBLE) {
				if (headBoxView == null) {
					headBoxView = new HeadBoxView(context);
					headBoxView.setHeadImage(avatarView);
				}
				headBoxView.loadBoxImage(bean.getHeadframe());
			}
		}
	}

	private HeadBoxView headBoxView;

	/**
	 * 绑定主播信息
	 */
	public void bindRoomInfo(RoomInfo bean) {
		if (rootView == null)
			return;
		// A missing live info layout is looked up again from rootView before visibility is set.
		if (liveInfoLayout == null) {
			if (rootView != null)
				liveInfoLayout = (FrameLayout) rootView.findViewById(R.id.fl_liveinfo);
		} else {
			if (soundTypeLayout == null || soundsListButton == null || rootView != null) {
				soundTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sound_type);
				soundsListButton = (ImageView) rootView.findViewById(R.id.iv_sounds_anchor_list_btn);
			}
		}

		// Type 8 shows the voice header and hides the standard header, guard, sofa and coin views.
		if (roomFragment.getRoomInfo().getRoomType() == 8) { // 音频直播
			ViewVisibilityUtil.setVisibilityOrToggle(anchorInfoLayout,View.VISIBLE);
			ViewVisibilityUtil.setVisibilityOrToggle(liveInfoLayout,View.GONE);
			ViewVisibilityUtil.setVisibilityOrToggle(anchorInfoLinear,View.VISIBLE);
			ViewVisibilityUtil.setVisibilityOrToggle(guardGatewayView,View.INVISIBLE);
			ViewVisibilityUtil.setVisibilityOf2(sofaGatewayView,coinLayout,View.GONE);

			// 房间ID666和999背景不同
			if ("666".equals(roomFragment.getRoomInfo().getRid() + "")) {
				soundTypeLayout.setBackgroundResource(R.drawable.mb_live_sounds_anchor_bg);
				soundsListButton.setImageResource(R.drawable.mb_live_sounds_anchor_bt);
			} else if ("999".equals(roomFragment.getRoomInfo().getRid() + "")) {
				soundTypeLayout.setBackgroundResource(R.drawable.mb_live_xuanwu_anchor_bg);
				soundsListButton.setImageResource(R.drawable.mb_live_xuanwu_anchor_bt);
			}
		} else if (10 == roomFragment.getRoomInfo().getRoomType()) {
			ViewVisibilityUtil.setVisibilityOrToggle(guardGatewayView,View.INVISIBLE);
			ViewVisibilityUtil.setVisibilityOrToggle(sofaGatewayView,View.GONE);
			soundTypeLayout.setBackgroundResource(R.drawable.activity_room_head);
        }else {
			if (liveInfoLayout != null) {
				ViewVisibilityUtil.setVisibilityOrToggle(liveInfoLayout,View.VISIBLE);
			}
			ViewVisibilityUtil.setVisibilityOf2(anchorInfoLayout,anchorInfoLinear,View.GONE);
			ViewVisibilityUtil.setVisibilityOf3(coinLayout,guardGatewayView,sofaGatewayView,View.VISIBLE);
		}
		//判断是否被禁播
		if(bean.getBlackHouse()==0){
			ViewVisibilityUtil.setVisibilityOf2(pkPunishmentView,pkRecordView,View.GONE);
			if(bean.getBhouse() != null&& !TextUtils.isEmpty(bean.getBhouse().getSuccnum()) && Integer.valueOf(bean.getBhouse().getSuccnum()) >= 3){
				ViewVisibilityUtil.setVisibilityOrToggle(pkRecordView,View.VISIBLE);
				if(Integer.valueOf(bean.getBhouse().getSuccnum()) >= 10){
					ViewVisibilityUtil.setHtmlText(pkRecordView,bean.getBhouse().getSuccnum());
				}else{
					ViewVisibilityUtil.setHtmlText(pkRecordView," "+bean.getBhouse().getSuccnum());
				}
			}
		}else{
			// Under punishment only the punishment badge is changed, and pkRecordView keeps
			// whatever visibility it had.
			ViewVisibilityUtil.setVisibilityOrToggle(pkPunishmentView,View.VISIBLE);
		}

		// 替换主播信息
		updateAnchorInfo(bean);
	}


	/**
	 * 根据房间类型隐藏守护和沙发入口
	 */
	private void updateRightButtons(RoomInfo roomBean) {
		if (roomFragment != null) {
			if (roomFragment.getRoomInfo() != null) {
				// Only for room types that RoomTypeChecker marks, the guard and sofa entries are
				// hidden, and the right area stays only while the anchor is unfollowed and the
				// bean's type is not 19.
				if (RoomTypeChecker.isGatewayHiddenRoomType(roomFragment.getRoomInfo().getRoomType())) {
					if (sofaGatewayView != null && guardGatewayView != null) {
						sofaGatewayView.setVisibility(View.GONE);
						guardGatewayView.setVisibility(View.GONE);
						if (roomBean != null) {
							if (roomBean.isfollow() || roomBean.getRoomType() == 19) {
								rightButtonLayout.setVisibility(View.GONE);
							} else {
								rightButtonLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 刷新关注状态
	 */
    public void refreshFollowState(final RoomInfo roomInfo) {
        // A null roomInfo is ignored, and no UI work is posted.
        if (roomInfo == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // For voice rooms, the visibility that stays is set by the mic holder's isFollow:
                // 0 shows the follow button, and any other value hides it.
                if (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10) {
                    soundsAttentionView.setVisibility(roomFragment.getRoomInfo().isfollow() ? View.GONE
                            : View.VISIBLE);
                    if (roomInfo.getVoiceMicInfo().getIsFollow() == 0) {
                        soundsAttentionView.setVisibility(View.VISIBLE);
                    } else {
                        soundsAttentionView.setVisibility(View.GONE);
                    }
                } else {
                    if (roomInfo.isfollow()) {
                        addAttentionView.setVisibility(View.INVISIBLE);
                        // This check reads the constructor's room type, so rooms of type 18 or 19
                        // skip the success animation and keep only the hidden follow button.
                        if (roomType != 19 && roomType != 18) {
                            playFollowSucceedAnim();
                        }
                    } else {
                        addAttentionView.setVisibility(View.VISIBLE);
                    }
                    soundsAttentionView.setVisibility(View.VISIBLE);
                }

                // Only signed anchors keep the right button area, and the heart stays hidden until
                // the anchor is followed; updateRightButtons may still hide the area afterwards.
                if (roomInfo.getSigned() == 1) {
                    rightButtonLayout.setVisibility(View.VISIBLE);
                    if (!roomInfo.isfollow()) {
                        loveFansView.setVisibility(View.GONE);
                    }
                } else {
                    loveFansView.setVisibility(View.GONE);
                    rightButtonLayout.setVisibility(View.GONE);
                }
                updateRightButtons(roomInfo);
            }
        });
    }

	/**
	 * 显示关注主播图标提醒用户
	 */
	public boolean showLoveFans(final boolean isFullScreen) {
		// The method returns true only when the slide-in was started, and in full screen or
		// without the hint layout it does nothing and returns false.
		if (loveFansHintLayout != null && !isFullScreen) {
			loveFansInAnim = AnimationUtils.loadAnimation(NineShowApplication.appContext, R.anim.lovefans_in);
			loveFansInAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					loveFansHintLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});
			loveFansHintLayout.startAnimation(loveFansInAnim);
			return true;
		}
		return false;
	}

	/**
	 * 隐藏关注主播图标动画
	 */
	public void hideLoveFans(final Activity activity, final boolean isFullScreen) {
		if (!isFullScreen) {
			// A new out animation is loaded on each call, replacing the stored one.
			loveFansOutAnim = AnimationUtils.loadAnimation(NineShowApplication.appContext, R.anim.lovefans_out);
			loveFansOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// The hint is hidden and the heart animation restarted only while the activity
					// is still alive, so the views of a finishing activity are left alone.
					if (activity != null && !activity.isFinishing()) {
						loveFansHintLayout.setVisibility(View.GONE);
						loveFansView.setImageResource(R.drawable.lovefans_anim);
						loveFansDrawable = (AnimationDrawable) loveFansView.getDrawable();
						loveFansDrawable.start();
					}
				}
			});
			loveFansHintLayout.startAnimation(loveFansOutAnim);
		}
	}

	/**
	 * 停止动画
	 */
	public void stopLoveFansAnim() {
		// The heart is stopped only when its animation was started and is still running, and then
		// the animated drawable is swapped for the static icon.
		if (loveFansDrawable != null) {
			if (loveFansDrawable.isRunning()) {
				loveFansView.setImageResource(R.drawable.mblive_lovefans_icon);
				loveFansDrawable.stop();
			}
		}
	}


	/**
	 * The coin value is written as its plain decimal digits, and the call must be on an Activity
	 * context because it posts through runOnUiThread.
	 */
	public void setCoinCount(final long coin){
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (roomFragment.getRoomInfo().getRoomType() == 8 || roomFragment.getRoomInfo().getRoomType() == 10) {
					if (voiceFansValueView != null) {
						voiceFansValueView.setText(new StringBuffer().append(coin).toString());
					}
				} else {
					if (anchorCoinView != null) {
						anchorCoinView.setText(new StringBuffer().append(coin).toString());
					}
				}
			}
		});
	}

}
