/*
 * Describes one staff account for display: its id, name and contact, plus three whole counts.
 */
package com.pridelix.broadband.partner.entity;

/**
 * One partner staff account with its counts of communities, broadband users and orders. id is
 * numeric text.
 */
public class StaffInfo {
    /**
     * Kept as text, so numeric use needs parsing, for example Long.parseLong("42") gives 42.
     */
    private String id;
    private String name;
    private String contact;
    /**
     * The three counts are primitives, so a field that was never set reads as 0.
     */
    private int community;
    private int broadband;
    private int order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getCommunity() {
        return community;
    }

    public void setCommunity(int community) {
        this.community = community;
    }

    public int getBroadband() {
        return broadband;
    }

    public void setBroadband(int broadband) {
        this.broadband = broadband;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
