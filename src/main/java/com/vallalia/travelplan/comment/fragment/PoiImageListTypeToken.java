package com.vallalia.travelplan.comment.fragment;

import com.vallalia.travelplan.poi.model.PoiImage;

import org.codehaus.jackson.type.TypeReference;

import java.util.List;

/**
 * The type of the photo list the image picker hands back as JSON.
 */
class PoiImageListTypeToken extends TypeReference<List<PoiImage>> {

    private final CtPoiFragment fragment;

    PoiImageListTypeToken(CtPoiFragment fragment) {
        this.fragment = fragment;
    }
}
