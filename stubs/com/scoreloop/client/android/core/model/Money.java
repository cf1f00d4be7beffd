// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.model;

import java.math.BigDecimal;

public class Money {

	private BigDecimal amount;

	public Money(BigDecimal p_amount) {
		amount = p_amount;
	}

	public BigDecimal getAmount() {
		return amount;
	}
}
