/*
 * Keeps the current login's result and address in one eagerly created singleton, so any screen can
 * read them through getIns once login has stored them; both stay null until set.
 */
package com.dallevik.hikvision.monitor.app;

import com.hikvision.sdk.net.bean.LoginData;

/**
 * 本次登录的临时数据（登录信息和登录地址）
 */
public class TempDatas {

	private static TempDatas ins = new TempDatas();

	/** 登录返回的数据 */
	private LoginData loginData;
	/** 登录地址 */
	private String loginAddr;

	private TempDatas() {
	}

	public static TempDatas getIns() {
		return ins;
	}

	public LoginData getLoginData() {
		return loginData;
	}

	public void setLoginData(LoginData loginData) {
		this.loginData = loginData;
	}

	public String getLoginAddr() {
		return loginAddr;
	}

	public void setLoginAddr(String loginAddr) {
		this.loginAddr = loginAddr;
	}
}
