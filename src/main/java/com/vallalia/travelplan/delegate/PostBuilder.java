package com.vallalia.travelplan.delegate;

/**
 * The request of a CtPostDelegate: the body sent as JSON, and whether it replies to a hotel review
 * (/hotel/reviewReply instead of /comment/addReply).
 */
public class PostBuilder {

    public Object body;
    public boolean hotelReview;

    public PostBuilder setBody(Object body) {
        this.body = body;
        return this;
    }

    public PostBuilder setHotelReview(boolean hotelReview) {
        this.hotelReview = hotelReview;
        return this;
    }
}
