/*
 * Builds the map of client fields sent with a request: AA1 is the package name, AA2 a value from
 * com.alipay.b.a.a.b.a, AA3 and AA4 fixed strings, AA5 a token-plus-bitmask string and AA6 the
 * appchannel value read from params. The private a(Context) builds AA5. It appends to the token
 * from h.a() a Base64 bitmask marking which names in the comma-separated list from h.b() are keys
 * of the map from b.b_4(context).
 */
package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;
import android.util.Base64;

import com.alipay.apmobilesecuritysdk.e.h;
import com.alipay.b.a.a.a.a_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class a {

	/**
	 * Returns "" when the token is empty. It returns only "token:" when the list, its split or the
	 * map is empty, or when building the mask throws, since the mask is appended last. Otherwise
	 * it returns "token:" plus the mask, and flag 2 (Base64.NO_WRAP) keeps the encoded mask on one
	 * line.
	 */
	private static String a(Context context) {
        StringBuilder sb = new StringBuilder();

        com.alipay.b.a.a.b.b.a();
        Map<String, Integer> packageFlags = com.alipay.b.a.a.b.b.b_4(context);
        String apiAppIds = h.b();
        String apdidToken = h.a();

        if (apdidToken.length() <= 0) {
            return "";
        }

        sb.append(apdidToken + ":");

        if (apiAppIds.length() <= 0) {
            return sb.toString();
        }

        String[] appSet = apiAppIds.split(",");
        if (null == appSet || appSet.length <= 0) {
            return sb.toString();
        }

        if (packageFlags.size() <= 0) {
            return sb.toString();
        }

        Set<String> installedApps = packageFlags.keySet();
        if (null == installedApps || installedApps.size() <= 0) {
            return sb.toString();
        }

        try {
            // 每个配置项占一位（高位在前），出现在 map 的键中时置 1
            byte[] appInfoBits = new byte[appSet.length/8+1];
            int i = 0;
            for (i=0;i<appInfoBits.length;i++) {
                appInfoBits[i]=0;
            }

            int index = 0;
            for (String appName : appSet) {
                final int bit = 1 << 7;
                int bits = appInfoBits[index/8];
                if (installedApps.contains(appName)) {
                    // Names are counted from 0, and name k sets bit 0x80>>(k%8) in byte k/8, so
                    // name 9 sets 0x40 in byte 1. With the list x,y,z where only y is a key, the
                    // single byte (3/8+1 = 1) ends as 0x40.
                    bits |= bit>>index%8;
                }
                appInfoBits[index/8] = (byte)(bits & 0xff);
                index ++;
            }

            sb.append(new String(Base64.encode(appInfoBits,2)));
        } catch(Throwable e) {

        }

        return sb.toString();
    }

	/**
	 * Synchronized on the class, so concurrent callers run one at a time. Each call builds a new
	 * HashMap, and AA5 is "" when no token exists.
	 */
	public static synchronized Map<String, String> a(Context context, Map<String, String> params) {
		String appChannel = a_2.a(params, "appchannel", "");
        final Map<String, String> clientKey = new HashMap<String, String>();

        clientKey.put("AA1", context.getPackageName());
        com.alipay.b.a.a.b.a.a();
        clientKey.put("AA2", com.alipay.b.a.a.b.a.a(context));
        clientKey.put("AA3", "APPSecuritySDK-alipaysdk");
        clientKey.put("AA4", "3.2.2-20170922");
        clientKey.put("AA5", a(context));
        clientKey.put("AA6", appChannel);
		return clientKey;
	}
}
