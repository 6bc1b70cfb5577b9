/*
 * Holds one eagerly created shared instance storing the session id that login sets and logout
 * empties.
 */
package org.cocos2dx.account;

public class AccountInfo {

	static private final AccountInfo instance = new AccountInfo();

	public final static AccountInfo instance() {
		return instance;
	}

	public void setSid(String sid) {
		mSid = sid;
	}

	public String getSid() {
		return mSid;
	}

	private String mSid;

}
