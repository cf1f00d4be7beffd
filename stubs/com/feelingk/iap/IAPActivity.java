// Stand-in for the store's billing library.
package com.feelingk.iap;

import android.app.Activity;

public class IAPActivity extends Activity {

	// unpaid unless a test's own call sets it
	private static boolean paid = false;

	private IAPLib.OnClientListener listener;
	private IAPLibSetting setting;

	public static void setPaid(boolean p_paid) {
		paid = p_paid;
	}

	// keeps the setting; one with no AppID is refused
	protected void IAPLibInit(IAPLibSetting p_setting) throws Exception {
		listener = p_setting.ClientListener;
		if (p_setting.AppID == null) {
			throw new Exception("no AppID");
		}
		setting = p_setting;
	}

	// the buyer cancels, unless paid is set
	protected void popPurchaseDlg(String p_product_id, String p_title, String p_tid, String p_bp_info) {
		if (setting == null) {
			listener.onError(IAPLib.HND_ERR_INIT, 0);
		} else if (paid) {
			listener.onItemPurchaseComplete();
		} else {
			listener.onDlgPurchaseCancel();
		}
	}
}
