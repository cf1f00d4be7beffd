/*
 * Checks the purchase result SKTIAPActivity sets during onCreate against the stub billing library:
 * 0 when the stub is set to paid, 1 when unpaid or when no app id is given.
 */
package com.android.godot;

import static org.junit.Assert.*;

import android.content.Intent;

import com.feelingk.iap.IAPActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SKTIAPActivityTest {

	/**
	 * Only create runs; every result must echo the product id, whatever the outcome.
	 */
	private static ShadowActivity buy(String p_app_id) {
		Intent intent = new Intent().putExtra("product_id", "gems_100");
		if (p_app_id != null) {
			intent.putExtra("app_id", p_app_id);
		}
		ShadowActivity shadow = Shadows.shadowOf(Robolectric.buildActivity(SKTIAPActivity.class, intent).create().get());
		assertEquals("gems_100", shadow.getResultIntent().getStringExtra("product_id"));
		return shadow;
	}

	@After
	public void unpaid() {
		IAPActivity.setPaid(false);
	}

	@Test
	public void unpaidByDefault() {
		assertEquals(1, buy("app-1").getResultIntent().getIntExtra("result", -1));
	}

	@Test
	public void paidWhenTheTestSetsIt() {
		IAPActivity.setPaid(true);
		assertEquals(0, buy("app-1").getResultIntent().getIntExtra("result", -1));
	}

	@Test
	public void missingAppIdFails() {
		IAPActivity.setPaid(true);
		assertEquals(1, buy(null).getResultIntent().getIntExtra("result", -1));
	}
}
