/*
 * Holds back a HyView's page load until first-page loading reports completion for the URL's hybrid
 * id, then posts the load on a Handler after a delay. Pending load runnables sit in a static map
 * keyed by the url, so a later removeLoadRunnable call with the same key can cancel the post
 * before it runs.
 */
package com.lantalio.atom.browser.util;

import android.os.Handler;
import android.text.TextUtils;

import com.lantalio.atom.browser.view.HyView;
import com.lantalio.hy.res.HybridManager;
import com.lantalio.hy.res.utils.FirstPageLoadUtil;
import com.lantalio.hy.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ListenerQpUtil {

    /**
     * Static, so shared across the whole process; an entry lives from posting until its runnable
     * runs or is removed.
     */
    private static Map<String,Runnable> loadRunnables = new HashMap<String, Runnable>();

    public static void removeLoadRunnable(Handler handler,String id){

        // Empty or unknown keys do nothing, so cancelling a load that already ran has no effect.
        if(!TextUtils.isEmpty(id)&&loadRunnables.containsKey(id)) {
            try{

                handler.removeCallbacks(loadRunnables.get(id));
                loadRunnables.remove(id);
                LogUtil.i("WTtask","removeLoadRunnable>"+id);

            }catch(Exception ex){
                LogUtil.e("wt",ex.getMessage());
            }
        }
    }

    public static String loadUrl(final String url,final Handler handler,final HyView view,final int delay) {
        String hybridId = HybridManager.getInstance().getHybrididByUrlandParam(url);
        // The callback builds and posts the runnable, so nothing is queued until end() is called.
        FirstPageLoadUtil.getInstance().start(hybridId, new FirstPageLoadUtil.CallBack() {
            @Override
            public void end() {
                Runnable loadrunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Removes its own map entry by value before loading, so a finished load no
                        // longer sits in the map.
                        loadRunnables.values().remove(this);
                        if(view!=null) {
                            view.loadUrl();
                            LogUtil.i("WTtask","toLoadUrl>");
                        }
                    }
                };
                // An empty url is still posted but not stored, so that load cannot be cancelled
                // later.
                if(!TextUtils.isEmpty(url)) {
                    loadRunnables.put(url,loadrunnable);
                }
                handler.postDelayed(loadrunnable,delay);
            }
        });
        // Returns the hybrid id at once, before the load has been queued.
        return hybridId;
    }

    /**
     * Posts the load directly without waiting for first-page loading and without registering it,
     * so removeLoadRunnable cannot cancel it.
     */
    static void toLoadUrl(final Handler handler,final HyView view,int delay){

        Runnable loadrunnable = new Runnable() {
            @Override
            public void run() {
                if(view!=null) {
                    view.loadUrl();
                    LogUtil.i("WTtask","toLoadUrl>");
                }
            }
        };
        handler.postDelayed(loadrunnable,delay);
    }
}
