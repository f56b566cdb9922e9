/*
 * Loads the user's recent books from /book/lastList and merges two arrays from the reply into one
 * BkOverview list, notes first and then plans. Each entry's server id is moved into its book id,
 * and its start time is copied from the raw JSON.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class BkLastListDelegate extends CmBaseDelegateDC<String,List<BkOverview>>{

    public BkLastListDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... datas) {
        ObjectNode node = JsonUtil.newObjectNode();
        node.put( "session_key", UserInfoManager.getInstance().getSessionKey(getContext()));
        return JsonUtil.toJson( node );
    }

    @Override
    protected String getCommonValueType() {
        return "/book/lastList";
    }

    @Override
    public List<BkOverview> get() {
        // The list is created up front, so callers get an empty list rather than null when the
        // reply is missing or has neither array.
        List<BkOverview> result = new ArrayList<BkOverview>();
        ObjectNode obj = getJsonObject();
        setErrorCode( obj );
        if( obj != null ){
            // Notes are appended before plans, so the result keeps that order.
            if( obj.has( "noteList" ) ){
                get( result, obj.remove( "noteList" ) );
            }
            if( obj.has( "planList" ) ){
                get( result, obj.remove( "planList" ) );
            }
        }
        return result;
    }

    /**
     * Maps each element of arrayNode to a BkOverview and appends it to result. A null arrayNode
     * adds nothing, and a failing element is skipped without stopping the loop.
     */
    protected void get( List<BkOverview> result, JsonNode arrayNode ){
        if( arrayNode != null ){
            JsonNode node;
            BkOverview bkOverview;
            final int length = arrayNode.size();
            for( int i = 0; i < length; i ++ ){
                try{
                    node = arrayNode.get(i);
                    bkOverview = JsonUtil.fromJson( node, BkOverview.class );
                    if( bkOverview != null ){
                        // The parsed id is the server's book id, so it is copied to bkId and id is
                        // reset to 0. For example, an entry with id 42 ends with bkId 42 and id 0.
                        bkOverview.setBkId( bkOverview.getId() );
                        bkOverview.setId( 0 );
                        // startTime is read from the raw node. An entry without it throws inside
                        // the try and is dropped like any other failing entry.
                        bkOverview.sTime = node.get("startTime").asLong();
                        result.add( bkOverview );
                    }
                }catch( Exception e ){
                    // skip malformed entries
                }
            }
        }
    }

}
