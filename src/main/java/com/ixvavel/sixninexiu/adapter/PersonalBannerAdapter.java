/*
 * Builds one page of a vertical profile banner per position from a PersonalBannerBean: a
 * live-status badge plus one of three title kinds chosen by getType. Each call inflates a fresh
 * view, so any child whose visibility a branch leaves unset keeps its layout default. A type
 * outside 1 to 3 sets only the status badge.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PersonalBannerBean;
import com.ixvavel.sixninexiu.bean.SeeDanBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.verticalbanner.BaseBannerAdapter;

import java.util.List;

public class PersonalBannerAdapter extends BaseBannerAdapter<PersonalBannerBean> {

    private Context context;

    public PersonalBannerAdapter(Context context, List<PersonalBannerBean> dataList) {
        super(context, dataList);
        this.context=context;
    }

    @Override
    public View getView(int position) {
        View view=  inflateView(R.layout.layout_for_personal_banner);
        FrameLayout fl_stroke=view.findViewById(R.id.fl_stroke);
        FrameLayout fl_head=view.findViewById(R.id.fl_head);
        ImageView ivRanking=view.findViewById(R.id.iv_ranking);
        ImageView ivRank=view.findViewById(R.id.iv_rank);
        ImageView ivHead=view.findViewById(R.id.iv_head);
        TextView tvLive=view.findViewById(R.id.tv_live);
        TextView tvName=view.findViewById(R.id.tv_name);
        TextView tvInfo=view.findViewById(R.id.tv_info);
        PersonalBannerBean bean=dataList.get(position);
        int show=bean.getShowStatus();
        //status 直播间状态 1,2,3 直播中，其余未开播
        if(show==1 || show==2 || show==3){
            tvLive.setText("直播中");
            tvLive.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_gradient_red));
        }else{
            tvLive.setText("未开播");
            tvLive.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_gradient_gray));
        }
        //头衔类型 1 主播等级 2 月榜 3 线上赛季段位
        if (bean.getType()==1){
            // For the anchor-level title, the head frame holds the grade icon, and the rank,
            // stroke, info and ranking views are hidden.
            fl_head.setVisibility(View.VISIBLE);
            ivRank.setVisibility(View.GONE);
            fl_stroke.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            ivRanking.setVisibility(View.GONE);
            //设置主播等级
            CommonUtils.setGradeIcon2(bean.getLevel(),ivHead);
            // A level of 0 is displayed as level 1. Any other value, say 7, is formatted in as is.
            tvName.setText(bean.getLevel()==0?"主播等级1级":String.format("主播等级%s级",bean.getLevel()));
        }else if(bean.getType()==2){
            // For the monthly-list title, the fan's avatar goes in the head frame, with the rank
            // mark, stroke and info line shown.
            fl_head.setVisibility(View.VISIBLE);
            ivRank.setVisibility(View.VISIBLE);
            fl_stroke.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.VISIBLE);
            ivRanking.setVisibility(View.GONE);
            //设置头像
            ImageLoader.loadAvatar(context, bean.getFansImg(), ivHead);
            // An empty nickname shows as blank, and an empty description falls back to the fixed
            // first-on-monthly-list text.
            tvName.setText(!TextUtils.isEmpty(bean.getFansNickname()) ? bean.getFansNickname() : "");
            tvInfo.setText(!TextUtils.isEmpty(bean.getFansDesc()) ? bean.getFansDesc() : "月榜第一");
        }else if(bean.getType()==3){
            // For the season-rank title, the ranking icon replaces the head frame. ivRank and
            // fl_stroke keep their layout defaults because this branch does not touch them.
            fl_head.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            ivRanking.setVisibility(View.VISIBLE);
            //设置线上赛季段位
            SeeDanBean seeDanBean=bean.getSeeDan();
            // Without season data, the name text keeps its layout default and no icon loads.
            // Season 3 with name N produces the text S3段位:N.
            if(seeDanBean!=null){
                tvName.setText(String.format("S%s段位:%s",seeDanBean.getSeason(),seeDanBean.getName()));
                //设置段位icon
                ImageLoader.loadImageNoCache(context,seeDanBean.getUrl(),ivRanking);
            }
        }
        return view;
    }
}
