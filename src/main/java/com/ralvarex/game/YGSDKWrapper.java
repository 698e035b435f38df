/*
 * Adapts the game's SDKWrapper calls to the SYSDK and SYSDKPlatform SDK. init registers a single
 * listener whose integer codes become the base class's onInitResult, onLoginResult, onLogoutResult
 * and onPayResult callbacks, and then starts SDK initialization with the game name parameters;
 * reinitialization repeats only that last step. login, logout, pay and setGameRoleInfo turn
 * game-side requests, mostly JSON strings, into parameter maps for the platform. The listener sets
 * the login state in mIsLogined and the account-switch fields, and login and logout read it.
 * Lifecycle overrides forward each event to SPluginWrapper, calling the base class first except in
 * onBackPressed.
 */
package com.ralvarex.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YGSDKWrapper extends SDKWrapper {

    private static final String TAG = "YGSDKWrapper";

    /**
     * Holds the JSON built on a login success (uid, token, platformId, platformUserId,
     * channelName); it stays empty until then.
     */
    private String mLoginInfo = "";

    /**
     * Set true by code 5 and set false on login success, login failure, or once its 10 s window
     * has passed; login reads it together with mSwitchAutoLoginTime.
     */
    private boolean mSwitchAutoLogin = false;
    private long mSwitchAutoLoginTime = 0;

    /**
     * Becomes "success" or "fail" when the init callback arrives; it is empty before that.
     */
    private String mInitResult = "";
    /**
     * 厂商上报名字参数
     */
    private String shortName = "mlhxldyzlmhf3";

    /**
     * 游戏中文全称名字
     */
    private String cnName = "魔灵幻想【0.1折】（联盟混服3）";

    /**
     * Package-private, so only classes in com.ralvarex.game can create it.
     */
    YGSDKWrapper() {
    }

    @Override
    public void init() {
        // One listener handles every SDK event; a code not listed leaves msg null and is only
        // logged.
        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int code, Map<String, String> result) {
                String msg = null;
                switch (code) {
                    case 1:
                        // 初始化成功回调
                        msg = "初始化成功回调";
                        mInitResult = "success";
                        onInitResult(mInitResult, "", code + "");
                        break;
                    case 2:
                        // 初始化失败回调
                        msg = "初始化失败回调";
                        mInitResult = "fail";
                        onInitResult(mInitResult, "", code + "");
                        break;
                    case 3:
                        // 登录成功（拿到token）
                        msg = "登录成功回调";
                        // Clearing the switch flag here lets the next login call go through
                        // without waiting out the 10 s window.
                        mSwitchAutoLogin = false;
                        String uid = result.get("userId");
                        String token = result.get("token");
                        String platformId = result.get("platformId");
                        String platformUserId = result.get("platformUserId");

                        // A key missing from the result map reads as null, and JSONObject.put with
                        // a null value removes the key, so absent fields are left out of the login
                        // info.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("uid", uid);
                            jsonObject.put("token", token);
                            jsonObject.put("platformId", platformId);
                            jsonObject.put("platformUserId", platformUserId);
                            jsonObject.put("channelName", getChannelName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mLoginInfo = jsonObject.toString();

                        // mIsLogined is set before success is reported, so logout works from this
                        // point on.
                        mIsLogined = true;
                        onLoginResult("success", "", "", mLoginInfo);
                        break;
                    case 4:
                        // 登录失败
                        msg = "登录失败回调";
                        mSwitchAutoLogin = false;
                        onLoginResult("fail", "", "", "");
                        break;
                    case 5:
                        // 账号注销回调
                        msg = "账号注销成功回调";
                        // Code 5 opens the 10 s window in which login ignores calls;
                        // elapsedRealtime records its start.
                        mSwitchAutoLogin = true;
                        mSwitchAutoLoginTime = SystemClock.elapsedRealtime();
                        onLogoutResult("success", "", "");
                        break;
                    case 6:
                        // 帐号切换失败回调
                        msg = "帐号切换失败回调";
                        onLogoutResult("fail", "", "");
                        break;
                    case 7:
                        // 支付成功
                        msg = "支付成功回调";
                        onPayResult("success", "", "", "");
                        break;
                    case 8:
                        // 支付失败
                        msg = "支付失败回调";
                        onPayResult("fail", "", "", "");
                        break;
                    case 9:
                        // Codes 9 and 10 both call kill and report nothing through the result
                        // callbacks.
                        kill();
                        msg = "第三方平台退出，请直接退出游戏";
                        break;
                    case 10:
                        kill();
                        msg = "游戏自己退出，请调起自己的退出框";
                        break;
                }

                String resultStr = null;
                // The log line tolerates a null result map.
                if (result != null) {
                    resultStr = result.toString();
                }

                Log.d(TAG, "msg:" + msg + "\t result:" + resultStr);
            }
        });
        // 需要接入方传递参数
        Map<String, String> initParam = new HashMap<String, String>();
        initParam.put("name", cnName);          // 游戏中文全称名字
        initParam.put("shortName", shortName);  // 厂商上报名字参数
        initParam.put("direction", "1");

        // 调试模式开关
        SYSDK.getInstance().setDebug(false);

        //初始化
        SYSDK.getInstance().init(mActivity, initParam);
    }

    @Override
    public void login() {
        // Within 10 s of an account switch a login is dropped; after that it proceeds and clears
        // the flag. elapsedRealtime is monotonic, so clock changes do not affect this.
        if (mSwitchAutoLogin) {
            // For example, a switch at 100000 ms and a login at 105000 gives 5000 < 10000, so the
            // login is dropped; a login at 112000 gives 12000, which clears the flag and proceeds.
            long duraTime = SystemClock.elapsedRealtime() - mSwitchAutoLoginTime;
            if (duraTime < 10 * 1000) {
                return;
            } else {
                mSwitchAutoLogin = false;
            }
        }

        SYSDKPlatform.getInstance().doLogin();
    }

    @Override
    public void logout() {
        // Without a prior login success the call is ignored; otherwise the platform is asked for
        // an account switch, and its outcome arrives as code 5 or 6.
        if (!mIsLogined) {
            return;
        }

        SYSDKPlatform.getInstance().doAccountSwitch();
    }

    @Override
    public void exit() {
        SYSDKPlatform.getInstance().doExit();
    }

    @Override
    public void pay(String goodsInfo) {
        Log.e("PAY", "jsonerr" + goodsInfo);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(goodsInfo);

            Map<String, String> payParam = new HashMap<String, String>();
            // The game's JSON keys differ from the platform's: productID becomes productId, roleID
            // roleId, serverID zoneId and roleVip roleVipLevel, and productName fills both the
            // name and the description. getString throws when a key is missing, which skips doPay
            // entirely.
            payParam.put("productId", jsonObject.getString("productID"));               // 商品ID
            payParam.put("productName", jsonObject.getString("productName"));           // 商品名
            payParam.put("productDesc", jsonObject.getString("productName"));           // 商品描述
            payParam.put("productPrice", jsonObject.getString("productPrice"));        // 商品价格
            // Count, type, coin name and rate are fixed here rather than read from goodsInfo.
            payParam.put("productCount", "1");          // 商品购买数量
            payParam.put("productType", "0");           // 商品类型
            payParam.put("coinName", "钻石");               // 货币名
            payParam.put("coinRate", "1000");           // 货币兑换比例
            payParam.put("extendInfo", jsonObject.getString("extendInfo"));         // 厂商订单号
            payParam.put("roleId", jsonObject.getString("roleID"));                   // 角色ID
            payParam.put("roleName", jsonObject.getString("roleName"));                 // 角色名
            payParam.put("zoneId", jsonObject.getString("serverID"));                    // 区服ID
            payParam.put("zoneName", jsonObject.getString("serverName"));                // 区服名
            payParam.put("partyName", jsonObject.getString("rolePartyName"));            // 所属帮派名
            payParam.put("roleLevel", jsonObject.getString("roleLevel"));                // 等级
            payParam.put("roleVipLevel", jsonObject.getString("roleVip"));                  // vip等级
            payParam.put("balance", jsonObject.getString("balance"));                    // 余额

            // The outcome arrives later through the listener as code 7 or 8.
            SYSDKPlatform.getInstance().doPay(payParam);


        } catch (JSONException e) {
            Log.e("PAY", "jsonerr");
            e.printStackTrace();
        }
    }


    @Override
    public void setGameRoleInfo(String info) {
        // The raw string is stored before parsing, so it is kept even when parsing fails or the
        // type is not reported.
        mLastRoleInfo = info;

        JSONObject jsonObject;
        String key;
        try {
            jsonObject = new JSONObject(info);
            // type selects the action: 6 renames the role, 7 to 9 open the store with arguments 1,
            // 2 and 0, 1 to 3 report role data, and any other value is ignored.
            int infoType = jsonObject.getInt("type");
            if (infoType == 6) {
                //游戏角色改名
                SYSDKPlatform.getInstance().onRoleNameUpdate(jsonObject.getString("roleName"));
                return;
            } else if (infoType == 7) {
                SYSDKPlatform.getInstance().doShowSuperStore(1);
                return;
            } else if (infoType == 8) {
                SYSDKPlatform.getInstance().doShowSuperStore(2);
                return;
            } else if (infoType == 9) {
                SYSDKPlatform.getInstance().doShowSuperStore(0);
                return;
            }

            // isCreate defaults to "0"; only type 1 marks the role as new.
            String isCreate = "0";
            switch (infoType) {
                case 1:
                    // 创建角色
                    key = "2";
                    isCreate = "1";
                    break;
                case 2:
                    // 进入游戏
                    key = "1";
                    isCreate = "0";
                    break;
                case 3:
                    // 角色升级
                    key = "3";
                    break;
                default:
                    // 其它类型不上报
                    key = "";
                    break;
            }

            if (key.equals("")) {
                return;
            }

            // A level-up sends only the parsed level, not the role map; roleLevel must be a
            // numeric string, because only JSONException is caught and a NumberFormatException
            // would propagate.
            if ("3".equals(key)) {
                //角色升级
                int roleLevel = Integer.parseInt(jsonObject.getString("roleLevel"));
                SYSDKPlatform.getInstance().onRoleLevelUpgrade(roleLevel);
                return;
            }


            // Only types 1 and 2 reach this point; both send the same map and differ only in
            // isNewRole.
            Map<String, String> roleParam = new HashMap<String, String>();
            roleParam.put("roleId", jsonObject.getString("roleID"));                   // 角色ID
            roleParam.put("roleName", jsonObject.getString("roleName"));                 // 角色名
            roleParam.put("zoneId", jsonObject.getString("serverID"));                    // 区服ID
            roleParam.put("zoneName", jsonObject.getString("serverName"));                // 区服名
            roleParam.put("partyName", jsonObject.getString("rolePartyName"));            // 所属帮派名
            roleParam.put("roleLevel", jsonObject.getString("roleLevel"));                // 等级
            roleParam.put("roleVipLevel", jsonObject.getString("roleVip"));              // vip等级
            roleParam.put("balance", jsonObject.getString("balance"));                    // 余额
            roleParam.put("isNewRole", isCreate);             // 是否为新角色(1:新角色，0:非新角色)

            SYSDKPlatform.getInstance().setRoleInfo(roleParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SPluginWrapper.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SPluginWrapper.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        SPluginWrapper.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SPluginWrapper.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        SPluginWrapper.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        SPluginWrapper.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SPluginWrapper.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SPluginWrapper.onWindowFocusChanged(hasFocus);
    }

    /**
     * Unlike the other overrides this one does not call super, so only SPluginWrapper handles
     * Back.
     */
    @Override
    public void onBackPressed() {
        SPluginWrapper.onBackPressed();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns true after forwarding, whatever the request code.
        super.onActivityResult(requestCode, resultCode, intent);
        SPluginWrapper.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SPluginWrapper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPluginWrapper.onSaveInstanceState(outState);
    }

    /**
     * Reports success immediately without calling the platform.
     */
    @Override
    public void real() {
        onRealResult("success", "", "", "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SPluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //重初始化sdk
    @Override
    public void reinitialization() {
        // Repeats init's parameters but does not register a listener again or call setDebug.
        Log.w("JY Debug", "reinitialization sdk");
        // 需要接入方传递参数
        Map<String, String> initParam = new HashMap<String, String>();
        initParam.put("name", cnName);          // 游戏中文全称名字
        initParam.put("shortName", shortName);  // 厂商上报名字参数
        initParam.put("direction", "1");

        //初始化
        SYSDK.getInstance().init(mActivity, initParam);
    }

    @Override
    public String getChannelName() {
        // The same string is embedded as channelName in the login info.
        return "ygml12";
    }
}
