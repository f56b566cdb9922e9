package com.vallalia.travelplan.delegate;

import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NtImageLib;
import com.vallalia.travelplan.view.NtIssueCreateContainer;

import java.util.List;

/**
 * The note editor's handle for the create bar (plus, memo, image, POI, experience, day) and for
 * appending images from the image library to a POI.
 */
public interface NtClickListener {

    void nOnCreatePlusClick(NtIssueCreateContainer createContainer);

    void nOnCreateMemoClick(NoteElement noteElement, int clickId, boolean append);

    void nOnCreateImageClick(NoteElement noteElement, int clickId, boolean append);

    void nOnCreatePoiClick(NoteElement noteElement, int clickId, boolean append);

    void nOnCreateExperienceClick(NoteElement noteElement, int clickId, boolean append);

    void nOnCreateDayClick(NoteElement noteElement, int clickId, boolean append);

    void onImageLibAppendToPoi(int clickId, List<NtImageLib> images);
}
