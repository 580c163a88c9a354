package com.tencent.mm.sdk.openapi;

/*
 * Stand-in for the WeChat SDK's share (outside SDK): its answer.
 */
public class SendMessageToWX
{
	public static final int TYPE = 2;
	
	public static class Resp extends BaseResp
	{
		@Override
		public int getType()
		{
			return TYPE;
		}
	}
}
