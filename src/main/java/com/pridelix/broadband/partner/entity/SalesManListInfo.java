/*
 * Carries an assigned user's name, an id and an unfinished count. All three fields are boxed, so
 * each reads as null until set rather than 0, and unboxing a null getUnfinishCount into an int
 * throws.
 */
package com.pridelix.broadband.partner.entity;

public class SalesManListInfo {

    private String assignUserName;
    private Long id;

    private Integer unfinishCount;

    public String getAssignUserName() {
        return assignUserName;
    }

    public Long getId() {
        return id;
    }

    public Integer getUnfinishCount() {
        return unfinishCount;
    }

    public void setAssignUserName(String assignUserName) {
        this.assignUserName = assignUserName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUnfinishCount(Integer unfinishCount) {
        this.unfinishCount = unfinishCount;
    }

}
