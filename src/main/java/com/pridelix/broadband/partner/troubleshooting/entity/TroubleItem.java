/*
 * Holds one trouble's boxed id and text; getId may return null.
 */
package com.pridelix.broadband.partner.troubleshooting.entity;

/**
 * One trouble of a TroubleCategory. The fields are public, as callers read them directly.
 */
public class TroubleItem {
    public Long id;
    public String description;

    public Long getId() {
        return this.id;
    }
}
