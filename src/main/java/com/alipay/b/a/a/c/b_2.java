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
    
    private w              a_5        = null;
    
    private BugTrackMessageService a_6   = null;
    
    DataReportService              a_7 = null;
    
    /**
     * There is only one shared instance. apiEndPoint is used only on the first call, and later
     * arguments are ignored.
     */
    private static b_2    a;
    
    private b_2(Context context, String apiEndPoint){
        aa clientConfig = new aa();
        clientConfig.a(apiEndPoint);
        a_5 = new h(context);
        a_6 = a_5.a(BugTrackMessageService.class, clientConfig);
        a_7 = a_5.a(DataReportService.class, clientConfig);
    }
    
    public synchronized static b_2 a(Context context, String apiEndPoint) {
        if (a == null) {
            a = new b_2(context, apiEndPoint);
        }
        return a;
    }

    @Override
    public DataReportResult a(DataReportRequest request) throws InterruptedException {

        // Each call polls its own worker's result, so overlapping calls and a late worker of an
        // earlier call cannot hand over another request's result.
        c worker = new c(this, request);
        if (a_7 != null) {
            new Thread(worker).start();

            // The budget is 300*1000 ms, checked in 50 ms steps. Returns null on timeout or when
            // a_7 is null.
            int i = 300*1000;
            while (worker.a_4 == null && i >= 0) {
                Thread.sleep(50);
                //异步数据上报最长等待约300s，循环结束仍无结果即为超时
                i-=50;
            }
        }
        return worker.a_4;
    }


    /**
     * 日志上传
     */
    @Override
    public boolean a(String log) throws JSONException {
        if (com.alipay.b.a.a.a.a_2.a(log)) {
            return false;
        }
        if (a_6 != null) {
            String result = null;
            try {
                result = a_6.logCollect(com.alipay.b.a.a.a.a_2.f(log));
            }catch (Throwable e){}
            if(com.alipay.b.a.a.a.a_2.a(result)){
                return false;
            }
            
            // Malformed JSON throws JSONException to the caller. A missing "success" throws too,
            // and a non-boolean one throws ClassCastException.
            JSONObject jo = new JSONObject(result);
            return (Boolean)jo.get("success");
        }
        return false;
    }

}
