/*
 * Stand-in for the channel SDK (login and payment), which is not part of this build: the
 * listener that each of its answers goes to, keyed by a numeric code.
 */
package com.sy.framework;

import java.util.Map;

public interface SYSDKListener {

    void onCallBack(int code, Map<String, String> result);
}
