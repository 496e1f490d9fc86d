/*
 * Base fragment for main pages that exits on a double back press and otherwise shares the
 * view-cache and subscription-disposal behaviour of the other bases. The view cache is cleared in
 * onDestroyView.
 */
package com.quadaren.xiche.wxapi.base

import android.view.View
import android.widget.Toast

import com.quadaren.xiche.R

import io.reactivex.disposables.Disposable

import me.yokeyword.fragmentation.SupportFragment

/**
 * 主页面fragment基类
 */
abstract class BaseMainFragment : SupportFragment(){

    companion object {
    }

    //双击退出
    private var lastBackPressTime:Long = 0

    private var viewCache:HashMap<Int,View>?=null
    lateinit var event: Disposable

    /**
     * A press within 2000 ms of the last one finishes the activity; otherwise it shows a toast and
     * records the time. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
     * show the toast twice.
     */
    override fun onBackPressedSupport(): Boolean {
        if(System.currentTimeMillis()-lastBackPressTime<2000){
            _mActivity.finish()
        }else{
            lastBackPressTime=System.currentTimeMillis()
            Toast.makeText(_mActivity,R.string.press_again_exit,Toast.LENGTH_SHORT).show();
        }
        // Always consumes the press, so the default back handling never runs.
        return true;
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::event.isInitialized) event.dispose()
    }

    /**
     * Returns null without caching when there is no view or no match.
     */
    fun <T : View> findViewCached(id: Int): T? {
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

    fun clearViewCache(){
        if(viewCache!=null){
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
