/*
 * Wires the app's shared objects and injects them into objects created elsewhere. Builder supplies
 * an AppModule, a default one if none is given, and initialize turns its provide methods into
 * cached providers that the app-level inject methods push into App, DataManager, RetrofitManager
 * and the base presenter, activity, fragment and adapter types. Calling plus with a BaseModule
 * opens an inner component whose view provider comes from that module. Its presenter providers
 * combine that view with the outer component's cached Gson, APIService, Resources and DataManager.
 * Callers build the component first, then call plus with a module for a view before injecting that
 * view's activities, fragments or dialogs.
 */
package com.zenravik.car.di.component;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.zenravik.car.api.APIService;
import com.zenravik.car.base.App;
import com.zenravik.car.base.App_MembersInjector;
import com.zenravik.car.base.BaseActivity;
import com.zenravik.car.base.BaseActivity_MembersInjector;
import com.zenravik.car.base.BaseFragment;
import com.zenravik.car.base.BaseFragment_MembersInjector;
import com.zenravik.car.di.module.AppModule;
import com.zenravik.car.di.module.AppModule_ProvideApiFactory;
import com.zenravik.car.di.module.AppModule_ProvideContextFactory;
import com.zenravik.car.di.module.AppModule_ProvideJsonFactory;
import com.zenravik.car.di.module.AppModule_ProvideManagerFactory;
import com.zenravik.car.di.module.AppModule_ProvideResourcesFactory;
import com.zenravik.car.di.module.AppModule_ProvideUidFactory;
import com.zenravik.car.di.module.BaseModule;
import com.zenravik.car.di.module.BaseModule_ProvideViewFactory;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.manager.DataManager_MembersInjector;
import com.zenravik.car.presenter.AddressPresenter;
import com.zenravik.car.presenter.AddressPresenter_Factory;
import com.zenravik.car.presenter.AddressPresenter_MembersInjector;
import com.zenravik.car.presenter.AgentOrderPresenter;
import com.zenravik.car.presenter.AgentOrderPresenter_Factory;
import com.zenravik.car.presenter.AgentOrderPresenter_MembersInjector;
import com.zenravik.car.presenter.AgentPresenter;
import com.zenravik.car.presenter.AgentPresenter_Factory;
import com.zenravik.car.presenter.AgentPresenter_MembersInjector;
import com.zenravik.car.presenter.AssistWashPresenter;
import com.zenravik.car.presenter.AssistWashPresenter_Factory;
import com.zenravik.car.presenter.AssistWashPresenter_MembersInjector;
import com.zenravik.car.presenter.BasePresenter;
import com.zenravik.car.presenter.BasePresenter_MembersInjector;
import com.zenravik.car.presenter.LoginPresenter;
import com.zenravik.car.presenter.LoginPresenter_Factory;
import com.zenravik.car.presenter.LoginPresenter_MembersInjector;
import com.zenravik.car.presenter.LotteryPresenter;
import com.zenravik.car.presenter.LotteryPresenter_Factory;
import com.zenravik.car.presenter.LotteryPresenter_MembersInjector;
import com.zenravik.car.presenter.MainPresenter;
import com.zenravik.car.presenter.MainPresenter_Factory;
import com.zenravik.car.presenter.MainPresenter_MembersInjector;
import com.zenravik.car.presenter.PlaceTabPresenter;
import com.zenravik.car.presenter.PlaceTabPresenter_Factory;
import com.zenravik.car.presenter.PlaceTabPresenter_MembersInjector;
import com.zenravik.car.presenter.RechargePresenter;
import com.zenravik.car.presenter.RechargePresenter_Factory;
import com.zenravik.car.presenter.RechargePresenter_MembersInjector;
import com.zenravik.car.presenter.RecordPresenter;
import com.zenravik.car.presenter.RecordPresenter_Factory;
import com.zenravik.car.presenter.RecordPresenter_MembersInjector;
import com.zenravik.car.presenter.SelfOrderPresenter;
import com.zenravik.car.presenter.SelfOrderPresenter_Factory;
import com.zenravik.car.presenter.SelfOrderPresenter_MembersInjector;
import com.zenravik.car.presenter.SelfWashPresenter;
import com.zenravik.car.presenter.SelfWashPresenter_Factory;
import com.zenravik.car.presenter.SelfWashPresenter_MembersInjector;
import com.zenravik.car.presenter.SharePresenter;
import com.zenravik.car.presenter.SharePresenter_Factory;
import com.zenravik.car.presenter.SharePresenter_MembersInjector;
import com.zenravik.car.presenter.VipListPresenter;
import com.zenravik.car.presenter.VipListPresenter_Factory;
import com.zenravik.car.presenter.VipListPresenter_MembersInjector;
import com.zenravik.car.presenter.VipPresenter;
import com.zenravik.car.presenter.VipPresenter_Factory;
import com.zenravik.car.presenter.VipPresenter_MembersInjector;
import com.zenravik.car.presenter.WashPresenter;
import com.zenravik.car.presenter.WashPresenter_Factory;
import com.zenravik.car.presenter.WashPresenter_MembersInjector;
import com.zenravik.car.ui.activity.AddressActivity;
import com.zenravik.car.ui.activity.AddressActivity_MembersInjector;
import com.zenravik.car.ui.activity.AgentActivity;
import com.zenravik.car.ui.activity.AgentActivity_MembersInjector;
import com.zenravik.car.ui.activity.AgentOrderActivity;
import com.zenravik.car.ui.activity.AgentOrderActivity_MembersInjector;
import com.zenravik.car.ui.activity.AgentWashActivity;
import com.zenravik.car.ui.activity.AgentWashActivity_MembersInjector;
import com.zenravik.car.ui.activity.CardActivity;
import com.zenravik.car.ui.activity.CardActivity_MembersInjector;
import com.zenravik.car.ui.activity.HelpCollectActivity;
import com.zenravik.car.ui.activity.HelpCollectActivity_MembersInjector;
import com.zenravik.car.ui.activity.LoginActivity;
import com.zenravik.car.ui.activity.LoginActivity_MembersInjector;
import com.zenravik.car.ui.activity.LoginChooseActivity;
import com.zenravik.car.ui.activity.LoginChooseActivity_MembersInjector;
import com.zenravik.car.ui.activity.LotteryActivity;
import com.zenravik.car.ui.activity.LotteryActivity_MembersInjector;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.MainActivity_MembersInjector;
import com.zenravik.car.ui.activity.PrizeActivity;
import com.zenravik.car.ui.activity.PrizeActivity_MembersInjector;
import com.zenravik.car.ui.activity.RechargeActivity;
import com.zenravik.car.ui.activity.RechargeActivity_MembersInjector;
import com.zenravik.car.ui.activity.RechargeVipActivity;
import com.zenravik.car.ui.activity.RechargeVipActivity_MembersInjector;
import com.zenravik.car.ui.activity.RecordActivity;
import com.zenravik.car.ui.activity.RecordActivity_MembersInjector;
import com.zenravik.car.ui.activity.RenewalActivity;
import com.zenravik.car.ui.activity.RenewalActivity_MembersInjector;
import com.zenravik.car.ui.activity.ScanActivity;
import com.zenravik.car.ui.activity.ScanActivity_MembersInjector;
import com.zenravik.car.ui.activity.SelfOrderActivity;
import com.zenravik.car.ui.activity.SelfOrderActivity_MembersInjector;
import com.zenravik.car.ui.activity.SelfWashActivity;
import com.zenravik.car.ui.activity.SelfWashActivity_MembersInjector;
import com.zenravik.car.ui.activity.SettingActivity;
import com.zenravik.car.ui.activity.SettingActivity_MembersInjector;
import com.zenravik.car.ui.activity.ShareActivity;
import com.zenravik.car.ui.activity.ShareActivity_MembersInjector;
import com.zenravik.car.ui.activity.ShareVipActivity;
import com.zenravik.car.ui.activity.ShareVipActivity_MembersInjector;
import com.zenravik.car.ui.activity.SplashActivity;
import com.zenravik.car.ui.activity.SplashActivity_MembersInjector;
import com.zenravik.car.ui.activity.TeachActivity;
import com.zenravik.car.ui.activity.TeachActivity_MembersInjector;
import com.zenravik.car.ui.activity.VipPageActivity;
import com.zenravik.car.ui.activity.VipPageActivity_MembersInjector;
import com.zenravik.car.ui.activity.VipSendActivity;
import com.zenravik.car.ui.activity.VipSendActivity_MembersInjector;
import com.zenravik.car.ui.activity.VoucherActivity;
import com.zenravik.car.ui.activity.VoucherActivity_MembersInjector;
import com.zenravik.car.ui.activity.WebViewActivity;
import com.zenravik.car.ui.activity.WebViewActivity_MembersInjector;
import com.zenravik.car.ui.adpter.BaseAdapter;
import com.zenravik.car.ui.adpter.BaseAdapter_MembersInjector;
import com.zenravik.car.ui.dialog.AlertDialog;
import com.zenravik.car.ui.dialog.AlertDialog_MembersInjector;
import com.zenravik.car.ui.dialog.ErrorDialog;
import com.zenravik.car.ui.dialog.ErrorDialog_MembersInjector;
import com.zenravik.car.ui.dialog.PayComboDialog;
import com.zenravik.car.ui.dialog.PayComboDialog_MembersInjector;
import com.zenravik.car.ui.dialog.PayDialog;
import com.zenravik.car.ui.dialog.PayDialog_MembersInjector;
import com.zenravik.car.ui.dialog.PhoneDialog;
import com.zenravik.car.ui.dialog.PhoneDialog_MembersInjector;
import com.zenravik.car.ui.dialog.PoorDialog;
import com.zenravik.car.ui.dialog.PoorDialog_MembersInjector;
import com.zenravik.car.ui.dialog.PopDialog;
import com.zenravik.car.ui.dialog.PopDialog_MembersInjector;
import com.zenravik.car.ui.dialog.ReportDialog;
import com.zenravik.car.ui.dialog.ReportDialog_MembersInjector;
import com.zenravik.car.ui.dialog.ShareDialog;
import com.zenravik.car.ui.dialog.ShareDialog_MembersInjector;
import com.zenravik.car.ui.fragment.MineTabFragment;
import com.zenravik.car.ui.fragment.MineTabFragment_MembersInjector;
import com.zenravik.car.ui.fragment.PlaceTabFragment;
import com.zenravik.car.ui.fragment.PlaceTabFragment_MembersInjector;
import com.zenravik.car.ui.fragment.WashTabFragment;
import com.zenravik.car.ui.fragment.WashTabFragment_MembersInjector;
import com.zenravik.car.ui.iview.IBaseView;
import com.zenravik.car.util.http.RetrofitManager;
import com.zenravik.car.util.http.RetrofitManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * This is the application-wide component. It holds the bindings from AppModule and the injectors
 * that fill fields of objects it does not construct itself, such as App, DataManager,
 * RetrofitManager, presenters, activities, fragments, adapters and dialogs. Screen-level bindings
 * live in BaseComponentImpl, which is created per call to plus.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Yields this component itself rather than a new object, so an injected App can receive the very
   * component that injected it.
   */
  private Provider<AppComponent> appComponentProvider;

  /**
   * Memoized through DoubleCheck in initialize: the first get() asks AppModule for the DataManager
   * and later get() calls return that same instance, so App, base types and the screens of any
   * BaseComponentImpl share one DataManager.
   */
  private Provider<DataManager> dataManagerProvider;

  /**
   * Fills an App from appComponentProvider and dataManagerProvider; injectApp is its only user.
   */
  private MembersInjector<App> appMembersInjector;

  /**
   * Cached like dataManagerProvider, so DataManager, RetrofitManager, presenters, activities,
   * fragments, adapters and dialogs that take Gson share one instance per component.
   */
  private Provider<Gson> gsonProvider;

  /**
   * Cached APIService, handed to the DataManager injector and to each presenter injector.
   */
  private Provider<APIService> apiServiceProvider;

  /**
   * Sets the cached Gson and APIService on a DataManager passed in; it does not construct one.
   */
  private MembersInjector<DataManager> dataManagerMembersInjector;

  /**
   * Takes only the Gson provider; RetrofitManager gets nothing else from this component.
   */
  private MembersInjector<RetrofitManager> retrofitManagerMembersInjector;

  /**
   * Cached Resources, read only by presenter injectors.
   */
  private Provider<Resources> resourcesProvider;

  /**
   * Receives Resources, APIService, Gson and DataManager in the same order as each concrete
   * presenter injector inside BaseComponentImpl.
   */
  private MembersInjector<BasePresenter> basePresenterMembersInjector;

  /**
   * Base activities get DataManager and Gson but no presenter; presenters are supplied only inside
   * BaseComponentImpl, which has a view provider.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  /**
   * Fragments injected at this level receive only the DataManager.
   */
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  /**
   * Adapters receive the DataManager and Gson.
   */
  private MembersInjector<BaseAdapter> baseAdapterMembersInjector;

  /**
   * Cached Context from AppModule; among the shown injectors, only the LoginActivity one receives
   * it.
   */
  private Provider<Context> contextProvider;

  private Provider<Integer> uidProvider;

  /**
   * Private so that instances come only from Builder.build, which guarantees a non-null AppModule
   * before initialize reads it.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Usage is builder(), optionally appModule(...), then build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call captures the provider object held in the field at that
   * moment, so a provider must be assigned before any injector or provider that takes it. Moving
   * the gsonProvider assignment below dataManagerMembersInjector, for example, would hand that
   * injector a null provider. The DoubleCheck wrappers call their AppModule factory only on the
   * first get(), not during this method.
   */
  private void initialize(final Builder builder) {

    // InstanceFactory wraps the already-existing component and returns this on every get(), so it
    // needs no other field initialized first.
    this.appComponentProvider = InstanceFactory.create(this);
    // Assigned before appMembersInjector, which captures it on the next statement.
    this.dataManagerProvider =
        DoubleCheck.provider(AppModule_ProvideManagerFactory.create(builder.appModule));
    // App is given this component and the shared DataManager, nothing else.
    this.appMembersInjector =
        App_MembersInjector.create(appComponentProvider, dataManagerProvider);
    // Gson and APIService are both assigned before the DataManager, RetrofitManager, presenter,
    // activity and adapter injectors that capture them.
    this.gsonProvider = DoubleCheck.provider(AppModule_ProvideJsonFactory.create(builder.appModule));
    this.apiServiceProvider =
        DoubleCheck.provider(AppModule_ProvideApiFactory.create(builder.appModule));
    // Ties the DataManager's Gson and APIService to the same cached instances the presenters
    // receive.
    this.dataManagerMembersInjector =
        DataManager_MembersInjector.create(gsonProvider, apiServiceProvider);
    this.retrofitManagerMembersInjector =
        RetrofitManager_MembersInjector.create(gsonProvider);
    // Resources is needed only by presenter injectors, so it only has to precede
    // basePresenterMembersInjector.
    this.resourcesProvider =
        DoubleCheck.provider(AppModule_ProvideResourcesFactory.create(builder.appModule));
    // The argument order Resources, APIService, Gson, DataManager is repeated for each presenter
    // injector in BaseComponentImpl.
    this.basePresenterMembersInjector =
        BasePresenter_MembersInjector.create(
            resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
    // Same DataManager and Gson pair that the screen injectors without presenters receive in
    // BaseComponentImpl.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(dataManagerProvider, gsonProvider);
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(dataManagerProvider);
    this.baseAdapterMembersInjector =
        BaseAdapter_MembersInjector.create(dataManagerProvider, gsonProvider);
    // contextProvider is used only by BaseComponentImpl. plus can build one only
    // after this constructor has returned, so assigning it near the end is enough.
    this.contextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    this.uidProvider =
        DoubleCheck.provider(AppModule_ProvideUidFactory.create(builder.appModule));
  }

  /**
   * Fills fields of an App the caller already constructed; repeated calls set the same component
   * and the same cached DataManager again.
   */
  @Override
  public void injectApp(App app) {
    appMembersInjector.injectMembers(app);
  }

  /**
   * Sets the cached Gson and APIService on the given DataManager; this method does not create or
   * cache the DataManager it receives.
   */
  @Override
  public void injectDataManager(DataManager dataManager) {
    dataManagerMembersInjector.injectMembers(dataManager);
  }

  /**
   * Only Gson is set on the RetrofitManager.
   */
  @Override
  public void injectRetrofitManager(RetrofitManager retrofitManager) {
    retrofitManagerMembersInjector.injectMembers(retrofitManager);
  }

  /**
   * Sets Resources, APIService, Gson and DataManager; unlike the presenter providers in
   * BaseComponentImpl, it supplies no view.
   */
  @Override
  public void injectBasePresenter(BasePresenter basePresenter) {
    basePresenterMembersInjector.injectMembers(basePresenter);
  }

  /**
   * Sets DataManager and Gson only; a screen that needs a presenter uses its own inject method on
   * a BaseComponent obtained from plus.
   */
  @Override
  public void injectBaseActivity(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  /**
   * Sets only the DataManager.
   */
  @Override
  public void injectBaseFragment(BaseFragment baseFragment) {
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  /**
   * Sets DataManager and Gson.
   */
  @Override
  public void injectBaseAdapter(BaseAdapter baseAdapter) {
    baseAdapterMembersInjector.injectMembers(baseAdapter);
  }

  /**
   * Each call returns a new BaseComponentImpl with its own view provider from baseModule while
   * reusing this component's cached providers; a null module makes the BaseComponentImpl
   * constructor throw NullPointerException before any of its fields are set.
   */
  @Override
  public BaseComponent plus(BaseModule baseModule) {
    return new BaseComponentImpl(baseModule);
  }

  /**
   * Holds the single module this component needs; build works with or without a prior
   * appModule(...) call.
   */
  public static final class Builder {
    /**
     * Null until appModule(...) or build assigns it.
     */
    private AppModule appModule;

    /**
     * Private so builder() is the only way to obtain a Builder.
     */
    private Builder() {}

    /**
     * Falls back to a no-argument AppModule when none was supplied, so initialize never reads a
     * null module. Each build call returns a new component with its own set of cached providers,
     * though repeated builds on one Builder share the same AppModule object.
     */
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a missing module fails
     * here instead of later in initialize; returns this for chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Non-static inner class: its initialize reads the outer component's resourcesProvider,
   * apiServiceProvider, gsonProvider, dataManagerProvider and contextProvider directly, which is
   * why instances come only from plus on a built DaggerAppComponent.
   */
  final class BaseComponentImpl implements BaseComponent {
    /**
     * Created from this instance's baseModule and not wrapped in DoubleCheck, so this component
     * adds no caching of the view, and each BaseComponentImpl has a view provider of its own.
     */
    private Provider<IBaseView> viewProvider;

    /**
     * Each presenter has a pair: a members injector carrying the shared fields and a provider
     * built from it plus viewProvider; activity, fragment and dialog injectors then take those
     * providers.
     */
    private MembersInjector<AddressPresenter> addressPresenterMembersInjector;

    /**
     * Presenter providers are not wrapped in DoubleCheck, so this component adds no caching of
     * presenters; any reuse of a presenter instance is up to its factory.
     */
    private Provider<AddressPresenter> addressPresenterProvider;

    private MembersInjector<AddressActivity> addressActivityMembersInjector;

    private MembersInjector<AgentPresenter> agentPresenterMembersInjector;

    private Provider<AgentPresenter> agentPresenterProvider;

    private MembersInjector<AgentActivity> agentActivityMembersInjector;

    private MembersInjector<AgentOrderPresenter> agentOrderPresenterMembersInjector;

    private Provider<AgentOrderPresenter> agentOrderPresenterProvider;

    private MembersInjector<AgentOrderActivity> agentOrderActivityMembersInjector;

    private MembersInjector<AssistWashPresenter> assistWashPresenterMembersInjector;

    private Provider<AssistWashPresenter> assistWashPresenterProvider;

    private MembersInjector<AgentWashActivity> agentWashActivityMembersInjector;

    private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

    private Provider<LoginPresenter> loginPresenterProvider;

    private MembersInjector<LoginActivity> loginActivityMembersInjector;

    private MembersInjector<MainPresenter> mainPresenterMembersInjector;

    private Provider<MainPresenter> mainPresenterProvider;

    private MembersInjector<SelfOrderPresenter> selfOrderPresenterMembersInjector;

    private Provider<SelfOrderPresenter> selfOrderPresenterProvider;

    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private MembersInjector<LoginChooseActivity> loginChooseActivityMembersInjector;

    private MembersInjector<LotteryPresenter> lotteryPresenterMembersInjector;

    private Provider<LotteryPresenter> lotteryPresenterProvider;

    private MembersInjector<LotteryActivity> lotteryActivityMembersInjector;

    private MembersInjector<PrizeActivity> prizeActivityMembersInjector;

    private MembersInjector<RechargePresenter> rechargePresenterMembersInjector;

    private Provider<RechargePresenter> rechargePresenterProvider;

    private MembersInjector<RechargeActivity> rechargeActivityMembersInjector;

    private MembersInjector<RecordPresenter> recordPresenterMembersInjector;

    private Provider<RecordPresenter> recordPresenterProvider;

    private MembersInjector<RecordActivity> recordActivityMembersInjector;

    private MembersInjector<ScanActivity> scanActivityMembersInjector;

    private MembersInjector<SelfOrderActivity> selfOrderActivityMembersInjector;

    private MembersInjector<SelfWashPresenter> selfWashPresenterMembersInjector;

    private Provider<SelfWashPresenter> selfWashPresenterProvider;

    private MembersInjector<SelfWashActivity> selfWashActivityMembersInjector;

    private MembersInjector<SettingActivity> settingActivityMembersInjector;

    private MembersInjector<SharePresenter> sharePresenterMembersInjector;

    private Provider<SharePresenter> sharePresenterProvider;

    private MembersInjector<ShareActivity> shareActivityMembersInjector;

    private MembersInjector<SplashActivity> splashActivityMembersInjector;

    private MembersInjector<TeachActivity> teachActivityMembersInjector;

    private MembersInjector<VoucherActivity> voucherActivityMembersInjector;

    private MembersInjector<WebViewActivity> webViewActivityMembersInjector;

    private MembersInjector<VipPresenter> vipPresenterMembersInjector;

    private Provider<VipPresenter> vipPresenterProvider;

    private MembersInjector<VipPageActivity> vipPageActivityMembersInjector;

    private MembersInjector<RechargeVipActivity> rechargeVipActivityMembersInjector;

    private MembersInjector<ShareVipActivity> shareVipActivityMembersInjector;

    private MembersInjector<VipListPresenter> vipListPresenterMembersInjector;

    private Provider<VipListPresenter> vipListPresenterProvider;

    private MembersInjector<VipSendActivity> vipSendActivityMembersInjector;

    private MembersInjector<HelpCollectActivity> helpCollectActivityMembersInjector;

    private MembersInjector<CardActivity> cardActivityMembersInjector;

    private MembersInjector<RenewalActivity> renewalActivityMembersInjector;

    private MembersInjector<WashPresenter> washPresenterMembersInjector;

    private Provider<WashPresenter> washPresenterProvider;

    private MembersInjector<WashTabFragment> washTabFragmentMembersInjector;

    private MembersInjector<MineTabFragment> mineTabFragmentMembersInjector;

    private MembersInjector<PlaceTabPresenter> placeTabPresenterMembersInjector;

    private Provider<PlaceTabPresenter> placeTabPresenterProvider;

    private MembersInjector<PlaceTabFragment> placeTabFragmentMembersInjector;

    private MembersInjector<PayDialog> payDialogMembersInjector;

    private MembersInjector<PayComboDialog> payComboDialogMembersInjector;

    private MembersInjector<PhoneDialog> phoneDialogMembersInjector;

    private MembersInjector<ShareDialog> shareDialogMembersInjector;

    private MembersInjector<PoorDialog> poorDialogMembersInjector;

    private MembersInjector<ReportDialog> reportDialogMembersInjector;

    private MembersInjector<AlertDialog> alertDialogMembersInjector;

    private MembersInjector<PopDialog> popDialogMembersInjector;

    private MembersInjector<ErrorDialog> errorDialogMembersInjector;

    /**
     * Kept final and checked non-null in the constructor because viewProvider is derived from it
     * during initialize.
     */
    private final BaseModule baseModule;

    /**
     * The null check runs before initialize, so plus(null) fails before any provider here is
     * created.
     */
    private BaseComponentImpl(BaseModule baseModule) {
      this.baseModule = Preconditions.checkNotNull(baseModule);
      initialize();
    }

    /**
     * Same ordering rule as the outer initialize: viewProvider must be set before the first
     * presenter factory captures it, and each presenter provider before the activity, fragment or
     * dialog injectors that take it. The outer providers are already assigned, since plus can only
     * run on a component whose constructor has returned.
     */
    private void initialize(){
      // The outer Resources, APIService, Gson and DataManager providers go to each presenter
      // injector below in this same order.
      this.addressPresenterMembersInjector =
          AddressPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      // Placed after the first presenter members injector, which does not use it, but before
      // AddressPresenter_Factory, which does.
      this.viewProvider = BaseModule_ProvideViewFactory.create(baseModule);
      // The factory gets both the members injector and the view provider; AddressActivity's
      // injector then draws presenters from it.
      this.addressPresenterProvider = AddressPresenter_Factory.create(addressPresenterMembersInjector, viewProvider);
      this.addressActivityMembersInjector =
          AddressActivity_MembersInjector.create(dataManagerProvider, gsonProvider, addressPresenterProvider);
      this.agentPresenterMembersInjector =
          AgentPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.agentPresenterProvider = AgentPresenter_Factory.create(agentPresenterMembersInjector, viewProvider);
      this.agentActivityMembersInjector =
          AgentActivity_MembersInjector.create(dataManagerProvider, gsonProvider, agentPresenterProvider);
      this.agentOrderPresenterMembersInjector =
          AgentOrderPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.agentOrderPresenterProvider = AgentOrderPresenter_Factory.create(agentOrderPresenterMembersInjector, viewProvider);
      this.agentOrderActivityMembersInjector =
          AgentOrderActivity_MembersInjector.create(dataManagerProvider, gsonProvider, agentOrderPresenterProvider);
      this.assistWashPresenterMembersInjector =
          AssistWashPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.assistWashPresenterProvider = AssistWashPresenter_Factory.create(assistWashPresenterMembersInjector, viewProvider);
      this.agentWashActivityMembersInjector =
          AgentWashActivity_MembersInjector.create(dataManagerProvider, gsonProvider, assistWashPresenterProvider);
      this.loginPresenterMembersInjector =
          LoginPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.loginPresenterProvider = LoginPresenter_Factory.create(loginPresenterMembersInjector, viewProvider);
      // This injector variant also takes contextProvider from the outer component, the only screen
      // here that receives the Context.
      this.loginActivityMembersInjector =
          LoginActivity_MembersInjector.createWithContext(dataManagerProvider, gsonProvider, loginPresenterProvider, contextProvider);
      this.mainPresenterMembersInjector =
          MainPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.mainPresenterProvider = MainPresenter_Factory.create(mainPresenterMembersInjector, viewProvider);
      // Built ahead of SelfOrderActivity's injector because MainActivity's injector, created next,
      // also needs it.
      this.selfOrderPresenterMembersInjector =
          SelfOrderPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.selfOrderPresenterProvider = SelfOrderPresenter_Factory.create(selfOrderPresenterMembersInjector, viewProvider);
      // MainActivity gets two presenter providers, main and self-order; the self-order one is the
      // same provider SelfOrderActivity receives.
      this.mainActivityMembersInjector = MainActivity_MembersInjector.createWithSelfOrder(
        dataManagerProvider, gsonProvider, mainPresenterProvider, selfOrderPresenterProvider);
      // Reuses loginPresenterProvider; SettingActivity does too, so three screens draw presenters
      // from one provider.
      this.loginChooseActivityMembersInjector =
          LoginChooseActivity_MembersInjector.create(dataManagerProvider, gsonProvider, loginPresenterProvider);
      this.lotteryPresenterMembersInjector =
          LotteryPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.lotteryPresenterProvider = LotteryPresenter_Factory.create(lotteryPresenterMembersInjector, viewProvider);
      this.lotteryActivityMembersInjector =
          LotteryActivity_MembersInjector.create(dataManagerProvider, gsonProvider, lotteryPresenterProvider);
      // PrizeActivity reuses the lottery presenter provider instead of having a presenter type of
      // its own.
      this.prizeActivityMembersInjector =
          PrizeActivity_MembersInjector.create(dataManagerProvider, gsonProvider, lotteryPresenterProvider);
      this.rechargePresenterMembersInjector =
          RechargePresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.rechargePresenterProvider = RechargePresenter_Factory.create(rechargePresenterMembersInjector, viewProvider);
      this.rechargeActivityMembersInjector =
          RechargeActivity_MembersInjector.create(dataManagerProvider, gsonProvider, rechargePresenterProvider);
      this.recordPresenterMembersInjector =
          RecordPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.recordPresenterProvider = RecordPresenter_Factory.create(recordPresenterMembersInjector, viewProvider);
      this.recordActivityMembersInjector =
          RecordActivity_MembersInjector.create(dataManagerProvider, gsonProvider, recordPresenterProvider);
      // No presenter: ScanActivity gets the same DataManager and Gson pair as the base activity
      // injector.
      this.scanActivityMembersInjector =
          ScanActivity_MembersInjector.create(dataManagerProvider, gsonProvider);
      this.selfOrderActivityMembersInjector =
          SelfOrderActivity_MembersInjector.create(dataManagerProvider, gsonProvider, selfOrderPresenterProvider);
      this.selfWashPresenterMembersInjector =
          SelfWashPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.selfWashPresenterProvider = SelfWashPresenter_Factory.create(selfWashPresenterMembersInjector, viewProvider);
      this.selfWashActivityMembersInjector =
          SelfWashActivity_MembersInjector.create(dataManagerProvider, gsonProvider, selfWashPresenterProvider);
      // SettingActivity's presenter comes from the login presenter provider.
      this.settingActivityMembersInjector =
          SettingActivity_MembersInjector.create(dataManagerProvider, gsonProvider, loginPresenterProvider);
      this.sharePresenterMembersInjector =
          SharePresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.sharePresenterProvider = SharePresenter_Factory.create(sharePresenterMembersInjector, viewProvider);
      this.shareActivityMembersInjector =
          ShareActivity_MembersInjector.create(dataManagerProvider, gsonProvider, sharePresenterProvider);
      // Splash, Teach, Voucher and WebView activities, like ScanActivity, receive only DataManager
      // and Gson.
      this.splashActivityMembersInjector =
          SplashActivity_MembersInjector.create(dataManagerProvider, gsonProvider);
      this.teachActivityMembersInjector =
          TeachActivity_MembersInjector.create(dataManagerProvider, gsonProvider);
      this.voucherActivityMembersInjector =
          VoucherActivity_MembersInjector.create(dataManagerProvider, gsonProvider);
      this.webViewActivityMembersInjector =
          WebViewActivity_MembersInjector.create(dataManagerProvider, gsonProvider);
      this.vipPresenterMembersInjector =
          VipPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      // vipPresenterProvider also feeds CardActivity's injector further down.
      this.vipPresenterProvider =
          VipPresenter_Factory.create(vipPresenterMembersInjector, viewProvider);
      this.vipPageActivityMembersInjector =
          VipPageActivity_MembersInjector.create(dataManagerProvider, gsonProvider, vipPresenterProvider);
      // Reuses the recharge presenter provider built for RechargeActivity; PayDialog and
      // PayComboDialog take it too.
      this.rechargeVipActivityMembersInjector =
          RechargeVipActivity_MembersInjector.create(dataManagerProvider, gsonProvider, rechargePresenterProvider);
      // Reuses sharePresenterProvider, as HelpCollectActivity's injector does.
      this.shareVipActivityMembersInjector =
          ShareVipActivity_MembersInjector.create(dataManagerProvider, gsonProvider, sharePresenterProvider);
      this.vipListPresenterMembersInjector =
          VipListPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.vipListPresenterProvider = VipListPresenter_Factory.create(vipListPresenterMembersInjector, viewProvider);
      // VipSendActivity takes its presenter from the VipList presenter provider, not the Vip one.
      this.vipSendActivityMembersInjector =
          VipSendActivity_MembersInjector.create(dataManagerProvider, gsonProvider, vipListPresenterProvider);
      this.helpCollectActivityMembersInjector =
          HelpCollectActivity_MembersInjector.create(dataManagerProvider, gsonProvider, sharePresenterProvider);
      this.cardActivityMembersInjector =
          CardActivity_MembersInjector.create(dataManagerProvider, gsonProvider, vipPresenterProvider);
      // RenewalActivity gets no presenter, only DataManager and Gson.
      this.renewalActivityMembersInjector =
          RenewalActivity_MembersInjector.create(dataManagerProvider, gsonProvider);
      this.washPresenterMembersInjector =
          WashPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.washPresenterProvider = WashPresenter_Factory.create(washPresenterMembersInjector, viewProvider);
      // Argument order differs from the activity injectors: the presenter provider is second and
      // Gson third.
      this.washTabFragmentMembersInjector =
          WashTabFragment_MembersInjector.create(dataManagerProvider, washPresenterProvider, gsonProvider);
      // MineTabFragment receives only the DataManager, no presenter.
      this.mineTabFragmentMembersInjector =
          MineTabFragment_MembersInjector.create(dataManagerProvider);
      this.placeTabPresenterMembersInjector =
          PlaceTabPresenter_MembersInjector.create(resourcesProvider, apiServiceProvider, gsonProvider, dataManagerProvider);
      this.placeTabPresenterProvider = PlaceTabPresenter_Factory.create(placeTabPresenterMembersInjector, viewProvider);
      // PlaceTabFragment receives DataManager and its presenter provider but no Gson.
      this.placeTabFragmentMembersInjector =
          PlaceTabFragment_MembersInjector.create(dataManagerProvider, placeTabPresenterProvider);
      // Dialog injectors take differing sets and orders of providers; PayDialog needs only the
      // recharge presenter.
      this.payDialogMembersInjector =
          PayDialog_MembersInjector.create(rechargePresenterProvider);
      // Recharge presenter first, then DataManager and Gson.
      this.payComboDialogMembersInjector =
          PayComboDialog_MembersInjector.create(rechargePresenterProvider, dataManagerProvider, gsonProvider);
      // This and the remaining dialog injectors receive only the cached DataManager.
      this.phoneDialogMembersInjector =
          PhoneDialog_MembersInjector.create(dataManagerProvider);
      this.shareDialogMembersInjector =
          ShareDialog_MembersInjector.create(dataManagerProvider);
      this.poorDialogMembersInjector =
          PoorDialog_MembersInjector.create(dataManagerProvider);
      this.reportDialogMembersInjector =
          ReportDialog_MembersInjector.create(dataManagerProvider);
      this.alertDialogMembersInjector =
          AlertDialog_MembersInjector.create(dataManagerProvider);
      this.popDialogMembersInjector =
          PopDialog_MembersInjector.create(dataManagerProvider);
      this.errorDialogMembersInjector =
          ErrorDialog_MembersInjector.create(dataManagerProvider);
    }

    /**
     * Sets the cached DataManager and Gson plus an address presenter from a provider created with
     * this component's viewProvider.
     */
    @Override
    public void injectAddressActivity(AddressActivity addressActivity) {
      addressActivityMembersInjector.injectMembers(addressActivity);
    }

    @Override
    public void injectAgentActivity(AgentActivity agentActivity) {
      agentActivityMembersInjector.injectMembers(agentActivity);
    }

    @Override
    public void injectAgentOrderActivity(AgentOrderActivity agentOrderActivity) {
      agentOrderActivityMembersInjector.injectMembers(agentOrderActivity);
    }

    @Override
    public void injectAgentWashActivity(AgentWashActivity agentWashActivity) {
      agentWashActivityMembersInjector.injectMembers(agentWashActivity);
    }

    /**
     * Besides DataManager, Gson and a login presenter, sets the outer component's cached Context.
     */
    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      loginActivityMembersInjector.injectMembers(loginActivity);
    }

    /**
     * Sets both a main presenter and a self-order presenter, each from its own provider created
     * with the same viewProvider.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      mainActivityMembersInjector.injectMembers(mainActivity);
    }

    /**
     * Presenter comes from the login presenter provider shared with LoginActivity and
     * SettingActivity.
     */
    @Override
    public void injectLoginChooseActivity(LoginChooseActivity loginChooseActivity) {
      loginChooseActivityMembersInjector.injectMembers(loginChooseActivity);
    }

    @Override
    public void injectLotteryActivity(LotteryActivity lotteryActivity) {
      lotteryActivityMembersInjector.injectMembers(lotteryActivity);
    }

    /**
     * Presenter comes from the lottery presenter provider, the same one LotteryActivity uses.
     */
    @Override
    public void injectPrizeActivity(PrizeActivity prizeActivity) {
      prizeActivityMembersInjector.injectMembers(prizeActivity);
    }

    @Override
    public void injectRechargeActivity(RechargeActivity rechargeActivity) {
      rechargeActivityMembersInjector.injectMembers(rechargeActivity);
    }

    @Override
    public void injectRecordActivity(RecordActivity recordActivity) {
      recordActivityMembersInjector.injectMembers(recordActivity);
    }

    /**
     * No presenter is set; only DataManager and Gson.
     */
    @Override
    public void injectScanActivity(ScanActivity scanActivity) {
      scanActivityMembersInjector.injectMembers(scanActivity);
    }

    @Override
    public void injectSelfOrderActivity(SelfOrderActivity selfOrderActivity) {
      selfOrderActivityMembersInjector.injectMembers(selfOrderActivity);
    }

    @Override
    public void injectSelfWashActivity(SelfWashActivity selfWashActivity) {
      selfWashActivityMembersInjector.injectMembers(selfWashActivity);
    }

    /**
     * Presenter comes from the login presenter provider.
     */
    @Override
    public void injectSettingActivity(SettingActivity settingActivity) {
      settingActivityMembersInjector.injectMembers(settingActivity);
    }

    @Override
    public void injectShareActivity(ShareActivity shareActivity) {
      shareActivityMembersInjector.injectMembers(shareActivity);
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      splashActivityMembersInjector.injectMembers(splashActivity);
    }

    @Override
    public void injectTeachActivity(TeachActivity teachActivity) {
      teachActivityMembersInjector.injectMembers(teachActivity);
    }

    @Override
    public void injectVoucherActivity(VoucherActivity voucherActivity) {
      voucherActivityMembersInjector.injectMembers(voucherActivity);
    }

    @Override
    public void injectWebViewActivity(WebViewActivity webViewActivity) {
      webViewActivityMembersInjector.injectMembers(webViewActivity);
    }

    /**
     * Presenter comes from vipPresenterProvider, which CardActivity's injector also uses.
     */
    @Override
    public void injectVipPageActivity(VipPageActivity vipPageActivity) {
      vipPageActivityMembersInjector.injectMembers(vipPageActivity);
    }

    /**
     * Presenter comes from the recharge presenter provider.
     */
    @Override
    public void injectRechargeVipActivity(RechargeVipActivity rechargeVipActivity) {
      rechargeVipActivityMembersInjector.injectMembers(rechargeVipActivity);
    }

    @Override
    public void injectShareVipActivity(ShareVipActivity shareVipActivity) {
      shareVipActivityMembersInjector.injectMembers(shareVipActivity);
    }

    @Override
    public void injectVipSendActivity(VipSendActivity vipSendActivity) {
      vipSendActivityMembersInjector.injectMembers(vipSendActivity);
    }

    /**
     * Presenter comes from the share presenter provider.
     */
    @Override
    public void injectHelpCollectActivity(HelpCollectActivity helpCollectActivity) {
      helpCollectActivityMembersInjector.injectMembers(helpCollectActivity);
    }

    @Override
    public void injectCardActivity(CardActivity cardActivity) {
      cardActivityMembersInjector.injectMembers(cardActivity);
    }

    /**
     * No presenter is set; only DataManager and Gson.
     */
    @Override
    public void injectRenewalActivity(RenewalActivity renewalActivity) {
      renewalActivityMembersInjector.injectMembers(renewalActivity);
    }

    /**
     * Sets DataManager, a wash presenter from a provider created with this component's
     * viewProvider, and Gson.
     */
    @Override
    public void injectWashTabFragment(WashTabFragment washTabFragment) {
      washTabFragmentMembersInjector.injectMembers(washTabFragment);
    }

    /**
     * Only the DataManager is set.
     */
    @Override
    public void injectMineTabFragment(MineTabFragment mineTabFragment) {
      mineTabFragmentMembersInjector.injectMembers(mineTabFragment);
    }

    @Override
    public void injectPlaceTabFragment(PlaceTabFragment placeTabFragment) {
      placeTabFragmentMembersInjector.injectMembers(placeTabFragment);
    }

    /**
     * Sets only a recharge presenter from a provider created with this component's viewProvider.
     */
    @Override
    public void injectPayDialog(PayDialog payDialog) {
      payDialogMembersInjector.injectMembers(payDialog);
    }

    /**
     * Sets a recharge presenter, the DataManager and Gson.
     */
    @Override
    public void injectPayComboDialog(PayComboDialog payComboDialog) {
      payComboDialogMembersInjector.injectMembers(payComboDialog);
    }

    @Override
    public void injectPhoneDialog(PhoneDialog phoneDialog) {
      phoneDialogMembersInjector.injectMembers(phoneDialog);
    }

    @Override
    public void injectShareDialog(ShareDialog shareDialog) {
      shareDialogMembersInjector.injectMembers(shareDialog);
    }

    @Override
    public void injectPoorDialog(PoorDialog poorDialog) {
      poorDialogMembersInjector.injectMembers(poorDialog);
    }

    @Override
    public void injectReportDialog(ReportDialog reportDialog) {
      reportDialogMembersInjector.injectMembers(reportDialog);
    }

    @Override
    public void injectAlertDialog(AlertDialog alertDialog) {
      alertDialogMembersInjector.injectMembers(alertDialog);
    }

    @Override
    public void injectPopDialog(PopDialog popDialog) {
      popDialogMembersInjector.injectMembers(popDialog);
    }

    /**
     * Like the other simple dialogs, only the cached DataManager is set.
     */
    @Override
    public void injectErrorDialog(ErrorDialog errorDialog) {
      errorDialogMembersInjector.injectMembers(errorDialog);
    }
  }
}
