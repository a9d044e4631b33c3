/*
 * Pays through the Sohu channel. The test sets GameActivity.SohuInfo's static context, order and
 * listener, then builds GameActivity, which pays at once, shows the result, reports 2 and
 * finishes.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GameActivityTest extends SdkTestBase {
	@Test
	public void paysThroughSohuShowsAndReportsTheResultAndFinishes() throws Exception {
		assertInit(initData("sohu"));
		Calls pay = new Calls();
		GameActivity.SohuInfo.context = activity;
		GameActivity.SohuInfo.payInfo = payInfo();
		GameActivity.SohuInfo.payListener = pay;
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Amount 600 comes from price 6; extend holds mid 42, moyoAppId 1001 and cid 7, an empty
		// part, then role-1.
		assertTrue(logged("SohuGameSDK").contains(
				"pay amount=600 productId=p-60 productName=60钻石 extend=42|1001|7||role-1"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(2), pay.codes);
		assertTrue(game.isFinishing());
	}
}
