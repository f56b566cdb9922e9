/*
 * Stores a single posting draft as JSON in the file named NAME inside the "issue" cache directory,
 * so at most one draft exists at a time. getInstance returns it only when its poiId matches and
 * deletes it otherwise. saveInstance overwrites that file with the JSON of the given draft.
 */
package com.vallalia.travelplan.comment.model;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.CacheDirectory;
import com.vallalia.travelplan.common.util.FileSizeUtils;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 发表草稿，保存在缓存目录中，下次可继续编辑
 */
public class CtDraft implements Serializable {
    static final String NAME = "_DRAFT_";

    private static final long serialVersionUID = -4189456012529114385L;
    public String content;
    public int rating;

    public int poiId;
    public List<PoiImage> images;

    public static CtDraft getInstance(Context context, int poiId) {
        CtDraft draft;
        CacheDirectory cacheDir = CacheDirectory.get("issue");
        File file = cacheDir.getFile(NAME);
        if (file != null) {
            draft = JsonUtil.fromJson(FileSizeUtils.readFile(file.getAbsolutePath()), CtDraft.class);
            // When parsing yields null, the file is left in place and null is returned.
            if (draft != null) {
                // Example: a saved draft for poiId 12 requested with poiId 30 is deleted and null
                // is returned, so a later request for 12 also finds nothing.
                if (draft.poiId == poiId) {
                    return draft;
                } else {
                    //不同poi下，已经存在草稿，作废
                    file.delete();
                }
            }
        }
        return null;
    }

    public static void saveInstance(Context context, CtDraft instance) {
        String content = JsonUtil.toJson(instance);
        // An empty JSON string leaves any existing draft file untouched.
        if (!StringUtil.isEmpty(content)) {
            CacheDirectory cacheDir = CacheDirectory.get("issue");
            File file = cacheDir.getFile(NAME);
            if (file != null) {
                FileSizeUtils.writeFile(file.getAbsolutePath(), content.getBytes());
            }
        }
    }

    public static void clear(Context context) {
        CacheDirectory cacheDir = CacheDirectory.get("issue");
        cacheDir.getFile(NAME);
        if (cacheDir.getFile() != null) {
            cacheDir.getFile().delete();
        }
    }
}
