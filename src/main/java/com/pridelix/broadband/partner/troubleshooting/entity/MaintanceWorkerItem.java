/*
 * Pairs a maintenance worker's id and name; a new item starts with id 0, the no-worker value.
 */
package com.pridelix.broadband.partner.troubleshooting.entity;

/**
 * id 0 means no worker is chosen.
 */
public class MaintanceWorkerItem {
    private long id;
    private String name;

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
}
