/*
 * Collects callback interfaces through which asynchronous requests hand back parsed results, one
 * single-method interface per result shape. Each is a member interface, so it is implicitly static
 * and is referenced as ResultCallbacks.Name without any instance. Most deliver one bean through
 * onResult, and some deliver plain values through getData. Several pair the result with an int
 * code or a boolean flag whose meaning is set by whichever caller invokes it. Every interface has
 * exactly one abstract method, so where the language level allows it a lambda or method reference
 * can implement it.
 */
package com.ixvavel.sixninexiu.common.util.api;

import com.ixvavel.sixninexiu.bean.ActiveGuildGameResult;
import com.ixvavel.sixninexiu.bean.ActivitiesResult;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorDetailResult;
import com.ixvavel.sixninexiu.bean.AnchorFanListBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorPhotoDatas;
import com.ixvavel.sixninexiu.bean.BadgesResult;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.DynamicResultInfo;
import com.ixvavel.sixninexiu.bean.FamilyDetailResulyInfo;
import com.ixvavel.sixninexiu.bean.FamilyHallResultInfo;
import com.ixvavel.sixninexiu.bean.FamilyHonouyBean;
import com.ixvavel.sixninexiu.bean.FamilyRank;
import com.ixvavel.sixninexiu.bean.FriendLimitBean;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.InitRemindInfo;
import com.ixvavel.sixninexiu.bean.MBLive3V3DataInfo;
import com.ixvavel.sixninexiu.bean.MBUserInfo;
import com.ixvavel.sixninexiu.bean.MbLiveScoreDataBean;
import com.ixvavel.sixninexiu.bean.MessageNoticeSetBean;
import com.ixvavel.sixninexiu.bean.MicroVideoAttentionBean;
import com.ixvavel.sixninexiu.bean.MicroVideoRecommendBean;
import com.ixvavel.sixninexiu.bean.OldUserBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoResult;
import com.ixvavel.sixninexiu.bean.RankingAnchorBean;
import com.ixvavel.sixninexiu.bean.S9PKCardBean;
import com.ixvavel.sixninexiu.bean.S9PKCareerBean;
import com.ixvavel.sixninexiu.bean.S9PKDataInfo;
import com.ixvavel.sixninexiu.bean.SearchFriendDataBean;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.bean.SoundsRoomRankInfo;
import com.ixvavel.sixninexiu.bean.UploadTokenResult;

import java.util.List;

import org.json.JSONArray;

/**
 * 结果回调接口聚合类
 */
public class ResultCallbacks {

    /**
     * JSON数组回调
     */
    public interface JsonArrayCallback {
        /**
         * Receives the raw org.json array and leaves any parsing to the implementer.
         */
        void onResult(JSONArray result);
    }

    /**
     * 广告列表回调
     */
    public interface AdvertiseListCallback {
        void onResult(List<AdvertiseInfo> advertList);
    }

    /**
     * 主播列表回调
     */
    public interface AnchorListCallback {
        void onResult(List<AnchorInfo> anchorList);
    }

    /**
     * 整数回调
     */
    public interface IntCallback {
        /**
         * Same signature as IntCallbackAlt.getData, but the two are separate types: an instance of
         * one cannot be passed where the other is expected, so implement the type the caller
         * declares.
         */
        void getData(int i);
    }

    /**
     * 整数+字符串双参数回调
     */
    public interface IntStringCallback {
        /**
         * Same shape as IntStringCallbackAlt, yet the types are not interchangeable, even though a
         * lambda written for one would also compile against the other.
         */
        void getData(int i, String data);
    }

    /**
     * 整数回调
     */
    public interface IntCallbackAlt {
        void getData(int errCode);
    }

    /**
     * 字符串回调
     */
    public interface StringCallback {
        void getData(String result);
    }

    /**
     * 个人信息回调
     */
    public interface PersonalInfoCallback {
        void getData(PersonalInfoResult result);
    }

    /**
     * 徽章结果回调
     */
    public interface BadgesCallback {
        void onResult(BadgesResult result);
    }

    /**
     * 用户信息回调
     */
    public interface MBUserInfoCallback {
        void onResult(MBUserInfo result);
    }

    public interface AnchorDetailCallback {
        /**
         * Bean and int code arrive in one call; which code values mean success is decided by the
         * invoking code, not by this interface.
         */
        void onResult(AnchorDetailResult result, int errorCode);
    }

    public interface CommentCallback {
        void onResult(CommentData comment);
    }

    public interface RankingAnchorCallback {
        /**
         * The flag is named hasData here, while FamilyRankCallback, FamilyDetailCallback and
         * FamilyHonourCallback name theirs isNoData, so by name the two groups read in opposite
         * senses; check the invoking code before relying on either.
         */
        void onResult(RankingAnchorBean rankingAnchorBean, boolean hasData);
    }

    public interface UploadTokenCallback {
        void onResult(UploadTokenResult uploadTokenResult);
    }

    public interface MicroVideoAttentionCallback {
        void onResult(MicroVideoAttentionBean microVideoAttentionBean, int errorCode);
    }

    public interface MicroVideoRecommendCallback {
        void onResult(MicroVideoRecommendBean microVideoRecommendBean, int errorCode);
    }

    public interface FamilyRankCallback {
        void onResult(FamilyRank familyRank, boolean isNoData);
    }

    public interface FamilyDetailCallback {
        void onResult(FamilyDetailResulyInfo familyDetailResulyInfo, boolean isNoData);
    }

    public interface FamilyHonourCallback {
        void onResult(FamilyHonouyBean familyHonouyBean, boolean isNoData);
    }

    public interface InitRemindCallback {
        /**
         * Uses getData rather than onResult, as the int, string and personal-info callbacks do; an
         * implementation must override the exact method name declared here.
         */
        void getData(InitRemindInfo result);
    }

    public interface ActiveGuildGameCallback {
        void onResult(ActiveGuildGameResult activeGuildGameResult);
    }

    public interface MessageNoticeCallback {
        /**
         * Takes the nested MessageNoticeSetBean.DataBean rather than the outer bean, so the
         * wrapper is already unwrapped when this is called.
         */
        void onResult(MessageNoticeSetBean.DataBean dataBean);
    }

    public interface DynamicResultPageCallback {
        /**
         * Identical signature to DynamicResultCallback, yet a distinct type; a caller typed to one
         * cannot accept an instance of the other.
         */
        void onResult(DynamicResultInfo dynamicResultInfo, int resultCode);
    }

    public interface SingleTypeResultCallback {
        void onResult(SingleTypeResultInfo singleTypeResultInfo, int errorCode);
    }

    public interface ActivitiesCallback {
        void onResult(ActivitiesResult activitiesResult, int resultCode);
    }

    public interface OldUserCallback {
        void onResult(OldUserBean oldUserBean);
    }

    public interface DynamicAnchorCallback {
        void onResult(DynamicAnchorInfo dynamicAnchorInfo);
    }

    public interface DynamicResultCallback {
        void onResult(DynamicResultInfo dynamicResultInfo, int resultCode);
    }

    public interface AnchorPhotoCallback {
        void onResult(AnchorPhotoDatas anchorPhotoDatas, int errorCode);
    }

    public interface FamilyHallCallback {
        void onResult(FamilyHallResultInfo familyHallResultInfo, int resultCode);
    }

    public interface MbLiveScoreCallback {
        void onResult(MbLiveScoreDataBean mbLiveScoreDataBean);
    }

    public interface MBLive3V3Callback {
        void onResult(MBLive3V3DataInfo mbLive3V3DataInfo);
    }

    public interface S9PKDataCallback {
        void onResult(S9PKDataInfo s9PKDataInfo);
    }

    public interface S9PKCardCallback {
        void onResult(S9PKCardBean s9PKCardBean);
    }

    public interface S9PKCareerCallback {
        void onResult(S9PKCareerBean s9PKCareerBean);
    }

    public interface IntStringCallbackAlt {
        void getData(int value, String str);
    }

    public interface SoundsRoomRankCallback {
        void onResult(SoundsRoomRankInfo soundsRoomRankInfo, int value);
    }

    public interface FanListCallback {
        /**
         * Like MessageNoticeCallback, it receives a nested DataBean; from is an extra int that the
         * caller passes alongside it.
         */
        void onResult(AnchorFanListBean.DataBean data, int from);
    }

    public interface BaseResultCallback {
        void onResult(BaseResultInfo baseResultInfo);
    }

    public interface FriendLimitCallback {
        void onResult(FriendLimitBean friendLimitBean);
    }

    public interface SearchFriendCallback {
        void onResult(SearchFriendDataBean data);
    }

    public interface FriendListCallback {
        void onResult(FriendListDataBean data);
    }
}
