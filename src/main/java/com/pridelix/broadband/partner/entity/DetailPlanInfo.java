/*
 * Describes one broadband plan, including name, images, bandwidth, price tiers, trial terms and an
 * average price range, and can be sent between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, which lets CREATOR
 * rebuild an equal object on the receiving side. getBriefInfo builds a smaller copy with only the
 * identity, bandwidth, images and price list. That copy shares the same list objects rather than
 * copying them.
 */
package com.pridelix.broadband.partner.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个套餐的详细信息
 * 
 */
public class DetailPlanInfo implements Parcelable {

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. It passes each parcel
     * to the Parcel constructor and sizes arrays for batch reads.
     */
    public static final Parcelable.Creator<DetailPlanInfo> CREATOR = new Parcelable.Creator<DetailPlanInfo>() {

        @Override
        public DetailPlanInfo createFromParcel(Parcel source) {
            return new DetailPlanInfo(source);
        }

        @Override
        public DetailPlanInfo[] newArray(int size) {
            return new DetailPlanInfo[size];
        }
    };
    private long id; // 套餐id
    private String name; // 套餐名称
    private String icon; // 套餐大图片
    /**
     * Both lists start empty rather than null. The Parcel constructor reads into these existing
     * instances, and a plan built with the no-argument constructor returns empty lists from its
     * getters.
     */
    private List<String> iconArray = new ArrayList<String>(); // 描述网店图片
    private List<PlanPrice> planInfoDetailList = new ArrayList<PlanPrice>();
    private int bandWidth; // 套餐宽带带宽（mb）
    private String brief; // 套餐宽带简介
    private String description; // 描述网点

    private int available; // 是否可用
    private int whetherTrial; // 套餐类型 1（可以试用） 0（不可试用）
    private int trialDay; // 试用天数

    private int minAvgPrice; // 最小平均价格
    private int maxAvgPrice; // 最大平均价格

    public DetailPlanInfo() {
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, icon, iconArray,
     * bandWidth, planInfoDetailList, brief, description, available, whetherTrial, trialDay,
     * minAvgPrice, maxAvgPrice. Note that bandWidth comes before the plan list, unlike the field
     * declarations. Reordering either side alone shifts every later value.
     */
    public DetailPlanInfo(Parcel source) {
        this.id = source.readLong();
        this.name = source.readString();
        this.icon = source.readString();
        source.readStringList(this.iconArray);
        this.bandWidth = source.readInt();
        source.readTypedList(this.planInfoDetailList, PlanPrice.CREATOR);
        this.brief = source.readString();
        this.description = source.readString();
        this.available = source.readInt();
        this.whetherTrial = source.readInt();
        this.trialDay = source.readInt();
        this.minAvgPrice = source.readInt();
        this.maxAvgPrice = source.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the flattened data holds no file descriptors.
        return 0;
    }

    public int getAvailable() {
        return available;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public String getBrief() {
        return brief;
    }

    /**
     * Copies id, name, bandWidth, the icon list and the price list into a new plan. The two lists
     * are passed by reference, so changing them through either object affects both. brief,
     * description, availability, trial fields and average prices are left at null or 0 in the
     * copy.
     */
    public DetailPlanInfo getBriefInfo() {
        DetailPlanInfo briefInfo = new DetailPlanInfo();
        briefInfo.setId(this.id);
        briefInfo.setName(this.name);
        briefInfo.setBandWidth(this.bandWidth);
        briefInfo.setIconArray(this.iconArray);
        // The icon falls back in order. An existing icon is kept (an empty string counts as
        // present). Otherwise the first iconArray entry is used; for example, null with ["a.png",
        // "b.png"] gives "a.png". With no icons at all, the copy's icon stays null.
        if (this.icon != null) {
            briefInfo.setIcon(this.icon);
        } else if (this.iconArray != null && this.iconArray.size() > 0) {
            briefInfo.setIcon(this.iconArray.get(0));
        }
        briefInfo.setPlanInfoDetailList(this.planInfoDetailList);
        return briefInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getIconArray() {
        return iconArray;
    }

    public long getId() {
        return id;
    }

    public int getMaxAvgPrice() {
        return maxAvgPrice;
    }

    public int getMinAvgPrice() {
        return minAvgPrice;
    }

    public String getName() {
        return name;
    }

    public List<PlanPrice> getPlanInfoDetailList() {
        return planInfoDetailList;
    }

    public int getTrialDay() {
        return trialDay;
    }

    public int getWhetherTrial() {
        return whetherTrial;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconArray(List<String> iconArray) {
        this.iconArray = iconArray;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaxAvgPrice(int maxAvgPrice) {
        this.maxAvgPrice = maxAvgPrice;
    }

    public void setMinAvgPrice(int minAvgPrice) {
        this.minAvgPrice = minAvgPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanInfoDetailList(List<PlanPrice> planInfoDetailList) {
        this.planInfoDetailList = planInfoDetailList;
    }

    public void setTrialDay(int trialDay) {
        this.trialDay = trialDay;
    }

    public void setWhetherTrial(int whetherTrial) {
        this.whetherTrial = whetherTrial;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor field for field. Adding a field means
        // inserting it at the same position in both methods.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeStringList(iconArray);
        dest.writeInt(bandWidth);
        dest.writeTypedList(planInfoDetailList);
        dest.writeString(brief);
        dest.writeString(description);
        dest.writeInt(available);
        dest.writeInt(whetherTrial);
        dest.writeInt(trialDay);
        dest.writeInt(minAvgPrice);
        dest.writeInt(maxAvgPrice);

    }
}
