/*
 * Declares endpoints to create a package and to cluster images. Both send every value in the URL
 * query and emit the parsed result.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.network.api.result.NtCreateBookResult;
import com.vallalia.travelplan.network.api.result.NtImageCluster;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CreateBookModule {

    /**
     * The argument named destId is sent under the key title.
     */
    @POST(CreateBookModule.API.BOOK_CREATE)
    Observable<NtCreateBookResult> postCreateBook(@Query("title") String destId
            , @Query("startTime") String startTime
            , @Query("type") int type
            , @Query("from") String from
            , @Query("session_key") String session_key);

    /**
     * image travels as a query value, so a long string lengthens the URL.
     */
    @POST(CreateBookModule.API.NOTE_IMAGE_CLUSTER)
    Observable<NtImageCluster> postImageCluster(@Query("type") int type, @Query("image") String image);

    public interface API {
          String BOOK_CREATE = "book/create";
          String NOTE_IMAGE_CLUSTER = "image/cluster";
    }
}
