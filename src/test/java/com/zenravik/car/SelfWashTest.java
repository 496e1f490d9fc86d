package com.zenravik.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.SelfOrderActivity;
import org.junit.Test;

/** J7-J10b, J33: the self-service wash from the machine's QR code to the end of the wash. */
public class SelfWashTest extends SignedInCase {

    @Test
    public void scanningMachineQrOpensItsPackages() throws Exception {
        signIn("13900000701");
        MainActivity main = mainScreen();
        scanMachine(main, 1001);
        Intent packages = started(main, SelfOrderActivity.class);
        String scan = packages.getStringExtra("item0");
        assertTrue(scan, scan.contains("标准洗") && scan.contains("计时洗"));
    }
}
