package com.vallalia.travelplan.activity;

/**
 * One resized image: its original url and the url of the resized copy.
 */
public class URLs {

    public String oldUrl;
    public String newUrl;
}
