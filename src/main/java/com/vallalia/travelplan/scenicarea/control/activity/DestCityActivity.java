/*
 * Sets up the inherited destination search screen from intent extras, reading an optional id
 * (default 0), name (default "") and from (default null). It then sets expectedCount to 2 and
 * builds a DestSearchDelegate with these values.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import com.vallalia.travelplan.travelplan.control.activity.DestSearchActivity;
import com.vallalia.travelplan.travelplan.delegate.search.DestSearchDelegate;

public class DestCityActivity extends DestSearchActivity{


    @Override
    protected final void initArgs() {
        expectedCount = 2;

        int id = 0;
        // Each extra is read only when the extras exist and contain the key.
        if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("id")) {
            id = getIntent().getExtras().getInt("id");
        }

        //传递参数city 过来
        String city = "";
        if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("name"))
        {
            city = getIntent().getExtras().getString("name");
        }

        String from = null;
        if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("from"))
        {
            from = getIntent().getExtras().getString("from");
        }


        searchDelegate = new DestSearchDelegate(this,id, city,from);
    }
}
