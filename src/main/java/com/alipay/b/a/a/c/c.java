package com.alipay.b.a.a.c;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Runs the report off the caller's thread. Any throwable becomes a failed result, so the waiting
 * loop ends early instead of timing out.
 */
final class c implements Runnable {

    final b_2 b;
    final DataReportRequest a;

    c(b_2 client, DataReportRequest request) {
        this.b = client;
        this.a = request;
    }

    @Override
    public final void run() {

        try {
            b_2.a_4 = b.a_7.reportData(a);
        } catch (Throwable tr) {
            b_2.a_4 = new DataReportResult();
            b_2.a_4.success = false;
            b_2.a_4.resultCode = "static data rpc upload error, " + com.alipay.b.a.a.a.a_2.a(tr);
            com.alipay.b.a.a.a.a_2.a(tr);
        }
    }

}
