/*
 * Holds a chosen place as text (province, city, area, community, community address), its area and
 * community ids, and the list index picked at each of four levels. buildDataFromAppointment copies
 * names and ids from an Appointment, and formatFullAddressInfo joins the names with '-' into one
 * line. The index fields change only through their setters; neither helper touches them.
 */
package com.pridelix.broadband.partner.entity;

import android.text.TextUtils;

public class SelectedCommunityInfo {
    private String province;
    private String city;
    private String area;
    private String community;
    private String communityAddress;
    private long areaId;
    private long communityId;

    /**
     * Positions selected in each level's list; they default to 0 and are not kept in sync with the
     * names above.
     */
    private int provinceIndex;
    private int cityIndex;
    private int areaIndex;
    private int communityIndex;

    /**
     * Overwrites six fields from the appointment, taking area from its district; communityAddress
     * and the four indexes keep their earlier values. Requires a non-null user.
     */
    public void buildDataFromAppointment(Appointment user) {
        province = user.getProvince();
        city = user.getCity();
        area = user.getDistrict();
        community = user.getCommunity();
        areaId = user.getAreaId();
        communityId = user.getCommunityId();
    }

    public String formatFullAddressInfo() {
        StringBuilder addr = new StringBuilder();
        // Null name fields are appended as the text "null" by StringBuilder.
        addr.append(province).append('-').append(city).append('-').append(area);
        // The community address is optional: A, B, C with address E and community D gives
        // "A-B-C-E-D", while an empty or null address gives "A-B-C-D".
        if (!TextUtils.isEmpty(communityAddress)) {
            addr.append('-').append(communityAddress);
        }
        addr.append('-').append(community);
        return addr.toString();
    }

    public String getArea() {
        return area;
    }

    public long getAreaId() {
        return areaId;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public String getCity() {
        return city;
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public String getCommunity() {
        return community;
    }

    public String getCommunityAddress() {
        return communityAddress;
    }

    public long getCommunityId() {
        return communityId;
    }

    public int getCommunityIndex() {
        return communityIndex;
    }

    public String getProvince() {
        return province;
    }

    public int getProvinceIndex() {
        return provinceIndex;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setCommunityAddress(String communityAddress) {
        this.communityAddress = communityAddress;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public void setCommunityIndex(int communityIndex) {
        this.communityIndex = communityIndex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceIndex(int provinceIndex) {
        this.provinceIndex = provinceIndex;
    }
}
