package com.app.legaladvice.acty;

/**
 * 合同定制审核（订单类型2）：与代写文书同一表单
 */
public class UserContractCustomizedActivity extends UserWriteDocumentActivity {

    @Override
    protected int getType() {
        return 2;
    }
}
