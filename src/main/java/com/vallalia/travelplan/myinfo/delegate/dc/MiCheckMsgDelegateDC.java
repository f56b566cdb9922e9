package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;
import android.widget.ImageView;

import com.vallalia.travelplan.delegate.CtMessageCountDelegate;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myinfo.view.MiOptionsContainer;

public class MiCheckMsgDelegateDC extends CtMessageCountDelegate {

    private static MiCheckMsgDelegateDC _instance = new MiCheckMsgDelegateDC();

    public static synchronized MiCheckMsgDelegateDC getInstance() {
        return _instance;
    }

    public static MiCheckMsgDelegateDC getInstance(Context context) {
        return getInstance();
    }

    static final long DELAY = 60 * 60 * 1000;//ms
    static final long FIRST = 60 * 1000;

    protected ImageView miNewsDot;
    protected HomeActivity homeActivity;

    private MiCheckMsgDelegateDC() {
        super(TravelApplication.getContext());
        setNetworkDelegateInterface(new NetworkDelegateListener(this));
    }

    protected MiOptionsContainer msgContainer;

    /**
     * The message row of the older MINE page; its dot is the one the check shows.
     */
    public void setContainer(MiOptionsContainer container) {
        this.msgContainer = container;
    }

    public void setNewsDot(ImageView iv) {
        this.miNewsDot = iv;
    }

    public void executeFromHome(HomeActivity homeActivity1) {
        this.homeActivity = homeActivity1;
        if (this.homeActivity != null && this.homeActivity.handler != null) {
            this.homeActivity.handler.postDelayed(new MsgCheckRunnable(this), FIRST);
        }
    }

    @Override
    public void execute(String... params) {

        UserInfo loginUser = UserInfoManager.getInstance().getUserInfo(TravelApplication.getContext());
        if (loginUser != null && loginUser.isQunarUser()) {
            cancel();
            super.execute(params);
        }
    }

}
