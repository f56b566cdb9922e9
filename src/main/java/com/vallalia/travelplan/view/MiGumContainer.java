/*
 * A settings-style row with an optional avatar, a label, a value text or a switch, an arrow, and
 * top and bottom dividers. It is configured from XML attributes and can then be changed through
 * setters. The constructor inflates and injects the views, reads the gumSpace indent and applies
 * each attribute that is set from CommonViewStyleables.atom_gl_Gum. Switch changes are forwarded
 * only after setGumSwitchListener registers this row on the switch; the row then reports to the
 * GumSwitchListener. setFragmentData shows a value and stores it with PreferenceUtils.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.CommonViewStyleables;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.FlatSwitchButton;
import com.vallalia.travelplan.utils.PreferenceUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class MiGumContainer extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(id = R.id.gumAvatar) protected ImageView avatar;
    @ViewInject(id = R.id.gumTopDivider) protected ImageView topDivider;
    @ViewInject(id = R.id.gumBottomDivider) protected ImageView bottomDivider;
    @ViewInject(id = R.id.gumSurname) protected TextView surnameText;
    @ViewInject(id = R.id.gumValue) protected TextView valueText;
    @ViewInject(id = R.id.gumSwitch) protected FlatSwitchButton switchButton;
    @ViewInject(id = R.id.gumArrow) protected ImageView arrowIcon;

    protected int gumSpace = 0;
    protected GumSwitchListener switchListener;

    public MiGumContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.atom_gl_mi_gum, this);
        ViewInjector.inject(this);

        // gumSpace is the left padding that modes 2, 4 and 16 give the bottom divider, which
        // indents it.
        gumSpace = getResources().getDimensionPixelOffset(R.dimen.atom_gl_gumSpace);

        TypedArray array = context.obtainStyledAttributes(attrs, CommonViewStyleables.atom_gl_Gum);
        applyAttributes(array);
        // The array is recycled only after applyAttributes has read everything from it.
        array.recycle();
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, boolean checked) {
        if (switchListener != null) {
            // Passes this row to the listener, so one listener can tell apart several rows.
            switchListener.onCheckedChanged(this, checked);
        }
    }

    private void applyAttributes(final TypedArray array) {
        // getIndexCount counts only the attributes actually set, so unset ones leave the layout's
        // defaults in place.
        int attrCount = array.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = array.getIndex(i);
            // Cases are positions in CommonViewStyleables.atom_gl_Gum. Reordering that array changes
            // which branch handles which attribute.
            switch (attr) {
                case 0: {
                    avatar.setImageDrawable(array.getDrawable(attr));
                    // The avatar becomes visible only when a drawable attribute is given.
                    avatar.setVisibility(View.VISIBLE);
                    break;
                }
                case 1: {
                    setGumSurname(array.getString(attr));
                    break;
                }
                case 2: {
                    // The style given here is the fallback used when the attribute holds no
                    // resource id.
                    surnameText.setTextAppearance(getContext(), array.getResourceId(attr, R.style.myStyle_BlackBigText));
                    break;
                }
                case 3: {
                    valueText.setTextAppearance(getContext(), array.getResourceId(attr, R.style.myStyle_DeepGrayNormalText));
                    break;
                }
                case 5: {
                    // mode 2 shows the switch instead of the value text and arrow
                    switch (array.getInt(attr, 1)) {
                        // Any other value, including the default 1, leaves the layout's default
                        // visibility in place.
                        case 2: {
                            valueText.setVisibility(View.GONE);
                            switchButton.setVisibility(View.VISIBLE);
                            arrowIcon.setVisibility(View.GONE);
                            break;
                        }
                    }
                    break;
                }
                case 6: {
                    setGumMode(array.getInt(attr, 1));
                    break;
                }
                case 4: {
                    // No switch listener exists yet, so this initial state produces no callback.
                    switchButton.setChecked(array.getBoolean(attr, false));
                    break;
                }
            }
        }
    }

    /** 外置接口 */

    public void setGumMode(int mode) {
        // Values are matched one at a time, so combined flags such as 6 match no case and change
        // nothing. Only mode 1 restores both dividers and clears their padding; the other modes
        // only hide or indent, so their effects stay until mode 1 is applied. Modes 4 and 16 have
        // the same effect.
        switch (mode) {
            case 1: {
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                topDivider.setPadding(0, 0, 0, 0);
                bottomDivider.setPadding(0, 0, 0, 0);
                break;
            }
            case 2: {
                bottomDivider.setPadding(gumSpace, 0, 0, 0);
                break;
            }
            case 4: {
                topDivider.setVisibility(View.GONE);
                bottomDivider.setPadding(gumSpace, 0, 0, 0);
                break;
            }
            case 8: {
                topDivider.setVisibility(View.GONE);
                break;
            }
            case 16: {
                topDivider.setVisibility(GONE);
                bottomDivider.setPadding(gumSpace, 0, 0, 0);
                break;
            }
            case 32: {
                topDivider.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) bottomDivider.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, -1);
                break;
            }
        }
    }

    public void setGumSurname(String value) {
        surnameText.setText(value);
    }

    public void setGumValue(String value) {
        valueText.setText(value);
    }

    public void setGumSwitchListener(GumSwitchListener listener) {
        this.switchListener = listener;
        // This row is registered on the switch only now, so onCheckedChanged fires only after a
        // listener exists. Calling again replaces the listener.
        this.switchButton.setOnCheckedChangeListener(this);
    }

    public void setGumSwitchChecked(boolean checked) {
        this.switchButton.setChecked(checked);
    }

    /** Shows the value picked from a filter's list and keeps it under the filter's key. */
    public void setFragmentData(String key, String[] values, int position) {
        // position must index into values; for example, values {"A", "B"} with position 1 shows
        // "B" and stores "B" under key.
        setGumValue(values[position]);
        PreferenceUtils.putString(getContext(), key, values[position]);
    }

    public final TextView getValueText() {
        return valueText;
    }
}
