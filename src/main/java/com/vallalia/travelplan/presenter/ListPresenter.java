package com.vallalia.travelplan.presenter;

public class ListPresenter {
}
