/*
 * Fragment that only hands BaseFragment its layout resource; getInstance takes no arguments and
 * returns a new instance on every call.
 */
package com.ixlevex.takemeapp.gl.fragment;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.FragmentPersonInfoBinding;
import com.ixlevex.takemeapp.gl.base.BaseFragment;

public class PersonInfoFragment extends BaseFragment<FragmentPersonInfoBinding> {

    public static PersonInfoFragment getInstance() {
        return new PersonInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_info;
    }
}
