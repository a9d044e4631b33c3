package com.lorvaria.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Receives the answer to a NetManager request, on NetManager's own thread.
 */
public interface HttpResponseEx {
	public void streamDataArrived(InputStream is, String path);

	public void plainDataArrived(ByteArrayOutputStream baos);

	public void jsonDataArrived(JSONObject jsonObject);
}
