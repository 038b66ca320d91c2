package com.ixvavel.sixninexiu.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CheckUtils;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.FloatPanelController;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.GiftPanel;
import com.ixvavel.sixninexiu.common.util.MBInputDialogHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils;
import com.ixvavel.sixninexiu.common.util.PanelHost;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.PrivateChatPanel;
import com.ixvavel.sixninexiu.view.LiveTaskCollerView;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.dialog.MBLiveMoreDialog;
import com.ixvavel.sixninexiu.view.m0.BannerAdapter;
import com.ixvavel.sixninexiu.view.m0.OverlayListener;

public class MBLiveRoomFragment extends BaseLiveRoomFragment implements View.OnClickListener, ChatHost, PkResultHelper.OnResultListener, PkEndView, CommonHelper.ActivityClickListener {

    private static final String HTTPS_PREFIX = "https://";
    private static final String TAG = MBLiveRoomFragment.class.getSimpleName();

    public boolean isFullScreen = false;
    int lastCount;
    public boolean flagB;

    protected OverlayListener bannerPresenter;

    protected BannerAdapter overlay;
    

    private GiftPanel chatController;
    

    private View micAreaView;

    private boolean isAudienceShowing = false;
    private FloatPanelController audienceManager;

    private MBLiveSofaManager sofaManager;

    private LiveTaskCollerView taskView;

    private ViewStub contentStub;
    private ViewStub audienceStub;
    private ViewStub extraStub;
    private ViewStub optionalStub;
    private ImageView giftButton;
    private ImageView chatHeightIcon;
    private ImageView iconView;
    private BannerView bannerView;
    private MBLiveMoreDialog moreDialog;
    public ChatHost roomController;
    private GiftEffectManager effectManager;
    private View contentView;
    private View headerView;
    private RecyclerView recyclerView;
    private XCDanmuView topDanmuView;
    private XCDanmuView bottomDanmuView;
    private PopupWindow popupWindow;
    private View bottomContainer;
    private View footerView;
    private View maskView;
    private int offsetY;
    private boolean isHidden2;
    private int extraHeight;
    private boolean hasStarted;
    public RoomInfo roomInfo;
    private String roomId;

    public AnchorInfo anchorInfo;

    private MBInputDialogHelper inputDialogHelper;

    private ImageView avatarView;

    private TextView titleText;

    private UserBase currentUser;

    @Override
    public UserBase getCurrentUser() {
        return null;
    }


    private PrivateChatPanel giftEffectManager;

    /**
     * In room type 6, a video mode that does not match isFullScreen is handled by simulating a tap
     * on the gift button.
     */
    public void onFullMobile(PKEnumUtils.PhoneVideoType event) {

        if (event == PKEnumUtils.PhoneVideoType.SCREEN && roomType == 6 && isFullScreen){

            onClick(giftButton);

        }else if (event == PKEnumUtils.PhoneVideoType.FULLSCREEN && roomType == 6 && (!isFullScreen)){

            onClick(giftButton);

        }

    }

    @Override
    public void onActivityInformation(ActivityInformation activityInformation) {
            showActivityDialog(activityInformation);
    }

    private int roomType;

    private boolean isReady;


    /**
     * Time updates are passed on only while the overlay is valid.
     */
    private void notifyElapsedTime(long time){
        if (CheckUtils.isValid(overlay)){
            overlay.updateTime(time);
        }
    }

    private void initExtraViews() {

    }

    private void resetExtraViews() {

    }

    public ImageView logoImage;

    @Override
    public boolean canShowPanel() {
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public boolean isPanelVisible() {
        return false;
    }

    @Override
    public void refreshPanels() {

    }

    @Override
    public int getPanelCount() {
        return 0;
    }

    @Override
    public void onLayoutChanged() {

    }

    @Override
    public void onPanelOpened() {

    }

    @Override
    public void onPanelClosed() {

    }

    @Override
    public void onPanelReset() {

    }

    @Override
    public boolean isFloatingEnabled() {
        return false;
    }

    @Override
    public void onTabSelected(int tab) {

    }

    @Override
    public void onUserUpdated(UserBase user) {

    }

    @Override
    public void onDestroyPanel() {
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
    }

    @Override
    public void onRelease() {

    }

    @Override
    public PanelHost getPanelHost() {
        return null;
    }

    @Override
    public LiveHostFragment getHostFragment() {
        return null;
    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onRefreshState(boolean state) {

    }

    @Override
    public LiveGiftManager getChatHelper() {
        return null;
    }

    @Override
    public ViewPager getViewPager() {
        return null;
    }

    public void onStateReset() {

    }


    private boolean dataLoaded;

}
