/*
 * One row model for a destination picker list, where showType chooses which fields a row uses. A
 * row can be a section header, a single target, a located, history or around entry, or a row
 * holding a whole list of hot targets. Most constructors store their text into the field matching
 * showType and ignore values that do not fit that type. parse copies id, name and type from a
 * hot-city or residence bean onto an existing instance, leaving showType as the constructor set
 * it.
 */
package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * 简单实现一个小小MutiType
 * </pre>
 */
public class TargetCity implements Serializable{
    /**
     * Starts at -1, which isValidType rejects; id and type also start at -1 until filled.
     */
    public int showType = -1;
    public static final int TYPE_SECTION_TITLE = 0x110;
    public static final int TYPE_TARGET_LIST = 0x111;
    public static final int TYPE_TARGET_LOCATED = 0x112;
    public static final int TYPE_TARGET_HOT = 0x113;
    public static final int TYPE_TARGET_HISTORY = 0x114;
    public static final int TYPE_TARGET_GRID_ITEM = 0x115;
    public static final int TYPE_TARGET_GROUP = 0x116;
    public static final int TYPE_TARGET_AROUND = 0x117;
    public static final int TYPE_TARGET_GLOBAL_WORLD = 0x1118;

    public int id = -1;
    public String sectionTitle;
    public String aroundSectionTitle;

    public String showName;
    public String targetName;
    public String locatedName;
    public String historyName;

    public String aroundTargetName;
    public String distance;
    public int type = -1;
    public boolean isLastItemOfSection = false;
    public boolean isAbroad = false;

    // 热门城市
    public List<TargetCity> hotTargets;
    // 附近城市
    public List<TargetCity> aroundTargets;
    // 历史选择
    public List<TargetCity> historyTargets;
    // 常用组合目的地
    public List<TargetCity> groupTargets;
    // 国外热门目的地
    public List<TargetCity> abroadHotTargets;
    public List<TargetCity> refTargets;


    /**
     * Routes the string by showType. SECTION_TITLE fills sectionTitle, LOCATED fills locatedName
     * and HISTORY fills historyName, while LIST, GRID_ITEM, GROUP, AROUND and GLOBAL_WORLD fill
     * targetName. For TYPE_TARGET_HOT or any unknown value the string is dropped and only showType
     * is kept.
     */
    public TargetCity(int showType, String sectionTitle) {
        this.showType = showType;
        if (this.showType == TYPE_SECTION_TITLE) {
            this.sectionTitle = sectionTitle;
        } else if (this.showType == TYPE_TARGET_LIST) {
            this.targetName = sectionTitle;
        } else if (this.showType == TYPE_TARGET_GRID_ITEM) {
            this.targetName = sectionTitle;
        } else if (this.showType == TYPE_TARGET_GROUP) {
            this.targetName = sectionTitle;
        } else if (this.showType == TYPE_TARGET_AROUND) {
            this.targetName = sectionTitle;
        } else if (this.showType == TYPE_TARGET_LOCATED) {
            this.locatedName = sectionTitle;
        } else if (this.showType == TYPE_TARGET_HISTORY) {
            this.historyName = sectionTitle;
        } else if (this.showType == TYPE_TARGET_GLOBAL_WORLD) {
            this.targetName = sectionTitle;
        }
    }

    /**
     * Keeps the list only when showType is TYPE_TARGET_HOT; any other showType yields a row with
     * no content.
     */
    public TargetCity(int showType, List<TargetCity> hotTargets) {
        this.showType = showType;
        if (this.showType == TYPE_TARGET_HOT) {
            this.hotTargets = hotTargets;
        }
    }

    /**
     * The name and isAbroad are stored only for TYPE_TARGET_LIST.
     */
    public TargetCity(int showType, String targetName, boolean isAbroad) {
        this.showType = showType;
        if (this.showType == TYPE_TARGET_LIST) {
            this.targetName = targetName;
            this.isAbroad = isAbroad;
        }
    }

    /**
     * In both accepted types, targetName comes from the historyName argument, and HISTORY also
     * copies it into historyName. With any other showType only id and showType are set.
     */
    public TargetCity(int id, int showType, String showName, String historyName, boolean isAbroad) {
        this.id = id;
        this.showType = showType;
        if (this.showType == TYPE_TARGET_LIST) {
            this.targetName = historyName;
            this.isAbroad = isAbroad;
            this.showName = showName;
        } else if (this.showType == TYPE_TARGET_HISTORY) {
            this.historyName = historyName;
            this.targetName = historyName;
            this.isAbroad = isAbroad;
            this.showName = showName;
        }
    }

    /**
     * Sets no showType, so it stays -1 and isValidType returns false unless showType is assigned
     * afterwards.
     */
    public TargetCity(String aroundTargetName, String distance) {
        this.aroundTargetName = aroundTargetName;
        this.distance = distance;
    }

    /**
     * True for the nine TYPE_ constants and false for anything else, including the -1 default.
     */
    public boolean isValidType() {
        switch (showType) {
            case TYPE_SECTION_TITLE:
            case TYPE_TARGET_LIST:
            case TYPE_TARGET_LOCATED:
            case TYPE_TARGET_HOT:
            case TYPE_TARGET_HISTORY:
            case TYPE_TARGET_GRID_ITEM:
            case TYPE_TARGET_GROUP:
            case TYPE_TARGET_AROUND:
            case TYPE_TARGET_GLOBAL_WORLD:
                return true;
        }
        return false;
    }

    public void setAroundSectionTitle(String aroundSectionTitle) {
        this.aroundSectionTitle = aroundSectionTitle;
    }

    public void setAroundTargets(List<TargetCity> aroundTargets) {
        this.aroundTargets = aroundTargets;
    }

    public void setHistoryTargets(List<TargetCity> historyTargets) {
        this.historyTargets = historyTargets;
    }

    public TargetCity parse(SAHotCityBean saHotCityBean) {
        this.id = saHotCityBean.getId();
        this.targetName = saHotCityBean.getName();
        this.isAbroad = saHotCityBean.isAbroad();
        this.type = saHotCityBean.getType();
        return this;
    }

    /**
     * Uses place for both targetName and locatedName; isAbroad is left unchanged.
     */
    public TargetCity parse(ResidencePlace residencePlace) {
        this.id = residencePlace.destId;
        this.targetName = residencePlace.place;
        this.locatedName = residencePlace.place;
        this.type = residencePlace.destType;
        return this;
    }
}
