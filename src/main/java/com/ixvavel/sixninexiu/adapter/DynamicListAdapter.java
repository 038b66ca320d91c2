/*
 * Backs a scrolling feed of posts (Dynamic records): getView reuses or inflates a row, caches its
 * child views in a ViewHolder, then binds author details, a body chosen by post type, up to three
 * comment previews, the like and comment counters and the click handlers. Types 0 and 1 show text
 * plus a photo grid, type 4 shows a system message parsed from JSON, other types show plain text,
 * and type 10 also gets a short-video card through bindVideoItem. One IjkVideoViewNew is shared by
 * every row: playVideo moves it between the holders' ijkContainer views, and every holder ever
 * created is kept in holders so all other rows can be cleared first. Photo taps open an
 * ImageBrowser overlay through PhotoClickListener, and video card taps open a VideoExpandHelper;
 * handleBack closes whichever of these is open before it finishes the activity. praise posts a
 * like and updates the post and its views once the server answers with code 200.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ijkplayer.widget.media.IjkVideoViewNew;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicCommentSimple;
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo;
import com.ixvavel.sixninexiu.bean.DynamicSystemMsg;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DeviceUtils;
import com.ixvavel.sixninexiu.common.util.ImageBrowser;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.ShareUtils;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.VideoExpandHelper;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.TimeFormatUtil;
import com.ixvavel.sixninexiu.fragment.DynamicDetailFragment;
import com.ixvavel.sixninexiu.view.AutoSplitGraidView;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The context handed in must be an Activity, because the constructor, the click handlers,
 * playVideo and handleBack all cast it to Activity.
 */
public class DynamicListAdapter extends BaseAdapter {

    /**
     * Caller's list, held by reference: getView writes a synthetic photo list into short-video
     * posts, and praise updates ispraise and upnum on its items, so the caller sees these changes.
     * getCount accepts a null list.
     */
    private List<Dynamic> dynamics;

    /**
     * Every holder created in getView is appended here and none is removed. Recycled rows reuse
     * their holder, so the size follows the number of rows the list ever inflated. playVideo walks
     * this list to detach the shared player from every row and reset each play icon.
     */
    private ArrayList<ViewHolder> holders = new ArrayList<>();

    /**
     * One instance per image in a grid made by buildPhotoGrid; position is the tapped image's
     * index in photos, and imageViews is the list of all image views of that post, passed on to
     * ImageBrowser together with that index.
     */
    class PhotoClickListener implements View.OnClickListener {
        public int position;
        public List<DynamicPhotoInfo> photos;
        private ViewHolder holder;
        private View imageView;
        private Dynamic dynamic;
        private ArrayList<ImageView> imageViews;

        public PhotoClickListener(ViewHolder holder,Dynamic dynamic, int position, View imageView, ArrayList<ImageView> imageViews) {
            this.position = position;
            // For a short-video post this is the one-entry list that getView built from the
            // shortvideo field.
            this.photos = dynamic.getPhoto();
            this.imageView = imageView;
            this.dynamic = dynamic;
            this.imageViews = imageViews;
            this.holder=holder;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onClick(View v) {
            // Short-video posts carry one entry marked as video, so a tap on it opens the expanded
            // player through playVideo with flagOne true, instead of the image browser.
            if (photos.get(0).getVideo()) {
                playVideo(holder,dynamic,true,false);
            } else {
                // Full-size URLs are made from each thumbnail URL by replacing every "_s." with
                // "_b.", for example "pic_s.jpg" becomes "pic_b.jpg"; URLs without "_s." pass
                // through unchanged.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    String photothumburl = photos.get(i).getPhotothumburl();
                    LogUtil.errorWithTag("DynamicListAdapter----", "--------photothumburl----ssssss---" + photothumburl);
                    String replaceUrl = photothumburl.replace("_s.", "_b.");
                    if (!replaceUrl.contains("_s.")) {
                        LogUtil.errorWithTag("DynamicListAdapter----", "--------replaceUrl----bbbbb---" + replaceUrl);
                        list.add(replaceUrl);
                    }
                }

                ((Activity) context).overridePendingTransition(0,0);//取消页面切换的的过渡动画
                photos.get(position).getPhotothumburl().replace("_s.", "_b.");

                // The tag is the text between the last "." and the first "@" of
                // context.toString(); with the default Object.toString,
                // "com.app.activity.SubPageActivity@1a2b" gives "SubPageActivity".
                String tag=context.toString().substring(context.toString().lastIndexOf(".")+1,context.toString().indexOf("@"));
                // These two activities supply an overlay container of their own through
                // getRootView, so nothing has to be added or removed later.
                if(tag.equals("SubPageActivity")){
                    videoContainer=(RelativeLayout)((SubPageActivity)context).getRootView();
                }else if(tag.equals("MainTabActivity")){
                    videoContainer=(RelativeLayout)((MainTabActivity)context).getRootView();
                }else{
                    // Any other host is cast to TranslucentSubPageActivity, whose content frame's
                    // first child must be a FrameLayout; a new RelativeLayout is added to it to
                    // host the browser.
                    translucentRoot=(FrameLayout) ((ViewGroup)((TranslucentSubPageActivity)context).findViewById(android.R.id.content)).getChildAt(0);
                    videoContainer = new RelativeLayout(context);
                    translucentRoot.addView(videoContainer);
                    // The params exist only because addView has just attached the view. In
                    // full-screen mode the height is stretched to the long side plus the status
                    // bar height; otherwise only the width is pinned to the short side.
                    ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
                    if (DeviceUtils.isFullScreen(context)) {
                        params.height = NineShowApplication.getScreenLongSide(context)+  CommonUtils.getStatusBarHeight(context);
                    } else {
                        params.width = NineShowApplication.getScreenShortSide(context);
                    }
                    videoContainer.setLayoutParams(params);
                    // Mode 1 tells onClose that this container was added here and must be removed
                    // from translucentRoot again.
                    containerMode=1;
                }

                // The browser opens on the tapped index and gets the full-size URL list built
                // above. It stays reachable through imageViewerHelper, so handleBack can dismiss
                // it.
                imageViewerHelper = new ImageBrowser(imageViews, videoContainer, context, position, 1, list, null) {
                    @Override
                    protected void onClose() {
                        // Only a container added by this listener is removed; the root views of
                        // SubPageActivity and MainTabActivity stay in place.
                        if(containerMode==1){
                            translucentRoot.removeView(videoContainer);
                        }
                        // Broadcasts canBack true on the back-press intercept action, so listeners
                        // learn the overlay is gone.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("canBack", true);
                        BroadcastManager.getInstance().sendBroadcast("action_intercept_press_back", 1048581, bundle);
                        // Clearing both fields lets handleBack fall through to its next step and
                        // lets the next photo tap build a fresh browser.
                        videoContainer = null;
                        imageViewerHelper = null;
                    }
                };
            }

        }
    }

    /**
     * Used as an Activity throughout; photo viewing also requires it to be a SubPageActivity, a
     * MainTabActivity or a TranslucentSubPageActivity.
     */
    private Context context;

    /**
     * getCount never reports fewer rows than this; getView renders the extra rows invisible.
     */
    private final int minItemCount = 6;
    /**
     * Placeholders inside the comment format strings: applyLevelSpan and applyToLevelSpan either
     * cover them with a badge icon span or delete them.
     */
    private String manageLevelTag = "[managelevel]";
    private String toManageLevelTag = "[tomanagelevel]";
    /**
     * Cached tag lengths, 13 for "[managelevel]" and 15 for "[tomanagelevel]", used to shift and
     * measure span ranges.
     */
    private int manageLevelTagLength = manageLevelTag.length();
    private int toManageLevelTagLength = toManageLevelTag.length();
    /**
     * Set when a detail page opens from the content text, the system message, the comment-more
     * link, the comment button, the author area or the video text; the more-text and
     * photo-container taps leave it unchanged. Read through getLastDynamic.
     */
    private Dynamic lastDynamic;
    /**
     * When true, tapping the author area opens the author's profile instead of the post's detail
     * page.
     */
    private boolean openProfileDirectly;

    /**
     * Scratch builder, reassigned on each bind and used right away, so no state carries from one
     * row to the next.
     */
    private SpannableStringBuilder contentBuilder;

    /**
     * Controls both the fan-count text and whether the live badge may be shown.
     */
    private boolean showFanCount;
    /**
     * The single player shared by all rows; it stays null when the context is null or its Activity
     * is finishing at construction time.
     */
    private IjkVideoViewNew videoView;
    private SmileyParser emojiParser;

    /**
     * A null context skips creating the player; a context that is not an Activity makes the cast
     * throw ClassCastException.
     */
    public DynamicListAdapter(Context context, List<Dynamic> dynamics, SmileyParser emojiParser, boolean openProfileDirectly, boolean showFanCount) {
        this.dynamics = dynamics;
        this.context = context;
        this.showFanCount = showFanCount;
        this.emojiParser=emojiParser;
        this.openProfileDirectly = openProfileDirectly;
        if (context != null && !((Activity) context).isFinishing()) {
            videoView = new IjkVideoViewNew(context);
        }
    }

    /**
     * Pads the row count to at least minItemCount: a null list or 2 posts gives 6, while 10 posts
     * give 10.
     */
    @Override
    public int getCount() {
        int count = dynamics != null ? dynamics.size() : 0;
        return count < minItemCount ? minItemCount : count;
    }

    @Override
    public Object getItem(int position) {
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row. Reused rows keep whatever the previous post set, so each branch below sets
     * the visibility of the sections it owns, and handlers are attached again on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rootView;
        // A new row has all child views looked up once, is tagged with its holder and is
        // registered in holders for playVideo.
        if (convertView == null) {
            holder = new ViewHolder();
            rootView = View.inflate(context, R.layout.dynamic_list_item_v2, null);
            holder.itemRootView = rootView;
            holder.anchorInfoLayout = rootView.findViewById(R.id.ll_anchor_info);
            holder.longPhotoTag =  rootView.findViewById(R.id.tv_longpoto);
            holder.headIcon = rootView.findViewById(R.id.ahthor_head_portrait);
            holder.nameText = rootView.findViewById(R.id.tv_anthor_name);
            holder.levelIcon = rootView.findViewById(R.id.anthor_level);
            holder.sendTimeText = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.tv_dynamic_sendTime);
            holder.systemIconLayout = rootView.findViewById(R.id.fl_system_icon);
            holder.anchorIcon = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.iv_dynamic_anchor_icon);
            holder.systemTagIcon = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.iv_system_tag);
            holder.textAndImageLayout = rootView.findViewById(R.id.ll_dynamic_textAndImage);
            holder.textLayout = rootView.findViewById(R.id.ll_dynamic_textAndImage_text);
            holder.contentText = rootView.findViewById(R.id.tv_dynamic_textAndImage_text);
            holder.moreText = rootView.findViewById(R.id.tv_textAndImage_more);
            holder.photoContainer = rootView.findViewById(R.id.fl_textAndImage_image);
            holder.contentLayout = rootView.findViewById(R.id.rl_dynamic_text);
            holder.dynamicText =  rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.tv_dynamic_text);
            holder.commentLayout = rootView.findViewById(R.id.ll_dynamic_comment);
            holder.comment1 =  rootView.findViewById(R.id.dynamic_comment_01);
            holder.comment2 =  rootView.findViewById(R.id.dynamic_comment_02);
            holder.comment3 =  rootView.findViewById(R.id.dynamic_comment_03);
            holder.commentMore = rootView.findViewById(R.id.dynamic_comment_more);
            holder.loveNumText =  rootView.findViewById(R.id.love_num);
            holder.commentNumText =  rootView.findViewById(R.id.comment_num);
            holder.loveLayout =   rootView.findViewById(R.id.ll_freshnews_love);
            holder.loveIcon =  rootView.findViewById(R.id.love_iv);
            holder.commentButtonLayout =  rootView.findViewById(R.id.ll_freshnews_comment);
            holder.reportLayout =  rootView.findViewById(R.id.ll_freshnews_report);
            holder.attentionBtn=rootView.findViewById(R.id.iv_attention_btn);
            holder.toolBtn=rootView.findViewById(R.id.iv_tool_btn);
            holder.toolBtnLayout=rootView.findViewById(R.id.rl_tool_btn);
            holder.concernText=rootView.findViewById(R.id.tv_concern);

            holder.videoBottomBar=rootView.findViewById(R.id.ll_video_bom_btn);
            holder.rollText=rootView.findViewById(R.id.tv_roll);
            holder.videoSwitchIcon=rootView.findViewById(R.id.iv_video_switch);
            holder.videoSwitchLayout=rootView.findViewById(R.id.ll_video_switch);
            holder.ijkPlayerCard=rootView.findViewById(R.id.cd_ijkPlayer);
            holder.ijkContainer=rootView.findViewById(R.id.rl_ijk_box);
            rootView.setTag(holder);
            holders.add(holder);
        } else {
            // A recycled row gets back the holder stored in its tag when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
            rootView = convertView;
        }

        // Attached before the padding check, and it reads dynamics.get(position) only when tapped,
        // so it acts on whatever post sits at this index at that time.
        holder.toolBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NineShowApplication.currentUser == null&& context != null ) {
                    CommonUtils.initLoginHelper((Activity) context, context.getResources().getString(R.string.live_login_audience));
                }else{
                    // The menu opens only when a user is logged in; otherwise the login prompt is
                    // shown.
                    PersonalActionManager.getInstance().showDynamicMenu((Activity) context, 4, dynamics.get(position));
                }
            }
        });


        // Padding rows: with 2 posts, positions 2 to 5 stay invisible but still take up room. A
        // real post sets the row visible again, since a recycled padding row would otherwise stay
        // hidden.
        if (dynamics.size() <= position) {
            rootView.setVisibility(View.INVISIBLE);
            return rootView;
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        // 绑定数据
        final Dynamic dynamic = dynamics.get(position);

        // 短视频动态仅有shortvideo字段
        if (dynamic.getShortvideo() != null && dynamic.getPhoto() == null) {
            // Builds a one-entry photo list from the shortvideo fields (thumbnail, video flag, id
            // and URL), so the photo grid and PhotoClickListener can treat the video like a
            // picture.
            List<DynamicPhotoInfo> photoInfo = new ArrayList<>();
            DynamicPhotoInfo photo = new DynamicPhotoInfo();
            photo.setPhotothumburl(dynamic.getShortvideo().getVideoImage());
            photo.setVideo(true);
            photo.setVideoid(dynamic.getShortvideo().getVideoid());
            photo.setVideoUrl(dynamic.getShortvideo().getVideoUrl());
            photoInfo.add(photo);
            // Stored on the post itself, so this branch runs only on the post's first bind; later
            // binds see a photo list and set isShortVideo false.
            dynamic.setPhoto(photoInfo);
            holder.isShortVideo=true;
        }else{
            holder.isShortVideo=false;
        }

        if (dynamic.getInfo() != null) {
            // The avatar is reloaded only when the head image URL differs from the one cached in
            // the tag. Name and level are set on every bind.
            if (holder.headIcon.getTag() == null || !holder.headIcon.getTag().equals(dynamic.getInfo().getHeadimage())) {
                ImageLoader.loadAvatar(context, dynamic.getInfo().getHeadimage(), holder.headIcon);
                holder.headIcon.setTag(dynamic.getInfo().getHeadimage());
            }
            // Name and level icon are set on every bind; the level icon comes from the author's
            // credit level.
            holder.nameText.setText(dynamic.getInfo().getNickname());
            holder.levelIcon.setImageDrawable(context.getResources().getDrawable(CommonUtils.getHostLevelIcon(dynamic.getInfo().getCreditLevel())));
        } else {
            // Without author info the avatar is loaded from an empty URL and the name is cleared;
            // the level icon and the avatar tag keep their previous values.
            ImageLoader.loadAvatar(context, "", holder.headIcon);
            holder.nameText.setText("");
        }

        // 发送时间绑定
        holder.sendTimeText.setText(TimeFormatUtil.formatTime(dynamic.getAddtime()));

        // Types 0 and 1 use the text-and-image block and hide both the plain-text block and the
        // video bar.
        if (dynamic.getType() == 0 || dynamic.getType() == 1) {
            holder.isShortVideo=false;
            holder.videoBottomBar.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.textAndImageLayout.setVisibility(View.VISIBLE);


            // Opens the detail page with the post's own type, unlike most other detail taps in
            // this method, which pass type 0.
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳入动态详情页
                    Intent intent = new Intent(context, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", dynamic.getDynamicid());
                    lastDynamic = dynamic;
                    bundle.putInt("type",dynamic.getType());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Text is shown with emoji spans added by the SmileyParser; the more link is always
            // hidden in this branch.
            if (!(TextUtils.isEmpty(dynamic.getContent()))) {
                holder.textLayout.setVisibility(View.VISIBLE);
                contentBuilder = new SpannableStringBuilder(dynamic.getContent());
                holder.contentText.setText(emojiParser.addSmileySpans(contentBuilder));
               holder.moreText.setVisibility(View.GONE);
                holder.moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳入动态详情页
                        Intent intent = new Intent(context, SubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", dynamic.getDynamicid());
                        bundle.putInt("type",dynamic.getType());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

            } else {
                // With no text, the photo container takes over the tap that opens the detail page.
                holder.textLayout.setVisibility(View.GONE);
                holder.photoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳入动态详情页
                        Intent intent = new Intent(context, SubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", dynamic.getDynamicid());
                        bundle.putInt("type",dynamic.getType());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }

            // The container width defaults to the screen's short side, and the height follows the
            // photo count. With a 1080 px short side and 20 dp as 60 px, 2 photos give 510, 3 give
            // 340, 4 to 6 give 680 and more than 6 give 1020.
            if (dynamic.getPhoto() != null && dynamic.getPhoto().size() > 0) {
                holder.photoContainer.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams l = holder.photoContainer.getLayoutParams();
                l.width = NineShowApplication.getScreenShortSide(context);

                // A single photo is sized from its thumbnail: wider than tall gives half of 300 dp
                // by half of 461 dp; taller, or a zero width or height, gives half of 400 dp by
                // half of 300 dp; equal nonzero sides give a 200 dp square.
                if (dynamic.getPhoto().size() == 1) {
                    int w = dynamic.getPhoto().get(0).getThumbw();
                    int h = dynamic.getPhoto().get(0).getThumbh();


                    // Checked first, so a zero height with a nonzero width still counts as
                    // landscape.
                    if(w>h){

                        l.height=CommonUtils.dpToPx(context,300)/2;
                        l.width=CommonUtils.dpToPx(context,461)/2;
                    }else if(w<h||h==0||w==0){
                        l.height = CommonUtils.dpToPx(context, 400) / 2;
                        l.width = CommonUtils.dpToPx(context, 300) / 2;

                        // Integer division of the fixed sizes, for example 600 / 450 gives 1,
                        // decides whether the long-photo tag is shown.
                        if((l.height/l.width)>3){
                            holder.longPhotoTag.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) holder.longPhotoTag.getLayoutParams();
                            params.setMargins(CommonUtils.dpToPx(context, 235)/2,CommonUtils.dpToPx(context, 350)/2,0,0);
                            holder.longPhotoTag.setLayoutParams(params);
                        }else{
                            holder.longPhotoTag.setVisibility(View.INVISIBLE);
                        }

                    }else{
                        // Reached only when both sides are equal and nonzero.
                        l.height = CommonUtils.dpToPx(context, 200);
                        l.width = CommonUtils.dpToPx(context, 200);
                    }

                } else if (dynamic.getPhoto().size() == 2) {
                    l.height = (NineShowApplication.getScreenShortSide(context) - CommonUtils.dpToPx(context, 20)) * 2 / 4;
                } else if (dynamic.getPhoto().size() > 2 && dynamic.getPhoto().size() <= 3) {
                    l.height = (NineShowApplication.getScreenShortSide(context) - CommonUtils.dpToPx(context, 20)) / 3;
                } else if (dynamic.getPhoto().size() > 3 && dynamic.getPhoto().size() <= 6) {
                    l.height = (NineShowApplication.getScreenShortSide(context) - CommonUtils.dpToPx(context, 20)) * 2 / 3;
                } else if (dynamic.getPhoto().size() > 6) {
                    l.height = NineShowApplication.getScreenShortSide(context) - CommonUtils.dpToPx(context, 20);
                }
                holder.photoContainer.setLayoutParams(l);


                // The grid is rebuilt on every bind, so a recycled row never keeps the previous
                // post's images.
                holder.photoContainer.removeAllViews();
                AutoSplitGraidView gridView = buildPhotoGrid(dynamics.get(position), holder);
                holder.photoContainer.addView(gridView);
            } else {
                // No photos hides the whole container, whatever size an earlier bind gave it.
                holder.photoContainer.setVisibility(View.GONE);
            }
        } else if (dynamic.getType() == 4) {
            // Type 4 is a system message: its content is JSON parsed into DynamicSystemMsg and
            // shown in the plain-text block.
            holder.videoBottomBar.setVisibility(View.GONE);
            holder.textAndImageLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            Gson gson = new GsonBuilder().create();
            DynamicSystemMsg systemMsg = null;
            // Bad JSON is caught and leaves systemMsg null, which falls through to the empty-text
            // branch below.
            try {
                systemMsg = gson.fromJson(dynamic.getContent(), DynamicSystemMsg.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (systemMsg != null) {
                // The anchor's head image, or an empty string without author info, is compared
                // with the tag so the avatar reloads only when it changes.
                String anchorHead = dynamic.getInfo() != null ? dynamic.getInfo().getHeadimage() : "";
                // Message type 1 gets the level-up tag icon and a level badge in the text.
                if (systemMsg.getType() == 1) {
                    holder.systemIconLayout.setVisibility(View.VISIBLE);
                    // The head image falls back to an empty string when info is null.
                    if (holder.anchorIcon.getTag() == null || !holder.anchorIcon.getTag().equals(anchorHead)) {
                        ImageLoader.loadAvatar(context, anchorHead, holder.anchorIcon);// 系统消息头像显示主播头像
                        holder.anchorIcon.setTag(anchorHead);
                    }
                        holder.systemTagIcon.setImageResource(R.drawable.system_msg_leveup);
                        String levelS = "" + systemMsg.getLevel();
                        String content = systemMsg.getContent();
                        // Every occurrence of the level number gets a space in front, then the
                        // span runs from its first occurrence to the end. With level 12, "Level
                        // 12!" becomes "Level  12!", and the icon span covers indexes 7 to 10.
                        content = content.replace(levelS, " " + levelS);
                        int start = content.indexOf(levelS);
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
                        int levelIcon = CommonUtils.getHostLevelIcon(systemMsg.getLevel());
                        stringBuilder.setSpan(new BitmapImageSpan(context, levelIcon, 0), start, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.dynamicText.setText(stringBuilder);
                } else if (systemMsg.getType() == 2) {
                    // Message type 2 loads the avatar, the guard tag icon and the content only
                    // when the avatar tag differs; the tag itself is not written here.
                    holder.videoBottomBar.setVisibility(View.GONE);
                    holder.systemIconLayout.setVisibility(View.VISIBLE);
                    if (holder.anchorIcon.getTag() == null || !holder.anchorIcon.getTag().equals(anchorHead)) {
                        ImageLoader.loadAvatar(context, anchorHead, holder.anchorIcon);
                        holder.systemTagIcon.setImageResource(R.drawable.system_msg_guard);
                        holder.dynamicText.setText(systemMsg.getContent());
                    }
                } else {
                    // Other message types hide the icon area and show the raw content text.
                    holder.videoBottomBar.setVisibility(View.GONE);
                    holder.systemIconLayout.setVisibility(View.GONE);
                    holder.dynamicText.setText(systemMsg.getContent());
                }
            } else {
                // Unparseable or empty content leaves an empty text with no icons.
                holder.videoBottomBar.setVisibility(View.GONE);
                holder.systemIconLayout.setVisibility(View.GONE);
                holder.dynamicText.setText("");
            }

            // Opens the detail page with type 0 for system messages.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳入动态详情页
                    Intent intent = new Intent(context, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", dynamic.getDynamicid());
                    lastDynamic = dynamic;
                   bundle.putInt("type",0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }else {
            // All other types, including 10, show emoji-parsed text in the plain-text block;
            // bindVideoItem later switches type 10 back to the text-and-image block.
            holder.textAndImageLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.systemIconLayout.setVisibility(View.GONE);
            contentBuilder = new SpannableStringBuilder(dynamic.getContent());
            holder.dynamicText.setText(emojiParser.addSmileySpans(contentBuilder));
        }

        // Only the first three comments are bound, into comment1 to comment3 in order; each branch
        // sets the visibility of these views explicitly.
        if (dynamic != null && dynamic.getComment() != null && dynamic.getComment().size() > 0) {
            holder.commentLayout.setVisibility(View.GONE);

            if (dynamic.getComment().size() == 1) {
                holder.comment1.setVisibility(View.GONE);
                holder.comment2.setVisibility(View.GONE);
                holder.comment3.setVisibility(View.GONE);
                holder.commentMore.setVisibility(View.GONE);
                bindComment(dynamic.getComment().get(0), holder.comment1);
            } else if (dynamic.getComment().size() == 2) {
                holder.comment1.setVisibility(View.GONE);
                holder.comment2.setVisibility(View.GONE);
                holder.comment3.setVisibility(View.GONE);
                holder.commentMore.setVisibility(View.GONE);
                bindComment(dynamic.getComment().get(0), holder.comment1);
                bindComment(dynamic.getComment().get(1), holder.comment2);
            } else if (dynamic.getComment().size() == 3) {
                holder.comment1.setVisibility(View.GONE);
                holder.comment2.setVisibility(View.GONE);
                holder.comment3.setVisibility(View.GONE);
                bindComment(dynamic.getComment().get(0), holder.comment1);
                bindComment(dynamic.getComment().get(1), holder.comment2);
                bindComment(dynamic.getComment().get(2), holder.comment3);
            } else if (dynamic.getComment().size() > 3) {
                holder.comment1.setVisibility(View.GONE);
                holder.comment2.setVisibility(View.GONE);
                holder.comment3.setVisibility(View.GONE);
                bindComment(dynamic.getComment().get(0), holder.comment1);
                bindComment(dynamic.getComment().get(1), holder.comment2);
                bindComment(dynamic.getComment().get(2), holder.comment3);
                holder.commentMore.setVisibility(View.GONE);
            }
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }

        if (dynamic.getIspraise() == 1) {
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
            // deprecated setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.loveIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adapter_dynamic_like_ok_icon));
            } else {
                holder.loveIcon.setBackground(context.getResources().getDrawable(R.drawable.adapter_dynamic_like_ok_icon));
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.loveIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adapter_dynamic_like_icon));
            } else {
                holder.loveIcon.setBackground(context.getResources().getDrawable(R.drawable.adapter_dynamic_like_icon));
            }
        }
        // A zero count shows a fixed label instead of "0"; the comment counter below works the
        // same way.
        if (dynamic.getUpnum() > 0) {
            holder.loveNumText.setText("" + dynamic.getUpnum());
        } else {
            holder.loveNumText.setText("喜欢");
        }

        if (dynamic.getReplynum() > 0) {
            holder.commentNumText.setText("" + dynamic.getReplynum());
        } else {
            holder.commentNumText.setText("评论");
        }

        holder.commentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳入动态详情页
                Intent intent = new Intent(context, SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", dynamic.getDynamicid());
                lastDynamic = dynamic;
                bundle.putInt("type",0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Guarded against rapid repeat taps, then the user must be logged in; a like is sent only
        // while ispraise is 0, and this handler has no unlike path.
        holder.loveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isRapidClick()) {
                    return;
                }
                if (!NineShowApplication.sharedHelper.isLoggedIn()) {
                    // 需要登录 跳转到登录界面！
                    CommonUtils.initLoginHelper((Activity) context, NineShowApplication.appContext.getString(R.string.login_dynam));
                    return;
                }
                if (dynamic.getIspraise() == 0) {
                    praise(dynamic, holder.loveNumText, holder.loveIcon);
                }
            }
        });

        // Same detail page as the other taps, plus toPage 1 in the bundle.
        holder.commentButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳入动态详情页
                Intent intent = new Intent(context, SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", dynamic.getDynamicid());
                lastDynamic = dynamic;
                bundle.putInt("type",0);
                bundle.putInt("toPage",1);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Reads the post by position at tap time and hands the holder on, so the share text can
        // come from the row's current dynamicText.
        holder.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog((Activity) context, dynamics.get(position),holder);
            }
        });
        // With no author info a tap does nothing in either mode.
        holder.anchorInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches need author info.
                if (openProfileDirectly && dynamic.getInfo() != null) {
                    PersonalInforActivity.start(context, true, dynamic.getInfo().getUid());
                } else if (dynamic.getInfo() != null) {
                    // 跳入动态详情页
                    Intent intent = new Intent(context, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", dynamic.getDynamicid());
                    lastDynamic = dynamic;
                    bundle.putInt("type",0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // The live badge needs isplay 1 and showFanCount; the check below hides it whenever
        // showFanCount is false.
        if(dynamic.getIsplay()==1){
            holder.attentionBtn.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(context,R.drawable.attention_list_live,holder.attentionBtn);
        }else{
            holder.attentionBtn.setVisibility(View.GONE);
        }
        if(!showFanCount){
            holder.attentionBtn.setVisibility(View.GONE);
        }

        holder.rollText.setText(dynamic.getInfo() != null ? dynamic.getInfo().getNickname() : "");

        // The fan count is shown as the number followed by a fixed suffix.
        if(showFanCount){
            holder.concernText.setText(dynamic.getFanscount()+"关注");
            holder.concernText.setVisibility(View.VISIBLE);
        }else {
            holder.concernText.setVisibility(View.GONE);
        }
        // This holder's player container is emptied on each bind, so a recycled row drops the
        // shared videoView it held.
        holder.ijkContainer.removeAllViews();

        // Runs after all the common binding, so the video card overrides the layout chosen above.
        if(dynamic.getType()==10){
            bindVideoItem(holder,position,dynamic);
        }

        return rootView;
    }

    /**
     * Set only for TranslucentSubPageActivity hosts, where PhotoClickListener adds a container to
     * it.
     */
    private FrameLayout translucentRoot;
    /**
     * The overlay that the image browser or the expanded video is drawn in; onClose sets it back
     * to null.
     */
    private RelativeLayout videoContainer=null;
    /**
     * Non-null while an expanded video is open; playVideo ignores all taps in that state, and
     * onVideoDetached clears it.
     */
    private VideoExpandHelper videoPlayerHelper;
    /**
     * Non-null while the image browser is open; handleBack dismisses it, and its onClose clears
     * it.
     */
    private ImageBrowser imageViewerHelper;
    /**
     * 1半透明窗口
     */
    private int containerMode = 0;


    /**
     * Shows a short-video post as a card: its text, a grid with the single video entry, the bottom
     * bar and the play handlers. Without shortvideo only the video bar is hidden, and the
     * plain-text binding from getView stays.
     */
    private void bindVideoItem(ViewHolder holder, int position, Dynamic dynamic){

        if(dynamics.get(position).getShortvideo()!=null){

            if (!(TextUtils.isEmpty(dynamic.getContent()))) {
                holder.textLayout.setVisibility(View.VISIBLE);
                contentBuilder = new SpannableStringBuilder(dynamic.getContent());
                holder.contentText.setText(emojiParser.addSmileySpans(contentBuilder));
                holder.moreText.setVisibility(View.GONE);
                // In the video card the more link does nothing when tapped.
                holder.moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                holder.textLayout.setVisibility(View.GONE);
            }

            // Opens the detail page with the post's type, which is 10 here.
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳入动态详情页
                    Intent intent = new Intent(context, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", dynamic.getDynamicid());
                    lastDynamic = dynamic;
                    bundle.putInt("type",dynamic.getType());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Swaps the plain-text block that getView showed for type 10 back to the
            // text-and-image block.
            holder.contentLayout.setVisibility(View.GONE);
            holder.textAndImageLayout.setVisibility(View.VISIBLE);
            holder.photoContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams l = holder.photoContainer.getLayoutParams();
            // The card is the short side divided by 1.6, and 1.7 times as tall: a 1080 px short
            // side gives 675 by 1147 px. The bottom bar is made 7 px narrower, so 668 px.
            l.width = (int) (NineShowApplication.getScreenShortSide(context) / 1.6);
            l.height = (int) (NineShowApplication.getScreenShortSide(context) / 1.6 * 1.7);
            holder.photoContainer.setLayoutParams(l);

            holder.videoBottomBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams barParams = holder.videoBottomBar.getLayoutParams();
            barParams.width = (int) (NineShowApplication.getScreenShortSide(context)/1.6-7);

            holder.videoBottomBar.setLayoutParams(barParams);

            holder.rollText.setSelected(true);

            //播放按钮
            holder.videoSwitchLayout.setOnClickListener(new View.OnClickListener() {
                // The small switch toggles play and pause, or starts this video when the player
                // holds another one.
                @Override
                public void onClick(View v) {
                    playVideo(holder,dynamic,false,true);
                }
            });
                //容器
            holder.ijkPlayerCard.setOnClickListener(new View.OnClickListener() {
                // Tapping the card opens the expanded player and loads this video first if needed.
                @Override
                public void onClick(View v) {
                    playVideo(holder,dynamic,true,true);
                }
            });
            // The grid holds the one video entry that getView built from shortvideo, and it is
            // rebuilt on each bind.
            holder.photoContainer.setLayoutParams(l);

            holder.photoContainer.removeAllViews();
            AutoSplitGraidView gridView = buildPhotoGrid(dynamics.get(position), holder);
            holder.photoContainer.addView(gridView);
        }else{
            // Posts without shortvideo keep the plain-text block and lose only the bar.
            holder.videoBottomBar.setVisibility(View.GONE);
        }
    }


    /**
     * flagOne means the player card or a photo was tapped, which loads the video if needed and
     * opens the VideoExpandHelper. Otherwise the switch button toggles pause or play, or starts
     * this video when another one is loaded. flagTwo is not read.
     */
    private void playVideo(ViewHolder holder, Dynamic dynamic,Boolean flagOne,Boolean flagTwo){

        // Same class-name extraction as PhotoClickListener: the text between the last "." and the
        // first "@" of the context's toString.
        String activityName=context.toString().substring(context.toString().lastIndexOf(".")+1,context.toString().indexOf("@"));

        // Only SubPageActivity plays videos inline; other hosts open VideoShowActivity in the else
        // branch.
        if(activityName.equals("SubPageActivity")){
            //不可重复点击
            if(videoPlayerHelper != null) {
                // An open VideoExpandHelper blocks every tap, including the pause toggle, until
                // onVideoDetached sets it back to null.
                return;
            }

            // The player's path is compared with the cache proxy URL, not the raw URL, because the
            // proxy URL is what setVideoPath receives.
            HttpProxyCacheServer proxyServer=NineShowApplication.getVideoCache();
            videoView.setBackgroundColor(Color.parseColor("#000000"));

            if (flagOne){
                // Reloads when the post has a URL and the player either has no path or has a
                // different video. A post with an empty URL loads nothing but still opens the
                // expanded view.
                if((!TextUtils.isEmpty(dynamic.getShortvideo().getVideoUrl())&&!TextUtils.isEmpty(videoView.getVideoPath())&&!videoView.getVideoPath().equals(proxyServer.getProxyUrl(dynamic.getShortvideo().getVideoUrl())))||(TextUtils.isEmpty(videoView.getVideoPath())&&!TextUtils.isEmpty(dynamic.getShortvideo().getVideoUrl()))){

                    // The old playback is released and the player is removed from every row, with
                    // all icons reset, so only the row being started shows the playing icon.
                    videoView.release(true);
                    for(int j=0;j<holders.size();j++){
                        holders.get(j).ijkContainer.removeAllViews();
                        holders.get(j).videoSwitchIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
                    }
                    // The layout params exist after addView; the player is 6 px narrower than the
                    // card, so 669 px on a 1080 px short side.
                    holder.ijkContainer.addView(videoView);

                    ViewGroup.LayoutParams javaCameraParams = videoView.getLayoutParams();
                    javaCameraParams.width=(int) (NineShowApplication.getScreenShortSide(context) / 1.6-6);
                    javaCameraParams.height = (int) (NineShowApplication.getScreenShortSide(context) / 1.6 * 1.7);
                    videoView.setLayoutParams(javaCameraParams);

                    holder.videoSwitchIcon.setBackgroundResource(R.drawable.dynamic_playing_ico);
                    holder.ijkPlayerCard.setVisibility(View.VISIBLE);
                    String proxyUrl = proxyServer.getProxyUrl(dynamic.getShortvideo().getVideoUrl());
                    videoView.setVideoPath(proxyUrl);
                    videoView.requestFocus();
                    videoView.start();
                }
                // Right after starting, every container is cleared again, which takes the view
                // back out so the VideoExpandHelper can host it in the root container.
                for(int j=0;j<holders.size();j++){
                    holders.get(j).ijkContainer.removeAllViews();
                    holders.get(j).videoSwitchIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
                }

                String tag=context.toString().substring(context.toString().lastIndexOf(".")+1,context.toString().indexOf("@"));
                if(!tag.equals("SubPageActivity")){
                    return;
                }
                // The activity's root view becomes the overlay, and VideoExpandHelper receives the
                // row's photo container, ijkContainer and the shared player.
                videoContainer=(RelativeLayout)((SubPageActivity)context).getRootView();
                videoPlayerHelper = new VideoExpandHelper(holder.photoContainer, videoContainer, holder.ijkContainer, videoView, context, dynamic) {
                    @Override
                    protected void onVideoDetached(IjkVideoViewNew playerView) {
                        // On detach the shared player goes back into this row's container, paused
                        // and resized to the card.
                        holder.ijkContainer.removeAllViews();
                        holder.ijkContainer.addView(DynamicListAdapter.this.videoView);
                        DynamicListAdapter.this.videoView.pause();

                        ViewGroup.LayoutParams javaCameraParams = DynamicListAdapter.this.videoView.getLayoutParams();
                        javaCameraParams.width=(int) (NineShowApplication.getScreenShortSide(DynamicListAdapter.this.context) / 1.6-6);
                        javaCameraParams.height = (int) (NineShowApplication.getScreenShortSide(DynamicListAdapter.this.context) / 1.6 * 1.7);
                        DynamicListAdapter.this.videoView.setLayoutParams(javaCameraParams);

                        // Clearing the helper re-enables playVideo; the icon then follows
                        // isPlaying.
                        videoPlayerHelper = null;
                        if(DynamicListAdapter.this.videoView.isPlaying()){
                            holder.videoSwitchIcon.setBackgroundResource(R.drawable.dynamic_playing_ico);
                        }else{
                            holder.videoSwitchIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
                        }

                    }
                };


            }else{
                // Same video already loaded: toggle pause or resume and flip the icon to match.
                if((!TextUtils.isEmpty(videoView.getVideoPath())&&videoView.getVideoPath().equals(proxyServer.getProxyUrl(dynamic.getShortvideo().getVideoUrl())))){
                    if(videoView.isPlaying()){
                        holder.videoSwitchIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
                        videoView.pause();
                    }else{
                        holder.videoSwitchIcon.setBackgroundResource(R.drawable.dynamic_playing_ico);
                        videoView.start();
                    }
                }else{
                    // Another video was loaded: it is released, and this one is attached and
                    // started, just as in the expand path.
                    videoView.release(true);
                    for(int j=0;j<holders.size();j++){
                        holders.get(j).ijkContainer.removeAllViews();
                        holders.get(j).videoSwitchIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
                    }
                    holder.ijkContainer.addView(videoView);

                    ViewGroup.LayoutParams javaCameraParams = videoView.getLayoutParams();
                    javaCameraParams.width=(int) (NineShowApplication.getScreenShortSide(context) / 1.6-6);
                    javaCameraParams.height = (int) (NineShowApplication.getScreenShortSide(context) / 1.6 * 1.7);
                    videoView.setLayoutParams(javaCameraParams);

                    holder.videoSwitchIcon.setBackgroundResource(R.drawable.dynamic_playing_ico);
                    holder.ijkPlayerCard.setVisibility(View.VISIBLE);
                    String proxyUrl = proxyServer.getProxyUrl(dynamic.getShortvideo().getVideoUrl());
                    videoView.setVideoPath(proxyUrl);
                    videoView.requestFocus();
                    videoView.start();

                    // Replaces any earlier completion listener on the shared player; it resets the
                    // icon of the holder that started this playback.
                    videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer iMediaPlayer) {
                            holder.videoSwitchIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
                        }
                    });

                }
            }

        }else{
            // Other hosts play the video in VideoShowActivity with a one-item list; a videoid that
            // is not numeric makes Integer.parseInt throw NumberFormatException.
            VideoRoomBean.VideoInfo videoInfo = new VideoRoomBean.VideoInfo();
            videoInfo.setVideoid(Integer.parseInt(dynamic.getShortvideo().getVideoid()));
            videoInfo.setVideourl(dynamic.getShortvideo().getVideoUrl());
            ArrayList arrayList = new ArrayList();
            arrayList.add(videoInfo);
            VideoShowActivity.start(context, "0", arrayList);
        }
    }

    /**
     * Child views of one row, found once at inflation and reused each time the row is recycled.
     */
    class ViewHolder {
        public View itemRootView;
        public ImageView headIcon;
        public TextView nameText;
        public ImageView levelIcon;
        public TextView sendTimeText;
        public LinearLayout textAndImageLayout;
        public LinearLayout textLayout;
        public TextView contentText;
        public TextView moreText;
        public FrameLayout photoContainer;
        public RelativeLayout contentLayout;
        public TextView dynamicText;
        public LinearLayout commentLayout;
        public TextView comment1;
        public TextView comment2;
        public TextView comment3;
        public TextView commentMore;
        public TextView loveNumText;
        public TextView commentNumText;
        public LinearLayout loveLayout;
        public ImageView loveIcon;
        public LinearLayout commentButtonLayout;
        public LinearLayout reportLayout;
        public LinearLayout anchorInfoLayout;
        public FrameLayout systemIconLayout;
        public ImageView anchorIcon;
        public ImageView systemTagIcon;
        public ImageView attentionBtn;
        public RelativeLayout toolBtnLayout;
        public ImageView toolBtn;
        public TextView concernText;

        public View videoBottomBar;
        public TextView rollText;
        public ImageView videoSwitchIcon;
        public View videoSwitchLayout;
        public View ijkPlayerCard;
        public RelativeLayout ijkContainer;
        public Boolean isLoaded=false;
        /**
         * Written during binding: true only when the short-video branch builds the photo list, and
         * false again for types 0 and 1.
         */
        public Boolean isShortVideo;

        public View longPhotoTag;
    }

    /**
     * Handles the reply target's badge tag. It looks the tag up in res, the unmodified string, so
     * when the sender has no badge and applyLevelSpan has already deleted 13 characters, the index
     * is shifted back by 13. Example: a tag at 30 in res lies at 17 in ssb. Returns 0 when the tag
     * is deleted and 16 when it is covered by an icon.
     */
    public int applyToLevelSpan(String res, DynamicCommentSimple comment, SpannableStringBuilder ssb) {
        int toManageSpanIndex = res.indexOf(toManageLevelTag);
        int levelType = getLevelType(comment);
        // Requires applyLevelSpan to have run first on the same builder, because this shift
        // assumes its deletion has already happened.
        if (levelType == 0) {
            toManageSpanIndex -= manageLevelTagLength;
        }
        int toManageSpanLastIndex = toManageSpanIndex + toManageLevelTagLength;
        int toLevelType = getToLevelType(comment);
        if (toLevelType == 0) {
            ssb.replace(toManageSpanIndex, toManageSpanLastIndex, "");
            return 0;
        } else {
            int levelIcon = CommonUtils.getManagerLevelIcon(toLevelType);
            ssb.setSpan(new BitmapImageSpan(context, levelIcon, 0), toManageSpanIndex, toManageSpanLastIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return toManageLevelTagLength + 1;
        }
    }


    /**
     * Finds the sender's "[managelevel]" tag. With no badge it deletes the 13 characters and
     * returns 0; otherwise it covers them with the manager icon span and returns 13, which
     * bindComment uses as an offset.
     */
    public int applyLevelSpan(String res, DynamicCommentSimple comment, SpannableStringBuilder ssb) {
        int levelTagIndex = res.indexOf(manageLevelTag);

        int levelTagLastIndex = levelTagIndex + manageLevelTagLength;
        int levelType = getLevelType(comment);
        if (levelType == 0) {
            ssb.replace(levelTagIndex, levelTagLastIndex, "");
            return 0;
        } else {
            int levelIcon = CommonUtils.getManagerLevelIcon(levelType);
            ssb.setSpan(new BitmapImageSpan(context, levelIcon, 0), levelTagIndex, levelTagLastIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return manageLevelTagLength;
        }
    }


    /**
     * 0 means no badge, 1 a guard (a nonzero guardgid wins even for owners) and 2 the owner.
     * Example: guardgid 5 with isowner 1 gives 1.
     */
    private int getLevelType(DynamicCommentSimple comment) {
        if (comment.getGuardgid() == 0 && comment.getIsowner() != 1) {
            return 0;
        } else if (comment.getGuardgid() != 0) {
            return 1;
        } else if (comment.getIsowner() == 1) {
            return 2;
        }
        return 0;
    }

    /**
     * Same rule as getLevelType, applied to the reply target's toguardgid and toisowner fields.
     */
    private int getToLevelType(DynamicCommentSimple comment) {
        if (comment.getToguardgid() == 0 && comment.getToisowner() != 1) {
            return 0;
        } else if (comment.getToguardgid() != 0) {
            return 1;
        } else if (comment.getToisowner() == 1) {
            return 2;
        }
        return 0;
    }

    /**
     * Builds one comment preview: a reply format when touid is a nonzero number, otherwise a plain
     * format, then badges, name colors and emoji spans.
     */
    private void bindComment(DynamicCommentSimple comment, TextView view) {
        SpannableStringBuilder ssb;
        // A missing nickname becomes an empty string, so the format and the span lengths still
        // work.
        String _nickname = "";
        if (!TextUtils.isEmpty(comment.getNickname())) {
            _nickname = comment.getNickname();
        }
        // touid must parse as an int; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(comment.getTouid()) && Integer.parseInt(comment.getTouid()) != 0) {
            // 回复
            String toManageString = context.getString(R.string.dynamic_comment_02, _nickname, comment.getTonickname(),
                    comment.getContent());
            ssb = new SpannableStringBuilder(toManageString);
            // The returned badge offset, 0 or 13, shifts where the target nickname starts.
            int levelSpanLastIndex = applyLevelSpan(toManageString, comment, ssb);
            int startIndex = levelSpanLastIndex;
            // startIndex adds the nickname length and a fixed 5: with a badge and "Amy", 13 + 3 +
            // 5 = 21, so a target "Bob" is colored from 21 to 24; without a badge it is 8.
            if (!TextUtils.isEmpty(comment.getNickname())) {
                startIndex = startIndex + comment.getNickname().length() + 5;
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_title_2)), 0,
                        comment.getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                startIndex += 5;
            }
            // Runs after the sender's tag has been handled, which its index shift depends on.
            applyToLevelSpan(toManageString, comment, ssb);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_title_2)), 0,
                    _nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(comment.getTonickname())) {
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_title_2)),
                        startIndex, startIndex + comment.getTonickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Plain comments color from 0 to the nickname length plus the badge offset plus 3:
            // "Amy" with a badge gives 19, and without one gives 6.
            String toManageString = context.getString(R.string.dynamic_comment_01, _nickname, comment.getContent());
            ssb = new SpannableStringBuilder(toManageString);
            int toManageSpanLastIndex = applyLevelSpan(toManageString, comment, ssb);
            int endIndex = 0;

            if (!TextUtils.isEmpty(comment.getNickname())) {
                endIndex = comment.getNickname().length();
            }
            endIndex += toManageSpanLastIndex + 3;
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_title_2)), 0,
                    endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Emoji spans are added last, on top of the badge and color spans.
        view.setText(emojiParser.addSmileySpans(ssb));
    }

    /**
     * Creates a new grid on every call, with one inflated item per photo entry. The tap index and
     * the shared imageViews list go to each PhotoClickListener; the list is filled during the
     * loop, so it holds all images by the time a tap happens.
     */
    private AutoSplitGraidView buildPhotoGrid(Dynamic dynamic, ViewHolder holder) {
        ArrayList<ImageView> imageViews = new ArrayList<>();
        AutoSplitGraidView gridView = new AutoSplitGraidView(context);
        // The grid is told whether it shows a video; updateSize receives the single entry's
        // thumbnail size only when there is exactly one entry.
        gridView.setVideo(dynamic.getShortvideo()!=null);

        if (dynamic.getPhoto().size() == 1) {
            DynamicPhotoInfo photoInfo = dynamic.getPhoto().get(0);
            gridView.updateSize(photoInfo.getThumbw(), photoInfo.getThumbh(), dynamic.getShortvideo()!=null);
        }
        gridView.setGraidCount(dynamic.getPhoto().size());

        for (int i = 0; i < dynamic.getPhoto().size(); i++) {
            ImageView imageView;
            View item = View.inflate(context, R.layout.dynamic_image_item, null);
            imageView = item.findViewById(R.id.iv_item);
            // Padding is added only to multi-photo grids that are not videos.
            if(dynamic.getPhoto().size()>1&&dynamic.getShortvideo()==null){
                item.setPadding(5,8,5,0);
            }
            ViewGroup.LayoutParams imageParmas = imageView.getLayoutParams();
            // Image sizes follow the count. With a 1080 px short side and 20 dp as 60 px, 2 photos
            // are 505 wide by 510 high, and 3 or more are 336 by 340. The width subtracts a raw 70
            // px. A single video entry matches no branch and keeps its layout size.
            if (dynamic.getPhoto().size() == 1&&dynamic.getShortvideo()==null) {
                imageParmas.height = CommonUtils.dpToPx(context, 400) / 2;
                imageParmas.width = CommonUtils.dpToPx(context, 300) / 2;
            } else if (dynamic.getPhoto().size() == 2) {
                imageParmas.height = (NineShowApplication.getScreenShortSide(context) - CommonUtils.dpToPx(context, 20)) * 2 / 4;
                imageParmas.width = (NineShowApplication.getScreenShortSide(context) - 70) / 2;
            } else if(dynamic.getShortvideo()==null){
                imageParmas.height = (NineShowApplication.getScreenShortSide(context) - CommonUtils.dpToPx(context, 20)) / 3;
                imageParmas.width = (NineShowApplication.getScreenShortSide(context) - 70) / 3;
            }
            imageView.setLayoutParams(imageParmas);
            imageViews.add(imageView);
            imageView.setOnClickListener(new PhotoClickListener(holder,dynamic, i, imageView, imageViews));
            gridView.addView(item);

            // Videos and photos load with different placeholder drawables.
            if(dynamic.getShortvideo()==null){
                ImageLoader.loadImageWithPlaceholder(context, dynamic.getPhoto().get(i).getPhotothumburl(), imageView, R.drawable.anthor_moren_item);
            }else{
                ImageLoader.loadImageWithPlaceholder(context, dynamic.getPhoto().get(i).getPhotothumburl(), imageView, R.drawable.anthor_moren);
            }
        }
        return gridView;
    }

    /**
     * Sends one like request for the post. On success it changes the post and the two views passed
     * in, which are those of the row that was tapped.
     */
    public void praise(Dynamic dynamic, TextView loveNumText, ImageView loveIcon) {
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("subid", dynamic.getDynamicid());
        UserBase user = NineShowApplication.currentUser;
        // The token is added only when a user is logged in.
        if (user != null) {
            params.put("token", user.getToken());
        }
        httpClient.request("https://api.dynamic-service.example/dynamic/praise/addPraise", params, new BaseJsonHttpResponseHandler<CommentResult>() {
            // Bad JSON is caught and returns null, which onSuccess then ignores.
            @Override
            protected CommentResult parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                CommentResult commentResult = null;
                try {
                    commentResult = gson.fromJson(rawJsonData, CommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return commentResult;
            }

            // A failed request changes nothing and shows nothing.
            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  String rawJsonData, CommentResult response) {
            }

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers, String rawJsonResponse,
                                  CommentResult response) {
                if (response != null) {
                    // Only code 200 marks the post liked and raises upnum by one, for example from
                    // 7 to 8, then updates the counter and icon and plays the shake animation.
                    if (200 == response.getCode()) {
                        dynamic.setIspraise(1);
                        dynamic.setUpnum(dynamic.getUpnum() + 1);
                        loveNumText.setText("" + dynamic.getUpnum());
                        loveIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adapter_dynamic_like_ok_icon));
                        Animation animation = AnimationUtils.
                                loadAnimation(context, R.anim.praise_scale_shake);
                        loveIcon.startAnimation(animation);
                    } else {
                        // Any other code shows a toast with the code and message the server
                        // returned.
                        ToastUtils.show(context, "code == " + response.getCode() + " message == " + response.getMessage());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Returns null until one of the detail taps listed at the field has run.
     */
    public Dynamic getLastDynamic() {
        return lastDynamic;
    }

    /**
     * Closes one layer per call, innermost first: the expanded video, then the image browser, and
     * only then the activity itself, unless it is already finishing.
     */
    public void handleBack() {
        if (videoPlayerHelper!= null) {
            videoPlayerHelper.onBackPressed();
            return;
        }
        if(imageViewerHelper !=null){
            imageViewerHelper.dismiss();
            return;
        }
        // Skips finish when the activity is already finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        ((Activity) context).finish();
    }

    /**
     * Type 0 shares its content, or an empty string, and other types share the text currently
     * shown in the row's dynamicText. The image is the first photo's thumbnail, or null when there
     * is none. Type 1 shares that image URL, and every other type shares the text.
     */
    private void showShareDialog(Activity activity, Dynamic dynamic,ViewHolder holder) {
        // Type 0 posts share their own content; other types share the text from dynamicText.
        final String shareText =dynamic.getType() == 0 ? (dynamic.getContent() == null ? "" : dynamic.getContent()) : holder.dynamicText.getText().toString();

        String shareImageUrl=null;
        shareImageUrl= dynamic.getPhoto() == null || dynamic.getPhoto().size() == 0 || dynamic.getPhoto().get(0) == null ? null : dynamic.getPhoto().get(0).getPhotothumburl();

        final String finalShareImageUrl = shareImageUrl;

        // Shows a progress dialog when sharing starts and dismisses it in each of the three end
        // callbacks before showing a toast.
        final UMShareListener umShareListener = new UMShareListener() {
            ProgressDialog progressDialog;

            @Override
            public void onStart(SHARE_MEDIA platform) {
                progressDialog = new ProgressDialog(context);
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.setMessage("正在分享中...");
                progressDialog.show();
            }


            //分享成功的回调
            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
            }

            //分享失败时的回调 ，有失败的原因
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(NineShowApplication.appContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
            }

            //分享取消监听 ，取消了分享
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
            }
        };

        // The order of these keys is the grid order; ShareAdapter receives them and each tapped
        // position maps back to its key.
        List<String> platformList = new ArrayList<>();
        platformList.add("wx_frend");
        platformList.add("wx_circle");
        platformList.add("wb");
        platformList.add("qq_frend");
        platformList.add("qq_zone");
        //new一个弹窗
        final AlertDialog shareDialog = new ShareAlerDialog(activity, R.style.share_dialog);
        // Layout, gravity, content view and animation are set on the window after show(),
        // replacing the dialog's own content with ns_share_dialog; the window is the short side
        // wide and 190.5 dp tall.
        shareDialog.show();
        shareDialog.getWindow().setLayout(NineShowApplication.getScreenShortSide(activity), CommonUtils.dpToPx(activity, 190.5f));
        shareDialog.setCanceledOnTouchOutside(true);//点击屏幕其他地方时，弹窗消失
        Window win = shareDialog.getWindow();
        View rootView = LayoutInflater.from(activity).inflate(R.layout.ns_share_dialog, null);
        win.setGravity(Gravity.BOTTOM);
        win.setContentView(rootView);
        win.setWindowAnimations(R.style.bottomAnimation);

        GridView gridView = rootView.findViewById(R.id.gv_share);
        TextView tvCancel = rootView.findViewById(R.id.tv_share_cache);
        ShareAdapter shareAdapter = new ShareAdapter(activity, platformList);
        gridView.setAdapter(shareAdapter);

        // The dialog is dismissed first, then the tapped key picks the SHARE_MEDIA target, and the
        // post type decides between image and text sharing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //关闭分享窗口
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }

                String msg = platformList.get(position);

                if ("wx_frend".equals(msg)) {
                    //分享到微信
                    if (dynamic.getType() == 1) {
                        //分享图片
                        ShareUtils.shareImageUrl((Activity) context, SHARE_MEDIA.WEIXIN, finalShareImageUrl, umShareListener);
                    } else {
                        //分享文字
                        ShareUtils.shareText((Activity) context, SHARE_MEDIA.WEIXIN, shareText, umShareListener);
                    }
                } else if ("wx_circle".equals(msg)) {
                    //分享到微信朋友圈
                    if (dynamic.getType() == 1) {
                        //分享图片
                        ShareUtils.shareImageUrl((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE, finalShareImageUrl, umShareListener);
                    } else {
                        //分享文字
                        ShareUtils.shareText((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE, shareText, umShareListener);
                    }
                } else if ("qq_frend".equals(msg)) {
                    //分享到QQ
                    if (dynamic.getType() == 1) {
                        //分享图片
                        ShareUtils.shareImageUrl((Activity) context, SHARE_MEDIA.QQ, finalShareImageUrl, umShareListener);
                    } else {
                        //分享文字
                        ShareUtils.shareText((Activity) context, SHARE_MEDIA.QQ, shareText, umShareListener);
                    }
                } else if ("qq_zone".equals(msg)) {
                    //分享到QQ空间
                    if (dynamic.getType() == 1) {
                        //分享图片
                        ShareUtils.shareImageUrl((Activity) context, SHARE_MEDIA.QZONE, finalShareImageUrl, umShareListener);
                    } else {
                        //分享文字
                        ShareUtils.shareText((Activity) context, SHARE_MEDIA.QZONE, shareText, umShareListener);
                    }
                } else if ("wb".equals(msg)) {
                    //分享到新浪微博
                    if (dynamic.getType() == 1) {
                        //分享图片
                        ShareUtils.shareImageUrl((Activity) context, SHARE_MEDIA.SINA, finalShareImageUrl, umShareListener);
                    } else {
                        //分享文字
                        ShareUtils.shareText((Activity) context, SHARE_MEDIA.SINA, shareText, umShareListener);
                    }
                }
            }
        });

        //取消分享
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; nothing is shared.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }

            }
        });

    }
}
