package com.vallalia.travelplan.travelplan.control;

public class SearchHistoryManager {
}
