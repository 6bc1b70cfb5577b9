/*
 * Static bridge between the game's Java and JavaScript sides. It keeps one lazily created
 * UCSDKClass and forwards each lifecycle and login call to it, so all of them share that
 * instance's repeat flag. In the other direction, SDK results are queued to the GL thread as
 * script strings that look up Canvas/LogonPanel and call a LogonPanel method only if that node
 * exists.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UCSDKWrapper {
	private static final String TAG = "UCSDKWrapper";

	/**
	 * Created on the first getSDKClass call and then reused by every static forwarder.
	 */
	private static UCSDKClass classInstance = null;

	public static UCSDKClass getSDKClass() {
		if (classInstance == null) {
			classInstance = new UCSDKClass();
		}
		return classInstance;
	}

	public static void init(Bundle bundle) { getSDKClass().init(bundle); }

	public static void onStart() {
		getSDKClass().onStart();
	}

	public static void onRestart(){
		getSDKClass().onRestart();
	}

	public static void onStop(){
		getSDKClass().onStop();
	}

	public static void onNewIntent(Intent intent){
		getSDKClass().onNewIntent(intent);
	}

	public static void onResume(){
		getSDKClass().onResume();
	}

	public static void onPause(){
		getSDKClass().onPause();
	}

	public static void onBackPressed(){
		getSDKClass().onBackPressed();
	}

	public static void onDestroy(){
		getSDKClass().onDestroy();
	}

	public static void login(){
		getSDKClass().ucSdkLogin();
	}

	//region UC user
	public static void onLoginSucc(String sid) {
		// escape the sid so it stays inside the JS string literal
		String safeSid = sid == null ? null : sid.replace("\\", "\\\\").replace("\"", "\\\"");
		// Backslashes are doubled before quotes are escaped, so the backslash added before a quote
		// is not doubled again: ab"c becomes ab\"c and x\y becomes x\\y. A null sid is
		// concatenated as the text null inside the quotes. If the node is missing, the script does
		// nothing and raises no error.
		final String jsCode = "var panel = cc.find(\"Canvas/LogonPanel\"); if (panel != undefined) {panel.getComponent(\"LogonPanel\").onUcLoginSucc(\"" + safeSid + "\");}";
		Cocos2dxActivity act = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		// The script runs later on the GL thread, not before this method returns.
		act.runOnGLThread(new Runnable() {
			public void run() {
				Log.i(TAG, "onLoginSucc run js code");
				Cocos2dxJavascriptJavaBridge.evalString(jsCode);
				Log.i(TAG, "onLoginSucc run js code end");
			}
		});
	}

	/**
	 * Same pattern as onLoginSucc without an argument; it calls onUcLoginFailed on the panel.
	 */
	public static void onLoginFailed() {
		Cocos2dxActivity act = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		act.runOnGLThread(new Runnable() {
			public void run() {
				Log.i(TAG, "onLoginSucc run js code");

				String jsCode = "var panel = cc.find(\"Canvas/LogonPanel\"); if (panel != undefined) {panel.getComponent(\"LogonPanel\").onUcLoginFailed();}";
				Cocos2dxJavascriptJavaBridge.evalString(jsCode);

				Log.i(TAG, "onLoginSucc run js code end");
			}
		});
	}

	/**
	 * Tells the panel the logout succeeded; the caller starts a new login right after this is
	 * queued.
	 */
	public static void onLogoutSucc() {
		Cocos2dxActivity act = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		act.runOnGLThread(new Runnable() {
			public void run() {
				Log.i(TAG, "onLoginSucc run js code");

				String jsCode = "var panel = cc.find(\"Canvas/LogonPanel\"); if (panel != undefined) {panel.getComponent(\"LogonPanel\").onUcLogoutSucc();}";
				Cocos2dxJavascriptJavaBridge.evalString(jsCode);

				Log.i(TAG, "onLoginSucc run js code end");
			}
		});
	}

	/**
	 * Calls onUcLogoutFailed on the panel, which keeps its logged-in state as far as this side is
	 * concerned.
	 */
	public static void onLogoutFailed() {
		Cocos2dxActivity act = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		act.runOnGLThread(new Runnable() {
			public void run() {
				Log.i(TAG, "onLoginSucc run js code");

				String jsCode = "var panel = cc.find(\"Canvas/LogonPanel\"); if (panel != undefined) {panel.getComponent(\"LogonPanel\").onUcLogoutFailed();}";
				Cocos2dxJavascriptJavaBridge.evalString(jsCode);

				Log.i(TAG, "onLoginSucc run js code end");
			}
		});
	}
	//endregion
}
