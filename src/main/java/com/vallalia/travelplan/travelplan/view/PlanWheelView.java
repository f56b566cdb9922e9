package com.vallalia.travelplan.travelplan.view;

public class PlanWheelView {
}
