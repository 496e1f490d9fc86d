/*
 * A settings screen that shows the service phone number, opens the tutorial and signs the user
 * out. Dagger injects the LoginPresenter in init, before any click can reach it. As the ILoginView
 * it reacts only to the sign-out callback, and the other callbacks are left empty. While the
 * screen is shown, the soft-input mode is switched to resize, and it goes back to pan when the
 * view is destroyed.
 */
package com.quadaren.xiche.wxapi.ui.fragment.mine

import android.os.Bundle
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.base.BaseFragment
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.bean.response.TokenBean
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.presenter.LoginPresenter
import com.quadaren.xiche.wxapi.ui.activity.LoginChooseActivity
import com.quadaren.xiche.wxapi.ui.activity.MainActivity
import com.quadaren.xiche.wxapi.ui.activity.TeachActivity
import com.quadaren.xiche.wxapi.ui.iview.ILoginView
import com.zenravik.car.util.FontUtils
import com.zenravik.car.di.module.SettingModule
import javax.inject.Inject

class SettingFragment : BaseFragment(), ILoginView {
	@Inject
	lateinit var mPresenter: LoginPresenter
	override fun getLayoutId(): Int = R.layout.fragment_setting_layout

	override fun init() {
		// Injection must run first, because the logout listener uses the lateinit mPresenter,
		// which throws UninitializedPropertyAccessException if it is read before it is assigned.
		App.instance.applicationComponent.settingComponent(SettingModule(this)).injectSettingFragment(this)
		view!!.findViewById<TextView>(R.id.tv_service).text = MainActivity.servicePhone
		view!!.findViewById<TextView>(R.id.toolbar_title).text = "设置"
		val typeface = FontUtils.getRobotoBold()
		view!!.findViewById<TextView>(R.id.toolbar_title).setTypeface(typeface)

		view!!.findViewById<TextView>(R.id.btn_login_out).setOnClickListener {
			mPresenter.signOut()

			try {
				// ResponseData.isLock guards navigation so the login screen is launched at most
				// once. It is set before launching and is not cleared here, so a second tap only
				// calls signOut again. Navigation happens right away and does not wait for the
				// presenter's result.
				if (!ResponseData.isLock) {
					ResponseData.isLock = true
					LoginChooseActivity.launch(UserInfoManager.getInstance().topActivity)
					UserInfoManager.getInstance().finishAllActivities()
				}

			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		view!!.findViewById<RelativeLayout>(R.id.rl_teach).setOnClickListener {
			TeachActivity.start(_mActivity)
		}
	}

	companion object {
		fun newInstance(): SettingFragment {
			val args = Bundle()
			val fragment = SettingFragment()
			fragment.arguments = args
			return fragment
		}
	}

	/**
	 * This presenter callback after sign-out opens the login choice screen from the host activity
	 * and finishes all tracked activities, without the isLock check that the click handler uses.
	 */
	override fun onSignedOut(status: Int) {
		LoginChooseActivity.launch(activity!!)
		UserInfoManager.getInstance().finishAllActivities()
	}

	override fun onSignedIn(status: Int) {
	}

	override fun showSignInFailed() {
	}

	override fun codeError() {
	}

	override fun showSignOutFailed() {
	}


	override fun onLazyInitView(savedInstanceState: Bundle?) {
		super.onLazyInitView(savedInstanceState)
		_mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
	}

	/**
	 * This restores pan mode for the screens shown after this one and closes any open keyboard.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		_mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
		hideSoftInput()
	}

	override fun showCodeSent() {
	}

	override fun showMessage(error: String) {
	}


	override fun onLoginSuccess(tokenBean: TokenBean?) {
	}

}
