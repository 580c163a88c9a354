package com.lorvidor;

import android.app.Activity;

/*全局参数*/
public class MelonParams 
{
	/*游戏Activity，由GameActivity设置*/
	public static Activity mContext;
}
