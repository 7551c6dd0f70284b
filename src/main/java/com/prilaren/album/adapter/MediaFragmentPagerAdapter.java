/*
 * Serves a fixed list of fragments to a ViewPager, one page each, using the adapter behaviour that
 * reports visibility through setUserVisibleHint.
 */
package com.prilaren.album.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MediaFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<? extends Fragment> mList;

    public MediaFragmentPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> mList) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is not reached with a null list.
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }
}
