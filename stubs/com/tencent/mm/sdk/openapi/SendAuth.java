package com.tencent.mm.sdk.openapi;

/*
 * Stand-in for the WeChat SDK's login (outside SDK): its answer.
 */
public class SendAuth
{
	public static final int TYPE = 1;
	
	public static class Resp extends BaseResp
	{
		public String state;
		public String resultUrl;
		
		@Override
		public int getType()
		{
			return TYPE;
		}
	}
}
