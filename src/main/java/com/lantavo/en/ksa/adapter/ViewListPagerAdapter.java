/*
 * Pages a fixed list of pre-built views in a ViewPager. instantiateItem adds the view at a
 * position to the container, destroyItem removes it, and the view itself serves as the page's key
 * object.
 */
package com.lantavo.en.ksa.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

    private ArrayList<View> mlist = new ArrayList<View>();

    public ViewListPagerAdapter(ArrayList<View> list) {
        mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the same instance, because instantiateItem returns the view itself as the
        // key.
        return view == object;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView(mlist.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        try {
            view = mlist.get(position);
            container.addView(view);
            // The page's id becomes its position, so page 2 gets id 2.
            view.setId(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the lookup or addView throws, the stack trace is printed and the view is still
        // returned, which is null if the lookup failed.
        return view;
    }

}
