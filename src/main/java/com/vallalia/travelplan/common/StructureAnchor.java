package com.vallalia.travelplan.common;

/**
 * 锚点
 */
public class StructureAnchor {

}
