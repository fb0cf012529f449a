/*
 * Request object whose only field holds the Credentials as input.
 */
package com.lorleza.wifi.sdk.model;

import com.lorleza.wifi.sdk.sd.VO;

public final class AdRequest implements VO {

	public Credentials input;
}
