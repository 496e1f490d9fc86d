/*
 * Process-wide holder reached through getManager that tracks open activities and persists user
 * info, settings and the last scan as JSON in AppSetting. It also sends the push registration to
 * the server. It builds its own AppComponent in init to obtain Gson and APIService. Every getter
 * decodes from storage on each call, and the VIP and balance helpers all read through userInfo, so
 * they reflect the latest save.
 */
package com.zenravik.car.manager

import android.app.Activity
import android.content.Context
import android.os.Handler

import cn.jpush.android.api.JPushInterface

import com.google.gson.Gson
import com.zenravik.car.api.APIService
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.request.PushParam
import com.zenravik.car.bean.response.HomeSetting
import com.zenravik.car.bean.response.MachineInfo
import com.zenravik.car.bean.response.Setting
import com.zenravik.car.bean.response.UserInfo
import com.zenravik.car.di.component.DaggerAppComponent
import com.zenravik.car.di.module.AppModule
import com.zenravik.car.setting.AppSetting
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.DateUtil
import com.zenravik.car.util.EncryptionUtils
import com.zenravik.car.util.formatAmountCents

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class DataManager {

    @Inject
    internal lateinit var json: Gson
    @Inject
    internal lateinit var apiService: APIService
    private var compositeDisposable: CompositeDisposable? = null

    init {
        // Fills json and apiService during construction, so every method can use them once the
        // constructor returns.
        DaggerAppComponent.builder()
                .appModule(AppModule())
                .build()
                .injectDataManager(this)
    }

    private val activities = ArrayList<Activity>()

    fun addActivity(activity: BaseActivity) {
        activities.add(activity)
    }

    fun removeActivity(activity: BaseActivity) {
        activities.remove(activity)
    }

    /**
     * The list is not cleared here; entries leave it only through removeActivity.
     */
    fun finishAllActivities() {
        for (activity in activities)
            activity.finish()
    }

    fun saveUserInfo(info: UserInfo?) {
        // A null user clears pending handler callbacks and stores an empty JSON object. Later
        // userInfo reads then still decode an object, with fields at their JVM defaults, so
        // isLogin sees uid 0.
        if (info == null) {
            logout()
            AppSetting.setUserInfo("{}")
            return
        }

        AppSetting.setUserInfo(json.toJson(info))
    }

    /**
     * Parsed from storage on every access, so each read costs a JSON decode and reflects the
     * latest saveUserInfo.
     */
    val userInfo: UserInfo
        get() = json.fromJson(AppSetting.userInfo, UserInfo::class.java)

    fun setSetting(data: Setting) {
        AppSetting.setUserSetting(json.toJson(data))
    }

    val setting: Setting
        get() = json.fromJson(AppSetting.userSetting, Setting::class.java)

    val troubleReportOptCount: Int
        get() = setting.troubleReportOpt.size

    val agencyReportOptCount: Int
        get() = setting.agencyReportOpt.size

    fun setHomeSetting(data: HomeSetting) {
        AppSetting.setHomeSetting(json.toJson(data))
    }

    val homeSetting: HomeSetting
        get() = json.fromJson(AppSetting.homeSetting, HomeSetting::class.java)

    fun setPush(context: Context) {
        // The shared request parameters are converted to PushParam, and the device's JPush
        // registration id is attached. The result is serialized, encrypted, then signed under the
        // action name. The request goes out only if both encryption and signing return non-null,
        // and its success and error results are both ignored.
        var data = PushParam.CREATOR.transform(AppUtils.paramWrap)
        if (data != null) {
            val registrationID: String = JPushInterface.getRegistrationID(context)
            data.registration_id = registrationID
        }
        var content: String = json.toJson(data)
        var param = EncryptionUtils.encrypt(content)
        var sign = EncryptionUtils.signRequest("SetRegistrationId", param)
        param?.let {
            sign?.let {
                apiService.requestApi("SetRegistrationId", param
                        , userInfo.uid, sign)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, { })
                        .let { addDisposable(it) }
            }
        }
    }

    /**
     * Returns the most recently added activity. With no activities tracked, index -1 throws
     * IndexOutOfBoundsException.
     */
    fun getTopActivity(): Activity = activities[activities.size - 1]

    private fun logout() {
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * The composite is created lazily on first use and holds the push request's subscription.
     */
    private fun addDisposable(disposable: Disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        this.compositeDisposable?.add(disposable)
    }

    private var mHandler: Handler? = Handler()

    fun isVip(): Boolean = userInfo.vipInfo.isVip

    fun isNotVip(): Boolean = !userInfo.vipInfo.isVip

    fun isDisplayVip(): Boolean = userInfo.isDisplayVip

    // For the home tab: a signed-in user has a uid, and a card user is one the server shows VIP
    // (card) terms to instead of a balance.
    val isLogin: Boolean get() = userInfo.uid != 0

    val isCardUser: Boolean get() = userInfo.isDisplayVip

    fun getVipLeftDuration(): String = userInfo.vipInfo.vipLeftDuration.toString()

    fun getVipLeftUnit(): String = userInfo.vipInfo.vipLeftUnit

    fun getBalanceText(): String = formatAmountCents(userInfo.balance).toString()

    // VIP validity for the self-wash VIP panel, read as one text: "有效期至 " then the expiry date
    // (vip_expired_at is in seconds), the same wording as the VIP page.
    val vipValidUntilLabel: String get() = "有效期至 "

    /**
     * Scaled to milliseconds before being formatted as year.month.day.
     */
    val vipEndTime: String get() = DateUtil.formatWithPattern(userInfo.vipInfo.vipExpiredAt * 1000, "yyyy.MM.dd")

    /**
     * Compares the stored balance with the server minimum. A balance of 500 against a minimum of
     * 1000 is insufficient, while 1000 against 1000 is not.
     */
    fun isBalanceInsufficient(): Boolean = userInfo.balance < setting.minuteOrderMinimumBalance

    /**
     * Gson returns null for a null or empty stored string, hence the nullable return type.
     */
    fun getMachineInfo(): MachineInfo? = json.fromJson(AppSetting.lastScan, MachineInfo::class.java)

    companion object {
        private var instance: DataManager? = null

        // Creates the instance on the first call, and every later call returns that same instance.
        fun getManager(): DataManager {
            if (instance == null)
                instance = DataManager()

            return instance!!
        }
    }

}
