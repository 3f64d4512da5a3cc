/*
 * Feeds a pager with one card fragment per life area, keeping the fragments it built in a list so
 * that a page position maps straight to its own instance. Replacing the data rebuilds the whole
 * list and asks the pager to redraw. getItemPosition then reports fragments from the old list as
 * gone, so the pager drops them.
 */
package com.galdelia.bot.lifearea;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galdelia.bot.api.model.LifeAreaDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One LifeAreaCardFragment per life area. getItem returns the page's own fragment, so the picker
 * reads the size chosen on the card that is shown.
 */
public class LifeAreaPagerAdapter extends FragmentStatePagerAdapter {

    private final List<LifeAreaCardFragment> mFragments = new ArrayList<>();

    public LifeAreaPagerAdapter(FragmentManager fm) {
        // Only the visible page is moved to the resumed state; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setLifeAreaData(List<LifeAreaDataModel> lifeAreaDataList) {
        mFragments.clear();
        for (LifeAreaDataModel lifeAreaData : lifeAreaDataList) {
            mFragments.add(LifeAreaCardFragment.newInstance(lifeAreaData));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return mFragments.contains(object) ? mFragments.indexOf(object) : POSITION_NONE;
    }
}
