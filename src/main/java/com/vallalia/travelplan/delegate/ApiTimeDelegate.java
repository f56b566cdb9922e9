package com.vallalia.travelplan.delegate;

/**
 * Another name for ActionTrackerBuilder: reports the time spent on an API's page (/app/time).
 */
public class ApiTimeDelegate extends ActionTrackerBuilder {
}
