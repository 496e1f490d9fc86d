/*
 * Base fragment with swipe-back support. It sets a 0.5 parallax offset once the activity exists,
 * offers a toolbar back-navigation helper, and disposes the event subscription in onDestroy. Its
 * view cache is cleared in onDestroyView because the view hierarchy can be rebuilt while the
 * fragment lives on.
 */
package com.quadaren.xiche.wxapi.base

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.quadaren.xiche.R

import io.reactivex.disposables.Disposable

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment

/**
 * 支持滑动返回的Fragment的基类
 */


open class BaseBackFragment : SwipeBackFragment() {

    private var viewCache:HashMap<Int,View>?=null
    /**
     * Disposed in onDestroy if a subclass has assigned it.
     */
    lateinit var event: Disposable

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //设置视差背景
        setParallaxOffset(0.5f)
    }

    /**
     * 使用该函数为Toolbar设置向后navigation监听
     */
    protected fun setupBackNavigation(toolbar: Toolbar) {
        toolbar.setNavigationIcon(R.drawable.icon_back)
        // Routes the toolbar tap through the activity's back handling, as a hardware back press
        // would.
        toolbar.setNavigationOnClickListener { _mActivity.onBackPressed() }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (::event.isInitialized) event.dispose()
    }

    /**
     * Returns null without caching when the fragment has no view yet or the id is not found.
     */
    open fun <T : View> findViewCached(id: Int): T? {
        if(viewCache==null){
            viewCache=HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = this.getView()?.findViewById(id) ?: return null
            viewCache!![id] = view
        }
        return view as T
    }

    open fun clearViewCache(){
        if(viewCache!=null){
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
