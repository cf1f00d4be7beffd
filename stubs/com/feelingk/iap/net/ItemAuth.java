// Stand-in for the store's billing library.
package com.feelingk.iap.net;

public class ItemAuth {
}
