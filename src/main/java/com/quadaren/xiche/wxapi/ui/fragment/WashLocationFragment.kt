/*
 * A fragment that supplies the wash-location layout to BaseFragment and adds no behaviour of its
 * own.
 */
package com.quadaren.xiche.wxapi.ui.fragment

import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.base.BaseFragment

class WashLocationFragment : BaseFragment() {
	override fun getLayoutId(): Int = R.layout.fragment_wash_location

	override fun init() {
	}

	companion object {
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
