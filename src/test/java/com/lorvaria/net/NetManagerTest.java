/*
 * Posts JSON requests through NetManager.httpRequestEx and checks the JSONObject handed to
 * jsonDataArrived, for both a reachable and a stopped server.
 */
package com.lorvaria.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvaria.SdkTestBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class NetManagerTest extends SdkTestBase {
	private final List<JSONObject> answers = new ArrayList<JSONObject>();

	/**
	 * Sends parm with type 3 and waits until one more answer has arrived than before; only the
	 * JSON callback records anything.
	 */
	private void send(String parm) throws Exception {
		NetManager.getInstance().httpRequestEx(parm, null, (byte) 3, new HttpResponseEx() {
			public void streamDataArrived(InputStream is, String path) {}
			public void plainDataArrived(ByteArrayOutputStream baos) {}
			public synchronized void jsonDataArrived(JSONObject jsonObject) {
				answers.add(jsonObject);
			}
		});
		int count = answers.size() + 1;
		waitFor(() -> answers.size() >= count);
	}

	@Test
	public void postsParmAndReportsServerAnswerWithStatus1() throws Exception {
		// An order_act request is answered with status 1 and an order_id, and money reaches the
		// server as sent.
		send(new JSONObject().put("mod", "order_act").put("money", 6).toString());
		assertEquals(1, answers.get(0).getInt("status"));
		assertTrue(answers.get(0).has("order_id"));
		assertEquals(6, received("order_act").get(0).getInt("money"));
	}

	@Test
	public void unreachableServerGivesFailureStatus() throws Exception {
		// With the server stopped, the network layer reports status 6 with an err_msg starting
		// 网络连接失败.
		server.stop();
		send(new JSONObject().put("mod", "user_act").toString());
		assertEquals(6, answers.get(0).getInt("status"));
		assertTrue(answers.get(0).getString("err_msg").startsWith("网络连接失败"));
	}
}
