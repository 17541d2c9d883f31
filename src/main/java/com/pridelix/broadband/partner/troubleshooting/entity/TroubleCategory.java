/*
 * Pairs a category id and name with a list of TroubleItem entries. The id is a boxed Long, so it
 * may be null. Unlike the diagnose result classes, it is not Serializable.
 */
package com.pridelix.broadband.partner.troubleshooting.entity;

import java.util.List;

public class TroubleCategory {
    public Long id;
    public String name;
    public List<TroubleItem> troubleList;

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public List<TroubleItem> getTroubleList() {
        return this.troubleList;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTroubleList(List<TroubleItem> troubleList) {
        this.troubleList = troubleList;
    }
}
