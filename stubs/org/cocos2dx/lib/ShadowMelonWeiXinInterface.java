package org.cocos2dx.lib;

import com.lorvidor.MelonWeiXinInterface;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/*
 * Stand-in for the engine's side of MelonWeiXinInterface's native call, as a Robolectric shadow:
 * it keeps each WeChat answer (JSON) that the game's scripts would receive.
 */
@Implements(MelonWeiXinInterface.class)
public class ShadowMelonWeiXinInterface
{
	public static final List<String> answers = new ArrayList<String>();
	
	@Implementation
	protected static void callOnResp(String resp)
	{
		answers.add(resp);
	}
}
