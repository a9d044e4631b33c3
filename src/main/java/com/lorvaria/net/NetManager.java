/*
 * Runs HTTP requests on one background thread. Callers enqueue commands with httpRequestEx, and
 * results come back through HttpResponseEx callbacks. Creating the instance starts the thread. The
 * loop polls a concurrent queue and sends a GET or POST to GameSDK.Const.URL. It reports JSON
 * results with a "status" field: 1 for a parsed reply, 7 when the server's flag is 7, 5 when the
 * reply does not parse, 6 for an empty body or a connection error, and 4 from the outer fallback.
 * Callbacks run on the worker thread, not on the caller's thread.
 */
package com.lorvaria.net;

import android.util.Log;

import com.lorvaria.platform.UtilsMoyo;
import com.lorvaria.sdk.GameSDK;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class NetManager extends Thread {

	/**
	 * These are instance methods but use the static run flag, so they affect every NetManager.
	 * Once the flag is false, the loop exits after its current iteration.
	 */
	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	public static boolean run = true;

	/**
	 * A concurrent queue, because requests are added from other threads while this thread polls
	 * it.
	 */
	private Queue<CMDData> cmdList = new ConcurrentLinkedQueue<CMDData>();
	private CMDData cmdBackData = null;

	/**
	 * Every construction starts a new worker thread right away.
	 */
	public NetManager() {
		start();
	}

	private static NetManager instance;

	public static NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	/**
	 * A null postData means GET. The type chooses which callback the outer fallback calls.
	 */
	public class CMDData {
		public static final byte FT_PLAIN = 0;
		public static final byte FT_XML = 1;
		public static final byte FT_STREAM = 2;
		public static final byte FT_JSON = 3;
		String path;
		String postData;
		byte type;
		HttpResponseEx callback;

		public CMDData(String postData, String path, byte type, HttpResponseEx callback) {
			this.path = path;
			this.type = type;
			this.postData = postData;
			this.callback = callback;
		}

	}

	public void run() {
		while (run) {
			CMDData cmd = cmdList.poll();
			// When the queue is empty the thread sleeps 500 ms, so a new request can wait up to
			// half a second before it starts.
			if (cmd == null) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				continue;
			}
			cmdBackData = cmd;
			Log.i("NetManager", GameSDK.Const.URL);
			String errorName = "";
			String data="";
			try {
				URL url = null;
				try {
					String urlEx = GameSDK.Const.URL;
					// For a GET, path goes into the query as "?parm=<path>&vercode=<code>". For a
					// POST, the body is "parm=<postData>&vercode=<code>" and path is not used.
					// Neither is URL-encoded here.
					if (cmd.postData == null) {
						urlEx += "?parm=" + cmd.path + "&vercode=" + UtilsMoyo.verCode;
					} else {
						data = "parm=" + cmd.postData + "&vercode=" + UtilsMoyo.verCode ;
					}
					url = new URL(urlEx);
					HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();
					urlcon.setDoInput(true);
					urlcon.setDoOutput(cmd.postData != null);

					urlcon.setConnectTimeout(30000);
					urlcon.setReadTimeout(30000);
					urlcon.setRequestProperty("user-agent", UtilsMoyo.getUA());
					// For a GET, data is "", so postBytes is empty and nothing is written.
					byte[] postBytes = data.getBytes("utf-8");
					if (cmd.postData == null) {
						urlcon.setRequestProperty("Content-Type", "*/*");
						urlcon.setRequestMethod("GET");
					} else {
						urlcon.setRequestProperty("connection", "Keep-Alive");
						urlcon.setRequestProperty("Content-Length", postBytes.length + "");
						urlcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						urlcon.setRequestMethod("POST");
					}
					// The body must be written before getInputStream, which sends the request.
					if (cmd.postData != null) {
						urlcon.getOutputStream().write(postBytes);
						urlcon.getOutputStream().flush();
						urlcon.getOutputStream().close();
					}
					 
					InputStreamReader is = new InputStreamReader(urlcon.getInputStream());
					BufferedReader br = new BufferedReader(is);
					StringBuilder sb = new StringBuilder();
					String line = null;
					// readLine strips line breaks, so a multi-line reply is joined into a single
					// string.
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					br.close();
					String resultData = sb.toString();
					// An empty reply is reported as status 6, and continue moves straight on to
					// the next command.
					if (resultData == null || resultData.equals("")) {
						JSONObject jo = new JSONObject();
						jo.put("status", 6);

						jo.put("err_msg", "网络连接失败，请稍后重试!");
						cmd.callback.jsonDataArrived(jo);
						Log.e("Connetct ERROR","error: 网络连接失败，请稍后重试!");
						continue;
					}
					Log.i("NetManager",resultData);
					try {
						JSONObject jo = new JSONObject(resultData);
						// A missing flag gives status 1. A flag that is not numeric makes getInt
						// throw, which leads to status 5 below.
						if ((jo.isNull("flag") == false)&& jo.getInt("flag")==7) {
							jo.put("status", 7);
						} else {
							jo.put("status", 1);
						}
						Log.i("NetManager", jo.toString());
						cmd.callback.jsonDataArrived(jo);
					} catch (JSONException e) {
						e.printStackTrace();
						String errorText = e.toString();
						if(errorText!=null){
							 
							// errorName keeps the text before the first colon, e.g.
							// "org.json.JSONException: x" gives "org.json.JSONException". With no
							// colon, or a colon at index 0, the end is 0 and the name is empty.
							errorName = errorText.substring(0, (errorText.indexOf(":")>0)?errorText.indexOf(":"):0);
						}
						JSONObject jo = new JSONObject();
						jo.put("status", 5);
						jo.put("err_msg", "登录数据格式不完整，验证失败!\n("+resultData+")");
						cmd.callback.jsonDataArrived(jo);
						is.close();
						br.close();
						continue;
					}
 

				} catch (Exception e) {
					e.printStackTrace();
					
					String errorText = e.toString();
					if(errorText!=null){
						 
						errorName = errorText.substring(0, (errorText.indexOf(":")>0)?errorText.indexOf(":"):0);
					}
					JSONObject jo = new JSONObject();
					jo.put("status", 6);

					jo.put("err_msg", "网络连接失败，请稍后重试!\n"+errorName+"");
					cmd.callback.jsonDataArrived(jo);
					Log.e("Connetct ERROR","error:"+errorName);
					continue;
				}
			} catch (Exception e) {
				e.printStackTrace();
				switch (cmd.type) {
				case CMDData.FT_STREAM:
					cmd.callback.streamDataArrived(null, cmd.path);
					break;
				case CMDData.FT_PLAIN:
					cmd.callback.plainDataArrived(null);
					break;
				case CMDData.FT_JSON:
					JSONObject jo = new JSONObject();
					try {
						jo.put("status", 4);
						String errorText = e.toString();
						if(errorText!=null){
							 
							errorName = errorText.substring(0, (errorText.indexOf(":")>0)?errorText.indexOf(":"):0);
						}
						jo.put("err_msg", "网络连接超时，请稍后重试!\n"+errorName+"");
					} catch (JSONException e1) {
					}
					cmd.callback.jsonDataArrived(jo);
					Log.e("NET ERROR", "连接超时!");
					break;
				}
			}

		}
	}

	/**
	 * Reads to end of stream in 10 KB chunks. If a read fails, it returns the bytes gathered so
	 * far.
	 */
	public ByteArrayOutputStream getPlainData(InputStream is) {
		byte[] buf = new byte[1024 * 10];
		int len = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			while ((len = is.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos;
	}

	/**
	 * Returns at once; the callback fires later on the worker thread.
	 */
	public void httpRequestEx(String content, String path, byte type, HttpResponseEx callback) {
		CMDData cmd = new CMDData(content, path, type, callback);
		cmdList.offer(cmd);
	}

	/**
	 * Decodes the whole stream with the given charset name, and read or charset errors reach the
	 * caller.
	 */
	public static String InputStreamTOString(InputStream in, String encoding) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024 * 10];
		int count = -1;
		while ((count = in.read(data, 0, 1024 * 10)) != -1)
			outStream.write(data, 0, count);

		return new String(outStream.toByteArray(), encoding);
	}
}
