package com.meldenix.gold.common.datafetch;

/**
 * Session values stored behind the data provider. In DataFetcherImpl, String getters return ""
 * instead of null.
 */
public interface DataFetcher {
	/**
	 * 获取用户编号
	 *
	 * @return userId
	 */
	String getUserId();

	/**
	 * 设置UID
	 */
	void setUserId(String value);

	/**
	 * 获取用户Token
	 *
	 * @return token
	 */
	String getToken();

	/**
	 * 设置用户token
	 */
	void setToken(String value);

	/**
	 * 登录状态
	 */
	boolean isLoggedIn();

	/**
	 * 设置推送Id
	 */
	void setPushId(String value);

	String getPushId();

	/**
	 * 获取用户的DeviceId
	 *
	 * @return deviceId
	 */
	String getDeviceId();

	/**
	 * 开户结果
	 */
	void setIsOpenAccount(Boolean value);

	/**
	 * 获取是否开户
	 *
	 * @return isOpenAccount
	 */
	Boolean getIsOpenAccount();

	/**
	 * 设置登陆注册地址
	 */
	void setRegisterUrl(String value);

	/**
	 * 登陆注册地址
	 */
	String getRegisterUrl();

	/**
	 * 设置上次登录用户的账号
	 */
	void setLastUserAccount(String value);

	/**
	 * 获取上次登录用户的账号
	 *
	 * @return lastUserAccount
	 */
	String getLastUserAccount();

	/**
	 * 获取用户手机号：登录账号即手机号，读上次登录用户的账号
	 */
	String getMobile();

	/**
	 * YWT开户结果
	 */
	void setYWTAccount(Boolean value);

	/**
	 * 获取YWT开户结果
	 */
	boolean isYWTAccount();

	/**
	 * 设置EUid
	 */
	void setEUid(String value);

	String getEUid();
}
