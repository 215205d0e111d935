/*
 * Shows one fragment at a time from a fixed list in a container, keeping the others alive but
 * hidden. The constructor first removes any fragments the system put back into the container after
 * a restart, then shows the start index. Each later switchTab hides the current fragment and adds
 * or shows the chosen one in a single transaction. The index of the shown fragment is the only
 * state.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Switches between the root fragments of a container: each is added the first time it is shown,
 * and hidden, not removed, when another one is shown.
 */
public class FragNavController {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Fragment> fragments;
    /**
     * This is -1 until the first switch, so the first switch hides nothing.
     */
    private int current = -1;

    /**
     * @param savedInstanceState unused: fragments restored into the container are removed, as the
     *                           tabs are built anew with the screen
     */
    public FragNavController(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager, int containerId,
                             List<Fragment> fragments, int startIndex) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        List<Fragment> restored = fragmentManager.getFragments();
        if (restored != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment f : restored) {
                if (f != null && f.getId() == containerId) transaction.remove(f);
            }
            transaction.commitAllowingStateLoss();
        }
        switchTab(startIndex);
    }

    public void switchTab(int index) {
        if (index == current || index < 0 || index >= fragments.size()) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current >= 0) transaction.hide(fragments.get(current));
        Fragment fragment = fragments.get(index);
        // Example: with current 0, switchTab(2) hides item 0 and adds item 2; a later switchTab(0)
        // hides 2 and shows 0 again without adding it a second time.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitAllowingStateLoss();
        current = index;
    }
}
