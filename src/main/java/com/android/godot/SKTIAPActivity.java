/*
 * Runs one in-app purchase as a short-lived activity. onCreate reads "app_id" and "product_id"
 * from the launching intent, initializes the purchase library with mClientListener, and opens the
 * purchase dialog for that product. Purchase completion, the error and cancel callbacks, the back
 * key and an init failure all end in returnToCaller. That method sends the product id and a code
 * back to the starter and finishes the activity: 0 for a completed purchase, 1 for any error or
 * cancel.
 */
package com.android.godot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class SKTIAPActivity extends IAPActivity {

	/**
	 * Only onItemPurchaseComplete reports success. Each error, dismiss and cancel callback reports
	 * 1, and the query callbacks send nothing back to the caller.
	 */
	IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {

		// Logs a name for the listed codes; any code, listed or not, ends with result 1.
		@Override
		public void onError(int errorCode, int arg1) {
			
			// error codes HND_ERR_INIT .. HND_ERR_ITEMPURCHASE
			switch (errorCode) {
			case 1999:
				System.out.printf("got response from purchase HND_ERR_INIT\n");
				break;
			case 2000:
				System.out.printf("got response from purchase HND_ERR_AUTH\n");
				break;
			case 2001:
				System.out.printf("got response from purchase HND_ERR_ITEMINFO\n");
				break;
			case 2002:
				System.out.printf("got response from purchase HND_ERR_ITEMQUERY\n");
				break;
			case 2003:
				System.out.printf("got response from purchase HND_ERR_ITEMPURCHASE\n");
				break;
			}			
			
			returnToCaller(1);
		}

		@Override
		public void onDlgError() {
			System.out.printf("******* onDlgError\n");
			returnToCaller(1);
		}

		@Override
		public void onPurchaseDismiss() {
			System.out.printf("******* onPurchaseDismiss\n");
			returnToCaller(1);
		}

		@Override
		public void onDlgAutoPurchaseInfoCancel() {
			System.out.printf("******* onDlgAutoPurchaseInfoCancel\n");
			returnToCaller(1);
		}

		@Override
		public void onJoinDialogCancel() {
			System.out.printf("******* onJoinDialogCancel\n");
			returnToCaller(1);
		}

		@Override
		public void onDlgPurchaseCancel() {
			System.out.printf("******* onDlgPurchaseCancel\n");
			returnToCaller(1);
		}

		@Override
		public Boolean onItemQueryComplete() {
			return true;
		}

		@Override
		public void onWholeQuery(ItemAuth[] items) {
		}

		@Override
		public void onItemAuthInfo(ItemAuthInfo itemAuth) {
		}
		
		@Override
		public void onItemUseQuery(ItemUse item) {
		}

		@Override
		public void onItemPurchaseComplete() {
			returnToCaller(0);
		}
		
	};
	
	String product_id;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		Intent intent = getIntent();
		
		IAPLibSetting setting = new IAPLibSetting();
		setting.AppID = intent.getStringExtra("app_id");
		setting.BP_IP = null;
		setting.BP_Port = 0;

		setting.ClientListener = mClientListener;

        // If init throws, returnToCaller(1) runs before product_id is read, so that result's
        // "product_id" extra is null.
        try {
        	IAPLibInit(setting);
		} catch (Exception e) {
			e.printStackTrace();
			returnToCaller(1);
		}

        product_id = intent.getStringExtra("product_id");
        
        System.out.printf("****** Activity with app id %s buying product %s\n", setting.AppID, product_id);

        popPurchaseDlg(product_id, null, null, null);
	}
	
	@Override
	public void onBackPressed() {
		returnToCaller(1);
	}
	
	/**
	 * The error travels in the "result" extra while the activity result is always RESULT_OK, so
	 * the caller must read the extra. When this activity has a parent, the parent's result is set
	 * instead.
	 */
	public void returnToCaller(final int p_error) {
		
		Intent data = new Intent();
		
		data.putExtra("product_id", product_id);
		data.putExtra("result", p_error);
		
		if (getParent() == null) {
		    setResult(Activity.RESULT_OK, data);
		} else {
		    getParent().setResult(Activity.RESULT_OK, data);
		}
		
		finish();
	}
	
}
