package com.vallalia.travelplan.presenter;

public class DefaultSearchLoader {
}
