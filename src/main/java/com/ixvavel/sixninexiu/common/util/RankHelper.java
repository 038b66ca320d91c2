/*
 * Shows room-entry banners for chat messages, one at a time. showOrQueue either displays a message
 * at once or appends it to a bounded queue while an animation runs. showMessage fills the texts
 * and picks the light image, background and effect from the returning-user flag, the VIP seat or
 * the wealth level. playEffect then starts one of two animator sets, each built once and reused.
 * Both sets set busy when they start and clear it when they end or are cancelled. On a normal end
 * they call showNext, which takes queued messages until one starts animating.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;

import java.util.ArrayDeque;
import java.util.List;

public class RankHelper {
	
	private Context context = null;
	/**
	 * Decides in showOrQueue whether a message is shown now or queued.
	 */
	private boolean busy = false;
	/**
	 * Oldest-first queue of messages that arrived while an animation ran; showOrQueue keeps it at
	 * 31 entries or fewer.
	 */
	private ArrayDeque<ChatMessage> pendingMessages = null;
	private TextView contentText;
    private TextView levelText;
    private View starView;
    private ImageView lightView;
    private View rootView;
    private View bgView;
    /**
     * Indexed directly by wealth level in getLevelName.
     */
    private String[] levelNames;
    /**
     * Both animators are created on the first playEffect that needs them and restarted for later
     * messages.
     */
    private AnimatorSet effectAnimator;
    private AnimatorSet slideAnimator;

	
	public RankHelper(Context context,View view){
		this.context = context;
		pendingMessages = new ArrayDeque<ChatMessage>();
		this.rootView = view;
		initViews();
		levelNames = context.getResources().getStringArray(R.array.user_level_name);
	}
	
	
	/**
	 * A message without a nickname returns before any animation starts, so busy stays false and
	 * showNext goes on to the next queued message.
	 */
	private void showMessage(ChatMessage message){
		if(TextUtils.isEmpty(message.getNickname())) return;
		String nickname = message.getNickname();
		String levelName = getLevelName(message.getUid(),message.getWealthlevel());
		String enterText = context.getResources().getString(R.string.mb_enter_room_hor_anim,nickname);
		contentText.setText(enterText);
		levelText.setText(levelName);
		// Star and light start hidden for every message; only the full effect reveals them after
		// its slide-in.
		levelText.setVisibility(View.VISIBLE);
		starView.setVisibility(View.INVISIBLE);
		lightView.setVisibility(View.INVISIBLE);
		// The branches are checked in order: returning user, then VIP seat, then wealth level. A
		// VIP at level 25 therefore gets the guest background and label, not the level-23 style.
		if(message.isOld_user_v3()){
			lightView.setImageResource(R.drawable.ic_enter_room_user_back);
			bgView.setBackgroundResource(R.drawable.bg_back_user_enter_room);
			// Returning users show no level label.
			levelText.setText("");
			playEffect(2);
		}else if(message.getIsVipSeat()==1){
			lightView.setImageResource(R.drawable.ic_enter_room_light03);
			bgView.setBackgroundResource(R.drawable.bg_rich_man_come_guest);
			levelText.setText("贵宾");
			playEffect(2);
		}else if(message.getWealthlevel()>=11&&message.getWealthlevel()<23){
			lightView.setImageResource(R.drawable.ic_enter_room_light);
			bgView.setBackgroundResource(R.drawable.bg_rich_man_come_momal);
			playEffect(1);
		}else if(message.getWealthlevel()>=23){
			lightView.setImageResource(R.drawable.ic_enter_room_light02);
			bgView.setBackgroundResource(R.drawable.bg_rich_man_come_higher);
			playEffect(2);
		}
	}
	
	private void initViews(){
		levelText = (TextView) rootView.findViewById(R.id.tv_enter_level);
		starView = rootView.findViewById(R.id.iv_star);
		lightView = (ImageView) rootView.findViewById(R.id.iv_light);
		contentText = (TextView) rootView.findViewById(R.id.tv_enter_content);
		bgView = rootView.findViewById(R.id.fl_item_bg);
		// The banner stays hidden until an animator starts.
		rootView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 提交消息
	 */
	public void submit(ChatMessage message){
		// Null messages are ignored here.
		if(message == null){
			return;
		}
		if (pendingMessages == null) {
			pendingMessages = new ArrayDeque<ChatMessage>();
		}
		
		showOrQueue(message);
	}
	
	/**
	 * 滑入后滑出
	 */
	@SuppressLint("NewApi")
	private AnimatorSet createSlideAnimator(final View target) {
		// Slides the target in from the right over 500 ms, holds it for 1500 ms, then slides it
		// out to the left over 500 ms, about 2.5 s in all. The distance is the screen's short
		// side.
		AnimatorSet set = new AnimatorSet();
        int screenWidth = NineShowApplication.getScreenShortSide(context);
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(target, "translationX", screenWidth, 0);
        slideIn.setDuration(500);
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(target, "translationX", 0, -screenWidth);
        slideOut.setDuration(500);
        slideOut.setStartDelay(1500);
        set.playSequentially(slideIn,slideOut);
        set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				target.setVisibility(View.VISIBLE);
				busy = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Only a normal end advances the queue; a cancel clears busy but leaves queued
				// messages waiting until the next submit.
				target.setVisibility(View.INVISIBLE);
				busy = false;
				showNext();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				busy = false;
			}
		});
        return set;
    }
	
	/**
	 * 显示 queue
	 * @param message
	 */
	public void showOrQueue(ChatMessage message) {
		// Messages with stealthCard equal to 1 are neither shown nor queued.
		if(message != null && message.getStealthCard() == 1) return;
		if(!busy){
			showMessage(message);
		}else {
			// With more than 30 waiting, the oldest is dropped before the new one is added. A size
			// of 31 becomes 30, then 31 again, so the queue never exceeds 31.
			if(pendingMessages.size() > 30){
				pendingMessages.pollFirst();
			}
			pendingMessages.addLast(message);
		}
	}

	/**
	 * 动画效果
	 * @param target
	 */
	@SuppressLint("NewApi")
	private AnimatorSet createEffectAnimator(final View target,final View starView,final View lightView) {
		// The star is hidden at build time as well, because it must stay invisible until the
		// slide-in finishes.
		starView.setVisibility(View.INVISIBLE);
		int screenWidth = NineShowApplication.getScreenShortSide(context);
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator scrInAnimator = ObjectAnimator.ofFloat(target, "translationX", screenWidth, 0);
		scrInAnimator.setDuration(600);
		// Star and light become visible only when the 600 ms slide-in ends.
		scrInAnimator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				starView.setVisibility(View.VISIBLE);
				lightView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		// Placed after the slide-in by the set, so with its 3000 ms delay it runs from 3600 to
		// 4200 ms.
		ObjectAnimator scrOutAnimator = ObjectAnimator.ofFloat(target, "translationX", 0, -screenWidth);
		scrOutAnimator .setStartDelay(3000);
		scrOutAnimator .setDuration(600);
		
		ObjectAnimator startrxin = ObjectAnimator.ofFloat(starView, "scaleX", 0.2f,1f);
		startrxin.setDuration(800);

		ObjectAnimator starryin = ObjectAnimator.ofFloat(starView, "scaleY",  0.2f,1f);
		starryin.setDuration(800);
		
		ObjectAnimator startrxout = ObjectAnimator.ofFloat(starView, "scaleX", 1,0.2f);
		startrxout.setDuration(800);
		
		ObjectAnimator starryout = ObjectAnimator.ofFloat(starView, "scaleY",  1,0.2f);
		starryout.setDuration(800);
		
		ObjectAnimator startrxbig = ObjectAnimator.ofFloat(starView, "scaleX", 0.2f,1.1f);
		startrxbig.setDuration(1400);
		
		ObjectAnimator starrybig = ObjectAnimator.ofFloat(starView, "scaleY",  0.2f,1.1f);
		starrybig.setDuration(1400);

		// The star grows from 0.2 to 1, shrinks back, then grows to 1.1 over 1400 ms. X and Y
		// scale together at each step, for 3000 ms after the 600 ms delay.
		AnimatorSet starAnimatorSet = new AnimatorSet(); //组合动画
		starAnimatorSet.setInterpolator(new LinearInterpolator());
		starAnimatorSet.play(startrxin).with(starryin).before(startrxout);
		starAnimatorSet.play(startrxout).with(starryout).before(startrxbig);
		starAnimatorSet.play(startrxbig).with(starrybig);
		starAnimatorSet.setStartDelay(600);
		
		// Sweeps the light 145 dp to the right three times, since repeatCount 2 adds two repeats.
		// With the delay it ends at 600 + 3 × 1500 = 5100 ms, so the whole set ends then, after
		// the slide-out.
		ObjectAnimator lightAnimator = ObjectAnimator.ofFloat(lightView, "translationX", 0, CommonUtils.dpToPx(context,145));
		lightAnimator.setDuration(1500);
		lightAnimator.setStartDelay(600);
		lightAnimator.setRepeatCount(2);
		lightAnimator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				/* 初始化光的位置 */
				lightView.setX(CommonUtils.dpToPx(context,50));
				// GONE here; the next showMessage sets it INVISIBLE again and the slide-in end
				// makes it visible.
				lightView.setVisibility(View.GONE);
				starView.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		/* 组合总动画 */
		set.play(scrInAnimator).with(starAnimatorSet).with(lightAnimator).before(scrOutAnimator);
		// Same busy and queue handling as the slide animator.
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				target.setVisibility(View.VISIBLE);
				busy = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				target.setVisibility(View.INVISIBLE);
				busy = false;
				showNext();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				busy = false;
			}
		});
		return set;
	}
	
	/**
	 * Plays queued messages in arrival order. A message that starts no animation leaves busy
	 * false, so the loop moves on to the next one; it stops once a started animation has set busy.
	 */
	private void showNext() {
		if(pendingMessages != null) {
			ChatMessage message = pendingMessages.pollFirst();
			while(message != null) {
				 showMessage(message);
				 if(busy) break;
				 message = pendingMessages.pollFirst();
			}
		}
	}
	
	/**
	 * 1 selects the slide; any other value selects the full effect.
	 */
	public void playEffect(int enterEffect){
		if(enterEffect == 1){
			if(null == slideAnimator)
				slideAnimator = createSlideAnimator(rootView);
			slideAnimator.start();
		}else{
			if(null == effectAnimator)
				effectAnimator = createEffectAnimator(rootView,starView,lightView);
			effectAnimator.start();
		}
		rootView.setVisibility(View.VISIBLE);
	}


	/**
	 * A level inside the name array is used as an index. For a higher level, the custom level
	 * whose uid matches, compared as decimal text, supplies the name, and entries with uid 0 are
	 * skipped. With 30 names, level 12 returns entry 12, while level 35 searches the custom list
	 * and falls back to the fixed name.
	 */
	public String getLevelName(long uid,int level){
		if(levelNames == null){
			levelNames = context.getResources().getStringArray(R.array.user_level_name);
		}
		if(level < levelNames.length){
			return levelNames[level];
		}else{
			List<UserCustomLevel> userCustomLevels = NineShowApplication.getUserCustomLevels();
			if(userCustomLevels!=null&&userCustomLevels.size()>0){
				for(UserCustomLevel ucLevel:userCustomLevels){
					if(ucLevel!=null&&ucLevel.getUid()!=0L){
						if(TextUtils.equals(""+uid, ""+ucLevel.getUid())){
							return ucLevel.getLevelName();
						}
					}
				}
			}
		}
		return "自封神";
	}
}
