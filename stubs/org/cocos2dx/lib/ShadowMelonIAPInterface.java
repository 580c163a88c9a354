package org.cocos2dx.lib;

import com.lorvidor.MelonIAPInterface;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/*
 * Stand-in for the engine's side of MelonIAPInterface's native call, as a Robolectric shadow:
 * it keeps each pay code that the game's scripts would receive.
 */
@Implements(MelonIAPInterface.class)
public class ShadowMelonIAPInterface
{
	public static final List<String> codes = new ArrayList<String>();
	
	@Implementation
	protected static void buyStatusByCode(String code)
	{
		codes.add(code);
	}
}
