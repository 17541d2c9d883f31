/*
 * Holds a province's name, area id and city list, plus two helpers that project that list into
 * arrays.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class Province {


    private String name;
    private long areaId;
    private List<City> city;

    public long getAreaId() {
        return areaId;
    }

    public List<City> getCity() {
        return city;
    }

    public PlaceItem[] getCityItemsArray() {
        // Requires city to be set; one entry per city in list order, so two cities give a
        // PlaceItem[2] of name and area id pairs.
        PlaceItem[] result = new PlaceItem[city.size()];
        for (int i = 0; i < city.size(); i++) {
            result[i] = new PlaceItem(city.get(i).getName(), city.get(i).getAreaId());
        }
        return result;
    }

    public String[] getCityStringArray() {
        // Same order as getCityItemsArray, so an index chosen in one array names the same city in
        // the other.
        String[] result = new String[city.size()];
        for (int i = 0; i < city.size(); i++) {
            result[i] = city.get(i).getName();
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }
}
