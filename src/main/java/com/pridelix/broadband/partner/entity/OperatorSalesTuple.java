package com.pridelix.broadband.partner.entity;

/**
 * Element of ProfitInfo.partnerAccountSales. No code reads its contents.
 */
public class OperatorSalesTuple {
}
