package com.lantalio.atom.browser.activity;

import com.lantalio.atom.browser.HyWebBaseActivity;

/**
 * One of the 20 pooled hybrid page activities (see HyActivityManager).
 */
public class HyWebActivity12 extends HyWebBaseActivity {
}
