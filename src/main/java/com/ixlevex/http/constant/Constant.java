/*
 * Shared JSON key names for response fields, plus the ret value that means success.
 */
package com.ixlevex.http.constant;

public interface Constant {
    String CODE = "code";
    String DATA = "data";
    String TIME = "time";
    String RET = "ret";
    String ERROR_CODE = "errorcode";
	/**
	 * 接口访问成功ret代号；
	 */
	int RET_CODE_SUCCESS = 1001;
}
