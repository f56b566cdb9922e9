/*
 * Builds the request body that uploads one book: from() reads the book's overview, its day rows,
 * its poi and text rows and its image library through the DAOs, filling the flat params map, two
 * JSON arrays and a comma list of image ids. map() then folds those arrays and the id list into
 * params, and json() serializes the result. Day and element objects are built with NtSyncDay and
 * NtSyncElement, and their getObject nodes are added to the arrays. Run from() before map(), since
 * map() only reads the state the loaders left behind.
 */
package com.vallalia.travelplan.model;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.ImageLibDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.poi.model.element.ElementFlight;
import com.vallalia.travelplan.poi.model.element.ElementOtherTransport;
import com.vallalia.travelplan.poi.model.element.ElementTrain;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;

public class NtSync implements Serializable {
    private static final long serialVersionUID = 8929954930428168307L;


    /**
     * Day objects in the order getDayElements returns them, with the preface left out; map() puts
     * this node into params as is.
     */
    protected ArrayNode days = JsonUtil.createArrayNode();
    /**
     * One object per kept poi or text row, filled by loadElements.
     */
    protected ArrayNode elements = JsonUtil.createArrayNode();
    /**
     * Top-level request fields. The setters write into this map, and map() adds days, elements and
     * imageIds to the same map and returns it, so calling map() twice only overwrites those three
     * keys.
     */
    protected HashMap<String, Object> params = new HashMap<String, Object>();
    /**
     * Comma-joined image ids; null until loadImageLibIds finds one.
     */
    protected String imageIds;

    /**
     * A request without the choose key.
     */
    public NtSync() {
    }

    /**
     * The given value is stored under "choose"; the no-argument constructor leaves that key out.
     */
    public NtSync(int choose) {
        params.put("choose", choose);
    }

    public void setId(int id) {
        params.put("id", id);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    /**
     * Epoch milliseconds are stored as a date string in yyyy-MM-dd form, not as a number.
     */
    public void setStartTime(long startTime) {
        params.put("startTime", DateFormatUtility.formatDate(startTime, "yyyy-MM-dd"));
    }

    public void setRouteDays(int routeDays) {
        params.put("routeDays", routeDays);
    }

    public void setActorType(int actorType) {
        params.put("actorType", actorType);
    }

    /**
     * Joins the ids with underscores, so [2, 5, 7] becomes "2_5_7"; a null or empty list stores
     * the integer 0 instead of a string.
     */
    public void setTripType(List<Integer> tripTypes) {
        StringBuilder sb = new StringBuilder();
        int count = tripTypes == null ? 0 : tripTypes.size();
        for (int i = 0; i < count; i++) {
            sb.append(tripTypes.get(i));
            if (i + 1 < count) {
                sb.append("_");
            }
        }

        if (sb.length() > 0) {
            params.put("tripType", sb.toString());
        } else {
            params.put("tripType", 0);
        }
    }

    public void setPrice(int price) {
        params.put("price", price);
    }

    public void setSessionKey(String session_key) {
        params.put("session_key", session_key);
    }

    /**
     * The session key is set first, so it is present even when no overview row exists; each loader
     * then adds its own part, and this call must finish before map() or json() is used.
     */
    public void from(Context context, int bookId) {
        setSessionKey(UserInfoManager.getInstance().getSessionKey(context));

        loadBasicInfo(context, bookId);
        loadDays(context, bookId);
        loadElements(context, bookId);
        loadImageLibIds(context, bookId);
    }

    /**
     * Returns the params map itself, not a copy; a null or empty imageIds is sent as the text
     * "{}".
     */
    public HashMap<String, Object> map() {
        params.put("days", days);
        params.put("elements", JsonUtil.copyOf(elements));
        params.put("imageIds", TextUtils.isEmpty(imageIds) ? "{}" : imageIds);
        return params;
    }

    /**
     * The map() parameters as one json string.
     */
    public String json() {
        return JsonUtil.toJson(map());
    }

    /**
     * When no overview is found nothing is set, so id, title, start time, days, types and price
     * are all absent from the request.
     */
    protected void loadBasicInfo(Context context, int bookId) {
        BkOverviewDao dao = new BkOverviewDao(context);
        BkOverview bookOverview = dao.getByBkId(bookId);
        if (bookOverview != null) {
            setId(bookId);
            setTitle(bookOverview.title);
            setStartTime(bookOverview.sTime);
            setRouteDays(bookOverview.routeDays);
            setActorType(bookOverview.actorTypeId);
            setTripType(bookOverview.tripTypes);
            setPrice(bookOverview.avgPrice);
        }
    }

    protected void loadDays(Context context, int bookId) {
        List<NoteElement> noteElements = new NoteElementDao(context).getDayElements(bookId);
        int count = noteElements == null ? 0 : noteElements.size();
        for (int i = 0; i < count; i++) {
            NoteElement element = noteElements.get(i);
            if (element == null || NoteElement.DAY_ORDER_PREFACE == element.dayOrder) {
                // skip the preface
                continue;
            }

            // A row without a day object sends only its dayOrder; otherwise its title and style
            // are added too.
            if (element.day == null) {
                days.add(new NtSyncDay()
                        .setDayOrder(element.dayOrder)
                        .getObject());
            } else {
                days.add(new NtSyncDay()
                        .setDayOrder(element.dayOrder)
                        .setTitle(element.day.title)
                        .setDayStyle(element.day.dayStyle)
                        .getObject());
            }
        }
    }

    protected void loadElements(Context context, int bookId) {
        NoteElementDao dao = new NoteElementDao(context);
        // Rows with imageLib 0 and a non-empty jsonPoi, and text rows under no poi, are read,
        // ordered by imageSort.
        List<NoteElement> noteElements = dao.query(String.format("bookId = %d AND imageLib = %d AND jsonPoi <> ''",
                bookId, 0), "imageSort");
        noteElements.addAll(dao.getTexts(bookId));
        // Collections.sort is stable, so rows with equal sort values keep their earlier order,
        // with query rows ahead of text rows.
        Collections.sort(noteElements, (a, b) -> a.sort - b.sort);

        int count = noteElements.size();
        // elementOrder counts within a run of rows that share a dayOrder: dayOrders 1, 1, 2, 1
        // give 0, 1, 0, 0, because the counter resets whenever the dayOrder differs from the
        // previous kept row.
        int lastDayOrder = -1;
        int curElementOrder = 0;
        for (int i = 0; i < count; i++) {
            NoteElement element = noteElements.get(i);
            // Rows with neither a poi nor a memo carry nothing to send and use up no elementOrder.
            if (element == null || element.poi == null && TextUtils.isEmpty(element.memo)) {
                continue;
            }

            if (lastDayOrder != element.dayOrder) {
                lastDayOrder = element.dayOrder;
                curElementOrder = 0;
            }

            NtSyncElement syncElement = new NtSyncElement()
                    .setDayOrder(element.dayOrder)
                    .setElementOrder(curElementOrder++);

            // Only rows of the preface day get a subType, derived from their prefaceName.
            if (NoteElement.DAY_ORDER_PREFACE == lastDayOrder) {
                syncElement.setSubType(element.prefaceName);
            }

            // A text row under no poi is sent as its text alone.
            if (element.poi == null) {
                elements.add(syncElement.setMemo(element.memo).getObject());
                continue;
            }
            // The poi's own memo, title, score and video fields are set first; the transport cases
            // below replace the title.
            syncElement.setMemo(element.poi.memo)
                    .setTitle(element.poi.title(context.getResources()))
                    .setScore(element.poi.userScore)
                    .setVideoUrl(element.poi.videoUrl)
                    .setVideoTitle(element.poi.videoTitle);


            if (element.elementId == 0) {
                // poi
                if (element.poiId > 0) {
                    syncElement.setSourceId(element.poiId)
                            .setSourceType(-1)
                            .setUniqueId(element.getId());
                } else {
                    syncElement.setSourceId(element.poiId)
                            .setSourceType(element.poiType)
                            .setUniqueId(element.getId());
                }
            } else {
                // Rows with a non-zero elementId are sent with their element id and type instead
                // of the source fields.
                syncElement.setId(element.elementId);
                syncElement.setType(element.elementType);

                // train, flight, other transport
                switch (element.elementType) {
                    // Types 12, 13 and 14 cast the poi to the train, flight and other-transport
                    // classes and send each one's trainNumber as title, along with both cities;
                    // any other type keeps the poi title.
                    case 12:
                        ElementTrain train = (ElementTrain) element.poi;
                        syncElement
                                .setTitle(train.trainNumber)
                                .setBeginCity(train.beginCity)
                                .setEndCity(train.endCity);
                        break;
                    case 13:
                        ElementFlight airPlane = (ElementFlight) element.poi;
                        syncElement
                                .setTitle(airPlane.trainNumber)
                                .setBeginCity(airPlane.beginCity)
                                .setEndCity(airPlane.endCity);
                        break;
                    case 14:
                        ElementOtherTransport road = (ElementOtherTransport) element.poi;
                        syncElement
                                .setTitle(road.trainNumber)
                                .setBeginCity(road.beginCity)
                                .setEndCity(road.endCity);
                        break;
                }
            }

            // Children of this row become memoList entries in the DAO's order: a child with text
            // adds a text entry, otherwise a child whose image id is positive adds an image entry,
            // and any other child is dropped.
            List<NoteElement> children = dao.getChildren(bookId, element.getId());
            int childrenCount = children == null ? 0 : children.size();
            for (int j = 0; j < childrenCount; j++) {
                NoteElement child = children.get(j);
                if (child == null) {
                    continue;
                }

                if (!TextUtils.isEmpty(child.memo)) {
                    syncElement.appendMemo(child.memo);
                } else if (child.poiImage != null && child.poiImage.id > 0) {
                    syncElement.appendImage(child.poiImage.id, child.poiImage.desc);
                }
            }

            elements.add(syncElement.getObject());
        }
    }

    protected void loadImageLibIds(Context context, int bookId) {
        // Cleared first so a second from() call does not append to ids from an earlier run.
        imageIds = null;
        List<NtImageLib> libs = new ImageLibDao(context).getByBookId(bookId);
        int count = libs == null ? 0 : libs.size();
        for (int i = 0; i < count; i++) {
            NtImageLib ntImageLib = libs.get(i);
            // Entries without a poiImage are skipped; the rest add their image id in list order.
            if (ntImageLib == null || ntImageLib.poiImage == null) {
                continue;
            }

            appendImageId(ntImageLib.poiImage.id);
        }
    }

    /**
     * Appends with a comma separator, so 4 then 9 gives "4,9".
     */
    protected void appendImageId(int imageId) {
        if (StringUtil.isEmpty(imageIds)) {
            imageIds = String.valueOf(imageId);
        } else {
            imageIds = new StringBuilder(imageIds).append(",").append(String.valueOf(imageId)).toString();
        }
    }
}
