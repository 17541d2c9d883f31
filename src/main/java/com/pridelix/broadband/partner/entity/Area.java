/*
 * Holds one area's id and name with its list of Community entries, and can turn that list into a
 * PlaceItem array that pairs each community's name with its id.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class Area {
    private long areaId;
    private String name;
    private List<Community> community;

    public long getAreaId() {
        return areaId;
    }

    public List<Community> getCommunity() {
        return community;
    }

    /**
     * Builds one PlaceItem per community in list order, passing name then id, so element i matches
     * community.get(i). Returns null when no list was set and an empty array for an empty list.
     */
    public PlaceItem[] getCommunityPlaceItemArray() {
        if (community != null) {
            PlaceItem[] itemArray = new PlaceItem[community.size()];
            for (int i = 0; i < community.size(); i++)
                itemArray[i] = new PlaceItem(community.get(i).getName(), community.get(i).getId());
            return itemArray;
        }
        return null;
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

    public void setName(String name) {
        this.name = name;
    }
}
