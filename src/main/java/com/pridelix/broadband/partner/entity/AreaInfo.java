/*
 * Groups communities under one province, city and district; each nested community adds a count to
 * the id, name and address of the base Community.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

/**
 * A sales district and its communities. count is numeric text.
 */
public class AreaInfo {
    private String province;
    private String city;
    private String district;
    /**
     * No initializer, so this stays null until set.
     */
    private List<Community> communities;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public List<Community> getCommunities() {
        return communities;
    }

    public void setCommunities(List<Community> communities) {
        this.communities = communities;
    }

    /**
     * Shares its simple name with the top-level Community it extends, so the extends clause needs
     * the full package name, and the bare name Community in this file means this nested class.
     */
    public static class Community extends com.pridelix.broadband.partner.entity.Community {
        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
