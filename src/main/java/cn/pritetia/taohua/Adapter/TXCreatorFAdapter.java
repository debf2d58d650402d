/*
 * Supplies ViewPager2 pages from a caller-built list of TXCreatorFragment instances, with a
 * parallel list of titles. Item ids come from each fragment's identity hash, so after
 * setFragmentList with new instances the pager sees new ids and creates fresh pages instead of
 * restoring the old ones.
 */
package cn.pritetia.taohua.Adapter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.pritetia.taohua.fragment.TXCreatorFragment;

import java.util.List;

public class TXCreatorFAdapter extends FragmentStateAdapter {
    FragmentActivity mFragmentActivity;
    List<TXCreatorFragment> fragmentList;
    List<String> titleList;
    public TXCreatorFAdapter(@NonNull FragmentManager fragmentManager,
                             Lifecycle lifecycle, List<TXCreatorFragment> fragmentList, List<String> titleList) {
        super(fragmentManager, lifecycle);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Log.e("TXCreatorFAdapter", "createFragment");
        // A null slot yields a new default fragment rather than a null page.
        TXCreatorFragment fragment = fragmentList.get(position);
        if (fragment == null) {
            Log.e("TXCreatorFAdapter", "createFragment is null");
            fragment = new TXCreatorFragment();
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // Replaces the default position-based id, which FragmentStateAdapter uses to match kept
        // fragments to items.
        return idOf(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // Recomputes each id by a linear scan, so every lookup costs time in proportion to the
        // list size.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (idOf(i) == itemId) {
                return true;
            }
        }
        return false;
    }

    private long idOf(int position) {
        TXCreatorFragment f = fragmentList.get(position);
        // A null entry falls back to its position, so a null at index 2 has id 2.
        return f == null ? position : System.identityHashCode(f);
    }

    public TXCreatorFragment getItem(int pos) {
        return fragmentList.get(pos);
    }


    /**
     * titleList is indexed by the same positions as fragmentList, so both lists need an entry for
     * every page.
     */
    public String getPageTitle(int pos) {
        return titleList.get(pos);
    }

    public void setFragmentList(List<TXCreatorFragment> fragmentList) {
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }
}
