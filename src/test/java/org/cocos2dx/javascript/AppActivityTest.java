/*
 * Robolectric tests start whatever activity the package's launch intent names, then drive the
 * shared UCGameSdk by posting numbered events and draining the main looper. Results are read back
 * from logcat tags, toasts, dialogs and started intents. The SDK and the wrapper both keep static
 * state, so reset runs before each test, and every posted event needs an idle before its effects
 * can be checked.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSdk;

import org.cocos2dx.account.AccountInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.List;

/** Each job run from the launcher activity, as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Every script the wrapper hands to the JavaScript bridge starts with this text. Tests append
     * the panel method call and the closing brace, e.g. PANEL + "onUcLoginFailed();}".
     */
    private static final String PANEL = "var panel = cc.find(\"Canvas/LogonPanel\"); if (panel != undefined) {panel.getComponent(\"LogonPanel\").";

    @Before
    public void reset() {
        // Clears the wrapper's static instance, so each launch starts with no instance left over
        // from an earlier launch.
        ReflectionHelpers.setStaticField(UCSDKWrapper.class, "classInstance", null);
        // The SDK is a process-wide singleton, so receivers registered by earlier activities would
        // otherwise also handle posted events and repeat their toasts and scripts.
        ReflectionHelpers.<List<?>>getField(UCGameSdk.defaultSdk(), "receivers").clear();
    }

    private static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("yzyx.game.aligames");
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the manifest's launcher entry, so the tests follow whatever
        // activity the package really starts.
        Class<Activity> start = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives create, start and resume; the idle that follows delivers events queued
        // during start-up, such as event 1 from initSdk.
        ActivityController<Activity> controller = Robolectric.buildActivity(start, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        // UCGameSdk.post only queues a Handler task on the main looper, so nothing is delivered
        // until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void post(int event, Object... args) {
        UCGameSdk.defaultSdk().post(event, args);
        idle();
    }

    /**
     * Presses a button on the newest dialog, then idles so that the event posted by its listener
     * is delivered.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns null when nothing was logged under the tag; otherwise it returns the message of
        // the newest entry.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** Runs the action with System.exit refused, and tells whether the action asked for it. */
    private static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so installing and later restoring the manager cannot
        // fail; checkExit throws, so a System.exit call surfaces as a SecurityException and does
        // not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException expected) {
            return true;
        } finally {
            // Restores the earlier manager even when the action throws, so later tests can exit
            // normally.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void launchInitialisesTheSdkWithThePullUpInfoOfTheIntent() throws Exception {
        // The data URI and the "data" extra are both present, and the URI is the value that
        // reaches pullup_info.
        launch(launchIntent().setData(Uri.parse("ucgame://pullup?from=uri")).putExtra("data", "extra"));
        assertTrue(lastLog("UCGameSdk").contains("pullup_info=ucgame://pullup?from=uri"));
        assertTrue(lastLog("UCGameSdk").contains("gameId=888494 cpId=87819 orientation=LANDSCAPE"));

        // A fresh reset is needed before the second launch, or it would run against the first
        // launch's static state.
        reset();
        launch(launchIntent().putExtra("data", "extra"));
        // With no data URI, the extra becomes the pull-up info.
        assertTrue(lastLog("UCGameSdk").contains("pullup_info=extra"));
    }

    @Test
    public void aSecondCopyFinishesWithoutInitialising() throws Exception {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a repeated launch: the activity finishes and
        // initSdk is never called.
        Activity activity = launch(launchIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).get();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("UCGameSdk").isEmpty());
        assertEquals("onResume is repeat activity!", lastLog("UCSDKClass"));
    }

    @Test
    public void withoutNetworkADialogOpensTheSettingsOrEndsTheProcess() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, APNUtil.isNetworkAvailable returns false, and the SDK is not
        // started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity activity = launch(launchIntent()).get();
        assertTrue(ShadowLog.getLogsForTag("UCGameSdk").isEmpty());
        assertEquals("网络未连接,请设置网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The negative button ends the process, which exits detects as a refused System.exit.
        assertTrue(exits(() -> click(DialogInterface.BUTTON_NEGATIVE)));
    }

    @Test
    public void aFailedInitToastsAndInitialisesAgainWithoutPullUpInfo() throws Exception {
        launch(launchIntent().putExtra("data", "extra"));
        // Event 2 means init failed: the wrapper shows a toast and initialises again, and this
        // time the pull-up info is null.
        post(2, "init failed here");
        assertEquals("init failed", ShadowToast.getTextOfLatestToast());
        assertTrue(lastLog("UCGameSdk").contains("pullup_info=null"));
    }

    @Test
    public void loginHandsItsResultToTheGame() throws Exception {
        launch(launchIntent());
        // The stub's login posts event 5 with a message; the wrapper shows that message as a toast
        // and tells the panel that login failed.
        UCSDKWrapper.login();
        idle();
        assertEquals("no sign-in service here", ShadowToast.getTextOfLatestToast());
        assertEquals(PANEL + "onUcLoginFailed();}", lastLog("Cocos2dxJavascriptJavaBridge"));

        post(4, "s\"i\\d");
        assertEquals("s\"i\\d", AccountInfo.instance().getSid());
        // The sid is escaped before it is quoted: s"i\d becomes "s\"i\\d", since each quote gains
        // a backslash and each backslash is doubled.
        assertEquals(PANEL + "onUcLoginSucc(\"s\\\"i\\\\d\");}", lastLog("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLoginAgain() throws Exception {
        launch(launchIntent());
        post(4, "sid");
        // Event 13 empties the sid and reports logout success. The wrapper then asks for login
        // again, and that failure becomes the last script, which is why the logout script is
        // second from the end.
        post(13);
        assertEquals("", AccountInfo.instance().getSid());
        assertTrue(ShadowToast.showedToast("logout succ"));
        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
        assertEquals(PANEL + "onUcLogoutSucc();}", scripts.get(scripts.size() - 2).msg);
        assertEquals(PANEL + "onUcLoginFailed();}", lastLog("Cocos2dxJavascriptJavaBridge"));

        post(14);
        assertEquals("logout failed", ShadowToast.getTextOfLatestToast());
        assertEquals(PANEL + "onUcLogoutFailed();}", lastLog("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void theBackKeyRunsTheExitFlow() throws Exception {
        Activity activity = launch(launchIntent()).get();
        // Opens the exit dialog; its negative button posts event 16, and the activity keeps
        // running.
        activity.onBackPressed();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("exit cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The positive button posts event 15, which finishes the activity and sends the user to
        // the home screen.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("exit", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void destroyUnregistersTheReceiverAndEndsTheProcess() throws Exception {
        ActivityController<Activity> controller = launch(launchIntent());
        ActivityController<Activity> copy = launch(launchIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        // Destroying the repeated copy does not end the process, and the first activity's receiver
        // still handles event 14.
        assertFalse(exits(() -> copy.pause().stop().destroy()));
        post(14);
        assertEquals("logout failed", ShadowToast.getTextOfLatestToast());

        // Destroying the original activity ends the process and unregisters its receiver, so a
        // later event 14 shows no new toast.
        assertTrue(exits(() -> controller.pause().stop().destroy()));
        int shown = ShadowToast.shownToastCount();
        post(14);
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
