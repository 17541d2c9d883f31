/*
 * Describes one community by numeric id, name and address; AreaInfo.Community extends it with a
 * count.
 */
package com.pridelix.broadband.partner.entity;

public class Community {
    /**
     * A primitive, so an unset id reads as 0.
     */
    private long id;
    private String name;
    private String communityAddress;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommunityAddress() {
        return communityAddress;
    }

    public void setCommunityAddress(String communityAddress) {
        this.communityAddress = communityAddress;
    }
}
