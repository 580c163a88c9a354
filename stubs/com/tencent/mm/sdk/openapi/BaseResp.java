package com.tencent.mm.sdk.openapi;

/*
 * Stand-in for the WeChat SDK's answer from the WeChat app (outside SDK).
 */
public abstract class BaseResp
{
	public int errCode;
	public String errStr;
	
	public abstract int getType();
}
