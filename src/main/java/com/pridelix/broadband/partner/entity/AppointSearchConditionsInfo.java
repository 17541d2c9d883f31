/*
 * Holds the three filter lists for assigned work orders: statuses and types as name and Integer
 * value pairs, salespeople as name and Long id pairs.
 */
package com.pridelix.broadband.partner.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter choices for the assigned work orders. The lists start empty and mutable, because callers
 * insert an "all" entry at index 0. The element classes are inner classes (callers write
 * info.new StatusInfo(...)); fastjson fills them within the outer object.
 */
public class AppointSearchConditionsInfo {
    /**
     * Initialized here, so a freshly built object never returns null from these getters; a setter
     * called with null can still leave a list null.
     */
    private List<StatusInfo> statusList = new ArrayList<StatusInfo>();
    private List<SalesmanInfo> salesPeopleList = new ArrayList<SalesmanInfo>();
    private List<TypeInfo> typeList = new ArrayList<TypeInfo>();

    public List<StatusInfo> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<StatusInfo> statusList) {
        this.statusList = statusList;
    }

    public List<SalesmanInfo> getSalesPeopleList() {
        return salesPeopleList;
    }

    public void setSalesPeopleList(List<SalesmanInfo> salesPeopleList) {
        this.salesPeopleList = salesPeopleList;
    }

    public List<TypeInfo> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeInfo> typeList) {
        this.typeList = typeList;
    }

    /**
     * Not static, so every instance holds a reference to its enclosing AppointSearchConditionsInfo
     * and can only be created through one.
     */
    public class StatusInfo {
        private String name;
        private Integer value;

        public StatusInfo() {
        }

        /**
         * value is boxed, so an entry may carry null instead of a number.
         */
        public StatusInfo(String name, Integer value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }
    }

    /**
     * Also an inner class; id is a boxed Long and may be null.
     */
    public class SalesmanInfo {
        private String name;
        private Long id;

        public SalesmanInfo() {
        }

        public SalesmanInfo(String name, Long id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }
    }

    /**
     * Same name and value shape as StatusInfo, but a separate type so type entries and status
     * entries stay distinct list element types.
     */
    public class TypeInfo extends StatusInfo {
        public TypeInfo() {
        }

        public TypeInfo(String name, Integer value) {
            super(name, value);
        }
    }
}
