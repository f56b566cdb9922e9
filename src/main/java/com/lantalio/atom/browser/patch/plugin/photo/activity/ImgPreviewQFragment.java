/*
 * Shows a swipeable pager of image URLs starting at a chosen one, with an "n/total" position
 * indicator. It takes its data from the saved-instance bundle when restoring and otherwise from
 * the host activity's intent extras, under the keys "current" and "urls". onSaveInstanceState
 * writes that same bundle back, so a recreated fragment finds the same keys again.
 */
package com.lantalio.atom.browser.patch.plugin.photo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lantalio.atom.browser.BrowserIds;
import com.lantalio.atom.browser.BrowserLayouts;
import com.lantalio.core.basectx.fragment.QFragment;

import java.util.List;

public class ImgPreviewQFragment extends QFragment implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TextView indicatorView;
    private int currentIndex;
    private String currentUrl;
    private List<String> urls;
    protected Bundle savedState;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance) {
        final View currentView = inflater.inflate(BrowserLayouts.atom_browser_imagepreview_layout, container, false);
        viewPager = (ViewPager) currentView.findViewById(BrowserIds.atom_browser_web_image_pager);
        indicatorView = (TextView) currentView.findViewById(BrowserIds.atom_browser_txIndicator);
        // A saved bundle takes precedence over the intent extras, so a restored fragment keeps its
        // original data.
        savedState = savedInstance!= null ? savedInstance : this.getActivity().getIntent().getExtras();
        this.currentUrl = savedState.getString("current");
        this.urls = savedState.getStringArrayList("urls");
        if (urls != null) {
            // The first equal URL wins, and no match gives 0; for example urls [a, b, c] with
            // current "c" yields 2.
            this.currentIndex = getCurrentIndex(this.urls, currentUrl);
            viewPager.setOnPageChangeListener(this);
            viewPager.setAdapter(new ImagePagerAdapter(getActivity(), urls));
            viewPager.setCurrentItem(currentIndex);
            // Called directly so the indicator is filled in before any swipe, for example "3/3"
            // for index 2 of three URLs.
            onPageSelected(currentIndex);
        } else {
            Toast.makeText(getActivity(), "数据错误！", Toast.LENGTH_SHORT).show();
            // When the URL list is missing, the user sees an error toast and the fragment has no
            // view.
            return null;
        }
        return currentView;
    }

    private int getCurrentIndex(List<String> urls, String currentUrl) {
        int position = 0;
        // Compares with equals on each list entry, so the list must not contain null elements.
        for (int i = 0; i < urls.size(); i++) {
            if (urls.get(i).equals(currentUrl)) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (savedState != null) {
            // Copies every original key, including "current" and "urls", so the restore path reads
            // them as if from the intent.
            outState.putAll(savedState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position is 0-based, so 1 is added for display.
        indicatorView.setText((position + 1) + "/" + urls.size());
    }
}
