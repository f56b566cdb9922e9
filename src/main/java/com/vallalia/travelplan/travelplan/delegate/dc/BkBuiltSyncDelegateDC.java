/*
 * Sends a whole book to the server for syncing and applies the server's answer to the local
 * element records. getParam reads the book and its element records from the local database and
 * builds the request: book fields, one entry per day and one per element with its order, type data
 * and already-uploaded images. get keeps the response's addList and deleteList;
 * updateBookElementWithAddList then gives new elements their server ids and clears sync flags,
 * getDeleteElement turns the delete list into a prompt, and uploadPoiImages hands the remaining
 * local pictures to BkImageProcess. getParam must run first, because it stores the book row id the
 * later methods use.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.util.SparseArray;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.db.impl.book.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.element.PoiRecord;
import com.vallalia.travelplan.common.delegate.ProcessListener;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.CollectionUtils;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.element.ElementFlight;
import com.vallalia.travelplan.poi.model.element.ElementOtherTransport;
import com.vallalia.travelplan.poi.model.element.ElementTrain;
import com.vallalia.travelplan.travelplan.delegate.BkImageProcess;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class BkBuiltSyncDelegateDC extends CmBaseDelegateDC<Integer, ArrayNode> {
    /**
     * Filled by get: jAddListArr is null after a failed response and decides isSuccess, while
     * jDeleteListArr is replaced only when a response carries deleteList.
     */
    private ArrayNode jAddListArr;
    private ArrayNode jDeleteListArr;
    /**
     * Local book row id, set as a side effect of getParam and read by the update, upload and
     * prompt methods.
     */
    private int dbId;

    public BkBuiltSyncDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... args) {
        if (ArrayUtility.isEmpty(args)) {
            return null;
        }

        // Assigns dbId inline from the first argument.
        BkOverview bk = new BkOverviewDao(getContext()).findById(String.valueOf(dbId = args[0]));
        if (bk == null) {
            return null;
        }

        ObjectNode jNode = JsonUtil.createObjectNode();
        jNode.put("session_key", UserInfoManager.getInstance().getSessionKey(getContext()));
        jNode.put("id", bk.getBkId());
        jNode.put("title", bk.title);
        jNode.put("startTime", DateFormatUtility.format(bk.sTime, "yyyy-MM-dd"));
        jNode.put("actorType", bk.actorTypeId);
        jNode.put("tripType", bk.tripTypeId);
        jNode.put("price", bk.avgPrice);
        
        SparseArray<PoiRecord> records = new BkElementDao(getContext()).findByBkId(dbId);
        if (CollectionUtils.isEmpty(records)) {
            JsonUtil.toJson(jNode);
        }
        
        ArrayNode jNodeArr = JsonUtil.getInstance().createArrayNode();
        ArrayNode jDayArr = JsonUtil.getInstance().createArrayNode();
        // rDayOrder starts at -1 so the first record opens a day, and elementOrder counts elements
        // within the current day. Example: non-preface records with dayOrder 1, 1, 2 give days [1,
        // 2] and elementOrder 0, 1, 0. Records need to arrive grouped by day; a day that reappears
        // after another gets a second day entry.
        int rDayOrder = -1;
        int elementOrder = 0;
        for (int i = 0, n = records.size(); i < n; i++) {
            PoiRecord rPoi = records.get(i);
            if (rPoi == null) {
                continue;
            }
            BkElement bkElement = JsonUtil.parseObject(rPoi.elementJson, BkElement.class);
            if (bkElement == null) {
                continue;
            }
            ObjectNode jNodes = JsonUtil.createObjectNode();
            // deleteImageIds is sent as stored on the record.
            jNodes.put("deleteImageIds", rPoi.deleteImageIds);
            
            jNodes.put("dayId", bkElement.dayId);
            LogUtil2.debug("dayOrder::%d, dayId::%d", bkElement.dayOrder, bkElement.dayId);
            // The change test uses the record's dayOrder, while the day entry is filled from the
            // parsed element's dayOrder and other day fields.
            if (rDayOrder != rPoi.dayOrder) {
                elementOrder = 0;
            	// Preface elements reset the order but add no day entry.
            	if (!bkElement.preface) {
            		ObjectNode itDay = JsonUtil.createObjectNode();
            		itDay.put("dayOrder", bkElement.dayOrder);
            		itDay.put("dayId", bkElement.dayId);
            		itDay.put("cityId", bkElement.cityId);
            		itDay.put("cityName", bkElement.cityName);
            		itDay.put("distType", bkElement.distType);
            		itDay.put("memo", bkElement.memo);
            		jDayArr.add(itDay);
            	}
            }
            // Updated before the poi is parsed, so a record whose poiJson fails to parse still
            // moves the day boundary even though it is left out of elements.
            rDayOrder = rPoi.dayOrder;
            
            APoi bPoi = PoiJsonParser.parse(rPoi.poiJson);
            if (bPoi == null) {
                continue;
            }
            jNodes.put("score", bPoi.userScore);
            jNodes.put("memo", bPoi.memo);
            // Preface elements carry subType instead of a position; only non-preface elements use
            // up elementOrder.
            if (bkElement.preface) {
                jNodes.put("subType", rPoi.subType);
            } else {
            	jNodes.put("elementOrder", elementOrder ++);
            }
            
            // Type 2 takes its title from the poi itself; train, flight and other transport (12 to
            // 14) send a number or type name as title plus begin and end city; other types send no
            // title.
            switch (bPoi.type) {
            case 2:
                jNodes.put("title", bPoi.title(context.getResources()));
                break;

            case 12:
                jNodes.put("title", ((ElementTrain) bPoi).trainNumber);
                jNodes.put("beginCity", ((ElementTrain) bPoi).beginCity);
                jNodes.put("endCity", ((ElementTrain) bPoi).endCity);
                break;

            case 13:
                jNodes.put("title", ((ElementFlight) bPoi).trainNumber);
                jNodes.put("beginCity", ((ElementFlight) bPoi).beginCity);
                jNodes.put("endCity", ((ElementFlight) bPoi).endCity);
                break;

            case 14:
                jNodes.put("title", ((ElementOtherTransport) bPoi).typeName);
                jNodes.put("beginCity", ((ElementOtherTransport) bPoi).beginCity);
                jNodes.put("endCity", ((ElementOtherTransport) bPoi).endCity);
                break;
            }
            
            jNodes.put("dayOrder", rDayOrder);

            // Records with bit 1 of flags are sent by their local row id as uniqueId plus a
            // source, and addList later maps that uniqueId to a server id and type; other records
            // are sent by elementId and elementType.
            if ((rPoi.flags & 1) == 1) {
                jNodes.put("uniqueId", rPoi.getId());
                // Source mapping: element type 2 sends sourceId 0 with sourceType 2, types 4 to 8
                // send their elementId with sourceType -1, and any other type sends its own
                // elementId and elementType.
                switch (rPoi.elementType) {
                case 2:
                    jNodes.put("sourceId", 0);
                    jNodes.put("sourceType", 2);
                    break;

                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    jNodes.put("sourceId", rPoi.elementId);
                    jNodes.put("sourceType", -1);
                    break;

                default:
                    jNodes.put("sourceId", rPoi.elementId);
                    jNodes.put("sourceType", rPoi.elementType);
                    break;
                }
            } else {
                jNodes.put("id", rPoi.elementId);
                jNodes.put("type", rPoi.elementType);
            }
            
            // Only images with a server id (above zero) are listed, each with id and intro, the
            // intro being empty when there is no description; local pictures still waiting go
            // through uploadPoiImages.
            ArrayNode jImageArr = JsonUtil.parseNode(rPoi.imageJson, ArrayNode.class);
            if(jImageArr != null) {
            	ArrayNode jImages = JsonUtil.getInstance().createArrayNode();
            	for (int j = 0; j < jImageArr.size(); j++) {
                    PoiImage image = JsonUtil.convert(jImageArr.get(j), PoiImage.class);
                    if (image == null || image.id <= 0) {
                        continue;
                    }
                    ObjectNode itImage = JsonUtil.createObjectNode();
                    itImage.put("id", image.id);
                    itImage.put("intro", 
                            (StringUtil.isEmpty(image.desc) ? "" : image.desc));
                    jImages.add(itImage);
                }
            	jNodes.put("updateImages", jImages);
            }

            jNodeArr.add(jNodes);
        }
        jNode.put("days", jDayArr);
        jNode.put("elements", jNodeArr);

        return JsonUtil.toJson(jNode);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/sync";
    }

    @Override
    public ArrayNode get() {
        try {
            ObjectNode jNode = getJsonObject();
            setErrorCode(jNode);
            if (errorCode != 0) {
                jAddListArr = null;
            } else {
                jAddListArr = JsonUtil.getInstance().createArrayNode();
                if (jNode != null) {
                    if (jNode.has("addList")) {
                        jAddListArr = (ArrayNode) jNode.get("addList");
                    }
                    if (jNode.has("deleteList")) {
                        jDeleteListArr = (ArrayNode) jNode.get("deleteList");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean isSuccess() {
        return jAddListArr != null;
    }
    
    /**
     * Does nothing unless the last get succeeded. Each addList entry names a local row by uniqueId
     * and gives its server id and type, which are written to the record and to the id inside its
     * poiJson.
     */
    public void updateBookElementWithAddList() {
        if (!isSuccess()) {
            return;
        }
        BkElementDao dao = new BkElementDao(getContext());
        for (int i = 0, n = jAddListArr.size(); i < n; i++) {
            JsonNode jNode = jAddListArr.get(i);
            if (jNode == null) {
                continue;
            }
            PoiRecord record = dao.findById(String.valueOf(jNode.get("uniqueId").asInt()));
            if (record == null) {
                continue;
            }
            
            // Clears every flag except bit 4, so pending image uploads stay marked: flags 5
            // becomes 4, flags 1 becomes 0.
            if ((record.flags & 4) == 4) {
                record.flags = 4;
            } else {
                record.flags = 0;
            }
            APoi bPoi = PoiJsonParser.parse(record.poiJson);
            if (bPoi != null) {
                bPoi.id = jNode.get("id").asInt();
                record.poiJson = JsonUtil.toJson(bPoi);
            }
            record.elementId = jNode.get("id").asInt();
            record.elementType = jNode.get("type").asInt();
            dao.update(record);
        }
        
        // Deleted elements keep their rows; only their flags are cleared.
        int deleteCount = jDeleteListArr == null ? 0 : jDeleteListArr.size();
        for (int i = 0; i < deleteCount; i++) {
            JsonNode jNode = jDeleteListArr.get(i);
            if (jNode == null) {
                continue;
            }
            PoiRecord record;
            // path gives a missing node for an absent uniqueId, which reads as 0, so such entries
            // fall back to lookup by book and server id.
            if (jNode.path("uniqueId").asInt() > 0) {
                record = dao.findById(jNode.path("uniqueId").asText());
            } else {
                record = dao.findByBkAndId(dbId, jNode.get("id").asInt());
            }
            if (record == null) {
                continue;
            }
            record.flags = 0;
            dao.update(record);
        }
    }
    
    public int[] uploadPoiImages(ProcessListener listener) {
        // Uses the dbId from the last getParam and returns work's {done, total} counts; type 0 and
        // null images are passed through.
        return BkImageProcess.getInstance(getContext()).work(listener, dbId, 0, null);
    }
    
    /**
     * Returns null when the server deleted nothing; otherwise a header followed by one numbered
     * line for each deleted element that still has a local record with poi data. n counts only
     * appended lines, so numbering stays 1, 2, 3 when entries are skipped, and if none match only
     * the header is returned.
     */
    public String getDeleteElement() {
        if (jDeleteListArr == null || jDeleteListArr.size() == 0) {
            return null;
        }
        BkElementDao dao = new BkElementDao(getContext());
        StringBuffer sb = new StringBuffer(getContext().getString(R.string.bkPromptSyncNoSource));
        for (int i = 0, m = jDeleteListArr.size(), n = 0; i < m; i++) {
            JsonNode jNode = jDeleteListArr.get(i);
            if (jNode == null) {
                continue;
            }
            PoiRecord record;
            if (jNode.get("uniqueId").asInt() > 0) {
                record = dao.findById(jNode.get("uniqueId").asText());
            } else {
                record = dao.findByBkAndId(dbId, jNode.get("id").asInt());
            }
            if (record == null || StringUtil.isEmpty(record.poiJson)) {
                continue;
            }
            APoi bPoi = PoiJsonParser.parse(record.poiJson);
            if (bPoi != null) {
                sb.append(getContext().getString(R.string.bkPromptSyncNoSourceItem, ++n, bPoi.title(getContext().getResources())));
                // Releases the parsed poi once its title has been added.
                TaskCanceller.release(bPoi);
            }
        }
        
        return sb.toString();
    }
}
