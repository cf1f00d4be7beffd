// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.model;

public class TermsOfService {

	public enum Status { REJECTED, ACCEPTED }

	private Status status = Status.REJECTED;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status p_status) {
		status = p_status;
	}
}
