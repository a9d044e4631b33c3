/*
 * Shows a login or registration form, checks the typed account name and password, and posts them
 * as JSON through NetManager. The server's JSON reply is handed to MoyoOfficialSDK's login
 * listener, and then the activity finishes. onCreate picks the starting form from saved
 * credentials: the private file "lorvaria.ltd" first, then the MOYO_USER shared preferences, and
 * the register form when neither holds an account. The static isFire flag runs through every step:
 * it chooses the form layout, skips local checks, adds a fire marker to the request and is saved
 * with the credentials. A reply with status 7, or with status 1 and a token, writes the
 * credentials to both stores so the next launch can prefill them.
 */
package com.lorvaria.moyosdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class MoyoLoginActivity extends Activity {
	/**
	 * Name of the shared-preferences store that readUserData and saveUserData use for the name,
	 * psw and fire keys.
	 */
	private static final String FILENAME = "MOYO_USER";
	/**
	 * Mode codes for showView; any value other than LOGIN draws the register form.
	 */
	private static final int LOGIN = 1;
	private static final int REGISTER = 2;
	
	private SharedPreferences sharedPrefrences;
	private SharedPreferences.Editor editor;
	
	private FrameLayout moyo_login_bg = null;
	
	private TextView title = null;
	private TextView explain = null;
	private Button btn_back = null;
	private Button btn_fire = null;
	private Button btn_fire_login = null;
	private ImageView logoMoyo = null;
	private ImageView logoFire = null;
	
	private EditText login_edit_user = null;
	private EditText login_edit_pass = null;
	private Button login_btn_login = null;
	private Button login_btn_register = null;
	
	private EditText register_edit_user = null;
	private EditText register_edit_pass = null;
	private Button register_btn_ok = null;
	
	/**
	 * Credentials loaded by readUserData; showView uses them only when the private file gave no
	 * userInfo.
	 */
	protected String name = "";
	protected String psw = "";
	/**
	 * Static, so it keeps its value across instances of this activity in one process; onCreate and
	 * readUserData overwrite it only from saved data.
	 */
	private static boolean isFire = false;
	/**
	 * Raw JSON read from the private file in onCreate, holding username, password and isfire; it
	 * is not re-read after a later login.
	 */
	private String userInfo;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(UtilsMoyo.getIdByName(this, "layout", "moyo_login"));
		
		title = (TextView) findViewById(UtilsMoyo.getIdByName(this, "id", "title"));
		explain = (TextView) findViewById(UtilsMoyo.getIdByName(this, "id", "explain"));
		btn_back = (Button) findViewById(UtilsMoyo.getIdByName(this, "id", "back_btn"));
		btn_fire = (Button) findViewById(UtilsMoyo.getIdByName(this, "id", "gamefire_btn"));
		logoMoyo = (ImageView) findViewById(UtilsMoyo.getIdByName(this, "id", "logo_big"));
		logoFire = (ImageView) findViewById(UtilsMoyo.getIdByName(this, "id", "logo_big_fire"));
		
		login_edit_user = (EditText) findViewById(UtilsMoyo.getIdByName(this, "id", "login_edit_user"));
		login_edit_pass = (EditText) findViewById(UtilsMoyo.getIdByName(this, "id", "login_edit_pass"));
		login_btn_login = (Button) findViewById(UtilsMoyo.getIdByName(this, "id", "login_btn_login"));
		btn_fire_login = (Button) findViewById(UtilsMoyo.getIdByName(this, "id", "login_btn_fire"));
		login_btn_register = (Button) findViewById(UtilsMoyo.getIdByName(this, "id", "login_btn_register"));
		
		register_edit_user = (EditText) findViewById(UtilsMoyo.getIdByName(this, "id", "register_edit_user"));
		register_edit_pass = (EditText) findViewById(UtilsMoyo.getIdByName(this, "id", "register_edit_pass"));
		// Plain text input type, so the generated password is shown rather than masked.
		register_edit_pass.setInputType(InputType.TYPE_CLASS_TEXT);
		register_btn_ok = (Button) findViewById(UtilsMoyo.getIdByName(this, "id", "register_btn_register"));
		
		userInfo = UtilsMoyo.readPrivateFile(this, "lorvaria.ltd");
		// An empty or missing private file falls back to shared preferences, and readUserData also
		// loads isFire from there.
		if(!(userInfo!=null && !userInfo.equals(""))){//私有文件中没有账号记录时，读取本地保存的账号
			if(!readUserData()){
				showView(REGISTER);//没有保存的账号，显示注册界面
			}else{
				showView(LOGIN);
			}
		}else{
			// If the stored JSON lacks isfire or cannot be parsed, the exception is printed and
			// isFire keeps its previous value.
			try {
				isFire = new JSONObject(userInfo).getBoolean("isfire");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showView(LOGIN);
		}
		login_btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(login_edit_user.getText().toString(), login_edit_pass.getText().toString());
			}
		});
		
		// Runs the same login path as login_btn_login; showView makes only one of the two visible,
		// and the static isFire decides how login treats the input.
		btn_fire_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(login_edit_user.getText().toString(), login_edit_pass.getText().toString());
			}
		});
		
		login_btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showView(REGISTER);
			}
		});
		
		register_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving fire mode brings back the normal login form.
				if(isFire)
					isFire = false;
				showView(LOGIN);
			}
		});
		
		btn_fire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFire = true;
				showView(LOGIN);
			}
		});
	}
	
	/**
	 * Outside fire mode the input is checked locally before any request, and a failed check shows
	 * a toast and returns with no dialog or callback. In fire mode the strings go to the server
	 * unchecked.
	 */
	private void login(final String username,final String password){
		if(!isFire){//不是Gamefire的用户名密码验证
			if(UtilsMoyo.hasChinese(username) || UtilsMoyo.hasChinese(password)){
				UtilsMoyo.showToast(this,"用户名或密码中包含中文字符");
				return;
			}
			
			// replaceAll strips every ASCII letter, digit and whitespace character, because at
			// each position one of the starred classes matches at least one of them; only other
			// characters remain. Example: "ab_c1" leaves "_", length 1, so it is rejected.
			String regEx = "[a-z]*[A-Z]*\\d*\\s*";
			
			String strUser=username.replaceAll(regEx, "");
			String strPass=password.replaceAll(regEx, "");
			
			if(strUser.length() != 0 || strPass.length() != 0){
				UtilsMoyo.showToast(this,"用户名或密码中包含特殊字符");
				return;
			}
			
			// Accepts usernames of 4 to 30 characters; register caps new names at 20.
			if(username.length() < 4 || username.length() > 30){
				UtilsMoyo.showToast(this, "用户名长度必须在4~20之间");
				return;
			}
			if(password.length() < 6 || password.length() > 16){
				UtilsMoyo.showToast(this, "密码长度必须在6~16之间");
				return;
			}
		}
		
		// Non-cancelable, so the form is blocked until the reply handler dismisses the dialog.
		final ProgressDialog dialog = ProgressDialog.show(this, "", "正在登录", true);
		dialog.setCancelable(false);
		// A JSONException stops filling at the failing key, for example a missing cid in
		// GlobalData.initData, and the request is still sent with the keys put so far.
		JSONObject obj = new JSONObject();
		try {
			obj.put("mod", "user_act");
			obj.put("system", "android");
			obj.put("app", MoyoOfficialSDK.channel);
			obj.put("imei", UtilsMoyo.getImei(this));
			obj.put("cid", GlobalData.initData.getInt("cid"));
			obj.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(this));
			obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
			obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			obj.put("username", username);
			obj.put("password", password);
			if(isFire)
				obj.put("fire", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is handled in jsonDataArrived; the stream and plain callbacks are left empty.
		NetManager.getInstance().httpRequestEx(obj.toString(), null,NetManager.CMDData.FT_JSON, new HttpResponseEx() {
			public void streamDataArrived(InputStream inputStream, String path) {}
			public void plainDataArrived(ByteArrayOutputStream content) {}
			public void jsonDataArrived(JSONObject jsonObject){
				try {
					JSONObject user = new JSONObject();
					user.put("username", username);
					user.put("password", password);
					// Saved with the credentials so that onCreate can restore the mode next time.
					user.put("isfire", isFire);
					// Status 7, and status 1 with a token, both save the credentials; any other
					// status only shows err_msg. All three paths then dismiss the dialog and hand
					// the reply to the listener, which finishes the activity.
					if(jsonObject.getInt("status") == 7){
						UtilsMoyo.savePrivateFile(MoyoLoginActivity.this, "lorvaria.ltd", user.toString());
						saveUserData(username, password);
					}else if(jsonObject.getInt("status") == 1){//登录成功
						// Status 1 without a token is treated as bad credentials: the activity
						// stays open and the listener is not called.
						if(jsonObject.isNull("token")){
							UtilsMoyo.showToast(MoyoLoginActivity.this, "用户名或密码错误");
							dialog.dismiss();
							return;
						}
						// Stores iscode into initData, or 0 when the reply omits it.
						GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode")?0:jsonObject.getInt("iscode"));
						UtilsMoyo.savePrivateFile(MoyoLoginActivity.this, "lorvaria.ltd", user.toString());
						saveUserData(username, password);
					}else{
						UtilsMoyo.showToast(MoyoLoginActivity.this, jsonObject.getString("err_msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				gameCallBack(jsonObject);
			}
		});
	}
	
	/**
	 * Applies the same character rules as login, but limits the username to 4 to 20 characters,
	 * and reads the register fields directly.
	 */
	private void register(){
		//非法字符校验
		if(UtilsMoyo.hasChinese(register_edit_user.getText().toString()) || 
				UtilsMoyo.hasChinese(register_edit_pass.getText().toString())){
			UtilsMoyo.showToast(this,"用户名或密码中包含中文字符");
			return;
		}
		
		String regEx = "[a-z]*[A-Z]*\\d*\\s*";
		
		String strUser=register_edit_user.getText().toString().replaceAll(regEx, "");
		String strPass=register_edit_pass.getText().toString().replaceAll(regEx, "");
		
		if(strUser.length() != 0 || strPass.length() != 0){
			UtilsMoyo.showToast(MoyoLoginActivity.this,"用户名或密码中包含特殊字符");
			return;
		}
		
		if(register_edit_user.getText().toString().length() < 4 || register_edit_user.getText().toString().length() > 20){
			UtilsMoyo.showToast(MoyoLoginActivity.this, "用户名长度必须在4~20之间");
			return;
		}
		if(register_edit_pass.getText().toString().length() < 6 || register_edit_pass.getText().toString().length() > 16){
			UtilsMoyo.showToast(MoyoLoginActivity.this, "密码长度必须在6~16之间");
			return;
		}
		
		final ProgressDialog dialog = ProgressDialog.show(this, "", "正在注册", true);
		dialog.setCancelable(false);
		JSONObject obj = new JSONObject();
		try {
			obj.put("mod", "user_sign");
			obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
			obj.put("cid", GlobalData.initData.getInt("cid"));
			obj.put("username", register_edit_user.getText());
			obj.put("password", register_edit_pass.getText());
			obj.put("msi", UtilsMoyo.getImei(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetManager.getInstance().httpRequestEx(obj.toString(), null,NetManager.CMDData.FT_JSON, new HttpResponseEx() {
			public void streamDataArrived(InputStream inputStream, String path) {}
			public void plainDataArrived(ByteArrayOutputStream content) {}
			public void jsonDataArrived(JSONObject jsonObject){
				try {
					// Status 7 forwards the reply and finishes; any status other than 1 shows
					// err_msg and keeps the form open.
					if(jsonObject.getInt("status") == 7){
						dialog.dismiss();
						gameCallBack(jsonObject);
						return;
					}else if(jsonObject.getInt("status") != 1){
						UtilsMoyo.showToast(MoyoLoginActivity.this, jsonObject.getString("err_msg"));
						dialog.dismiss();
						return;
					}
					// With flag 1 the new credentials go straight to login; otherwise msg_code is
					// shown and the form stays.
					if(jsonObject.getInt("flag") == 1){
						// login shows a dialog and reads views, so it is posted to the main looper
						// instead of being called from this handler.
						Handler handler = new Handler(getMainLooper());
						handler.post(new Runnable() {//主线程
							@Override
							public void run() {
								// Reads the register fields when the Runnable runs, not when the
								// reply arrived.
								login(register_edit_user.getText().toString(), register_edit_pass.getText().toString());
							}});
						dialog.dismiss();
					}else{
						UtilsMoyo.showToast(MoyoLoginActivity.this, jsonObject.getString("msg_code"));
						dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Toggles the visibility of both forms. For LOGIN it prefills the fields from userInfo, or
	 * else from name and psw, and fire mode then overrides parts of the normal login layout.
	 */
	private void showView(int type){
		if(type == LOGIN){
			if(userInfo!=null && !userInfo.equals("")){
				try {
					JSONObject jsonObj = new JSONObject(userInfo);
					login_edit_user.setText(jsonObj.getString("username"));
					login_edit_pass.setText(jsonObj.getString("password"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{//使用本地保存的账号
				login_edit_user.setText(name);
				login_edit_pass.setText(psw);
			}
			
			login_edit_user.setVisibility(View.VISIBLE);
			login_edit_pass.setVisibility(View.VISIBLE);
			login_btn_login.setVisibility(View.VISIBLE);
			login_btn_register.setVisibility(View.VISIBLE);
			btn_fire_login.setVisibility(View.GONE);
			
			btn_back.setVisibility(View.GONE);
			
			register_edit_user.setVisibility(View.GONE);
			register_edit_pass.setVisibility(View.GONE);
			register_btn_ok.setVisibility(View.GONE);
			title.setText("Moyogame账号登录");
			explain.setText("*请使用Moyogame账号登录");
			// Fire mode swaps the normal login and register buttons for btn_fire_login and the
			// back button, and swaps the logo.
			if(isFire){
				btn_fire.setVisibility(View.GONE);
				title.setText("Gamefire账号登录");
				explain.setText("*请使用Gamefire账号登录");
				btn_back.setVisibility(View.VISIBLE);
				logoFire.setVisibility(View.VISIBLE);
				logoMoyo.setVisibility(View.GONE);
				login_btn_login.setVisibility(View.GONE);
				login_btn_register.setVisibility(View.GONE);
				btn_fire_login.setVisibility(View.VISIBLE);
			}else{
				btn_fire.setVisibility(View.VISIBLE);
				logoFire.setVisibility(View.GONE);
				logoMoyo.setVisibility(View.VISIBLE);
			}
		}else{
			// Builds a default name from the millisecond clock. For a 13-digit value, dropping the
			// first three digits and the last one leaves 9 digits, so "moyo" plus those digits
			// makes 13 characters, within the 4 to 20 register limit.
			String s_name = System.currentTimeMillis() + "";
			s_name = s_name.substring(3, s_name.length());
			s_name = "moyo" + s_name.substring(0, s_name.length()-1);
			register_edit_user.setText(s_name);
			// Default password of 8 characters drawn uniformly from 26 lowercase letters and 10
			// digits, which passes the register length and character checks.
			SecureRandom random = new SecureRandom();
			String s_pass = "";
			for(int i = 0; i < 8; i++)
				s_pass += "abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36));
			register_edit_pass.setText(s_pass);
			title.setText("Moyogame账号注册");
			explain.setText("*请注册你的Moyogame账号");
			btn_back.setVisibility(View.VISIBLE);
			
			register_edit_user.setVisibility(View.VISIBLE);
			register_edit_pass.setVisibility(View.VISIBLE);
			register_btn_ok.setVisibility(View.VISIBLE);
			
			login_edit_user.setVisibility(View.GONE);
			login_edit_pass.setVisibility(View.GONE);
			login_btn_login.setVisibility(View.GONE);
			login_btn_register.setVisibility(View.GONE);
			btn_fire_login.setVisibility(View.GONE);
			
			btn_fire.setVisibility(View.GONE);
			logoFire.setVisibility(View.GONE);
			logoMoyo.setVisibility(View.VISIBLE);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Hands the reply to the SDK listener and then closes this activity.
	 */
	private void gameCallBack(JSONObject jsonData){
		MoyoOfficialSDK.getInstance().loginListener.callBack(jsonData);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports status 3 to the listener and finishes; super.onKeyDown still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("status", 3);
				gameCallBack(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns true only when a non-empty name was saved. Also overwrites name, psw and the static
	 * isFire with the stored values or their defaults.
	 */
	protected boolean readUserData(){
		sharedPrefrences = getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		name = sharedPrefrences.getString("name", "");
		psw = sharedPrefrences.getString("psw", "");
		isFire = sharedPrefrences.getBoolean("fire", false);
		return !name.equals("");
	}
	
	/**
	 * Stores the current static isFire alongside the credentials; commit writes synchronously
	 * before returning.
	 */
	public void saveUserData(String name,String psw){
		editor = getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
		editor.putString("name", name);
		editor.putString("psw", psw);
		editor.putBoolean("fire", isFire);
		editor.commit();
	}
}
