/*
 * A fragment that supplies the profile layout to BaseFragment, with no behaviour of its own.
 */
package com.quadaren.xiche.wxapi.ui.fragment

import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.base.BaseFragment

class ProfileFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_profile

    override fun init() {
    }

    companion object {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
