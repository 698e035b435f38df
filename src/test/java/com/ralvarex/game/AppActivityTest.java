/*
 * Tests the wrapper's jobs as the game sees them. Each case starts a fresh wrapper and reaches
 * AppActivity through SplashActivity with consent already stored. It then calls the wrapper and
 * checks two logs: the scripts the bridge logged and the reports the channel's platform logged.
 * Script 0 is always the init result, so later answers start at index 1. Time runs on
 * Robolectric's clock, which the tests move forward by hand to cross the wait after logout.
 */
package com.ralvarex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import com.ralvarex.game.util.SPUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

/** The game's jobs, through AppActivity as the splash starts it once consent is stored. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Init succeeded: result "success", an empty message and code "1".
     */
    private static final String INIT_RESULT = "SDKWrapper.onInitResult(\"success\",\"\",\"1\")";

    private ActivityController<AppActivity> game;
    private SDKWrapper sdk;

    @Before
    public void startGame() throws Exception {
        // The wrapper lives as long as the process: each test starts as a new process would.
        Field instance = SDKWrapper.class.getDeclaredField("sInstance");
        // sInstance is private, so reflection opens it; setting it to null makes the next
        // getInstance build a new wrapper.
        instance.setAccessible(true);
        instance.set(null, null);

        // Consent is stored as accepting the dialog would store it, so the splash starts the game
        // without showing the dialog.
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_privacy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The game is built from the intent the splash started, so it launches the way it would
        // from the splash; setup runs create, start and resume.
        game = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // This is the same wrapper that AppActivity.onCreate just initialised.
        sdk = SDKWrapper.getInstance();
    }

    /**
     * Messages that ShadowLog recorded under the tag, in the order they were logged.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts the game received through the engine's bridge. */
    private static List<String> gameReceived() {
        return logged("Cocos2dxJavascriptJavaBridge");
    }

    /**
     * Strips "SDKWrapper.name(" and the closing ")", then parses the rest as a JSON array. For
     * example, INIT_RESULT gives ["success","","1"]. This works because callGame writes each
     * argument as a JSON string.
     */
    private static JSONArray arguments(String script) throws JSONException {
        return new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.length() - 1) + "]");
    }

    /**
     * Role info as the wrapper reads it in setGameRoleInfo and pay; type chooses which report it
     * makes.
     */
    private static String role(int type) throws JSONException {
        return new JSONObject().put("type", type).put("roleID", "r1").put("roleName", "hero")
                .put("serverID", "s1").put("serverName", "一区").put("rolePartyName", "guild")
                .put("roleLevel", "10").put("roleVip", "2").put("balance", "300").toString();
    }

    @Test
    public void creatingTheGameInitialisesTheSdk() {
        // Creating the game sends exactly one script: the init result.
        assertEquals(Arrays.asList(INIT_RESULT), gameReceived());
    }

    @Test
    public void loginGivesTheAccountAndWaitsTenSecondsAfterAnAccountSwitch() throws JSONException {
        sdk.login();
        // Index 1 follows the init result; argument 3 is the account data as JSON.
        JSONArray login = arguments(gameReceived().get(1));
        assertTrue(gameReceived().get(1).startsWith("SDKWrapper.onLoginResult("));
        assertEquals("success", login.getString(0));
        JSONObject account = new JSONObject(login.getString(3));
        for (String key : new String[] {"uid", "token", "platformId", "platformUserId"}) {
            assertTrue(key, account.getString(key).length() > 0);
        }
        assertEquals("ygml12", account.getString("channelName"));
        assertEquals("ygml12", sdk.getChannelName());

        // Logout makes script 2. A login 9999 ms later sends nothing, so there are still 3
        // scripts. After 1 more ms, at 10000 ms, login answers again as script 3.
        sdk.logout();
        ShadowSystemClock.advanceBy(Duration.ofMillis(9999));
        sdk.login();
        assertEquals(3, gameReceived().size());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        sdk.login();
        assertTrue(gameReceived().get(3).startsWith("SDKWrapper.onLoginResult(\"success\""));
    }

    @Test
    public void logoutReachesTheGameOnlyOnceLoggedIn() {
        // With no login yet, logout sends nothing; only the init result has been sent.
        sdk.logout();
        assertEquals(1, gameReceived().size());

        sdk.login();
        sdk.logout();
        // Script 0 is init and script 1 is login, so the logout answer is script 2: success with
        // an empty message and code.
        assertEquals("SDKWrapper.onLogoutResult(\"success\",\"\",\"\")", gameReceived().get(2));
    }

    @Test
    public void exitOrBackFinishesTheGameAndEndsTheProcess() {
        sdk.exit();
        assertTrue(game.get().isFinishing());
        // ShadowProcess records the pid that was killed instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The record is cleared so the check after the back press proves a second kill. The new
        // activity's onCreate rebinds the wrapper, so the back press finishes this activity.
        ShadowProcess.clearKilledProcesses();
        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        next.onBackPressed();
        assertTrue(next.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void payHandsTheMappedOrderOnAndTheUnpaidAnswerToTheGame() throws JSONException {
        JSONObject goods = new JSONObject(role(0)).put("productID", "gem60").put("productName", "六十钻石")
                .put("productPrice", "6").put("extendInfo", "order-1");
        // goods carries the role fields plus the product fields that pay reads.
        sdk.pay(goods.toString());

        // The first platform log is the order map that doPay was given. productDesc is copied from
        // productName, the count is fixed at 1, and roleID, serverID and serverName become roleId,
        // zoneId and zoneName.
        String order = logged("SYSDKPlatform").get(0);
        for (String field : new String[] {"productId=gem60", "productName=六十钻石", "productDesc=六十钻石",
                "productPrice=6", "productCount=1", "extendInfo=order-1", "roleId=r1", "zoneId=s1",
                "zoneName=一区", "partyName=guild", "roleVipLevel=2", "balance=300"}) {
            assertTrue(field, order.contains(field));
        }
        // The platform answers every payment as unpaid, so the game gets "fail" with empty
        // message, code and data.
        assertEquals("SDKWrapper.onPayResult(\"fail\",\"\",\"\",\"\")", gameReceived().get(1));

        // Without balance, the order reaches neither the platform nor the game: there is still 1
        // order log and 2 scripts.
        goods.remove("balance");
        sdk.pay(goods.toString());
        assertEquals(1, logged("SYSDKPlatform").size());
        assertEquals(2, gameReceived().size());
    }

    @Test
    public void roleReportsFollowTheInfoType() throws JSONException {
        // Nine types give seven reports, so two of the types report nothing.
        for (int type = 1; type <= 9; type++) {
            sdk.setGameRoleInfo(role(type));
        }

        List<String> reports = logged("SYSDKPlatform");
        assertEquals(7, reports.size());
        // The first two reports are role updates: a new role first, then an existing role.
        assertTrue(reports.get(0).startsWith("setRoleInfo") && reports.get(0).contains("isNewRole=1"));
        assertTrue(reports.get(1).startsWith("setRoleInfo") && reports.get(1).contains("isNewRole=0"));
        assertEquals(Arrays.asList("onRoleLevelUpgrade 10", "onRoleNameUpdate hero", "doShowSuperStore 1",
                "doShowSuperStore 2", "doShowSuperStore 0"), reports.subList(2, 7));
        // It holds the last info given, type 9's, whether or not that type made a report.
        assertEquals(role(9), sdk.mLastRoleInfo);
    }

    @Test
    public void realNameCheckAndReinitialisationReachTheGame() {
        sdk.real();
        sdk.reinitialization();

        // real answers success with empty fields, and reinitialization sends the init result a
        // second time.
        assertEquals(Arrays.asList(INIT_RESULT, "SDKWrapper.onRealResult(\"success\",\"\",\"\",\"\")", INIT_RESULT),
                gameReceived());
    }

    @Test
    public void lifecycleReachesTheChannelSdk() {
        AppActivity activity = game.get();
        // A landscape copy of the current configuration, so configurationChange sees a real
        // change.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The set ignores order and repeats, since pause and stop occur twice; back press is left
        // out because it ends the process.
        game.windowFocusChanged(true).newIntent(new Intent()).configurationChange(landscape)
                .pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        game.pause().stop().destroy();

        assertEquals(new HashSet<>(Arrays.asList("onStart", "onResume", "onWindowFocusChanged", "onNewIntent",
                "onConfigurationChanged", "onPause", "onSaveInstanceState", "onStop", "onRestart",
                "onActivityResult", "onRequestPermissionsResult", "onDestroy")), new HashSet<>(logged("SPluginWrapper")));
        // The wrapper reports the result as handled, unlike the base class's false.
        assertTrue(sdk.onActivityResult(1, 0, null));
    }
}
