package org.cocos2dx.javascript;

public class UCSDKConfig {
	/**
	 * Constant identifiers that ucSdkInit copies into GameParamInfo before initialisation.
	 */
	public static final int gameId = 888494;// 游戏id
	public static final int cpId = 87819;
}
