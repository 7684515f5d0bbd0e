/*
 * Callback that receives the parsed token result once login finishes.
 */
package com.ai.smarthomesdk;

public interface ResponseListener {
	void onResponse(AccessBean bean);
}
