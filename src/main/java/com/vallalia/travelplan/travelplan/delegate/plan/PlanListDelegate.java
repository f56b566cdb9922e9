package com.vallalia.travelplan.travelplan.delegate.plan;

public class PlanListDelegate {
}
