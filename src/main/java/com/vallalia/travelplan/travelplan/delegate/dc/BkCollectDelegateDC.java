/*
 * Adds a book to, or removes it from, the user's favorites on the server and mirrors the result
 * locally. The add flag picks the endpoint and drives the toast, the FavoriteManager update and
 * the selected state of the optional bkDesireView. Both success and failure end with release,
 * which drops the bean and the view.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class BkCollectDelegateDC extends CmBaseDelegateDC<PlanItemBean, Void> implements NetworkDelegateInterface {
    
    private boolean add = true;
    public ImageView bkDesireView;
	private PlanItemBean bkItemBean;

    {
    	// Registers the instance as its own network callback so the onLoad methods below receive
    	// the outcome.
    	this.setNetworkDelegateInterface(this);
    }
    
    public BkCollectDelegateDC(Context context) {
        super(context);
    }

    @Override
    public void release() {
    	bkDesireView = null;
    	bkItemBean = null;
        super.release();
    }

    @Override
    public String getParam(PlanItemBean... args) {
        try {
			if (!ArrayUtility.isEmpty(args)) {
				bkItemBean = args[0];
			}
			if (bkItemBean != null) {
				ObjectNode jNode = JsonUtil.createObjectNode();
				jNode.put("session_key", UserInfoManager
						.getInstance().getSessionKey(getContext()));
				jNode.put("id", bkItemBean.getId());
				return JsonUtil.toJson(jNode);
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return isAdd() ? "/collect/add" : "/collect/delete";
    }

    @Override
    public Void get() {
        setErrorCode(getJsonObject());
        return null;
    }
    
    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
    	get();
    	if(isSuccess()) {
            Toast.makeText(context, isAdd() ? R.string.fav_add_success : R.string.fav_del_success, Toast.LENGTH_SHORT).show();
    		if(isAdd()) {
    			FavoriteManager.getInstance().add(bkItemBean);
    		} else {
    			FavoriteManager.getInstance().remove(bkItemBean.getId());
    		}
    		if(bkDesireView != null) {
    	        // The tag is cleared on success and failure alike; the view ends selected after an
    	        // add and unselected after a delete.
    	        bkDesireView.setTag(null);
    			bkDesireView.setSelected(isAdd());
    		}
    		this.release();
    	} else {
    		onLoadFailed(context, task);
    	}
    }

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
        if(bkDesireView != null) {
            bkDesireView.setTag(null);
        }
        Toast.makeText(context, isAdd() ? R.string.fav_add_fail : R.string.fav_del_fail, Toast.LENGTH_SHORT).show();
		this.release();
	}

	@Override
	public void onLoadCancel(Context context, NetworkTask task) {
		
	}

	@Override
	public boolean onLoadFileExisting(Context context, NetworkTask task) {
		return false;
	}

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
