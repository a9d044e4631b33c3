package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDkLetvChannelTest extends SdkTestBase {
	@Test
	public void exitAsksAndReportsTheAnswer() throws Exception {
		Calls init = new Calls();
		GameSDK.init(activity, initData("letv"), init);
		assertEquals(1, (int) await(init, 1).codes.get(0));
		Calls yes = new Calls();
		GameSDK.exit(activity, yes);
		assertTrue(dialogMessage().startsWith("确定退出"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, (int) await(yes, 1).codes.get(0));
		Calls no = new Calls();
		GameSDK.exit(activity, no);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, (int) await(no, 1).codes.get(0));
	}
}
