/*
 * Holds a fixed name and id set only by the constructor; there are no setters, and toString
 * returns null when the name given was null.
 */
package com.pridelix.broadband.partner.entity;

/**
 * A name and id pair for the place wheels; never sent on the wire. toString gives the wheel text.
 */
public class PlaceItem {
    private String name;
    private long id;

    public PlaceItem(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
