/*
 * Wraps a list of ChiefProfitDetails rows that is stored and returned as given and stays null
 * until set.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class ChiefProfitInfo {

    private List<ChiefProfitDetails> detailsList;

    public List<ChiefProfitDetails> getDetailsList() {
        return detailsList;
    }
    public void setDetailsList(List<ChiefProfitDetails> detailsList) {
        this.detailsList = detailsList;
    }
}
