/*
 * Top-level Kotlin extensions shared by the screens. They cover money formatting from cents,
 * starting activities with positional string extras, and live phone-number formatting in an
 * EditText. They also inject activities, fragments and dialogs through a component built from
 * App's appComponent plus a BaseModule, manage one shared wait dialog, apply resource-based
 * styling, call a service phone and route banner taps. Both activity-starting helpers pass strings
 * as extras named item0, item1 and so on, which is also how openBannerWeb hands its URL to
 * WebViewActivity. The wait dialog lives in a file-level variable, so showWaitDialog and
 * dismissWaitDialog work on whichever dialog was shown last.
 */
package com.zenravik.car.util

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.zenravik.car.R
import com.zenravik.car.api.Api
import com.zenravik.car.base.App
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.base.BaseFragment
import com.zenravik.car.bean.request.ActionParam
import com.zenravik.car.bean.response.Banner
import com.zenravik.car.di.module.BaseModule
import com.zenravik.car.event.RxEvent
import com.zenravik.car.manager.DataManager
import com.zenravik.car.ui.activity.AddressActivity
import com.zenravik.car.ui.activity.AgentActivity
import com.zenravik.car.ui.activity.AgentOrderActivity
import com.zenravik.car.ui.activity.AgentWashActivity
import com.zenravik.car.ui.activity.CardActivity
import com.zenravik.car.ui.activity.HelpCollectActivity
import com.zenravik.car.ui.activity.LoginActivity
import com.zenravik.car.ui.activity.LoginChooseActivity
import com.zenravik.car.ui.activity.LotteryActivity
import com.zenravik.car.ui.activity.MainActivity
import com.zenravik.car.ui.activity.PrizeActivity
import com.zenravik.car.ui.activity.RechargeActivity
import com.zenravik.car.ui.activity.RechargeVipActivity
import com.zenravik.car.ui.activity.RecordActivity
import com.zenravik.car.ui.activity.RenewalActivity
import com.zenravik.car.ui.activity.ScanActivity
import com.zenravik.car.ui.activity.SelfOrderActivity
import com.zenravik.car.ui.activity.SelfWashActivity
import com.zenravik.car.ui.activity.SettingActivity
import com.zenravik.car.ui.activity.ShareActivity
import com.zenravik.car.ui.activity.ShareVipActivity
import com.zenravik.car.ui.activity.SplashActivity
import com.zenravik.car.ui.activity.TeachActivity
import com.zenravik.car.ui.activity.VipPageActivity
import com.zenravik.car.ui.activity.VipSendActivity
import com.zenravik.car.ui.activity.VoucherActivity
import com.zenravik.car.ui.activity.WebViewActivity
import com.zenravik.car.ui.dialog.AlertDialog
import com.zenravik.car.ui.dialog.ErrorDialog
import com.zenravik.car.ui.dialog.PayComboDialog
import com.zenravik.car.ui.dialog.PayDialog
import com.zenravik.car.ui.dialog.PhoneDialog
import com.zenravik.car.ui.dialog.PoorDialog
import com.zenravik.car.ui.dialog.PopDialog
import com.zenravik.car.ui.dialog.ReportDialog
import com.zenravik.car.ui.dialog.ShareDialog
import com.zenravik.car.ui.dialog.WaitDialog
import com.zenravik.car.ui.fragment.MineTabFragment
import com.zenravik.car.ui.fragment.PlaceTabFragment
import com.zenravik.car.ui.fragment.WashTabFragment
import com.zenravik.car.ui.iview.IBaseView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.net.URLEncoder
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

/**
 * Takes cents as a Double, divides by 100 and rounds half-up to two places. The #-only pattern
 * then drops trailing zeros and adds no grouping, so 12345.0 gives "123.45", 1250.0 gives "12.5"
 * and 1200.0 gives "12". The decimal separator follows the default locale.
 */
fun formatAmount(amount: Double): String {
    val value = BigDecimal(amount / 100).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    return DecimalFormat("###################.###########").format(value)
}

/**
 * Same conversion for an Int count of cents. Converting to Double before dividing keeps the
 * fraction, since Int division would turn 1250 / 100 into 12.
 */
fun formatAmountCents(amount: Int): String {
    val value = BigDecimal(amount.toDouble() / 100).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    return DecimalFormat("###################.###########").format(value)
}

// The receiver form that the screens call (amount.formatAmountCents()).
@JvmName("formatAmountCentsOf")
fun Int.formatAmountCents(): String = formatAmountCents(this)

/**
 * Each vararg string becomes an extra keyed by its position, so ("a", "b") arrives as item0 = "a"
 * and item1 = "b". A null class does nothing.
 */
fun Activity.startActivityWithData(cls: Class<*>?, vararg data: String) {
    if (cls != null) {
        val intent = Intent(this, cls)
        data.forEachIndexed { index, arg: String ->
            intent.putExtra("item$index", arg)
        }
        overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
        startActivity(intent)
    }
}

/**
 * Same extras as startActivityWithData, but started with request code 0, so the result comes back
 * to this activity's onActivityResult with that code.
 */
fun Activity.startActivityForResultWithData(cls: Class<*>?, vararg data: String) {
    if (cls != null) {
        val intent = Intent(this, cls)
        data.forEachIndexed { index, arg: String ->
            intent.putExtra("item$index", arg)
        }
        overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
        startActivityForResult(intent, 0)
    }
}

/**
 * The first callback receives the text after every change. A second callback, if given, receives
 * it from onTextChanged. Any callbacks beyond two are ignored.
 */
fun EditText.addTextWatcher(vararg callbacks: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            callbacks[0].invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (callbacks.size > 1) {
                callbacks[1].invoke(s.toString())
            }
        }
    })


}

/**
 * result gets the displayed text after each change, spaces included, because the second callback
 * rewrites the field into grouped form as the user types.
 */
fun EditText.bindPhoneFormatter(result: (String) -> Unit) {

    this.addTextWatcher({
        result(it)
    }, {
        var phone = it.stripSpaces().formatPhoneNumber()
        // Rewrites only when formatting changed the text. setText fires this watcher again, and on
        // that pass the text already matches, which ends the loop. setSelection puts the cursor at
        // the end of the new text.
        if (phone != it) {
            this.setText(phone)
            this.setSelection(phone.length)
        }
    })


}

fun EditText.hasText(): Boolean {
    return text.toString().isNotEmpty()
}

/**
 * Groups as 3-4-rest: "12345678901" gives "123 4567 8901", "12345" gives "123 45", and three
 * characters or fewer come back unchanged. Callers strip spaces first, or existing spaces would
 * shift the groups.
 */
fun String.formatPhoneNumber(): String {
    var phone = ""

    if (length > 7) {
        val start = substring(0, 3)
        val mid = substring(3, 7)
        val end = substring(7, length)

        phone = "$start $mid $end"
    } else if (length > 3) {
        val start = substring(0, 3)
        val end = substring(3, length)

        phone = "$start $end"
    } else {
        phone = this
    }

    return phone
}

/**
 * Removes every space character. trim then drops any other leading or trailing whitespace, such as
 * tabs or newlines.
 */
fun String.stripSpaces(): String {
    return this.replace(" ", "").trim()
}

fun EditText.getTextWithoutSpaces(): String {
    return this.text.toString().replace(" ", "").trim()
}

/**
 * Each type check is independent rather than else-if, so an activity that matches several of these
 * types is injected once per match.
 */
fun BaseActivity.injectActivity(view: IBaseView) {

    // A new component is built on every call with BaseModule holding the given view, so anything
    // provided from that module is bound to this caller.
    var currentComponent = App.instance.appComponent
            .plus(BaseModule(view))

    if (this is AddressActivity) {
        currentComponent.injectAddressActivity(this)
    }
    if (this is AgentActivity) {
        currentComponent.injectAgentActivity(this)
    }
    if (this is AgentOrderActivity) {
        currentComponent.injectAgentOrderActivity(this)
    }
    if (this is AgentWashActivity) {
        currentComponent.injectAgentWashActivity(this)
    }
    if (this is LoginActivity) {
        currentComponent.injectLoginActivity(this)
    }
    if (this is LoginChooseActivity) {
        currentComponent.injectLoginChooseActivity(this)
    }
    if (this is LotteryActivity) {
        currentComponent.injectLotteryActivity(this)
    }
    if (this is MainActivity) {
        currentComponent.injectMainActivity(this)
    }
    if (this is PrizeActivity) {
        currentComponent.injectPrizeActivity(this)
    }
    if (this is RechargeActivity) {
        currentComponent.injectRechargeActivity(this)
    }
    if (this is RecordActivity) {
        currentComponent.injectRecordActivity(this)
    }
    if (this is SplashActivity) {
        currentComponent.injectSplashActivity(this)
    }
    if (this is ScanActivity) {
        currentComponent.injectScanActivity(this)
    }
    if (this is SelfOrderActivity) {
        currentComponent.injectSelfOrderActivity(this)
    }
    if (this is SelfWashActivity) {
        currentComponent.injectSelfWashActivity(this)
    }
    if (this is SettingActivity) {
        currentComponent.injectSettingActivity(this)
    }
    if (this is ShareActivity) {
        currentComponent.injectShareActivity(this)
    }
    if (this is SplashActivity) {
        currentComponent.injectSplashActivity(this)
    }
    if (this is TeachActivity) {
        currentComponent.injectTeachActivity(this)
    }
    if (this is VoucherActivity) {
        currentComponent.injectVoucherActivity(this)
    }
    if (this is WebViewActivity) {
        currentComponent.injectWebViewActivity(this)
    }
    if (this is VipPageActivity) {
        currentComponent.injectVipPageActivity(this)
    }
    if (this is RechargeVipActivity) {
        currentComponent.injectRechargeVipActivity(this)
    }
    if (this is ShareVipActivity) {
        currentComponent.injectShareVipActivity(this)
    }
    if (this is VipSendActivity) {
        currentComponent.injectVipSendActivity(this)
    }
    if (this is HelpCollectActivity) {
        currentComponent.injectHelpCollectActivity(this)
    }
    if (this is CardActivity) {
        currentComponent.injectCardActivity(this)
    }
    if (this is RenewalActivity) {
        currentComponent.injectRenewalActivity(this)
    }
}

fun BaseFragment.injectFragment(view: IBaseView) {
    var currentComponent = App.instance.appComponent
            .plus(BaseModule(view))
    // else-if chain: only the first matching type is injected, so a subclass must be checked
    // before its parent type.
    if (this is WashTabFragment) {
        currentComponent.injectWashTabFragment(this)
    } else if (this is PlaceTabFragment) {
        currentComponent.injectPlaceTabFragment(this)
    } else if (this is MineTabFragment) {
        currentComponent.injectMineTabFragment(this)
    }
}

fun Dialog.injectDialog(view: IBaseView) {
    var currentComponent = App.instance.appComponent
            .plus(BaseModule(view))
    // Same first-match rule as injectFragment, over the dialog types.
    if (this is PayDialog) {
        currentComponent.injectPayDialog(this)
    } else if (this is PayComboDialog) {
        currentComponent.injectPayComboDialog(this)
    } else if (this is PhoneDialog) {
        currentComponent.injectPhoneDialog(this)
    } else if (this is ShareDialog) {
        currentComponent.injectShareDialog(this)
    } else if (this is PoorDialog) {
        currentComponent.injectPoorDialog(this)
    } else if (this is ReportDialog) {
        currentComponent.injectReportDialog(this)
    } else if (this is AlertDialog) {
        currentComponent.injectAlertDialog(this)
    } else if (this is PopDialog) {
        currentComponent.injectPopDialog(this)
    } else if (this is ErrorDialog) {
        currentComponent.injectErrorDialog(this)
    }
}

/**
 * This holds only the most recently shown dialog: showing another dismisses it first, and
 * dismissWaitDialog dismisses it and drops the reference.
 */
private var waitDialog: WaitDialog? = null;
/**
 * Dismisses the dialog tracked from any earlier call, even one shown by another activity, then
 * shows the new one and loads its text.
 */
fun Activity.showWaitDialog(content: String) {
    waitDialog?.dismiss()
    waitDialog = WaitDialog(this)
    waitDialog?.apply {
        show()
        loadData(content)
    }
}

/**
 * Safe to call when nothing is showing. Clearing the reference keeps a later call from dismissing
 * a dialog twice.
 */
fun dismissWaitDialog() {
    waitDialog?.apply {
        dismiss()
    }
    waitDialog = null
}

fun TextView.setTextFromRes(id: Int) {
    this.setText(App.instance.resources.getString(id))
}

fun TextView.setTextColorFromRes(id: Int) {
    // The color comes from the application's resources, not from this view's context.
    this.setTextColor(App.instance.resources.getColor(id))
}

fun ViewGroup.setGroupBackgroundColor(id: Int) {
    this.setBackgroundColor(App.instance.resources.getColor(id))
}

fun View.setViewBackgroundColor(id: Int) {
    this.setBackgroundColor(App.instance.resources.getColor(id))
}

/**
 * Without CALL_PHONE this only shows the toast, when the platform says a rationale applies, and
 * requests the permission with request code 168. No call is placed in that branch. With the
 * permission, it dials the service phone from DataManager's settings directly.
 */
fun Activity.callPhone() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
            ToastUtils.showToast(getString(R.string.already_reject));
        }
        ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.CALL_PHONE), 168)
    } else {
        val callIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + DataManager.getManager().setting.servicePhone))
        // NEW_TASK lets the dialer start in its own task.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(callIntent)
    }
}

/**
 * Has no condition, so every caller gets true.
 */
fun isSupported(): Boolean {
    return true
}

/**
 * Emits a single 0L once time milliseconds have passed, delivered on the Android main thread so
 * subscribers can touch views.
 */
fun Activity.timerOnMainThread(time: Long): Observable<Long> {
    return Observable.timer(time, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
}

/**
 * Routes by banner type: 2, 3 and 7 open their screens, 4 opens a signed web page, 5 picks the
 * share screen by VIP status, and 9 opens HelpCollectActivity. A null banner or any other type
 * does nothing.
 */
fun Activity.handleBanner(banner: Banner?) {
    if (banner != null && banner.type == 2) {
        startActivityWithData(VoucherActivity::class.java)
    } else if (banner != null && banner.type == 3) {
        // Already on RechargeVipActivity, so it posts an RxBus event instead of stacking a second
        // copy of the screen.
        if (this is RechargeVipActivity) {
            RxBus.post(RxEvent(1033))
        } else {
            startActivityWithData(RechargeVipActivity::class.java)
        }
    } else if (banner != null && banner.type == 4) {
        openBannerWeb(banner)
    } else if (banner != null && banner.type == 5) {
        if (DataManager.getManager().isVip()) {
            startActivityWithData(ShareVipActivity::class.java);
        } else {
            startActivityWithData(ShareActivity::class.java);
        }
    } else if (banner != null && banner.type == 7) {
        startActivityWithData(RechargeVipActivity::class.java);
    } else if (banner != null && banner.type == 9) {
        startActivityWithData(HelpCollectActivity::class.java);
    }
}

/**
 * Builds the page URL as baseUrl/path with cmd, sign, params and uid in the query. The request
 * params are serialized to JSON, encrypted, and signed together with the command name
 * ActivityVoucherWeb.
 */
fun Activity.openBannerWeb(banner: Banner) {
    var param = ActionParam.transform(AppUtils.paramWrap)
    // transform may return null. The id is then not set, and Gson serializes the null as "null".
    if (param != null) {
        param.activity_id = banner.id;
    }
    var params = Gson().toJson(param);
    var encryptParams = EncryptionUtils.encrypt(params);
    var sign = EncryptionUtils.signRequest("ActivityVoucherWeb", encryptParams);
    // sign and the encrypted params are URL-encoded as UTF-8 so each travels as one query value.
    var url = Api.baseUrl + "/" + banner.path + "?cmd=ActivityVoucherWeb&sign=" + URLEncoder.encode(sign, "utf-8") + "&params=" + URLEncoder.encode(encryptParams, "utf-8") + "&uid=" + DataManager.getManager().userInfo.uid;
    startActivityWithData(WebViewActivity::class.java, url);
}
