/*
 * Base fragment that inflates getLayoutId() without attaching it to the container, then calls init
 * from onViewCreated. Found views are cached by id, and the cache is cleared in onDestroyView so
 * that a rebuilt view is looked up afresh.
 */
package com.quadaren.xiche.wxapi.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import me.yokeyword.fragmentation.SupportFragment

/**
 * Fragment基类
 */
abstract class BaseFragment : SupportFragment() {

    private var viewCache:HashMap<Int,View>?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getView() already returns the inflated view at this point, so init can use
        // findViewCached.
        init()
        super.onViewCreated(view, savedInstanceState)
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun init()

    open fun <T : View> findViewCached(id: Int): T? {
        if(viewCache==null){
            viewCache=HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            // Returns null without caching when there is no view or no match.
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
