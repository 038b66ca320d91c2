/*
 * Builds and drives the dialogs around an anchor PK match: the end-of-match result dialog with up
 * to four anchor slots, the punishment prompt, a contribution ranking list and a punishment
 * picker. showPkEndResult moves the current user's own room to the front of the shared
 * anchorResults list, inflates the result layout, caches its views through bindEndResultViews and
 * fills each slot through bindAnchorSlot; the dialog closes itself after 60 seconds. Slot buttons
 * either load room info and switch rooms, or call rescueAnchor, which can clear the room's
 * black-house flag and schedules the punishment dialog's cancel through the handler.
 * refreshAnchorByRid lets outside code mark one anchor as rescued and rebind only that slot. The
 * two static dialogs share no state with instances.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorResult;
import com.ixvavel.sixninexiu.bean.PkUserThmeBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PkResultHelper {
    /**
     * Host activity: the context for every dialog, toast and image load, and the screen that
     * switchRoom finishes before entering another room.
     */
    private Activity activity;
    /**
     * Current room. Its bhouse data fills the punishment text, and after a successful type 1
     * rescue its black-house flag is set to 0.
     */
    private RoomInfo roomInfo;

    /**
     * pk弹窗
     */
    private AlertDialog pkDialog;

    //处罚弹框
    private AlertDialog punishmentDialog;
    /**
     * Assigned only by showPunishmentDialog, so rescueAnchor checks punishmentSaveButton for null
     * before using it.
     */
    private ImageView punishmentDeleteButton;
    private TextView punishmentContentText;
    private TextView punishmentSaveButton;

    //pk结果弹框
    private AlertDialog endResultDialog;

    /**
     * Message behind the current result dialog; bindAnchorSlot reads its PK data type, so it must
     * be stored before any slot is bound.
     */
    private ChatMessage pkChatMessage;
    private ImageView pkCloseButton;

    /**
     * Slot containers in display order; index i of anchorResults is shown in the i-th container.
     * All four hold the same child ids, so child lookups are scoped to each container.
     */
    private View firstLayout;
    private View secondLayout;
    private View thirdLayout;
    private View fourthLayout;

    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    private ImageView fourthIcon;

    private ImageView firstResultImage;
    private ImageView secondResultImage;
    private ImageView thirdResultImage;
    private ImageView fourthResultImage;

    private ImageView firstBlackhouse;
    private ImageView secondBlackhouse;
    private ImageView thirdBlackhouse;
    private ImageView fourthBlackhouse;

    private TextView firstName;
    private TextView secondName;
    private TextView thirdName;
    private TextView fourthName;

    private TextView firstContribution;
    private TextView secondContribution;
    private TextView thirdContribution;
    private TextView fourthContribution;
    private TextView firstRecord;
    private TextView secondRecord;
    private TextView thirdRecord;
    private TextView fourthRecord;
    private TextView firstRecordContent;
    private TextView secondRecordContent;
    private TextView thirdRecordContent;
    private TextView fourthRecordContent;
    private TextView firstSave;
    private TextView secondSave;
    private TextView thirdSave;
    private TextView fourthSave;

    /**
     * Two digit images per slot for win streaks: number1 holds the units digit and number2 the
     * tens digit, as set by setWinNumberImages.
     */
    private ImageView firstWinNumber1;
    private ImageView firstWinNumber2;
    private ImageView secondWinNumber1;
    private ImageView secondWinNumber2;
    private ImageView thirdWinNumber1;
    private ImageView thirdWinNumber2;
    private ImageView fourthWinNumber1;
    private ImageView fourthWinNumber2;

    public boolean dismissed = false;
    public int mode = 0;
    /**
     * Results for the dialog on screen, own room first; emptied when that dialog is dismissed,
     * which is why click handlers check its size before indexing.
     */
    private List<PKAnchorResult> anchorResults = new ArrayList<PKAnchorResult>();
    private List<PKAnchorResult> pendingAnchorResults = new ArrayList<PKAnchorResult>();

    /**
     * Only stores the references; nothing is inflated until one of the show methods runs.
     */
    public PkResultHelper(Activity activity, RoomInfo roomInfo) {
        this.activity = activity;
        this.roomInfo = roomInfo;
    }

    /**
     * 刷新所有主播位置
     */
    private void updateAllAnchorSlots() {
        // Binds all four slots whatever the list size; bindAnchorSlot hides any slot with no
        // matching result, so two results leave slots 2 and 3 GONE.
        bindAnchorSlot(0);
        bindAnchorSlot(1);
        bindAnchorSlot(2);
        bindAnchorSlot(3);
    }

    /**
     * 绑定ui
     */
    private void bindEndResultViews(View endResultView, int mode) {
        // Must run before bindSaveClickListeners and bindAnchorSlot, since both dereference the
        // fields cached here. Each lookup below goes through its own slot container because the
        // four containers reuse the same ids.
        pkCloseButton = endResultView.findViewById(R.id.iv_pk_del);
        firstLayout = endResultView.findViewById(R.id.ll_frist);
        secondLayout = endResultView.findViewById(R.id.ll_second);
        thirdLayout = endResultView.findViewById(R.id.ll_third);
        fourthLayout = endResultView.findViewById(R.id.ll_fourth);

        firstIcon = (ImageView) firstLayout.findViewById(R.id.pk_anchor_icon);
        firstResultImage = (ImageView) firstLayout.findViewById(R.id.pk_end_result);
        firstBlackhouse = (ImageView) firstLayout.findViewById(R.id.pk_blackhouse);
        firstName = (TextView) firstLayout.findViewById(R.id.pk_anchor_name);
        firstContribution = (TextView) firstLayout.findViewById(R.id.pk_anchor_contributionvalue);
        firstRecord = (TextView) firstLayout.findViewById(R.id.pk_anchor_record);
        firstRecordContent = (TextView) firstLayout.findViewById(R.id.pk_anchor_record_content);
        firstSave = (TextView) firstLayout.findViewById(R.id.pk_save);
        firstWinNumber1 = (ImageView) firstLayout.findViewById(R.id.pk_win_number_1);
        firstWinNumber2 = (ImageView) firstLayout.findViewById(R.id.pk_win_number_2);

        secondIcon = (ImageView) secondLayout.findViewById(R.id.pk_anchor_icon);
        secondResultImage = (ImageView) secondLayout.findViewById(R.id.pk_end_result);
        secondBlackhouse = (ImageView) secondLayout.findViewById(R.id.pk_blackhouse);
        secondName = (TextView) secondLayout.findViewById(R.id.pk_anchor_name);
        secondContribution = (TextView) secondLayout.findViewById(R.id.pk_anchor_contributionvalue);
        secondRecord = (TextView) secondLayout.findViewById(R.id.pk_anchor_record);
        secondRecordContent = (TextView) secondLayout.findViewById(R.id.pk_anchor_record_content);
        secondSave = (TextView) secondLayout.findViewById(R.id.pk_save);
        secondWinNumber1 = (ImageView) secondLayout.findViewById(R.id.pk_win_number_1);
        secondWinNumber2 = (ImageView) secondLayout.findViewById(R.id.pk_win_number_2);

        thirdIcon = (ImageView) thirdLayout.findViewById(R.id.pk_anchor_icon);
        thirdResultImage = (ImageView) thirdLayout.findViewById(R.id.pk_end_result);
        thirdBlackhouse = (ImageView) thirdLayout.findViewById(R.id.pk_blackhouse);
        thirdName = (TextView) thirdLayout.findViewById(R.id.pk_anchor_name);
        thirdContribution = (TextView) thirdLayout.findViewById(R.id.pk_anchor_contributionvalue);
        thirdRecord = (TextView) thirdLayout.findViewById(R.id.pk_anchor_record);
        thirdRecordContent = (TextView) thirdLayout.findViewById(R.id.pk_anchor_record_content);
        thirdSave = (TextView) thirdLayout.findViewById(R.id.pk_save);
        thirdWinNumber1 = (ImageView) thirdLayout.findViewById(R.id.pk_win_number_1);
        thirdWinNumber2 = (ImageView) thirdLayout.findViewById(R.id.pk_win_number_2);

        fourthIcon = (ImageView) fourthLayout.findViewById(R.id.pk_anchor_icon);
        fourthResultImage = (ImageView) fourthLayout.findViewById(R.id.pk_end_result);
        fourthBlackhouse = (ImageView) fourthLayout.findViewById(R.id.pk_blackhouse);
        fourthName = (TextView) fourthLayout.findViewById(R.id.pk_anchor_name);
        fourthContribution = (TextView) fourthLayout.findViewById(R.id.pk_anchor_contributionvalue);
        fourthRecord = (TextView) fourthLayout.findViewById(R.id.pk_anchor_record);
        fourthRecordContent = (TextView) fourthLayout.findViewById(R.id.pk_anchor_record_content);
        fourthSave = (TextView) fourthLayout.findViewById(R.id.pk_save);
        fourthWinNumber1 = (ImageView) fourthLayout.findViewById(R.id.pk_win_number_1);
        fourthWinNumber2 = (ImageView) fourthLayout.findViewById(R.id.pk_win_number_2);

        // Mode 1 hides every action button with INVISIBLE, so the slots keep their layout space;
        // any other mode shows all four.
        if (mode == 1) {
            fourthSave.setVisibility(View.INVISIBLE);
            thirdSave.setVisibility(View.INVISIBLE);
            secondSave.setVisibility(View.INVISIBLE);
            firstSave.setVisibility(View.INVISIBLE);
        } else {
            fourthSave.setVisibility(View.VISIBLE);
            thirdSave.setVisibility(View.VISIBLE);
            secondSave.setVisibility(View.VISIBLE);
            firstSave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定位置
     */
    private void bindAnchorSlot(int slot) {
        // Starts from the first slot's views, so a slot value outside 0–3 would bind the first
        // slot's views.
        View view = firstLayout;
        ImageView icon = firstIcon;
        ImageView resultImage = firstResultImage;
        ImageView blackhouse = firstBlackhouse;
        TextView name = firstName;
        TextView contribution = firstContribution;
        TextView record = firstRecord;
        TextView recordContent = firstRecordContent;
        TextView save = firstSave;
        ImageView win1 = firstWinNumber1;
        ImageView win2 = firstWinNumber2;

        switch (slot) {
            case 0:
                view = firstLayout;
                icon = firstIcon;
                resultImage = firstResultImage;
                blackhouse = firstBlackhouse;
                name = firstName;
                contribution = firstContribution;
                record = firstRecord;
                recordContent = firstRecordContent;
                save = firstSave;
                win1 = firstWinNumber1;
                win2 = firstWinNumber2;

                break;
            case 1:
                view = secondLayout;
                icon = secondIcon;
                resultImage = secondResultImage;
                blackhouse = secondBlackhouse;
                name = secondName;
                contribution = secondContribution;
                record = secondRecord;
                recordContent = secondRecordContent;
                save = secondSave;
                win1 = secondWinNumber1;
                win2 = secondWinNumber2;
                break;
            case 2:
                view = thirdLayout;
                icon = thirdIcon;
                resultImage = thirdResultImage;
                blackhouse = thirdBlackhouse;
                name = thirdName;
                contribution = thirdContribution;
                record = thirdRecord;
                recordContent = thirdRecordContent;
                save = thirdSave;
                win1 = thirdWinNumber1;
                win2 = thirdWinNumber2;
                break;
            case 3:
                view = fourthLayout;
                icon = fourthIcon;
                resultImage = fourthResultImage;
                blackhouse = fourthBlackhouse;
                name = fourthName;
                contribution = fourthContribution;
                record = fourthRecord;
                recordContent = fourthRecordContent;
                save = fourthSave;
                win1 = fourthWinNumber1;
                win2 = fourthWinNumber2;
                break;
        }
        // A slot with a result is made visible and filled; otherwise its container is set GONE.
        // Example: with three results, slot 3 takes the else branch.
        if (slot < anchorResults.size()) {
            view.setVisibility(View.VISIBLE);
            PKAnchorResult pkAnchorResult = anchorResults.get(slot);
            PKAnchorResult anchor = pkAnchorResult;
            NineShowApplication.loadImage(activity, icon, anchor.getHeadimage());
            // Black-house state sets the icon and a default visibility for the status line; the
            // type-specific branches below then override the status line.
            blackhouse.setVisibility(anchor.getIs_bhouse() == 0 ? View.GONE : View.VISIBLE);
            recordContent.setVisibility(anchor.getIs_bhouse() == 0 ? View.INVISIBLE : View.VISIBLE);
            final PKAnchorResult finalAnchor = anchor;
            LogUtils.logMessage("PkData-------" + pkChatMessage.getmPkData().toString() + "----Result----" + pkAnchorResult + "----pkAnchorResult----" + finalAnchor);
            // PK types 9 and 10 use the game losing streak; types 31 and 32 use the MVP losing
            // streak; for any other type the status line keeps the visibility set just above. A
            // streak is written only on the slot whose uid matches the logged-in user, for example
            // a streak of 3 formats mb_pk_content with 3; other anchors with a streak get the line
            // hidden.
            if (pkChatMessage.getmPkData().getType() == 9 || pkChatMessage.getmPkData().getType() == 10) {
                if (finalAnchor.getGameFailNum() > 0) {//连败大于0
                    if (NineShowApplication.currentUser != null && finalAnchor.getUid() == NineShowApplication.currentUser.getUid()) {
                        String content = String.format(NineShowApplication.appContext.getResources().getString(R.string.mb_pk_content), finalAnchor.getGameFailNum());
                        recordContent.setText(content);
                        recordContent.setVisibility(View.VISIBLE);
                    } else {
                        recordContent.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With no streak, the status line shows the black-house notice only when
                    // is_bhouse is exactly 1.
                    if (finalAnchor.getIs_bhouse() == 1) {
                        recordContent.setVisibility(View.VISIBLE);
                        recordContent.setText("(被关进小黑屋)");
                    } else {
                        recordContent.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (pkChatMessage.getmPkData().getType() == 31 || pkChatMessage.getmPkData().getType() == 32) {
                if (finalAnchor.getMvpFailNum() > 0) {
                    if (NineShowApplication.currentUser != null && finalAnchor.getUid() == NineShowApplication.currentUser.getUid()) {
                        String content = String.format(NineShowApplication.appContext.getResources().getString(R.string.mb_pk_content), finalAnchor.getMvpFailNum());
                        recordContent.setText(content);
                        recordContent.setVisibility(View.VISIBLE);
                    } else {
                        recordContent.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (finalAnchor.getIs_bhouse() == 1) {
                        recordContent.setVisibility(View.VISIBLE);
                        recordContent.setText("(被关进小黑屋)");
                    } else {
                        recordContent.setVisibility(View.INVISIBLE);
                    }
                }
            }


            name.setText(anchor.getNickname());
            contribution.setText("贡献:" + anchor.getTotalprice() + "");
            // Anchors outside the black house get "go see him", which switches rooms; those inside
            // get "rescue", which calls rescueAnchor.
            save.setText(anchor.getIs_bhouse() == 0 ? "去看他" : "解救");
            LogUtils.logText(save.getText().toString() + "----" + save.getVisibility());
            // showPkEndResult runs updateAllAnchorSlots after bindSaveClickListeners, so this
            // listener replaces the earlier one and is the one left on each visible slot's button.
            save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The list may have been emptied by a dismiss since binding. isShortInterval
                    // throttles rapid repeated taps.
                    if (anchorResults.size() <= 0) {
                        return;
                    }
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    // The branch uses the anchor captured at bind time, but the rid is read again
                    // from anchorResults at click time.
                    if (finalAnchor.getIs_bhouse() == 0) {
                        if (CommonUtils.isShortInterval()) {
                            return;
                        }
                        ToastUtils.showToast(activity, "正在获取主播信息...");
                        switchRoom(String.valueOf(anchorResults.get(slot).getRid()), slot);
                    } else {
                        // Type 2 is the rescue type used from the result dialog; the punishment
                        // dialog uses type 1 for the user's own room.
                        rescueAnchor(anchorResults.get(slot).getRid(), 2);
                    }
                }
            });

            // Result code 0 is a draw, 1 a win, and any other value a loss.
            if (anchor.getResult() == 0) {
                resultImage.setImageResource(R.drawable.pk_end_dogfall);
            } else if (anchor.getResult() == 1) {
                resultImage.setImageResource(R.drawable.pk_win_01);
            } else {
                resultImage.setImageResource(R.drawable.pk_end_fail);
            }
            // A win streak above 1 swaps in the streak image and digit images and leaves the
            // record text unchanged. A single win hides the digits and shows "win". A loss with
            // failnum 3 shows "3 losses in a row"; failnum 0 or 1 shows "loss".
            if (anchor.getResult() == 1) {
                if (anchor.getSuccnum() > 1) {
                    resultImage.setImageResource(R.drawable.pk_win_02);
                    setWinNumberImages(anchor.getSuccnum(), win1, win2);
                } else {
                    win1.setVisibility(View.INVISIBLE);
                    win2.setVisibility(View.INVISIBLE);
                    record.setText("胜利");
                }
            } else if (anchor.getResult() == 0) {
                record.setText("平");
            } else if (anchor.getFailnum() > 1) {
                record.setText(anchor.getFailnum() + "连败");
            } else {
                record.setText("失败");
            }
        } else {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * 跳转房间
     */
    private void switchRoom(String rid, final int pos) {
        // Loads room info for the chosen rid. On success it finishes this activity, enters the new
        // room and broadcasts a control event; a network failure only shows a retry toast.
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", rid);
        HttpClient.getInstance().get("https://api.live.example/v2/room_live/getRoomInfo", requestParams, new JsonHttpResponseHandler<EnterRoomResultInfo>() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtils.showToast(activity, "由于网络原因，切换失败，请重试！");
            }

            @Override
            public void onSuccess(int statusCode, String response, EnterRoomResultInfo enterRoomResultInfo) {
                if (null != enterRoomResultInfo && null != enterRoomResultInfo.getData()) {
                    RoomInfo roomInfo = enterRoomResultInfo.getData();
                    // Records a statistics event before the room switch.
                    UmengStatistics.onEvent("920003");

                    // The request is asynchronous, so the position is checked again because the
                    // list may have been emptied by a dismiss in the meantime.
                    if (pos < anchorResults.size()) {
                        // The current activity is finished first, and then the target room is
                        // entered with the room type and nickname from the response.
                        activity.finish();
                        CommonUtils.enterRoomWithInfo(activity, roomInfo.getRoomType(), anchorResults.get(pos).getRid() + "", 1, roomInfo.getNickname());

                        // Sends a broadcast on the act_mb_play_control action with a fixed act
                        // code and destroy set to false.
                        Bundle bundle = new Bundle();
                        bundle.putInt("act", 123323);
                        bundle.putBoolean("destroy", false);
                        BroadcastManager.getInstance().sendBroadcast("act_mb_play_control", bundle);
                    }

                }
            }
        });
    }

    /**
     * 设置赢了多少场的图片
     */
    private void setWinNumberImages(int suc, ImageView w1, ImageView w2) {
        // Values below 9 use one digit image in w1 and hide w2. From 9 up, w1 shows suc % 10 and
        // w2 shows suc / 10. Example: 12 gives w1 the 2 image and w2 the 1 image. Values that
        // match no case leave that view's background as it was.
        if (suc < 9) {
            w1.setVisibility(View.VISIBLE);
            w2.setVisibility(View.INVISIBLE);
            switch (suc) {
                case 2:
                    w1.setBackgroundResource(R.drawable.pk_win_number_2);
                    break;
                case 3:
                    w1.setBackgroundResource(R.drawable.pk_win_number_3);
                    break;
                case 4:
                    w1.setBackgroundResource(R.drawable.pk_win_number_4);
                    break;
                case 5:
                    w1.setBackgroundResource(R.drawable.pk_win_number_5);
                    break;
                case 6:
                    w1.setBackgroundResource(R.drawable.pk_win_number_6);
                    break;
                case 7:
                    w1.setBackgroundResource(R.drawable.pk_win_number_7);
                    break;
                case 8:
                    w1.setBackgroundResource(R.drawable.pk_win_number_8);
                    break;
                case 9:
                    w1.setBackgroundResource(R.drawable.pk_win_number_9);
                    break;
            }
        } else {
            w1.setVisibility(View.VISIBLE);
            w2.setVisibility(View.VISIBLE);
            switch (suc % 10) {
                case 0:
                    w1.setBackgroundResource(R.drawable.pk_win_number_0);
                    break;
                case 1:
                    w1.setBackgroundResource(R.drawable.pk_win_number_1);
                    break;
                case 2:
                    w1.setBackgroundResource(R.drawable.pk_win_number_2);
                    break;
                case 3:
                    w1.setBackgroundResource(R.drawable.pk_win_number_3);
                    break;
                case 4:
                    w1.setBackgroundResource(R.drawable.pk_win_number_4);
                    break;
                case 5:
                    w1.setBackgroundResource(R.drawable.pk_win_number_5);
                    break;
                case 6:
                    w1.setBackgroundResource(R.drawable.pk_win_number_6);
                    break;
                case 7:
                    w1.setBackgroundResource(R.drawable.pk_win_number_7);
                    break;
                case 8:
                    w1.setBackgroundResource(R.drawable.pk_win_number_8);
                    break;
                case 9:
                    w1.setBackgroundResource(R.drawable.pk_win_number_9);
                    break;
            }
            switch (suc / 10) {
                case 0:
                    w2.setBackgroundResource(R.drawable.pk_win_number_0);
                    break;
                case 1:
                    w2.setBackgroundResource(R.drawable.pk_win_number_1);
                    break;
                case 2:
                    w2.setBackgroundResource(R.drawable.pk_win_number_2);
                    break;
                case 3:
                    w2.setBackgroundResource(R.drawable.pk_win_number_3);
                    break;
                case 4:
                    w2.setBackgroundResource(R.drawable.pk_win_number_4);
                    break;
                case 5:
                    w2.setBackgroundResource(R.drawable.pk_win_number_5);
                    break;
                case 6:
                    w2.setBackgroundResource(R.drawable.pk_win_number_6);
                    break;
                case 7:
                    w2.setBackgroundResource(R.drawable.pk_win_number_7);
                    break;
                case 8:
                    w2.setBackgroundResource(R.drawable.pk_win_number_8);
                    break;
                case 9:
                    w2.setBackgroundResource(R.drawable.pk_win_number_9);
                    break;
            }
        }
    }

    /***
     * 显示处罚提示
     */
    public void showPunishmentDialog() {
        // Without an activity or black-house data for the room there is nothing to show or fill
        // in, so the method returns.
        if (activity == null || roomInfo.getBhouse() == null) {
            return;
        }
        // The dialog is shown before its content is set; the inflated layout then replaces the
        // window's content.
        punishmentDialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        punishmentDialog.show();
        Window window = punishmentDialog.getWindow();
        // The back key does not close the dialog, but a touch outside it does.
        punishmentDialog.setCancelable(false);
        punishmentDialog.setCanceledOnTouchOutside(true);
        View punishmentView = (View) LayoutInflater.from(activity).inflate(R.layout.mblive_pk_punishment_pop, null);
        window.setContentView(punishmentView);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window work with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


        punishmentDeleteButton = punishmentView.findViewById(R.id.iv_punishment_del);
        punishmentContentText = punishmentView.findViewById(R.id.pk_punishment_content);
        punishmentSaveButton = punishmentView.findViewById(R.id.punishment_save);

        punishmentSaveButton.setVisibility(View.VISIBLE);
        // The format arguments are the day count twice, then the pay coin amount.
        punishmentContentText.setText(activity.getResources().getString(R.string.pk_punishment_content, roomInfo.getBhouse().getDay(), roomInfo.getBhouse().getDay(), roomInfo.getBhouse().getPaycoin()));

        punishmentDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only while the host is still alive, so nothing is dismissed against a
                // finishing activity.
                if (activity != null && !activity.isFinishing()) {
                    if (punishmentDialog != null) {
                        punishmentDialog.dismiss();
                    }
                }
            }
        });

        punishmentSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                // Rescues the user's own room with type 1; on success rescueAnchor also clears the
                // room's black-house flag.
                rescueAnchor(roomInfo.getRid(), 1);
            }
        });
    }


    /**
     * pk结束的结果
     */
    public void showPkEndResult(ChatMessage message, int mode) {
        if (activity == null && message.getPkresult().getPkresult() != null && message.getPkresult().getPkresult().size() > 0)
            return;
        if (activity.isFinishing()) return;
        // Stored before any binding because bindAnchorSlot reads the PK type from this message.
        pkChatMessage = message;
        anchorResults.clear();
        LogUtils.logText("pk结束的结果----" + message.getPkresult().toString());
        // Moves the logged-in user's own room to the front. The first result whose rid matches the
        // user's rid is added, removed from the message's own list, and the rest follow in their
        // original order. Example: rids [5, 8, 3] with user rid 8 become [8, 5, 3]. With no user,
        // no rid or no match the order is unchanged.
        for (int i = 0; i < message.getPkresult().getPkresult().size(); i++) {
            if (NineShowApplication.currentUser != null && !TextUtils.isEmpty(NineShowApplication.currentUser.getRid())) {
                if (TextUtils.equals("" + message.getPkresult().getPkresult().get(i).getRid(), NineShowApplication.currentUser.getRid())) {
                    anchorResults.add(message.getPkresult().getPkresult().get(i));
                    message.getPkresult().getPkresult().remove(i);
                    break;
                }
            }
        }
        anchorResults.addAll(message.getPkresult().getPkresult());


        // Only one result dialog is kept; a dialog that is still showing is closed before the new
        // one is built.
        if (endResultDialog != null && endResultDialog.isShowing()) {
            endResultDialog.dismiss();
        }
        endResultDialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        endResultDialog.show();
        Window window = endResultDialog.getWindow();
        // Neither back nor an outside touch closes it; only the close button and the 60-second
        // timer do.
        endResultDialog.setCancelable(false);
        endResultDialog.setCanceledOnTouchOutside(false);
        final View endResultView = (View) LayoutInflater.from(activity).inflate(R.layout.mblive_pk_endresult_pop, null);
        window.setContentView(endResultView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Auto-close task. It cancels only while the host is alive and the dialog is showing, and
        // swallows any exception from cancel.
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    try {
                        if (endResultDialog != null && endResultDialog.isShowing()) {
                            if (activity != null) {
                                endResultDialog.cancel();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };

        endResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Results are cleared only if the dismissed dialog is still the one held in
                // endResultDialog.
                if (dialog == endResultDialog) {
                    anchorResults.clear();
                }
                if (dismiss != null) {
                    // Removes the pending auto-close so it does not fire after a manual close.
                    endResultView.removeCallbacks(dismiss);
                }
            }
        });

        //更新UI
        bindEndResultViews(endResultView, mode);
        // The order matters: views are cached first, then listeners are set, then slots are
        // filled, and the slot binding replaces the slot buttons' listeners set here.
        bindSaveClickListeners();
        updateAllAnchorSlots();
        // 60 * 1000 ms, so the dialog cancels itself after one minute unless it was closed
        // earlier.
        endResultView.postDelayed(dismiss, 60 * 1000);
    }

    /**
     * 设置保存点击事件
     */
    private void bindSaveClickListeners() {
        // The close button dismisses the result dialog, which clears anchorResults and stops the
        // timer. The second, third and fourth buttons rescue with type 2; the first slot gets no
        // handler here.
        pkCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null && !activity.isFinishing()) {
                    if (endResultDialog != null) {
                        endResultDialog.dismiss();
                    }
                }
            }
        });
        secondSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is used only when the list is long enough, so a short or cleared list
                // makes the tap do nothing.
                if (anchorResults.size() > 1) {
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    rescueAnchor(anchorResults.get(1).getRid(), 2);
                }
            }
        });

        thirdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (anchorResults.size() > 2) {
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    rescueAnchor(anchorResults.get(2).getRid(), 2);
                }
            }
        });

        fourthSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (anchorResults.size() > 3) {
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    rescueAnchor(anchorResults.get(3).getRid(), 2);
                }
            }
        });
    }

    /**
     * 刷新主播解救状态回调
     */
    public void refreshAnchorByRid(String rid) {
        // Ignores an empty rid, and acts only while the result dialog is showing. The rid is
        // compared with each entry's numeric rid as a decimal string.
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        if (endResultDialog != null && endResultDialog.isShowing()) {
            int tempPos = -1;
            for (int i = 0; i < anchorResults.size(); i++) {
                if (rid.equals(anchorResults.get(i).getRid() + "")) {
                    tempPos = i;
                    // The first match gets failnum and is_bhouse reset to 0, and only its slot is
                    // rebound. Example: rid "8" in [8, 5, 3] rebinds slot 0 with the black-house
                    // icon hidden and the "go see him" label.
                    anchorResults.get(i).setFailnum(0);
                    anchorResults.get(i).setIs_bhouse(0);
                    break;
                }
            }
            if (tempPos >= 0) {
                bindAnchorSlot(tempPos);
            }
        }
    }

    /**
     * 解救主播
     */
    private void rescueAnchor(long rid, int type) {
        // Sends the rid and rescue type, then reads code and message from the JSON reply: 200 is
        // success, 401 opens the top-up flow, and any other code shows the server message. A reply
        // that is not JSON only prints the stack trace.
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("type", type);

        client.get("https://api.live.example/anchorpk/saveAnchor", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(activity, "网络异常，请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.optInt("code");
                        String message = object.optString("message");

                        if (code == 200) {
                            ToastUtils.showToast(activity, "解救成功");
                            // Only a type 1 rescue, the user's own room, clears the room's
                            // black-house flag.
                            if (type == 1) {
                                roomInfo.setBlackHouse(0);
                            }
                            if (punishmentSaveButton != null) {
                                punishmentSaveButton.setVisibility(View.VISIBLE);
                            }
                            // The visibility is set again through the handler, so it runs on the
                            // handler's looper thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (punishmentSaveButton != null) {
                                        punishmentSaveButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            // Message 1 reaches the handler after 3000 ms and cancels the
                            // punishment dialog if one was created.
                            handler.sendEmptyMessageDelayed(1, 3000);
                        } else if (code == 401) {
                            handleInsufficientBalance(activity, object);
                        } else {
                            ToastUtils.showToast(activity, "解救失败 " + message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 余额不足跳转
     */
    private void handleInsufficientBalance(Context context, JSONObject object) {
        // Always shows the low-balance toast. The quick-pay dialog opens only when the reply has a
        // data object; it gets diffMoney, which optLong reads as 0 when the key is missing.
        ToastUtils.showToast(context.getString(R.string.yue_not_enough));
        JSONObject data = object.optJSONObject("data");
        if (data == null) return;
        long diffMoney = data.optLong("diffMoney");
        ZhiFuFastCDialog.Companion.show(context, diffMoney);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this helper. Only message 1 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (punishmentDialog != null) {
                        punishmentDialog.cancel();
                    }
                    break;
            }
        }
    };


    public interface OnResultListener {
        void onResult(boolean isEnd);
    }


    /**
     * 显示贡献排麦列表
     *
     * @param leftList  左边的列表数据
     * @param rightList 右边的列表数据
     */
    public static AlertDialog showContributionDialog(final Context context, final ArrayList<PkUserThmeBean> leftList, final ArrayList<PkUserThmeBean> rightList, PKEnumUtils.OrienTation orienTation, final PunishCallback.UserClickListener listener) {
        // Returns null unless the orientation is LEFT or RIGHT. Otherwise it returns the shown
        // dialog so the caller can close it later.
        if (!(orienTation == PKEnumUtils.OrienTation.LEFT) && !(orienTation == PKEnumUtils.OrienTation.RIGHT)) {
            return null;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();

        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.mb_pk_contribution_list, null);
        // Sets the dialog width to the screen's short side, so it keeps the same width in either
        // orientation.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = NineShowApplication.getScreenShortSide(context); //设置宽度
        dialog.getWindow().setAttributes(wl);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final View view_pk_contribution = view.findViewById(R.id.tv_pk_contribution);
        final TextView tv_left_contribution = view.findViewById(R.id.tv_left_contribution);
        final TextView tv_right_contribution = view.findViewById(R.id.tv_right_contribution);
        ListView lv_pk_contribution = view.findViewById(R.id.lv_pk_contribution);

        // Backing list of the adapter. Tab clicks refill it in place and notify the adapter
        // instead of creating a new adapter.
        final ArrayList<PkUserThmeBean> temList = new ArrayList<>();//用来显示的排麦列表
        // The opening tab follows the orientation. RIGHT also restyles the tabs as right-selected,
        // while LEFT keeps the layout's default styling. An empty or null list shows the
        // empty-state view.
        if (orienTation == PKEnumUtils.OrienTation.LEFT) {
            if ((leftList != null) && leftList.size() > 0) {
                temList.addAll(leftList);
            } else view_pk_contribution.setVisibility(View.VISIBLE);//左边的排麦进来，默认显示左边，没有数据显示暂无数据
        } else {
            if ((rightList != null) && rightList.size() > 0) {
                temList.addAll(rightList);
            } else view_pk_contribution.setVisibility(View.VISIBLE);//右边的排麦进来，默认显示右边，没有数据显示暂无数据
            tv_left_contribution.setBackgroundResource(R.drawable.pk_contribute_title_no_selet);
            tv_right_contribution.setBackgroundResource(R.drawable.pk_contribute_title_right_selet);
            tv_left_contribution.setTextColor(Color.parseColor("#b8b8b8"));
            tv_right_contribution.setTextColor(Color.parseColor("#6781f0"));
        }
        final BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return temList.size();
            }

            @Override
            public Object getItem(int i) {
                return temList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View convertView, ViewGroup viewGroup) {
                // Reuses recycled rows through a ViewHolder stored in the row's tag; only a new
                // row is inflated and has its child views looked up.
                ViewHolder viewHolder = null;
                View viewTag = null;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    viewTag = View.inflate(context, R.layout.mvp_pk_rank_item, null);
                    viewHolder.tv_user_number = (TextView) viewTag.findViewById(R.id.tv_user_number);
                    viewHolder.iv_user_image = (CircleImageFrameView) viewTag.findViewById(R.id.iv_user_image);
                    viewHolder.tv_user_name = (TextView) viewTag.findViewById(com.ixvavel.sixninexiu.appunion.R.id.tv_user_name);
                    viewHolder.tv_numericl = (TextView) viewTag.findViewById(R.id.tv_numericl);
                    viewHolder.iv_user_image.setTag(temList.get(i).getNickname());//设置主播名字tag
                    viewTag.setTag(viewHolder);
                } else {
                    viewTag = convertView;
                    viewHolder = (ViewHolder) viewTag.getTag();
                }
                // The rank shown is the position plus one, so the first entry reads 1.
                viewHolder.tv_user_number.setText(i + 1 + "");
                viewHolder.tv_user_name.setText(temList.get(i).getNickname() + "");
                viewHolder.tv_numericl.setText(temList.get(i).getScore() + "");
                // Loads the avatar with a default placeholder unless the nickname equals the
                // mystery-person label, which gets a fixed mystery icon.
                if ((temList.get(i) == null) || (TextUtils.isEmpty(temList.get(i).getNickname())) || (!TextUtils.equals(temList.get(i).getNickname(), "神秘人"))) {
                    ImageLoader.loadImageWithPlaceholder(context, temList.get(i).getHeadimage(), viewHolder.iv_user_image, R.drawable.icon_head_default);
                } else {
                    viewHolder.iv_user_image.setImageResource(R.drawable.sendgift_mystery_head_icon);
                }
                return viewTag;
            }

            class ViewHolder {
                TextView tv_user_number;
                CircleImageFrameView iv_user_image;
                TextView tv_user_name;
                TextView tv_numericl;
            }

        };
        lv_pk_contribution.setAdapter(baseAdapter);
        //点击左边的
        tv_left_contribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_left_contribution.setBackgroundResource(R.drawable.pk_contribute_title_left_selet);
                tv_right_contribution.setBackgroundResource(R.drawable.pk_contribute_title_no_selet);
                tv_left_contribution.setTextColor(Color.parseColor("#ffbb28"));
                tv_right_contribution.setTextColor(Color.parseColor("#b8b8b8"));
                if ((leftList != null) && leftList.size() > 0) {
                    // removeAll with the list itself empties it before it is refilled from the
                    // chosen side.
                    temList.removeAll(temList);
                    temList.addAll(leftList);
                    // The empty-state view is hidden only when the chosen side has data. Otherwise
                    // it is shown and the previous rows stay in temList.
                    view_pk_contribution.setVisibility(View.INVISIBLE);
                } else {
                    view_pk_contribution.setVisibility(View.VISIBLE);
                }
                baseAdapter.notifyDataSetChanged();
            }
        });
        //点击右边的
        tv_right_contribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_left_contribution.setBackgroundResource(R.drawable.pk_contribute_title_no_selet);
                tv_right_contribution.setBackgroundResource(R.drawable.pk_contribute_title_right_selet);
                tv_left_contribution.setTextColor(Color.parseColor("#b8b8b8"));
                tv_right_contribution.setTextColor(Color.parseColor("#6781f0"));
                if ((rightList != null) && rightList.size() > 0) {
                    temList.removeAll(temList);
                    temList.addAll(rightList);
                    view_pk_contribution.setVisibility(View.INVISIBLE);
                } else {
                    view_pk_contribution.setVisibility(View.VISIBLE);
                }
                baseAdapter.notifyDataSetChanged();
            }
        });


        view.findViewById(R.id.v_pk_contribute_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        // Throttled by isShortInterval. Taps on the mystery-person entry only show a toast; any
        // other row passes its uid to the listener.
        lv_pk_contribution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                if (i < temList.size()) {
                    if (temList.get(i).getNickname().equals("神秘人")) {
                        ToastUtils.show(context, "无法查看神秘人信息");
                        return;
                    }
                    listener.onUserClick(temList.get(i).getUid());
                }
            }
        });
        return dialog;
    }

    /**
     * pk惩罚挑选框
     */

    public static void showPunishSelectDialog(final Context context, final ArrayList<String> arrayList, final PunishCallback call) {
        // A bottom-anchored, animated picker. The index in number starts at 0, so pressing confirm
        // without tapping a row picks the first entry.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.mb_pk_select_punish, null);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = NineShowApplication.getScreenShortSide(context); //设置宽度
        dialog.getWindow().setAttributes(wl);
        window.setContentView(view);
        window.setWindowAnimations(R.style.bottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


        ListView lv_punish = view.findViewById(R.id.lv_punish);
        // A one-element array so the anonymous listeners can write the selected index from inside
        // their bodies.
        final int[] number = new int[1];
        lv_punish.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return arrayList.size();
            }

            @Override
            public Object getItem(int i) {
                return arrayList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View convertView, ViewGroup viewGroup) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.mb_play_item_text_view, null);
                }
                final TextView itemText = (TextView) convertView.findViewById(R.id.tv_item);
                itemText.setText(arrayList.get(i));
                itemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the tapped index and colors that row's text; the colors of other
                        // rows are not changed here.
                        number[0] = i;
                        itemText.setTextColor(Color.parseColor("#ff638a"));
                    }
                });
                return convertView;
            }
        });

        view.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the chosen text and the dialog to the callback; this method never closes
                // the dialog itself.
                call.onPunishSelected(arrayList.get(number[0]), dialog);
            }
        });
    }

}
