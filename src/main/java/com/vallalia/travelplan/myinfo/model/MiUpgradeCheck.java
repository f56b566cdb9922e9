/*
 * Plain serializable holder for the upgrade answer, filled from a JSON tree by the object mapper
 * in MiCheckUpgradeDelegateDC.
 */
package com.vallalia.travelplan.myinfo.model;

import java.io.Serializable;

public class MiUpgradeCheck implements Serializable{
    
    private static final long serialVersionUID = -808377728486461375L;

    public String newVersion;
    
    public int needUpgrade;
    
    public int needForceUpgrade;
    
    public String upgradeInfo;
    
    public String upgradeTitle;
    
    public String downloadUrl;
    
    public String evaluateUrl;
}
