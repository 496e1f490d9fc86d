package com.zenravik.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenravik.car.api.APIService;
import com.zenravik.car.bean.response.ResponseData;
import com.zenravik.car.bean.response.UserInfo;
import com.zenravik.car.util.EncryptionUtils;
import org.junit.Test;

/**
 * The request protocol (zenravik-core.md §1) through the app's own EncryptionUtils and APIService against the
 * backend: the app key before sign-in, the issued session id after it, and the sign.
 */
public class ProtocolTest extends AccountCase {
    private static final String BASE = "\"package_name\":\"com.quadaren.xiche\",\"version\":22,\"os\":3";

    @Test
    public void beforeSignInTheAppKeyIsUsedAndOnlySignInCommandsPass() {
        String phone = newPhone();
        assertEquals(0, call("SmsSend", "{\"type\":1,\"phone\":\"" + phone + "\"," + BASE + "}", 0, false).getStatus());
        assertEquals(104, call("UserSetting", "{" + BASE + "}", 0, false).getStatus());
    }

    @Test
    public void afterSignInTheIssuedSessionIdIsTheKeyBothWays() {
        String phone = newPhone();
        UserInfo user = signIn(phone); // the SignIn answer is read with the app key
        assertEquals(server.userId(phone), user.getUid());

        ResponseData info = call("UserInfo", "{" + BASE + "}", user.getUid(), true);
        assertEquals(0, info.getStatus());
        assertEquals(phone, info.getData(UserInfo.class).getPhone());
        // the answer is sealed with that session id, not with the app key
        assertNull(info.getData(UserInfo.class, false));
    }

    @Test
    public void aBadSignIsRefusedAndNothingIsDone() {
        String phone = newPhone();
        String params = EncryptionUtils.INSTANCE.encryptJson("{\"type\":1,\"phone\":\"" + phone + "\"}", false);
        String otherSign = EncryptionUtils.INSTANCE.buildSignature("SignIn", params, false);
        ResponseData answer = APIService.Companion.getService().requestApi("SmsSend", params, 0, otherSign).blockingFirst();

        assertEquals(101, answer.getStatus());
        assertNull(server.lastSmsCode(phone));
    }
}
