/*
 * Supplies a pager with three pages of icons, each page an IconFragment built from one fixed list
 * of six drawable IDs. ICON_LIST maps a page position to its list. getCount reports the size of
 * that map, and getItem builds a fragment for positions 0 to 2. The lists are static, so every
 * adapter instance shares them.
 */
package com.galdelia.bot.owner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galdelia.bot.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IconFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Six entries per page, matching the six buttons that IconFragment fills by position.
     */
    private static ArrayList<Integer> ICONS_PAGE_1 = new ArrayList<Integer>() {{
        add(R.drawable.hit);
        add(R.drawable.block);
        add(R.drawable.kick);
        add(R.drawable.low);
        add(R.drawable.sp1);
        add(R.drawable.sp2);
    }};

    private static ArrayList<Integer> ICONS_PAGE_2 = new ArrayList<Integer>() {{
        add(R.drawable.punch);
        add(R.drawable.left);
        add(R.drawable.slow);
        add(R.drawable.right);
        add(R.drawable.fast);
        add(R.drawable.reset);
    }};

    private static ArrayList<Integer> ICONS_PAGE_3 = new ArrayList<Integer>() {{
        add(R.drawable.record);
        add(R.drawable.icon_1);
        add(R.drawable.icon_2);
        add(R.drawable.icon_3);
        add(R.drawable.icon_4);
        add(R.drawable.icon_5);
    }};

    /**
     * Declared after the three lists because static fields initialize in textual order. If it came
     * first, the getters would return null and the map would hold nulls.
     */
    private static Map<Integer, ArrayList<Integer>> ICON_LIST = new HashMap<Integer, ArrayList<Integer>>() {{
        put(0, getPage1Icons());
        put(1, getPage2Icons());
        put(2, getPage3Icons());
    }};

    static ArrayList getPage1Icons() {
        return ICONS_PAGE_1;
    }

    static ArrayList getPage2Icons() {
        return ICONS_PAGE_2;
    }

    static ArrayList getPage3Icons() {
        return ICONS_PAGE_3;
    }

    public IconFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The map has three entries, so the pager shows three pages.
        return ICON_LIST.size();
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // Only keys 0 to 2 exist in ICON_LIST, so any other position returns null.
        switch (i) {
            case 0:
            case 1:
            case 2:
                fragment = IconFragment.newInstance(ICON_LIST.get(i));
        }
        return fragment;
    }
}
