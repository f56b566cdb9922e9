/*
 * A pass-through page: launchForResult opens it with request code 1, it opens the advanced search
 * page with that same code, and whatever result code and data come back are handed unchanged to
 * its own caller before it finishes.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.DtBaseActivity;

/**
 * 高级搜索功能的中专页 当前Activity只做一件事，接受startForResult的请求，将打开高级搜索后的结果以startForResult的形式释放出去
 */
public class DestSearchAdvanceSpringBoardActivity extends DtBaseActivity {

    public static void launchForResult(Activity activity) {
        Intent intent = new Intent(activity, DestSearchAdvanceSpringBoardActivity.class);
        intent.putExtra("requestCode", 1);

        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spring_board);

        int requestCode = pGetIntExtra("requestCode", -1);
        // Only on first creation, so a page recreated from saved state does not open a second
        // search page.
        if (savedInstanceState == null) {
            new DestSearchAdvanceActivity.Builder().build(this, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        setResult(resultCode, data);
        finish();
    }
}
