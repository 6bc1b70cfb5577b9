/*
 * Connects the Cocos2d-x activity to the UC game SDK. UCSDKWrapper forwards lifecycle calls here.
 * init checks the network, initialises the SDK with any pull-up info and registers the event
 * receiver. The receiver's handlers store the sid in AccountInfo and pass results back through
 * UCSDKWrapper to the script side. An activity relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT sets
 * the repeat flag, so its lifecycle hooks only log and its destroy skips the teardown.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import org.cocos2dx.account.AccountInfo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.util.APNUtil;

public class UCSDKClass {

    private static final String TAG = "UCSDKClass";
    /**
     * Set in init when the launching intent is a brought-to-front relaunch; onDestroy clears it
     * and returns early, so that duplicate's teardown neither unregisters the receiver nor exits
     * the process.
     */
    private boolean mRepeatCreate = false;
	private Context getContext() {
        return Cocos2dxActivity.getContext();
    }

    private Activity getActivity() {
        // Requires the context returned by Cocos2dxActivity.getContext to be an Activity; any
        // other context makes this cast throw ClassCastException.
        return (Activity) Cocos2dxActivity.getContext();
    }

	/**
	 * This hook and the ones after it only log when the repeat flag is set, and do nothing
	 * otherwise.
	 */
	public void onStart(){
		if(mRepeatCreate){
			Log.i(TAG, "onStart is repeat activity!");
		}
	}

	public void onRestart(){
		if(mRepeatCreate){
			Log.i(TAG, "onRestart is repeat activity!");
		}
	}

	public void onStop(){
		if(mRepeatCreate){
			Log.i(TAG, "onStop is repeat activity!");
			return;
		}
	}

	public void onNewIntent(Intent intent){
		if(mRepeatCreate){
			Log.i(TAG, "onNewIntent is repeat activity!");
		}
	}

	public void onResume(){
		if(mRepeatCreate){
			Log.i(TAG, "onResume is repeat activity!");
		}
	}

	public void onPause(){
		if(mRepeatCreate){
			Log.i(TAG, "onPause is repeat activity!");
		}
	}

	/**
	 * Back does not finish the activity here; it starts the SDK exit flow, and the onExit or
	 * onExitCanceled handler then decides the outcome.
	 */
	public void onBackPressed(){
		ucSdkExit();
	}

	/**
	 * The duplicate activity's destroy only clears the repeat flag; otherwise unregisters the
	 * receiver and clears it, then ends the whole process; nothing after System.exit runs.
	 */
	public void onDestroy(){
		if(mRepeatCreate){
			Log.i(TAG, "onDestroy is repeat activity!");
			mRepeatCreate = false;
			return;
		}
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
		receiver = null;
		System.exit(0);
	}
    
    public void init(Bundle bundle){
        // The body is posted to the UI thread, so init returns before the flag check, SDK init or
        // receiver registration have run.
        getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.d(TAG,"----------init---------");
                // A bitwise test for the brought-to-front flag; the duplicate activity finishes
                // itself and skips both SDK init and receiver registration.
                if((getActivity().getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    Log.i(TAG, "init with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
					mRepeatCreate = true;
                    getActivity().finish();
                    return;
                }
				String pullupInfo = getPullupInfo(getActivity().getIntent());
				//初始化
				ucNetworkAndInitUCGameSDK(pullupInfo);
				//注册渠道侧事件
				UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
            }
        });
    }

    public void ucNetworkAndInitUCGameSDK(String pullUpInfo) {
		// With no network, a dialog offers system settings or process exit; the settings button
		// only opens settings, and this method itself does not retry init.
		if (!APNUtil.isNetworkAvailable(getContext())) {
			AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(
							Settings.ACTION_SETTINGS);
					getActivity().startActivityForResult(intent,0);
				}
			});
			ab.setNegativeButton("退出",  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
		} else {
			ucSdkInit(pullUpInfo);
		}
	}

    /**
     * Returns null for a null intent; an empty or null data string falls back to the "data" extra,
     * which may itself be null.
     */
    private String getPullupInfo(Intent intent) {
		String pullupInfo = null;
		if (intent == null) {
			return null;
		} else {
			pullupInfo = intent.getDataString();
			if (TextUtils.isEmpty(pullupInfo)) {
				pullupInfo = intent.getStringExtra("data");
			}
		}
		return pullupInfo;
	}

	/**
	 * Packs the configured ids and landscape orientation with the pull-up info into SDKParams; an
	 * AliLackActivityException is only logged, leaving the SDK uninitialised with no callback from
	 * this method.
	 */
	private void ucSdkInit(String pullUpInfo)
	{
		GameParamInfo gameParamInfo = new GameParamInfo();
		gameParamInfo.setGameId(UCSDKConfig.gameId);
		gameParamInfo.setCpId(UCSDKConfig.cpId);
		gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);

		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);
		sdkParams.put("pullup_info", pullUpInfo);

		try {
			UCGameSdk.defaultSdk().initSdk(getActivity(), sdkParams);
		}catch (AliLackActivityException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

    /**
     * Runs on the UI thread; either exception is only printed, so the script side gets no failure
     * callback for those cases.
     */
    public void ucSdkLogin() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSdk.defaultSdk().login(getActivity(), null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
	}

    /**
     * Created with the instance, registered in init, then unregistered and set to null in
     * onDestroy.
     */
    private SDKEventReceiver receiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
		}

		@Subscribe(event = 2)
		private void onInitFailed(String desc) {
			Toast.makeText(getContext(), "init failed", Toast.LENGTH_SHORT)
					.show();
			// Retries the network check and init with null pull-up info, so any pull-up info from
			// the launching intent is not passed on the retry.
			ucNetworkAndInitUCGameSDK(null);
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			// The sid is stored before the script side is notified, so AccountInfo already holds
			// it when the panel reacts.
			AccountInfo.instance().setSid(sid);
			UCSDKWrapper.onLoginSucc(sid);
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
			UCSDKWrapper.onLoginFailed();
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(final OrderInfo orderInfo) {
		}

		@Subscribe(event = 8)
		private void onPayUserExit(final OrderInfo orderInfo) {
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			Toast.makeText(getContext(), "logout succ", Toast.LENGTH_SHORT)
					.show();
			// do the clear operation and back to login UI
			// 这里可以做清除账号等操作,并且要回到游戏的登录界面.
			AccountInfo.instance().setSid("");
			UCSDKWrapper.onLogoutSucc();
			// After clearing the sid and notifying the script side, a new login is started at
			// once.
			ucSdkLogin();
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			Toast.makeText(getContext(), "logout failed", Toast.LENGTH_SHORT)
					.show();
			// the player keeps the login status
			UCSDKWrapper.onLogoutFailed();
		}

		@Subscribe(event = 15)
		private void onExit(String desc) {
			Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
			// Finishes the activity, brings up the home screen and then kills its own process, so
			// no later lifecycle code of this class is reached.
			getActivity().finish();
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().startActivity(home);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {
			Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
		}
	};

	public void ucSdkExit() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Any Exception from the exit call is only printed.
					UCGameSdk.defaultSdk().exit(getActivity(), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
