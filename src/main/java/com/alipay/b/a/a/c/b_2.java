/*
 * Wraps two RPC service proxies created by one factory for a single endpoint and exposes them
 * through the a_2 interface. The first is a data report call run on a worker thread and polled
 * against a time limit. The second is a log upload that reads a success flag from the JSON reply.
 * The class is a process-wide singleton built on the first call to a(Context, String).
 */
package com.alipay.b.a.a.c;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 implements a_2 {
    
    private w              rpcFactory        = null;
    
    private BugTrackMessageService bugTrackMessageService   = null;
    
    /**
     * Package-private so the worker class c in this package can call reportData through it.
     */
    DataReportService              dataReportService = null;
    
    private static b_2    instance;
    
    private b_2(Context context, String apiEndPoint){
        aa clientConfig = new aa();
        clientConfig.a(apiEndPoint);
        rpcFactory = new h(context);
        bugTrackMessageService = rpcFactory.a(BugTrackMessageService.class, clientConfig);
        dataReportService = rpcFactory.a(DataReportService.class, clientConfig);
    }
    
    /**
     * Lazy singleton guarded by the class lock: only the first call's context and endpoint are
     * used, and later arguments are ignored.
     */
    public synchronized static b_2 a(Context context, String apiEndPoint) {
        if (instance == null) {
            instance = new b_2(context, apiEndPoint);
        }
        return instance;
    }

    @Override
    public DataReportResult a(DataReportRequest request) throws InterruptedException {

        // Each call polls its own worker's result, so overlapping calls and a late worker of an
        // earlier call cannot hand over another request's result.
        c worker = new c(this, request);
        if (dataReportService != null) {
            // A worker is started only when the proxy exists. One still running when the wait ends
            // keeps going, and its late result is never read.
            new Thread(worker).start();

            // The budget is 300*1000 ms, checked in 50 ms steps. Returns null on timeout or when
            // dataReportService is null.
            int i = 300*1000;
            while (worker.result == null && i >= 0) {
                Thread.sleep(50);
                //异步数据上报最长等待约300s，循环结束仍无结果即为超时
                i-=50;
            }
        }
        return worker.result;
    }


    /**
     * 日志上传
     */
    @Override
    public boolean a(String log) throws JSONException {
        if (com.alipay.b.a.a.a.a_2.a(log)) {
            return false;
        }
        if (bugTrackMessageService != null) {
            String result = null;
            // Any failure in logCollect is swallowed and leaves result null for the check that
            // follows.
            try {
                result = bugTrackMessageService.logCollect(com.alipay.b.a.a.a.a_2.f(log));
            }catch (Throwable e){}
            if(com.alipay.b.a.a.a.a_2.a(result)){
                return false;
            }
            
            // Invalid JSON or a missing success key throws JSONException to the caller, and a
            // non-Boolean success value throws ClassCastException.
            JSONObject jo = new JSONObject(result);
            return (Boolean)jo.get("success");
        }
        return false;
    }

}
