/*
 * Carries a bankName list and a status string; with no constructor or setters, only reflection
 * such as Gson's field-name mapping fills them.
 */
package com.lanmero.response;

import java.util.List;

public class ResponseBranchName {

    private List<BankNameItem> bankName;
    private String status;

    public List<BankNameItem> getBankName() {
        return bankName;
    }

    public String getStatus() {
        return status;
    }
}
