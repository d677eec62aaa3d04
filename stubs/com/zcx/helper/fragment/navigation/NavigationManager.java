// Stand-in for the com.zcx.helper app framework (not served by any registry): shows one fragment of a set,
// either in a container view (tabs) or as pages of a ViewPager.
package com.zcx.helper.fragment.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class NavigationManager<F extends Fragment> {

    private final FragmentManager fragmentManager;
    /**
     * Container view id (container mode), or 0 in pager mode.
     */
    private final int containerId;
    private final ViewPager viewPager;
    /**
     * Container mode: the classes added; pager mode: unused.
     */
    private final List<Class<? extends F>> classes = new ArrayList<>();
    /**
     * Pager mode: the pages, in order.
     */
    private final List<F> pages = new ArrayList<>();

    NavigationManager(FragmentManager fragmentManager, int containerId, ViewPager viewPager) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.viewPager = viewPager;
    }

    /**
     * Fragment classes, made when first shown (container mode) or at once as pages (pager mode).
     */
    @SafeVarargs
    public final void addFragment(Class<? extends F>... fragmentClasses) {
        if (viewPager == null) {
            for (Class<? extends F> c : fragmentClasses) {
                if (!classes.contains(c)) {
                    classes.add(c);
                }
            }
        } else {
            List<F> list = new ArrayList<>();
            for (Class<? extends F> c : fragmentClasses) {
                list.add(newFragment(c));
            }
            addPages(list);
        }
    }

    /**
     * Fragment instances: pages of the ViewPager (pager mode), or members of the set (container mode).
     */
    @SafeVarargs
    public final void addFragment(F... fragments) {
        List<F> list = new ArrayList<>();
        for (F f : fragments) {
            list.add(f);
        }
        if (viewPager == null) {
            for (F f : list) {
                @SuppressWarnings("unchecked")
                Class<? extends F> c = (Class<? extends F>) f.getClass();
                if (!classes.contains(c)) {
                    classes.add(c);
                }
                if (fragmentManager.findFragmentByTag(c.getName()) == null) {
                    fragmentManager.beginTransaction().add(containerId, f, c.getName()).hide(f).commitAllowingStateLoss();
                }
            }
        } else {
            addPages(list);
        }
    }

    /**
     * Shows the fragment of that class and hides the others (container mode); turns to its page (pager mode).
     */
    public void show(Class<? extends F> fragmentClass) {
        if (viewPager != null) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).getClass() == fragmentClass) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
            return;
        }
        if (!classes.contains(fragmentClass)) {
            classes.add(fragmentClass);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Class<? extends F> c : classes) {
            Fragment f = fragmentManager.findFragmentByTag(c.getName());
            if (c == fragmentClass) {
                if (f == null) {
                    transaction.add(containerId, newFragment(c), c.getName());
                } else {
                    transaction.show(f);
                }
            } else if (f != null) {
                transaction.hide(f);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void addPages(List<F> list) {
        pages.addAll(list);
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return pages.get(position);
                }

                @Override
                public int getCount() {
                    return pages.size();
                }
            });
        } else {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private F newFragment(Class<? extends F> c) {
        try {
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + c.getName(), e);
        }
    }
}
