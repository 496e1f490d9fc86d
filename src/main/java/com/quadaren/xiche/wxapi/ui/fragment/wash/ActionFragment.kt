/*
 * Shows an activity voucher screen. On init it injects its presenter and asks it to fetch the
 * voucher for the "ID" argument; the view callbacks here have empty bodies. It keeps a per-view
 * lookup cache that is emptied when the view is destroyed.
 */
package com.quadaren.xiche.wxapi.ui.fragment.wash

import android.view.View

import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.base.BaseFragment
import com.quadaren.xiche.wxapi.bean.request.Action
import com.quadaren.xiche.wxapi.presenter.ActionPresenter
import com.quadaren.xiche.wxapi.ui.iview.IActionView
import com.zenravik.car.di.module.ActionModule

import java.util.HashMap

import javax.inject.Inject

class ActionFragment : BaseFragment(), IActionView {

    @Inject
    lateinit var mPresenter: ActionPresenter

    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId() = R.layout.fragment_action

    override fun init() {
        // Injection must come first, because mPresenter is lateinit and reading it before
        // assignment throws.
        App.instance.applicationComponent.actionComponent(ActionModule(this)).injectActionFragment(this)
        val id = arguments?.getInt("ID")
        // The "ID" argument is required; without arguments the !! throws.
        mPresenter.fetchActivityVoucher(id!!)
    }

    override fun showAction(action: Action?) = Unit

    /**
     * Creates the map lazily, then returns the cached view or looks it up under the root view, and
     * returns null before the view exists. A null lookup is stored, but the map then yields null
     * again, so the lookup is retried on the next call.
     */
    override fun <T : View> findViewCached(resId: Int): T? {
        if (viewCache == null)
            viewCache = HashMap()
        var view: View? = viewCache!![resId]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(resId)
            viewCache!![resId] = view
        }
        return view as T?
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun showActionFailed() {

    }

    override fun showSuccess() {

    }

    override fun showFailure() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references into the destroyed hierarchy so that a recreated view is not served
        // stale children.
        clearViewCache()
    }

    companion object

}
