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

    /**
     * Written by run and polled by the b_2 call that made this worker; each call has its own.
     */
    volatile DataReportResult a_4;

    c(b_2 client, DataReportRequest request) {
        this.b = client;
        this.a = request;
    }

    @Override
    public final void run() {

        try {
            a_4 = b.a_7.reportData(a);
        } catch (Throwable tr) {
            // Filled before it is published, so the polling call never sees it half set.
            DataReportResult failed = new DataReportResult();
            failed.success = false;
            failed.resultCode = "static data rpc upload error, " + com.alipay.b.a.a.a.a_2.a(tr);
            a_4 = failed;
            com.alipay.b.a.a.a.a_2.a(tr);
        }
    }

}
