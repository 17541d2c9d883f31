/*
 * Holds one city's id and name, a Community list, and a district list of Area entries. It offers
 * two views of the districts: PlaceItem objects pairing each name with its id, and plain names.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class City {
    private long areaId;
    private String name;
    /**
     * Neither array helper below reads this list; only district feeds them.
     */
    private List<Community> community;
    /**
     * 下辖地区
     */
    private List<Area> district;

    public long getAreaId() {
        return areaId;
    }

    /**
     * Both district views walk the list in the same order, so element i here and in
     * getAreaStringArray come from the same Area. Each returns null when district is unset and an
     * empty array when the list is empty.
     */
    public PlaceItem[] getAreaPlaceItemArray() {
        if (district != null) {
            PlaceItem[] itemArray = new PlaceItem[district.size()];
            for (int i = 0; i < district.size(); i++)
                itemArray[i] = new PlaceItem(district.get(i).getName(), district.get(i).getAreaId());
            return itemArray;
        }
        return null;
    }

    public String[] getAreaStringArray() {
        if (district != null) {
            String[] itemArray = new String[district.size()];
            for (int i = 0; i < district.size(); i++)
                itemArray[i] = district.get(i).getName();
            return itemArray;
        }
        return null;
    }

    public List<Community> getCommunity() {
        return community;
    }

    public List<Area> getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public void setCommunity(List<Community> community) {
        this.community = community;
    }

    public void setDistrict(List<Area> district) {
        this.district = district;
    }

    public void setName(String name) {
        this.name = name;
    }

}
