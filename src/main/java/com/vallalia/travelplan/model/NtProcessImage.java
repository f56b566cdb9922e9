/*
 * An HTTP POST request bean for one of two jobs, chosen by the constructor: uploading a note
 * element's image for a book, or setting a book's cover. Each constructor sets the method and its
 * own endpoint.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;
import com.vallalia.travelplan.common.socket.gm.HttpContants;
import com.vallalia.travelplan.common.util.StringUtil;

/**
 * 图片上传与封面设置请求
 */
public class NtProcessImage extends HttpProcessBean {

    // Image visible to user.
    public NoteElement noteElement;
    public int book;
    // Cover Url
    public String cover;

    // 1. Upload NoteElement Image.
    public NtProcessImage(int book) {
        super();
        this.book = book;

        setMethod(HttpContants.HTTP_REQUEST_METHOD.POST);
        setURL(StringUtil.concat(new String[]{"https://mapi.example/api", "/image/upload"}));
    }

    public NtProcessImage(int book, NoteElement element) {
        // Chains to the upload constructor, so the method and URL are already set before the
        // element is attached.
        this(book);
        noteElement = element;

    }

    // 2. Update Cover.
    public NtProcessImage(int book, String cover) {
        super();
        this.book = book;
        this.cover = cover;

        setMethod(HttpContants.HTTP_REQUEST_METHOD.POST);
        setURL(StringUtil.concat(new String[]{"https://mapi.example/api", "/book/setCover"}));
    }

    public int getElementDbId() {
        // Uses the element's getId() from the bean base class, not its elementDbId field, and
        // returns 0 when there is no element.
        return noteElement == null ? 0 : noteElement.getId();
    }

    @Override
    public String toString() {
        // A non-empty cover comes first: book 12 with cover c.jpg gives [Book::12, Cover::c.jpg].
        // Next comes an element with an image, and otherwise the base text.
        if (!StringUtil.isEmpty(cover)) {
            return String.format("[Book::%d, Cover::%s]", book, cover);
        } else if (noteElement != null && noteElement.poiImage != null) {
            return String.format("[Book::%d, Element::%d, Image::%s]", book, noteElement.getId(),
                    noteElement.poiImage.path);
        }

        return super.toString();
    }
}
