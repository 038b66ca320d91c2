/*
 * Renders system messages whose content field is a JSON string, choosing per row between a
 * standalone picture and a text bubble with an optional title, inline picture and link suffix.
 * onBindViewHolder parses the JSON and cancels the holder's previous Glide loads. It then loads
 * images into SimpleTargets that size each ImageView from the picture's aspect ratio, formats
 * send_time and attaches a click handler to the bubble. A tap either opens AdvertiseActivity with
 * the link or calls enterRoom, which asks the server for the room type before calling
 * CommonUtils.enterRoom. Each holder keeps its current Glide targets so the next bind of that
 * holder can clear them.
 */
package com.ixvavel.sixninexiu.adapter.friendadd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.IMSystemMessage;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.tencent.qcloud.tim.uikit.utils.TimeUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONObject;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.SystemMessageViewHolder> {
    private Context context;
    private ArrayList<IMSystemMessage.DataBean.ListBean> messages;

    private OnMessageClickListener listener;

    public SystemMessageAdapter(Context context, ArrayList<IMSystemMessage.DataBean.ListBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages == null || messages.size() <= 0 ? 0 : messages.size();
    }

    @NonNull
    @Override
    public SystemMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the item layout params generated
        // from the parent without adding it to the parent yet.
        return new SystemMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.im_system_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SystemMessageViewHolder holder, int position) {
        final IMSystemMessage.DataBean.ListBean bean = messages.get(position);
        SpannableStringBuilder str = new SpannableStringBuilder();
        // content carries the message payload as a JSON object string, read for the keys content,
        // url, img_url, send_time, title_show and title.
        String content = bean.getContent();
        try {
            // Everything up to and including the click listener sits inside this try. Content that
            // is not a JSON object, or a send_time that does not parse as a long, ends the block
            // early, and only the padding after it is applied.
            final JSONObject json = new JSONObject(content);

            String titleS = json.optString("content");
            final String url = json.optString("url");
            String imgUrl = json.optString("img_url");
            final String send_time = json.optString("send_time");
            // Clearing the targets saved by the previous bind stops an earlier image request from
            // resizing or filling these views after the holder has moved on to a different
            // message.
            Glide.with(holder.pic).clear(holder.picTarget);
            Glide.with(holder.innerPic).clear(holder.innerPicTarget);
            // An image with no text gives the standalone-picture layout and any text gives the
            // bubble layout. A message with neither text nor image enters no branch, so the views
            // keep the visibilities of their last bind.
            if (TextUtils.isEmpty(titleS) && !TextUtils.isEmpty(imgUrl)) {
                // linkPic is shown only when the picture message also has a url.
                if (TextUtils.isEmpty(url)) {
                    holder.linkPic.setVisibility(View.GONE);
                } else {
                    holder.linkPic.setVisibility(View.VISIBLE);
                }
                holder.container.setVisibility(View.GONE);
                holder.pic.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(8, 0)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                holder.pic.setTag(null);
                holder.picTarget = Glide.with(holder.pic).load(imgUrl).apply(options)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                LogUtil.errorWithTag("system_msg", "图片宽=" + resource.getIntrinsicWidth());
                                LogUtil.errorWithTag("system_msg", "图片高=" + resource.getIntrinsicHeight());
                                // The picture keeps its aspect ratio at a fixed width: a ratio
                                // above 0.8 gets 250dp, a narrower one gets 125dp, and the height
                                // is the width divided by the ratio. An 800x400 image has ratio 2
                                // and becomes 250dp by 125dp, while a 400x800 image has ratio 0.5
                                // and becomes 125dp by 250dp.
                                double ratio = (double) resource.getIntrinsicWidth() / (double) resource.getIntrinsicHeight();
                                if (ratio > 0.8) {
                                    holder.pic.getLayoutParams().width = SizeUtils.dp2px(250.0F);
                                    holder.pic.getLayoutParams().height = (int) (SizeUtils.dp2px(250.0F) / ratio);
                                } else {
                                    holder.pic.getLayoutParams().width = SizeUtils.dp2px(125.0F);
                                    holder.pic.getLayoutParams().height = (int) (SizeUtils.dp2px(125.0F) / ratio);
                                }
                                holder.pic.setImageDrawable(resource);
                            }
                        });
            } else if (!TextUtils.isEmpty(titleS)){
                holder.pic.setVisibility(View.GONE);
                holder.linkPic.setVisibility(View.GONE);
                holder.container.setVisibility(View.VISIBLE);

                String titleShow = json.optString("title_show");
                // A title_show of "1" shows the title and "0" hides it, and any other value leaves
                // the title's visibility as it was.
                if(TextUtils.equals("1", titleShow)) {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(json.optString("title"));
                }else if(TextUtils.equals("0", titleShow)){
                    holder.title.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(imgUrl)) {
                    holder.innerPic.setVisibility(View.GONE);
                }else{
                    holder.innerPic.setVisibility(View.VISIBLE);

                    RequestOptions options = new RequestOptions()
                            .transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(8, 0)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    holder.innerPic.setTag(null);
                    holder.innerPicTarget = Glide.with(holder.innerPic).load(imgUrl).apply(options)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    LogUtil.errorWithTag("system_msg", "图片宽=" + resource.getIntrinsicWidth());
                                    LogUtil.errorWithTag("system_msg", "图片高=" + resource.getIntrinsicHeight());
                                    // This follows the same sizing rule as the standalone picture
                                    // with smaller widths: a ratio above 0.8 gives 226dp,
                                    // otherwise 120dp. For example, ratio 2 gives 226dp by 113dp.
                                    double ratio = (double) resource.getIntrinsicWidth() / (double) resource.getIntrinsicHeight();
                                    if (ratio > 0.8) {
                                        holder.innerPic.getLayoutParams().width = SizeUtils.dp2px(226.0F);
                                        holder.innerPic.getLayoutParams().height = (int) (SizeUtils.dp2px(226.0F) / ratio);
                                    } else {
                                        holder.innerPic.getLayoutParams().width = SizeUtils.dp2px(120.0F);
                                        holder.innerPic.getLayoutParams().height = (int) (SizeUtils.dp2px(120.0F) / ratio);
                                    }
                                    holder.innerPic.setImageDrawable(resource);
                                }
                            });
                }
                // This is the same text as titleS, which is known to be non-empty in this branch.
                str.append(json.optString("content"));
                if (!TextUtils.isEmpty(url)) {
                    // The suffix is 8 characters long. The first span colours the text plus the
                    // first space (0 to length-7), and the second span colours the last 6
                    // characters. With content "Hi" the length becomes 10, so the spans cover 0 to
                    // 3 and 4 to 10.
                    str.append("  点击查看 >");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333));
                    ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff567b));
                    str.setSpan(colorSpan, 0, str.length() - 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    str.setSpan(span, str.length() - 6, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333));
                    // Without a url the dark span runs from 0 to length-1. For example, content
                    // "Hi" gives a span over 0 to 1.
                    str.setSpan(colorSpan1, 0, str.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            holder.content.setText(str);
            // send_time is read as seconds and multiplied by 1000 to get milliseconds, so "60"
            // becomes 60000.
            holder.time.setText(TimeUtils.getTime(Long.parseLong(send_time) * 1000));

            // Only container gets a click handler in this method, and container is hidden on
            // standalone-picture rows, so those rows have no tap action set here.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guards run in order: CommonUtils.isShortInterval() returning true, an
                    // empty url, or a null NineShowApplication.currentUser each end the tap
                    // without action.
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    if (bean == null || TextUtils.isEmpty(json.optString("url"))) {
                        return;
                    }
                    if (NineShowApplication.currentUser == null) {
                        return;
                    }
                    if (url != null && url.contains("/"))
                    {
                        // the fifth path segment is a room id when the link points at a room
                        String[] urlStr = url.split("/");
                        if (urlStr.length > 4){
                            try {
                                // A part 4 above 1 is used as a room id, and a value of 1 or less
                                // opens AdvertiseActivity. A non-numeric part throws
                                // NumberFormatException, which the catch turns into the same
                                // AdvertiseActivity launch.
                                Long roomId = Long.valueOf(Long.parseLong(urlStr[4]));
                                if (roomId > 1) {
                                    if(NineShowApplication.currentUser ==null){
                                        PackageManager packageManager = NineShowApplication.appContext.getPackageManager();
                                        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(NineShowApplication.appContext.getPackageName());
                                        NineShowApplication.appContext.startActivity(launchIntentForPackage);
                                    } else {
                                        enterRoom(urlStr[4]);
                                    }
                                }
                                else {
                                    // bean.getTitle() fills both title extras, and the url is
                                    // passed unchanged.
                                    Intent intent = new Intent(context, AdvertiseActivity.class);
                                    intent.putExtra("title", bean.getTitle());
                                    intent.putExtra("advertiseMentTitle", bean.getTitle());
                                    intent.putExtra("url", url);
                                    // NEW_TASK lets startActivity run even when context is not an
                                    // Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                Intent intent = new Intent(context, AdvertiseActivity.class);
                                intent.putExtra("title", bean.getTitle());
                                intent.putExtra("advertiseMentTitle", bean.getTitle());
                                intent.putExtra("url", url);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                        else {
                            Intent intent = new Intent(context, AdvertiseActivity.class);
                            intent.putExtra("title", bean.getTitle());
                            intent.putExtra("advertiseMentTitle", bean.getTitle());
                            intent.putExtra("url", url);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        } catch (Exception e) {
        }

        // Both branches set padding so a recycled holder does not keep the first row's 80dp bottom
        // padding, and every row gets 25dp on top.
        if(position == 0){
            holder.containerParent.setPadding(0,SizeUtils.dp2px(25.0F),0,SizeUtils.dp2px(80.0F));
        } else {
            holder.containerParent.setPadding(0,SizeUtils.dp2px(25.0F),0,SizeUtils.dp2px(0.0F));
        }
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    static class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout containerParent;
        private final TextView content;
        private final ImageView innerPic;
        private final ConstraintLayout container;
        private final ImageView pic;
        /**
         * These are the targets of the last Glide loads started for pic and innerPic, kept so the
         * next bind can clear them. Each stays null until a load is made.
         */
        private SimpleTarget<Drawable> picTarget;
        private SimpleTarget<Drawable> innerPicTarget;
        private final ImageView linkPic;
        private final TextView title;
        private final TextView time;

        public SystemMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_system_msg_content);
            innerPic = itemView.findViewById(R.id.iv_system_msg_pic_inner);
            pic = itemView.findViewById(R.id.iv_system_msg_pic);
            linkPic = itemView.findViewById(R.id.iv_system_msg_pic_link);
            container = itemView.findViewById(R.id.cl_system_msg);
            containerParent = itemView.findViewById(R.id.cl_system_msg_container);
            title = itemView.findViewById(R.id.tv_system_msg_title);
            time = itemView.findViewById(R.id.tv_system_msg_time);
        }
    }

    public interface OnMessageClickListener {
        void onMessageClick();
    }

    /**
     * Looks up the room with the given rid and, once a response with data arrives, opens it
     * through CommonUtils.enterRoom using the rid and the room type reported by the server. A
     * failed request, or a response without data, opens nothing.
     */
    private void enterRoom(final String rid) {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        HttpClient.getInstance().request("https://api.liveshow.example/v2/room_live/getRoomInfo", params,
                new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, EnterRoomResultInfo response) {
                        if (response != null && response.getData() != null) {
                            int roomType = response.getData().getRoomType();
                            AnchorInfo anchorInfo = new AnchorInfo();
                            anchorInfo.setRid(rid);
                            anchorInfo.setRoomType(roomType);
                            CommonUtils.enterRoom(context, anchorInfo);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, EnterRoomResultInfo errorResponse) {

                    }

                    @Override
                    protected EnterRoomResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        // Malformed JSON is printed and returned as null, which the null check in
                        // onSuccess turns into no action.
                        Gson gson = new GsonBuilder().create();
                        EnterRoomResultInfo info = null;
                        try {
                            info = gson.fromJson(rawJsonData, EnterRoomResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return info;
                    }
                });
    }
}
