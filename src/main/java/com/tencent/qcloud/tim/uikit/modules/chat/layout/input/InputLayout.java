/*
 * Builds, in code, a bar of two rows and a hidden face grid, and turns what the user does there
 * into MessageInfo objects handed to the owner's MessageHandler. Text goes through send, a
 * collected face goes through the grid's click listener, and a voice note goes through the
 * hold-to-talk touch handler. That handler drives startRecording and stopRecording around one
 * MediaRecorder, a cache file and a countdown dialog. The recording fields live from a press until
 * its release or the timeout, whichever comes first. The face grid reloads when it opens and
 * whenever a face broadcast arrives while the bar is attached.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.adapter.CollectionFaceAdapter;
import com.tencent.qcloud.tim.uikit.bean.Constants;
import com.tencent.qcloud.tim.uikit.bean.ExpressionObject;
import com.tencent.qcloud.tim.uikit.component.dialog.SendVoiceDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.BroadcastUtils;
import com.tencent.qcloud.tim.uikit.utils.JsonParse;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The chat's input bar: a text field and a send button (each tap also reported to the main screen
 * for its statistics), voice messages held to record (only where PushContants.ISSENDVOICEMESSAGE
 * allows them), the panel of collected faces, a topic suggested for the peer, and the voice call.
 * Topics and calls are asked of the main screen and the chat screen by local broadcast.
 */
public class InputLayout extends LinearLayout {

    /** Receives the messages made in the bar. */
    public interface MessageHandler {
        /**
         * Called once per message built in the bar; the bar does not send anything itself.
         */
        void sendMessage(MessageInfo msg);
    }

    /** As long as the recording dialog counts down. */
    private static final int MAX_VOICE_SECONDS = 15;

    private final EditText input;
    private final TextView holdToTalk;
    private final RecyclerView facePanel;
    private final CollectionFaceAdapter faceAdapter;
    private MessageHandler messageHandler;
    private int chatType;
    private int photoWealthLevel;
    private boolean sendFileDisabled;
    private boolean videoRecordDisabled;

    /**
     * Non-null only while a recording runs; startRecording and stopRecording both use it as the
     * in-progress flag.
     */
    private MediaRecorder recorder;
    private File recording;
    private long recordStart;
    /**
     * Whether releasing the finger, or the timeout, should send the note; it turns false once the
     * finger slides above the button.
     */
    private boolean sendRecording;
    private SendVoiceDialog voiceDialog;
    /**
     * At the time limit the note is stopped and sent, unless the finger has slid off the button.
     */
    private final Runnable voiceTimeUp = () -> stopRecording(sendRecording);

    /**
     * Reloads the face grid when faces are refreshed or a new face is added elsewhere in the app.
     */
    private final BroadcastReceiver faceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadFaces();
        }
    };

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // First row: voice toggle, then a frame that stacks the text box and the hold-to-talk
        // button in the same place, then the face toggle and the send button.
        action(row, R.id.chat_input_voice, "语音", v -> switchVoice());
        FrameLayout field = new FrameLayout(context);
        row.addView(field, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        input = new EditText(context);
        input.setHint("说点什么吧");
        field.addView(input);
        holdToTalk = new TextView(context);
        holdToTalk.setId(R.id.chat_input_hold_to_talk);
        holdToTalk.setText("按住说话");
        holdToTalk.setGravity(Gravity.CENTER);
        holdToTalk.setVisibility(GONE);
        // The touch handler consumes every event, so the button has no click behaviour of its own.
        holdToTalk.setOnTouchListener(this::onHoldToTalk);
        // The button matches the frame, whose height comes from the text box, so both take the
        // same space.
        field.addView(holdToTalk, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        action(row, R.id.chat_input_face, "表情", v -> switchFaces());
        Button send = new Button(context);
        send.setId(R.id.chat_input_send);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        row.addView(send, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout actions = new LinearLayout(context);
        addView(actions, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Second row: the topic request and the voice-call request, both sent to other screens as
        // broadcasts.
        action(actions, R.id.chat_input_topic, "话题", v -> askTopic());
        action(actions, R.id.chat_input_voice_call, "语音通话",
                v -> BroadcastUtils.sendBroadcast(getContext(), Constants.RECEIVER_TALK_VOICE_CALL));

        facePanel = new RecyclerView(context);
        // Faces are shown four to a row.
        facePanel.setLayoutManager(new GridLayoutManager(context, 4));
        faceAdapter = new CollectionFaceAdapter(context);
        // A tapped face is sent as a custom face message built from its URL.
        faceAdapter.setmOnItemClickListener(item -> handOn(MessageInfoUtil.buildCustomFaceMessage(item.getUrl())));
        facePanel.setAdapter(faceAdapter);
        facePanel.setVisibility(GONE);
        addView(facePanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void action(LinearLayout parent, int id, String text, OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        // Padding is 8 dp turned into pixels; for example, at density 3.0 it is 24 px on each
        // side.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(listener);
        parent.addView(view);
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public EditText getInputText() {
        return input;
    }

    private void handOn(MessageInfo msg) {
        // Messages are dropped if no handler has been set yet.
        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    private void send() {
        // The broadcast goes out before the empty check, so taps that send nothing are reported
        // too.
        BroadcastUtils.sendBroadcast(getContext(), Constants.RECEIVER_TALK_SENDBTN_EVENT);
        String text = input.getText().toString();
        // Text that is only whitespace is rejected, but accepted text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim()) || messageHandler == null) {
            return;
        }
        messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
        // The field is cleared only after the message has been handed on.
        input.setText("");
    }

    /** Asks the main screen for a topic to open the chat with the peer (it comes back to the chat). */
    private void askTopic() {
        ChatInfo chat = C2CChatManagerKit.getInstance().getCurrentChatInfo();
        // With no current chat there is no peer id to send, so nothing is asked.
        if (chat != null) {
            BroadcastUtils.sendBroadcast(getContext(), Constants.RECEIVER_TALK_MESSAGE, chat.getId());
        }
    }

    /** Between typing and holding to record; the server's reason shows where voice messages are not allowed. */
    private void switchVoice() {
        // The server flag must be exactly 1; for any other value the bar stays in text mode, and
        // the reason toast shows only when a reason is set.
        if (PushContants.ISSENDVOICEMESSAGE != 1) {
            if (!TextUtils.isEmpty(PushContants.SENDVOICEMESSAGEREASON)) {
                ToastUtil.toastShortMessage(PushContants.SENDVOICEMESSAGEREASON);
            }
            return;
        }
        // Toggles on the button's current visibility, so repeated taps alternate between voice and
        // text.
        boolean voice = holdToTalk.getVisibility() != VISIBLE;
        holdToTalk.setVisibility(voice ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the text box in layout, so the frame keeps the height
        // the button fills.
        input.setVisibility(voice ? INVISIBLE : VISIBLE);
    }

    private void switchFaces() {
        if (facePanel.getVisibility() == VISIBLE) {
            facePanel.setVisibility(GONE);
        } else {
            // The faces are reloaded each time the panel opens, so it shows the current
            // collection.
            loadFaces();
            facePanel.setVisibility(VISIBLE);
        }
    }

    /** The add tile (to the face manager), then the collected faces. */
    private void loadFaces() {
        ArrayList<ExpressionObject.CollectionFaceBean> faces = new ArrayList<>();
        ExpressionObject.CollectionFaceBean add = new ExpressionObject.CollectionFaceBean();
        // whichItem 1 marks the first tile as the add tile rather than a face.
        add.setWhichItem(1);
        faces.add(add);
        ArrayList<ExpressionObject.CollectionFaceBean> collected = JsonParse.getCollectionFaceList().getData().getList();
        // A missing list still leaves the add tile, so the grid is never empty.
        if (collected != null) {
            faces.addAll(collected);
        }
        faceAdapter.setData(faces);
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean onHoldToTalk(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding up off the button cancels the message.
                boolean send = event.getY() >= 0;
                // The dialog is updated only when the finger crosses the top edge, not on every
                // move.
                if (voiceDialog != null && send != sendRecording) {
                    voiceDialog.setSendFlag(send);
                }
                sendRecording = send;
                break;
            case MotionEvent.ACTION_UP:
                // Releasing uses the last state from MOVE: on the button it sends, above it it
                // discards.
                stopRecording(sendRecording);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as the parent taking the touch, always discards the
                // recording.
                stopRecording(false);
                break;
        }
        return true;
    }

    private void startRecording() {
        // A second DOWN while recording is ignored, so one recorder at a time is kept.
        if (recorder != null) {
            return;
        }
        // Without the microphone permission it is requested and this press records nothing; the
        // user has to press again after granting it.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (getContext() instanceof FragmentActivity) {
                PermissionManager.create().showAudio((FragmentActivity) getContext(), () -> {
                });
            }
            return;
        }
        // Each note gets its own file in the cache directory, named by the current time in
        // milliseconds.
        recording = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recording.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any setup failure the recorder is released and cleared, so the next press can try
            // again from scratch.
            recorder.release();
            recorder = null;
            ToastUtil.toastShortMessage("录音失败");
            return;
        }
        // recordStart is set only after start succeeds, so the length counts from the moment
        // recording really began.
        recordStart = System.currentTimeMillis();
        // Each recording starts as send, with the dialog showing the same state.
        sendRecording = true;
        voiceDialog = SendVoiceDialog.create(getContext());
        voiceDialog.show();
        voiceDialog.setCountDown(MAX_VOICE_SECONDS);
        voiceDialog.setSendFlag(true);
        // The timeout is scheduled last; stopRecording removes it, so a normal release never fires
        // it.
        postDelayed(voiceTimeUp, MAX_VOICE_SECONDS * 1000L);
    }

    /** Ends the recording; send hands it on as a voice message unless it is under a second. */
    private void stopRecording(boolean send) {
        // The pending timeout is removed even when no recording runs, which is the case on detach
        // or on a late UP.
        removeCallbacks(voiceTimeUp);
        if (recorder == null) {
            return;
        }
        // Rounds to the nearest second and caps it at the limit: 1400 ms gives 1, 400 ms gives 0,
        // and 15600 ms gives 16 before the cap makes it 15.
        long seconds = Math.min(MAX_VOICE_SECONDS, (System.currentTimeMillis() - recordStart + 500) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when almost nothing was recorded; such a recording is then
            // discarded instead of sent.
            send = false;
        }
        recorder.release();
        recorder = null;
        // The dialog is dismissed only if still showing, and its reference is dropped so the next
        // press makes a new one.
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
        voiceDialog = null;
        // A note that rounds to zero seconds is discarded even when send is true.
        if (send && seconds >= 1) {
            handOn(MessageInfoUtil.buildAudioMessage(recording.getAbsolutePath(), seconds));
        } else {
            // Discarded recordings are deleted; a sent one keeps its file for the audio message.
            recording.delete();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver listens for both face-refresh actions only while attached; the matching
        // unregister is in onDetachedFromWindow.
        IntentFilter filter = new IntentFilter(Constants.RECEIVER_REFRESH_EXPRESSION);
        filter.addAction(Constants.RECEIVER_ADD_FACE_SUCCESS_NOTIFY);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(faceReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(faceReceiver);
        // Leaving the window stops any recording and discards it, so the microphone is not held
        // after the bar goes away.
        stopRecording(false);
        super.onDetachedFromWindow();
    }

    /** The chat's type (1 inside a live room, where the face manager can't be opened). */
    public void setType(int type) {
        chatType = type;
        // The adapter gets the type too, since it decides what a tap on the add tile does.
        faceAdapter.setType(type);
    }

    /** The sender's wealth level. */
    public void sendPhoto(int wealthLevel) {
        photoWealthLevel = wealthLevel;
    }

    /** The bar has no file action; kept for the callers that turn it off. */
    public void disableSendFileAction(boolean disable) {
        sendFileDisabled = disable;
    }

    /** The bar has no video-recording action; kept for the callers that turn it off. */
    public void disableVideoRecordAction(boolean disable) {
        videoRecordDisabled = disable;
    }
}
