package com.vallalia.travelplan.activity;
