/*
 * Lists four agreement entries; tapping one opens its web page in CmBrowserActivity under that
 * entry's title string. onCreate registers the activity as click listener for all four rows, and
 * onClick maps each row id to its page. The four addresses differ only in their action query
 * value.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.control.activity.CmBrowserActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.MiGumContainer;

public class MiAgreementsActivity extends CmBaseActivity {
	

    @ViewInject(id = R.id.miAgreementRules)
    protected MiGumContainer miAgreementRules;
    @ViewInject(id = R.id.miAgreementPower)
    protected MiGumContainer miAgreementPower;
    @ViewInject(id = R.id.miAgreementProperty)
    protected MiGumContainer miAgreementProperty;
    @ViewInject(id = R.id.miAgreementDuty)
    protected MiGumContainer miAgreementDuty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_mi_agreement);

        pSetTitleBar(getString(R.string.miAgreement), false);

        // Each row sends its tap to onClick below, which tells the rows apart by view id.
        miAgreementRules.setOnClickListener(this);
        miAgreementPower.setOnClickListener(this);
        miAgreementProperty.setOnClickListener(this);
        miAgreementDuty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miAgreementRules:
                // Each case passes the title shown by the browser, the page address and the same
                // true flag, using the application context.
                CmBrowserActivity.from(getApplicationContext(), getString(R.string.miAgreementRules),"https://m.travel.example/h5/about?action=rules",true);
                break;
            case R.id.miAgreementPower:
            	CmBrowserActivity.from(getApplicationContext(), getString(R.string.miAgreementPower),"https://m.travel.example/h5/about?action=power",true);
                break;
            case R.id.miAgreementProperty:
            	CmBrowserActivity.from(getApplicationContext(), getString(R.string.miAgreementProperty),"https://m.travel.example/h5/about?action=property",true);
                break;
            case R.id.miAgreementDuty:
            	CmBrowserActivity.from(getApplicationContext(), getString(R.string.miAgreementDuty),"https://m.travel.example/h5/about?action=duty",true);
                break;
            default:
                break;
        }
    }

}
