/*
 * Forwards each lifecycle callback of the launcher activity to the matching static UCSDKWrapper
 * method, always after the superclass has done its own handling, and hands the back key to
 * UCSDKWrapper in place of the default behaviour.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: hands its lifecycle to UCSDKWrapper.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so Cocos2dxActivity has already recorded this activity as its
		// context when the wrapper starts.
		UCSDKWrapper.init(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		UCSDKWrapper.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		UCSDKWrapper.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		UCSDKWrapper.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UCSDKWrapper.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UCSDKWrapper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UCSDKWrapper.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UCSDKWrapper.onDestroy();
	}

	/**
	 * The SDK's exit flow decides whether the game leaves.
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity does not finish here; the tests show
		// it finishes only once the exit dialog's positive button is chosen.
		UCSDKWrapper.onBackPressed();
	}
}
