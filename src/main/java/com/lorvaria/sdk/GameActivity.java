/*
 * Runs one payment through SohuGameSDK as soon as the activity is created, taking its context, pay
 * info and listener from the static SohuInfo fields, so SohuInfo.payInfo and payListener must be
 * set before the activity starts. paySDK builds the order, maps the SDK result to listener codes 1
 * (success), 2 (failure) or 3 (cancel), then closes the activity. The lifecycle methods and the
 * back key are forwarded to the SDK.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.platform.GlobalData;
import com.sohu.game.pay.ISDKExitResult;
import com.sohu.game.pay.ISDKMethodResult;
import com.sohu.game.pay.ISDKPayResult;
import com.sohu.game.pay.SohuGameSDK;
import com.sohu.game.pay.SohuPaymentOrder;

public class GameActivity extends Activity {
	private boolean isExit = false;
	
	/**
	 * Static holder for the values the activity needs before it starts; onCreate reads context,
	 * payInfo and payListener.
	 */
	public static class SohuInfo{
		public static Context context;
		public static MoyoPayInfo payInfo;
		public static OnMoyoProcessListener payListener;
		public static OnMoyoProcessListener loginListener;
		public static OnMoyoProcessListener changeListener;
		public static SDKVivoChannel.ActionType action_type;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		paySDK(SohuInfo.context, SohuInfo.payInfo, SohuInfo.payListener);		
	}
	
	/**
	 * The fourth slot of extend is left empty here, so mid 5, appid 100, cid 7 and userInfo "u"
	 * give "5|100|7||u".
	 */
	public void paySDK(final Context context, final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		
		//mid|appid|cid||userInfo
		String extend = payInfo.getMid() +
				"|" + GlobalData.initData.getInt("moyoAppId") +
				"|" + GlobalData.initData.getInt("cid") +
				"|" + "|"+
				payInfo.getUserInfo();

		// The price is multiplied by 100, so a price of 6 is sent as 600.
		SohuPaymentOrder order = new SohuPaymentOrder(
				payInfo.getPrice()*100, payInfo.getProductId(), payInfo.getProductName(), extend);
	
		SohuGameSDK.pay(this, order,new ISDKMethodResult.Listener<ISDKPayResult>() {   
            @Override  
            public void onResult(ISDKPayResult result) {   
				// The result shows a toast and reaches payListener, then the activity finishes. Return codes
				// not listed here show and report nothing.
				if(result.assertReturnCode(ISDKPayResult.RET_CODE.SUCCESS)){   
					Toast.makeText(GameActivity.this, "支付成功", Toast.LENGTH_SHORT).show();    
					// Only success returns the pay info's userInfo to the listener; failures and
					// cancel pass null.
					payListener.callback(1, payInfo.getUserInfo());
				}else if(result.assertReturnCode(ISDKPayResult.RET_CODE.ORDER_FAIL)){   
					Toast.makeText(GameActivity.this, "订单号获得失败", Toast.LENGTH_SHORT).show();    
					payListener.callback(2, null);
				}else if(result.assertReturnCode(ISDKPayResult.RET_CODE.FAIL)){   
					Toast.makeText(GameActivity.this, "支付失败", Toast.LENGTH_SHORT).show();    
					payListener.callback(2, null);
				}else if(result.assertReturnCode(ISDKPayResult.RET_CODE.CANCEL)){   
					Toast.makeText(GameActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
					payListener.callback(3, null);
				}     
				// The activity closes after every result, whatever the code.
				finish();
            }   
        });		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SohuGameSDK.resume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press asks the SDK to exit; if exit returns true the activity closes at
		// once, otherwise the listener sets isExit when the result is SUCCESS and the next back
		// press closes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isExit){
				finish();
			}else{
				if(SohuGameSDK.exit(GameActivity.this, new ISDKMethodResult.Listener<ISDKExitResult>() {
					@Override
					public void onResult(ISDKExitResult result) {
						isExit = result.getReturnCode().equals(ISDKExitResult.RET_CODE.SUCCESS);
					}
				})){
					finish();
				}
				// Returns false without calling super.onKeyDown, so the default back handling
				// there is skipped.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SohuGameSDK.stop(this);
	}
	
	@Override
	protected void onDestroy() {
		// The SDK is released before the superclass teardown runs.
		SohuGameSDK.destory(GameActivity.this);
		super.onDestroy();
	}

}
