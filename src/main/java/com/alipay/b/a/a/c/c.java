package com.alipay.b.a.a.c;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Runs the report off the caller's thread. Any throwable becomes a failed result, so the waiting
 * loop ends early instead of timing out.
 */
final class c implements Runnable {

    final b_2 client;
    final DataReportRequest request;

    /**
     * Written by run and polled by the b_2 call that made this worker; each call has its own.
     */
    volatile DataReportResult result;

    c(b_2 client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void run() {

        try {
            result = client.dataReportService.reportData(request);
        } catch (Throwable tr) {
            // Filled before it is published, so the polling call never sees it half set.
            DataReportResult failed = new DataReportResult();
            failed.success = false;
            failed.resultCode = "static data rpc upload error, " + com.alipay.b.a.a.a.a_2.a(tr);
            result = failed;
            com.alipay.b.a.a.a.a_2.a(tr);
        }
    }

}
