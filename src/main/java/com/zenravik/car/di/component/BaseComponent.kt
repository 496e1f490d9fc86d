/*
 * Member-injection entry points for each screen, fragment and dialog that takes bound
 * dependencies. A caller gets an instance from AppComponent.plus(BaseModule(view)) and then calls
 * the method matching its own concrete class. Dagger injects by the declared parameter type, so a
 * method taking the subclass is what fills that subclass's @Inject fields along with the inherited
 * ones. A new injected screen therefore needs its own method here, or its lateinit fields are
 * never set.
 */
package com.zenravik.car.di.component

import com.zenravik.car.di.module.BaseModule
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
import com.zenravik.car.ui.fragment.MineTabFragment
import com.zenravik.car.ui.fragment.PlaceTabFragment
import com.zenravik.car.ui.fragment.WashTabFragment

import dagger.Subcomponent

/**
 * Created per screen through AppComponent.plus, so the IBaseView from BaseModule is
 * the one activity, fragment or dialog being injected. It sees the parent's singletons.
 */
@Subcomponent(modules = [BaseModule::class])
interface BaseComponent {

    /**
     * Each activity method below fills that activity's own fields plus the inherited BaseActivity
     * fields. The IBaseView those fields receive is whatever view was handed to BaseModule, so the
     * activity passes itself.
     */
    fun injectAddressActivity(instance: AddressActivity)

    fun injectAgentActivity(instance: AgentActivity)

    fun injectCardActivity(instance: CardActivity)

    fun injectLoginActivity(instance: LoginActivity)

    fun injectMainActivity(instance: MainActivity)

    fun injectRecordActivity(instance: RecordActivity)

    fun injectRenewalActivity(instance: RenewalActivity)

    fun injectSettingActivity(instance: SettingActivity)

    fun injectAgentOrderActivity(instance: AgentOrderActivity)

    fun injectAgentWashActivity(instance: AgentWashActivity)

    fun injectLoginChooseActivity(instance: LoginChooseActivity)

    fun injectPrizeActivity(instance: PrizeActivity)

    fun injectSelfOrderActivity(instance: SelfOrderActivity)

    fun injectSelfWashActivity(instance: SelfWashActivity)

    fun injectVipPageActivity(instance: VipPageActivity)

    fun injectVoucherActivity(instance: VoucherActivity)

    fun injectHelpCollectActivity(instance: HelpCollectActivity)

    fun injectLotteryActivity(instance: LotteryActivity)

    fun injectRechargeActivity(instance: RechargeActivity)

    fun injectRechargeVipActivity(instance: RechargeVipActivity)

    fun injectShareActivity(instance: ShareActivity)

    fun injectShareVipActivity(instance: ShareVipActivity)

    fun injectSplashActivity(instance: SplashActivity)

    fun injectTeachActivity(instance: TeachActivity)

    fun injectVipSendActivity(instance: VipSendActivity)

    fun injectWebViewActivity(instance: WebViewActivity)

    fun injectScanActivity(instance: ScanActivity)

    /**
     * Fragments use the same subcomponent. A fragment that builds its BaseComponent with itself as
     * the view gets presenters bound to the fragment rather than to its host activity.
     */
    fun injectPlaceTabFragment(instance: PlaceTabFragment)

    fun injectWashTabFragment(instance: WashTabFragment)

    fun injectMineTabFragment(instance: MineTabFragment)

    /**
     * Dialogs are injected the same way. A dialog built with its own BaseModule is the IBaseView
     * for its dependencies, separate from the screen that opened it.
     */
    fun injectAlertDialog(instance: AlertDialog)

    fun injectPayDialog(instance: PayDialog)

    fun injectPayComboDialog(instance: PayComboDialog)

    fun injectPoorDialog(instance: PoorDialog)

    fun injectPopDialog(instance: PopDialog)

    fun injectErrorDialog(instance: ErrorDialog)

    fun injectPhoneDialog(instance: PhoneDialog)

    fun injectReportDialog(instance: ReportDialog)

    /**
     * A class not listed here can still go through AppComponent's base-type methods, but then only
     * the fields declared on that base class are filled.
     */
    fun injectShareDialog(instance: ShareDialog)

}
