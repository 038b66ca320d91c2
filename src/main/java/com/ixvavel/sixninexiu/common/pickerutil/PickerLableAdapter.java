/*
 * Pages fragments under five fixed tab titles, returning each fragment and title by position.
 */
package com.ixvavel.sixninexiu.common.pickerutil;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PickerLableAdapter extends FragmentStatePagerAdapter {
    private String[] mTitile={"我的标签","喜欢看","喜欢吃","喜欢玩","喜欢听"};
    private List<Fragment> mFragments;

    public PickerLableAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.mFragments=fragments;
    }


    // 确定条目的个数
    @Override
    public int getCount() {
        // The count comes from the five titles, not from the fragment list. The list passed in
        // must hold at least five fragments, or getItem throws IndexOutOfBoundsException for the
        // missing positions.
        return mTitile.length;
    }
    // 指定索引位置的条目的内容
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
    // 指定索引位置的条目的title内容
    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is the first title, and positions run to 4.
        return mTitile[position];
    }
}
