/*
 * Unchecked exception that carries a response's ret code and a BackData holding its errorcode,
 * time and type. The message is always the fixed text MESSAGE, both through the super constructor
 * and the getMessage override.
 */
package com.ixlevex.http.exception;

import com.ixlevex.http.model.BackData;

/**
 * <p>描述：服务端的自定义错误类</p>
 */
public class ServerException extends  RuntimeException{
    static final String MESSAGE = "Server Exception";
    private int ret;
    private BackData backData;

    public ServerException(int ret,BackData backData) {
        super(MESSAGE);
        this.ret = ret;
        this.backData = backData;
    }

    /**
     * Returns the ret passed to the constructor, not the errorCode string inside BackData.
     */
    public int getErrCode(){
        return ret;
    }

    public BackData getBackData() {
        return backData;
    }

    @Override
    public String getMessage() {
        return MESSAGE;
    }
}
