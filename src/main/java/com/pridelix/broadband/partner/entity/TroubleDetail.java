/*
 * Holds one trouble report with its handling history: the reporter's name and note, the chosen
 * trouble descriptions, picture references, when it was reported and assigned, the salesman's name
 * and contact, and the ordered TroubleFeedback steps.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class TroubleDetail {
    private String name;
    /**
     * Free text added to the chosen troubles; may be null.
     */
    private String supplement;
    private String salesmanName;
    private String salesmanContact;
    /**
     * None of the three lists has an initializer, so each is null until set; callers must check
     * before iterating.
     */
    private List<String> troubleList;
    /**
     * Pictures are held as strings, one per entry.
     */
    private List<String> troublePicArray;
    /**
     * Both times are primitives, so an unset value reads as 0; nothing here tells a missing time
     * from 0.
     */
    private long time;
    private long assignTime;
    /**
     * Each step turns into a display line through TroubleFeedback.formatStatusAndContent.
     */
    private List<TroubleFeedback> handleFeedback;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getSalesmanContact() {
        return salesmanContact;
    }

    public void setSalesmanContact(String salesmanContact) {
        this.salesmanContact = salesmanContact;
    }

    public List<String> getTroubleList() {
        return troubleList;
    }

    public void setTroubleList(List<String> troubleList) {
        this.troubleList = troubleList;
    }

    public List<String> getTroublePicArray() {
        return troublePicArray;
    }

    public void setTroublePicArray(List<String> troublePicArray) {
        this.troublePicArray = troublePicArray;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(long assignTime) {
        this.assignTime = assignTime;
    }

    public List<TroubleFeedback> getHandleFeedback() {
        return handleFeedback;
    }

    public void setHandleFeedback(List<TroubleFeedback> handleFeedback) {
        this.handleFeedback = handleFeedback;
    }
}
