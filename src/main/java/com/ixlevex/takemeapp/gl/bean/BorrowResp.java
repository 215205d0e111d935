package com.ixlevex.takemeapp.gl.bean;

/**
 * Borrow response. Check ret_code first; borrow_status and the other fields only apply when it
 * reports success.
 */
public class BorrowResp {
    public int ret_code;//返回码，如果是成功，再查询借券状态

    public int borrow_status;
    public String order_id;//借券交易号
    public String borrow_credit;//借券额度
    public String debit;//借券应还额度
    public String borrow_message;//借券状态描述
    public String debug_msg;//如果出错，显示具体的错误信息

    public String current_addpoint;//当前通话扣点额度

}
