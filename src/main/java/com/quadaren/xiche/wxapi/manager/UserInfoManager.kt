/*
 * Keeps a single shared manager that stores the user info and user settings as JSON through
 * AppSetting and tracks registered activities. Construction runs Dagger injection from a fresh
 * component, so gson is set before any read or write. Activities add and remove themselves, and
 * finishAllActivities and topActivity work on that list in the order the activities were added.
 */
package com.quadaren.xiche.wxapi.manager

import android.app.Activity
import android.os.Handler
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.base.BaseActivity
import com.quadaren.xiche.wxapi.bean.request.Count
import com.quadaren.xiche.wxapi.bean.request.Today
import com.quadaren.xiche.wxapi.bean.request.UserInfo
import com.quadaren.xiche.wxapi.bean.request.UserSettingBean
import com.quadaren.xiche.wxapi.di.module.ApplicationModule
import com.quadaren.xiche.wxapi.setting.AppSetting
import com.zenravik.car.di.component.DaggerApplicationComponent
import javax.inject.Inject

/**
 * 用户信息管理类，管理Activity的生命
 */
open class UserInfoManager  {


    @Inject
    lateinit var gson:Gson

    private val activities=ArrayList<Activity>()

    private var mHandler:Handler? = Handler()

    init {
        // This must run in init, because every property below depends on gson; each manager builds
        // a new ApplicationModule.
        DaggerApplicationComponent.builder().setApplicationModule(ApplicationModule()).build().injectUserInfoManager(this)
    }

    fun addActivity(activity: BaseActivity){ activities.add(activity)
    }
    fun removeActivity(baseActivity: BaseActivity){activities.remove(baseActivity)
    }
    /**
     * 关闭所有已注册的Activity
     */
    fun finishAllActivities() {
        activities.forEach { it.finish()}
    }

    /**
     * A null info first drops all pending Handler callbacks and is then still stored; Gson writes
     * it as the text null, which userInfo reads back as null and replaces with the default.
     */
    fun saveUserInfo(info: UserInfo?){
       if (info==null){logout()}
        AppSetting.setUserInfo(gson.toJson(info))
    }

    /**
     * 获取用户信息
     */
    val userInfo:UserInfo get() {
        val userInfo=gson.fromJson(AppSetting.getUserInfo(), UserInfo::class.java)
        // When the stored JSON gives null, a UserInfo with empty strings and zero numbers is
        // returned, so callers such as provideUid get an empty uid instead of null.
        return if (userInfo==null){
            UserInfo("", "", "", "", "",
                    0, "", 0, "", 0,
                    Today(0,0), Count(0f,0),0)
        }else{
            userInfo
        }
    }

    /**
     * Returns the most recently added activity; with none registered, index -1 throws
     * IndexOutOfBoundsException.
     */
    val topActivity:Activity
        get() = activities[activities.size-1]

    /**
     * 执行退出登录操作
     */
    private fun logout() {
        mHandler?.removeCallbacksAndMessages(null)
    }

    fun saveUserSetting(data: UserSettingBean) {
        AppSetting.setUserSetting(gson.toJson(data))
    }


    /**
     * Unlike userInfo, this returns null when nothing is stored and gives no default.
     */
    val userSetting: UserSettingBean? get() {
        return gson.fromJson(AppSetting.getUserSetting(), UserSettingBean::class.java)
    }

    companion object {
        private var instance: UserInfoManager? = null


        /**
         * 获取UserInfoManager单例，如果为空，则创建单例
         *
         * @return UserInfoManager
         */
        fun getInstance(): UserInfoManager {
            // Created on the first call and reused by every later call.
            if (instanceOrNull == null)
                instance = UserInfoManager()
            return instanceOrNull as UserInfoManager
        }


        /**
         * 获取UserInfoManager单例
         *
         * @return UserInfoManager
         */
        private val instanceOrNull: UserInfoManager?
            get() = instance


    }
}
