/*
 * Sets up dependency injection, third-party SDKs and multidex loading when the process starts.
 * Dagger injection and the static instance are set in the initializer, which runs before
 * attachBaseContext and onCreate. onCreate starts push, the shared WeChat handle, crash capture
 * when supported, and the QR scanner display. attachBaseContext installs MultiDex and, below API
 * 21 in the main process, starts MultiDexService and waits up to 30 seconds for its reply whenever
 * the stored classes2.dex digest differs from the APK's.
 */
package com.zenravik.car.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.support.multidex.MultiDex
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import com.wanjian.cockroach.Cockroach
import com.zenravik.car.di.component.AppComponent
import com.zenravik.car.di.component.ApplicationComponent
import com.zenravik.car.di.component.DaggerAppComponent
import com.zenravik.car.di.component.DaggerApplicationComponent
import com.zenravik.car.di.module.AppModule
import com.zenravik.car.manager.DataManager
import com.zenravik.car.manager.MultiDexService
import com.zenravik.car.util.LogUtils
import com.zenravik.car.util.isSupported
import java.util.jar.JarFile
import javax.inject.Inject
import kotlin.concurrent.thread

@Suppress("DEPRECATION", "NewApi")
class App: Application() {

    companion object {
        lateinit var wxApi: IWXAPI
        lateinit var instance: App
    }


    @Inject
    lateinit var appComponent: AppComponent
    @Inject
    lateinit var mManager: DataManager
    @Inject
    lateinit var applicationComponent: ApplicationComponent

    init {
        DaggerAppComponent.builder().appModule(AppModule()).build().injectApp(this)
        DaggerApplicationComponent.builder().build().injectApp(this)

        instance = this
    }


    override fun onCreate() {
        super.onCreate()

        JPushInterface.init(instance)
        initWxApi()
        if (isSupported()) {
            LogUtils.logError("Crash", "StartAction")
            initCockroach()
            CrashReport.initCrashReport(applicationContext)
        }
        ZXingLibrary.initDisplayOpinion(this)
    }

    private fun initCockroach() {
        // The handler posts its logging to the main looper; if the first log call throws, the
        // catch logs again with that failure's message appended.
        Cockroach.install(object : Cockroach.ExceptionHandler {
            override fun handlerException(thread: Thread, e: Throwable) {
                Handler(Looper.getMainLooper()).post {
                    try {
                        LogUtils.logError("Crash", "$thread>>>>>>$e")
                    }catch (t: Throwable) {
                        LogUtils.logError("Crash", "$thread>>>>>>$e>>>>>>${t.message}")
                    }
                }
            }
        })
    }

    private fun initWxApi(){
        // The third argument, false, turns off the SDK's signature check; registerApp then
        // registers the same id.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }

    /**
     * Reads the SHA1-Digest that the APK's JAR manifest records for classes2.dex, computed once;
     * any exception while opening or reading yields null.
     */
    private val secondDexSha1: String? by lazy{
        val path = applicationInfo?.sourceDir
        try{
            val jarfile = JarFile(path)
            val manifest = jarfile.manifest
            val manifestAttributes = manifest.entries["classes2.dex"]
            manifestAttributes?.getValue("SHA1-Digest").toString()
        }catch (e: Exception){
            e.printStackTrace()
            null
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        // The handshake runs only before Lollipop and only in the process whose name equals the
        // package name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            if (TextUtils.equals(applicationContext?.packageName, getCurProcessName(this))){
                val sharedPreferences = getSharedPreferences("MultiDexPreference", Context.MODE_PRIVATE)
                // A digest saved by an earlier run that equals the current one means the work is
                // done, so startup goes on without waiting.
                if (sharedPreferences.getString("", "") != secondDexSha1){
                    val lock = Object()
                     thread{
                         Looper.prepare()
                         // This handler runs on the helper thread's looper; the service's reply
                         // wakes the main thread through lock, saves the new digest and quits the
                         // looper so the thread can end.
                         val handler = object: Handler(Looper.myLooper()){
                             override fun handleMessage(msg: Message?) {
                                 super.handleMessage(msg)
                                 synchronized(lock){
                                     lock.notify()
                                     sharedPreferences.edit().putString("", secondDexSha1).apply()
                                     if (Looper.myLooper() != null){
                                         Looper.myLooper().quit()
                                     }
                                 }
                             }
                         }
                         // The Messenger wrapping the handler is passed to MultiDexService so it
                         // can message back.
                         startService(Intent(applicationContext, MultiDexService::class.java)
                                 .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                 .putExtra("MESSENGER", Messenger(handler)))
                         Looper.loop()
                     }
                    synchronized(lock){
                        try {
                            // Blocks attachBaseContext for at most 30000 ms; if no reply arrives,
                            // startup proceeds anyway.
                            lock.wait(30000L)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Processes whose name contains "multiDex" skip the second install; all others call
        // MultiDex.install again.
        val curProcessName = getCurProcessName(this)
        //这里在有的情况只需要用包名作为判断即可
        val isMultiDexProcess = curProcessName?.contains("multiDex")
        if (isMultiDexProcess!!){
            // the multiDex process installs nothing here
        }else{
            MultiDex.install(this)
        }
    }

    /**
     * 获取当前进程名称
     */
    private fun getCurProcessName(context: Context): String? {
        // Matches this process's pid against the running app processes and returns that entry's
        // name, or null when none matches.
        val pid = android.os.Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val iterator = manager.runningAppProcesses.iterator()
        while(iterator.hasNext()){
            val process = iterator.next()
            if (process.pid == pid){
                return process.processName
            }
        }
        return null
    }
}
