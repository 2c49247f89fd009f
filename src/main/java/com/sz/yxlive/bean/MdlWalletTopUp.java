/*
 * Wallet top-up data: a remarks text plus the available payment modes, held in public fields.
 */
package com.sz.yxlive.bean;

import java.util.List;

public class MdlWalletTopUp {

    public String remarks;

    public List<PayInfoModel> modePayment;

}
