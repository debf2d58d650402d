/*
 * Shows a fixed list of prepared views as ViewPager pages, with each page's title read from a
 * second list at the same index. The pager adds a page's view to the container when it needs the
 * page and removes it again when it drops the page.
 */
package cn.pritetia.taohua.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages made of ready views, with the title at the same index as each page.
 */
public class EffectViewPagerAdapter extends PagerAdapter {
    private final List<View> mViewLists;
    private final List<String> mTitleLists;

    /**
     * Both lists are kept as passed; getPageTitle reads titleLists at each page index, so it needs
     * at least as many entries as viewLists.
     */
    public EffectViewPagerAdapter(List<View> viewLists, List<String> titleLists) {
        mViewLists = viewLists;
        mTitleLists = titleLists;
    }

    @Override
    public int getCount() {
        return mViewLists.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewLists.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleLists.get(position);
    }
}
