/*
 * Binds a link suggestion: the title goes through setTextWithWordSegment, and the avatar icon is
 * picked from the suggestion's subType. The avatar and title views are the fields marked with
 * ViewInject ids.
 */
package com.vallalia.travelplan.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.AdapterHolder;
import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.utils.inject.ViewInject;

@HolderLayout(value = R.layout.atom_gl_dest_search_suggest_link)
public class DestSearchSuggestLinkHolder extends AdapterHolder {

    /**
     * Shows the icon chosen in onBind from destSuggest.subType.
     */
    @ViewInject(value = R.id.destSuggestAvatar)
    protected ImageView destSuggestAvatar;

    @ViewInject(value = R.id.destSuggestTitle)
    protected TextView destSuggestTitle;

    public DestSearchSuggestLinkHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void onBind(Context context, int index, DestSuggest destSuggest, DestSuggest prevSuggest, DestSuggest nextSuggest) {
        setTextWithWordSegment(destSuggestTitle, destSuggest.name);
        // the icon depends on the link's sub type
        switch (destSuggest.subType) {
            // Sub types 0 to 12 each map to a drawable; 0 and any value outside that range share
            // the default link icon, so an unknown type still shows an icon.
            case 0:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_default);
                break;
            case 1:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_train);
                break;
            case 2:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_vacation);
                break;
            // Types 3 and 12 both use the car drawable.
            case 3:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_car);
                break;
            case 4:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_insurance);
                break;
            case 5:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_wifi);
                break;
            case 6:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_wharf);
                break;
            case 7:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_qa);
                break;
            case 8:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_visa);
                break;
            case 9:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_order);
                break;
            case 10:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_local);
                break;
            // Type 11 uses the search suggestion "more" drawable rather than one of the link
            // icons.
            case 11:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_search_suggest_more);
                break;
            case 12:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_car);
                break;
            // Every branch sets an image, so a view bound before never keeps the icon of an
            // earlier suggestion.
            default:
                destSuggestAvatar.setImageResource(R.drawable.atom_gl_dest_suggest_link_default);
                break;
        }
    }
}
