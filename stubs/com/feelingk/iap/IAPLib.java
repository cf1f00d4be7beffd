// Stand-in for the store's billing library.
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {

	public static final int HND_ERR_INIT = 1999;

	public interface OnClientListener {

		void onError(int p_error, int p_detail);

		void onDlgError();

		void onPurchaseDismiss();

		void onDlgAutoPurchaseInfoCancel();

		void onJoinDialogCancel();

		void onDlgPurchaseCancel();

		Boolean onItemQueryComplete();

		void onWholeQuery(ItemAuth[] p_items);

		void onItemAuthInfo(ItemAuthInfo p_item_auth);

		void onItemUseQuery(ItemUse p_item);

		void onItemPurchaseComplete();
	}
}
