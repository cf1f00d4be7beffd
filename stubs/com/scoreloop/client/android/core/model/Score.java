// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	private Double result;
	private Map<String, Object> context;
	private Integer mode;

	public Score(Double p_result, Map<String, Object> p_context) {
		result = p_result;
		context = p_context;
	}

	public Double getResult() {
		return result;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer p_mode) {
		mode = p_mode;
	}
}
