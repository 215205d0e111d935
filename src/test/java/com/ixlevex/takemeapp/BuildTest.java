/*
 * A Robolectric check that the generated binding for activity_rank matches the real layout:
 * DataBindingUtil inflation returns a binding whose fields are real views.
 */
package com.ixlevex.takemeapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.ixlevex.takemeapp.databinding.ActivityRankBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R, the resource apk and the data-binding runtime are joined: a bound layout inflates to its binding. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void aBoundLayoutInflatesToItsBindingWithItsViews() {
        // A null parent with attachToRoot false inflates a standalone tree, which is enough for
        // the binding to resolve its fields.
        ActivityRankBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.activity_rank, null, false);
        assertNotNull(binding.stlRank);
        // assertSame shows that the binding field is the very view found by id in the inflated
        // tree, not just some non-null view.
        assertSame(binding.fragmentContainer, binding.getRoot().findViewById(R.id.fragment_container));
        assertNotNull(binding.ivLeft);
    }
}
