package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.model.DtCityAudio;

import java.util.List;

import rx.functions.Func1;

/**
 * Answer of city/playlist: an answer with an error code counts as no answer; in the others the
 * first audio of each album and its last sub audio are marked.
 */
public class PlaylistResponseMapper implements Func1<DtCityAudio, DtCityAudio> {

    public PlaylistResponseMapper(DtAudioListFragment fragment) {
    }

    @Override
    public DtCityAudio call(DtCityAudio result) {
        if (result == null || result.errorCode != 0) {
            return null;
        }
        if (result.list != null) {
            for (DtCityAudio.DtAudio audio : result.list) {
                List<DtCityAudio.DtAudio> subList = audio.subList;
                if (subList != null && !subList.isEmpty()) {
                    subList.get(0).groupFirst = true;
                    subList.get(subList.size() - 1).isLastOfAlbum = true;
                }
            }
        }
        return result;
    }
}
