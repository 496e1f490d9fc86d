/*
 * Builds and holds the application-wide dependency graph. The Builder supplies an
 * ApplicationModule, and initialize wires the shared providers for Gson, Context, APIService and a
 * uid String. Each of these is wrapped in DoubleCheck, so it is created once per component and
 * then reused. The four screen components are inner classes that read those outer providers and
 * add a view from their own module. Each call to a screen-component method builds a fresh one.
 * Presenters come from factories without DoubleCheck, so each injection can get a new presenter.
 */
package com.zenravik.car.di.component;

import android.content.Context;

import com.google.gson.Gson;
import com.quadaren.xiche.wxapi.api.APIService;
import com.quadaren.xiche.wxapi.base.App_MembersInjector;
import com.quadaren.xiche.wxapi.di.module.ApplicationModule;
import com.quadaren.xiche.wxapi.di.module.ApplicationModule_ProvideApiFactory;
import com.quadaren.xiche.wxapi.di.module.ApplicationModule_ProvideContextFactory;
import com.quadaren.xiche.wxapi.di.module.ApplicationModule_ProvideJsonFactory;
import com.quadaren.xiche.wxapi.di.module.ApplicationModule_ProvideUidFactory;
import com.quadaren.xiche.wxapi.manager.UserInfoManager;
import com.quadaren.xiche.wxapi.manager.UserInfoManager_MembersInjector;
import com.quadaren.xiche.wxapi.presenter.ActionPresenter;
import com.quadaren.xiche.wxapi.presenter.ActionPresenter_Factory;
import com.quadaren.xiche.wxapi.presenter.ActionPresenter_MembersInjector;
import com.quadaren.xiche.wxapi.presenter.LoginPresenter;
import com.quadaren.xiche.wxapi.presenter.LoginPresenter_Factory;
import com.quadaren.xiche.wxapi.presenter.LoginPresenter_MembersInjector;
import com.quadaren.xiche.wxapi.presenter.SelfWashPresenter;
import com.quadaren.xiche.wxapi.presenter.SelfWashPresenter_Factory;
import com.quadaren.xiche.wxapi.ui.activity.LoginActivity;
import com.quadaren.xiche.wxapi.ui.activity.LoginActivity_MembersInjector;
import com.quadaren.xiche.wxapi.ui.activity.SelfWashActivity;
import com.quadaren.xiche.wxapi.ui.activity.SelfWashActivity_MembersInjector;
import com.quadaren.xiche.wxapi.ui.fragment.mine.SettingFragment;
import com.quadaren.xiche.wxapi.ui.fragment.mine.SettingFragment_MembersInjector;
import com.quadaren.xiche.wxapi.ui.fragment.wash.ActionFragment;
import com.quadaren.xiche.wxapi.ui.fragment.wash.ActionFragment_MembersInjector;
import com.quadaren.xiche.wxapi.ui.iview.IActionView;
import com.quadaren.xiche.wxapi.ui.iview.IBeginWashView;
import com.quadaren.xiche.wxapi.ui.iview.ILoginView;
import com.zenravik.car.base.App;
import com.zenravik.car.di.module.ActionModule;
import com.zenravik.car.di.module.ActionModule_ProvideActionViewFactory;
import com.zenravik.car.di.module.LoginModule;
import com.zenravik.car.di.module.LoginModule_ProvideLoginViewFactory;
import com.zenravik.car.di.module.SettingModule;
import com.zenravik.car.di.module.SettingModule_ProvideLoginViewFactory;
import com.zenravik.car.di.module.WashModule;
import com.zenravik.car.di.module.WashModule_ProvideBeginWashViewFactory;
import com.zenravik.car.util.http.RetrofitManager;
import com.zenravik.car.util.http.RetrofitManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Provider that returns this component itself. It is handed to the App injector so App receives
   * the component.
   */
  private Provider<ApplicationComponent> applicationComponentProvider;

  private MembersInjector<App> appMembersInjector;

  /**
   * A single Gson shared by the UserInfoManager and RetrofitManager injectors and by the action
   * and login presenters.
   */
  private Provider<Gson> provideJsonProvider;

  private MembersInjector<UserInfoManager> userInfoManagerMembersInjector;

  private MembersInjector<RetrofitManager> retrofitManagerMembersInjector;

  private Provider<Context> provideContextProvider;

  private Provider<APIService> provideApiProvider;

  private Provider<String> provideUidProvider;

  /**
   * Reachable only through Builder.build, so a module is always set before initialize runs.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The order of assignments matters. Each create call captures the provider field's current
    // value, so a provider must be assigned before anything that takes it, or that consumer would
    // hold null.
    this.applicationComponentProvider = InstanceFactory.create(this);
    this.appMembersInjector = App_MembersInjector.create(applicationComponentProvider);
    // DoubleCheck caches the first result of the module's Gson factory and returns that same
    // object on every later get.
    this.provideJsonProvider =
        DoubleCheck.provider(ApplicationModule_ProvideJsonFactory.create(builder.applicationModule));
    // Both injectors take the Gson provider assigned just above, so they receive the same cached
    // instance.
    this.userInfoManagerMembersInjector = UserInfoManager_MembersInjector.create(provideJsonProvider);
    this.retrofitManagerMembersInjector = RetrofitManager_MembersInjector.create(provideJsonProvider);
    this.provideContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));
    this.provideApiProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApiFactory.create(builder.applicationModule));
    this.provideUidProvider =
        DoubleCheck.provider(ApplicationModule_ProvideUidFactory.create(builder.applicationModule));
  }

  @Override
  public void injectApp(App app) {
    appMembersInjector.injectMembers(app);
  }

  @Override
  public void injectUserInfoManager(UserInfoManager userInfoManager) {
    userInfoManagerMembersInjector.injectMembers(userInfoManager);
  }

  @Override
  public void injectRetrofitManager(RetrofitManager retrofitManager) {
    retrofitManagerMembersInjector.injectMembers(retrofitManager);
  }

  @Override
  public ActionComponent actionComponent(ActionModule module) {
    // A new screen component is built on every call, with its own providers. Passing a null module
    // throws in the inner constructor.
    return new ActionComponentImpl(module);
    }

  @Override
  public LoginComponent loginComponent(LoginModule module) {
    return new LoginComponentImpl(module);
    }

  @Override
  public SettingComponent settingComponent(SettingModule module) {
    return new SettingComponentImpl(module);
    }

  @Override
  public WashComponent washComponent(WashModule module) {
    return new WashComponentImpl(module);
    }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Building without setApplicationModule falls back to a default ApplicationModule, so build
     * never passes a null module on.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder setApplicationModule(ApplicationModule applicationModule) {
      // Rejects null at once with an exception rather than failing later inside a factory.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }

  /**
   * Wires ActionFragment. ActionPresenter gets its view from ActionModule, and its API, Gson and
   * uid fields from the outer component's cached providers.
   */
  final class ActionComponentImpl implements ActionComponent {
    private final ActionModule module;

    private MembersInjector<ActionPresenter> actionPresenterMembersInjector;

    private Provider<IActionView> provideActionViewProvider;

    private Provider<ActionPresenter> actionPresenterProvider;

    private MembersInjector<ActionFragment> actionFragmentMembersInjector;

    private ActionComponentImpl(ActionModule module) {
      this.module = Preconditions.checkNotNull(module);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {


      // Built first, because the presenter factory below takes this injector to fill the fields of
      // each presenter it creates.
      this.actionPresenterMembersInjector =
          ActionPresenter_MembersInjector.create(
              DaggerApplicationComponent.this.provideApiProvider,
              DaggerApplicationComponent.this.provideJsonProvider,
              DaggerApplicationComponent.this.provideUidProvider);
      this.provideActionViewProvider = ActionModule_ProvideActionViewFactory.create(module);
      // There is no DoubleCheck here, so each get on this provider builds a new ActionPresenter.
      this.actionPresenterProvider =
          ActionPresenter_Factory.create(
              actionPresenterMembersInjector, provideActionViewProvider);
      this.actionFragmentMembersInjector =
          ActionFragment_MembersInjector.create(actionPresenterProvider);
    }

    @Override
    public void injectActionFragment(ActionFragment fragment) {
      actionFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Wires LoginActivity. Its LoginPresenter gets Context, API and Gson from the outer component
   * and its view from LoginModule.
   */
  final class LoginComponentImpl implements LoginComponent {
    private final LoginModule module;

    private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

    private Provider<ILoginView> provideLoginViewProvider;

    private Provider<LoginPresenter> loginPresenterProvider;

    private MembersInjector<LoginActivity> loginActivityMembersInjector;

    private LoginComponentImpl(LoginModule module) {
      this.module = Preconditions.checkNotNull(module);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {


      this.loginPresenterMembersInjector =
          LoginPresenter_MembersInjector.create(
              DaggerApplicationComponent.this.provideContextProvider,
              DaggerApplicationComponent.this.provideApiProvider,
              DaggerApplicationComponent.this.provideJsonProvider);
      this.provideLoginViewProvider = LoginModule_ProvideLoginViewFactory.create(module);
      this.loginPresenterProvider =
          LoginPresenter_Factory.create(loginPresenterMembersInjector, provideLoginViewProvider);
      // The activity receives both a fresh presenter and the shared application Context.
      this.loginActivityMembersInjector =
          LoginActivity_MembersInjector.create(
              loginPresenterProvider, DaggerApplicationComponent.this.provideContextProvider);
    }

    @Override
    public void injectLoginActivity(LoginActivity activity) {
      loginActivityMembersInjector.injectMembers(activity);
    }
  }

  /**
   * Reuses LoginPresenter for SettingFragment. Only the view differs: it comes from SettingModule
   * instead of LoginModule.
   */
  final class SettingComponentImpl implements SettingComponent {
    private final SettingModule module;

    private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

    private Provider<ILoginView> provideLoginViewProvider;

    private Provider<LoginPresenter> loginPresenterProvider;

    private MembersInjector<SettingFragment> settingFragmentMembersInjector;

    private SettingComponentImpl(SettingModule module) {
      this.module = Preconditions.checkNotNull(module);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {


      this.loginPresenterMembersInjector =
          LoginPresenter_MembersInjector.create(
              DaggerApplicationComponent.this.provideContextProvider,
              DaggerApplicationComponent.this.provideApiProvider,
              DaggerApplicationComponent.this.provideJsonProvider);
      this.provideLoginViewProvider = SettingModule_ProvideLoginViewFactory.create(module);
      this.loginPresenterProvider =
          LoginPresenter_Factory.create(loginPresenterMembersInjector, provideLoginViewProvider);
      this.settingFragmentMembersInjector =
          SettingFragment_MembersInjector.create(loginPresenterProvider);
    }

    @Override
    public void injectSettingFragment(SettingFragment fragment) {
      settingFragmentMembersInjector.injectMembers(fragment);
    }
  }

  final class WashComponentImpl implements WashComponent {
    private final WashModule module;

    private Provider<IBeginWashView> provideBeginWashViewProvider;

    private Provider<SelfWashPresenter> selfWashPresenterProvider;

    private MembersInjector<SelfWashActivity> selfWashActivityMembersInjector;

    private WashComponentImpl(WashModule module) {
      this.module = Preconditions.checkNotNull(module);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {


      this.provideBeginWashViewProvider = WashModule_ProvideBeginWashViewFactory.create(module);
      // A no-op members injector means no fields are filled into SelfWashPresenter after it is
      // built. It gets only the view from WashModule, unlike the other presenters.
      this.selfWashPresenterProvider =
          SelfWashPresenter_Factory.create(
              MembersInjectors.noOp(), provideBeginWashViewProvider);
      this.selfWashActivityMembersInjector =
          SelfWashActivity_MembersInjector.create(selfWashPresenterProvider);
    }

    @Override
    public void injectSelfWashActivity(SelfWashActivity activity) {
      selfWashActivityMembersInjector.injectMembers(activity);
    }
  }
}
