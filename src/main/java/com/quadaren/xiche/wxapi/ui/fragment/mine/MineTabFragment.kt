/*
 * Builds the mine tab. It inflates its own layout, and once the view exists it sets the toolbar
 * title and a bold font. It also wires three rows to open the coupon list, the history list and
 * the settings screen. Navigation always goes through the parent fragment, so this tab must be
 * hosted as a child of MainFragment for any row click to work.
 */
package com.quadaren.xiche.wxapi.ui.fragment.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.base.BaseMainFragment
import com.quadaren.xiche.wxapi.ui.fragment.MainFragment
import com.zenravik.car.util.FontUtils

class MineTabFragment : BaseMainFragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_tab_mine, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initViews(view)
	}

	private fun initViews(view: View) {
		view.findViewById<TextView>(R.id.toolbar_title).text = "我的"
		val typeface = FontUtils.getRobotoBold()
		view.findViewById<TextView>(R.id.toolbar_title).setTypeface(typeface)
		// Each click casts parentFragment to MainFragment, so a wrong host only fails with
		// ClassCastException when a row is tapped, not when the tab is created.
		view.findViewById<RelativeLayout>(R.id.rl_coupon).setOnClickListener {
			(parentFragment as MainFragment).showFragment(CashCouponListFragment.newInstance())
		}
		view.findViewById<RelativeLayout>(R.id.rl_history).setOnClickListener {
			(parentFragment as MainFragment).showFragment(HistoryListFragment.newInstance())
		}
		view.findViewById<RelativeLayout>(R.id.rl_setting).setOnClickListener {
			(parentFragment as MainFragment).showFragment(SettingFragment.newInstance())
		}
	}

	companion object {

		/**
		 * @return new MineTabFragment
		 */
		fun newInstance(): MineTabFragment {
			// An empty Bundle is attached so that arguments is non-null even though no values are
			// passed.
			val args = Bundle()
			val fragment = MineTabFragment()
			fragment.arguments = args
			return fragment
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
