package com.vallalia.travelplan.stats;

public class ElementStatIdProvider {
}
