/*
 * Payment plugin contract registered under type 2, with an overridable order-preparation hook.
 */
package com.valtevio.rhsdk;

import com.common.decrypt_string;

public interface IPay extends IPlugin { 
	int PLUGIN_TYPE = 2;

	void pay(YDPayParams oparams);
	
	default String prepareOrder(YDPayParams oparams){
		return decrypt_string.decrypt(new int[]{1242});
	};

}
