package com.vallalia.travelplan.network.api.module;

public interface CreateBookModule$API {
      String BOOK_CREATE = "book/create";
      String NOTE_IMAGE_CLUSTER = "image/cluster";
}
