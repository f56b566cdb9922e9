/*
 * Edits one profile field, chosen by the "field" extra: 0 for nickname, 1 for signature, 2 for
 * gender. onCreate finishes at once when no stored user exists; otherwise it shows only the
 * matching container and fills it from UserInfo. Tapping a gender option only changes
 * currentGender and redraws the check marks. Tapping commit posts the chosen field through
 * HttpMethods.USER(); the nickname first passes through NickNameFilter and NickNameUpdateFunc, and
 * each request runs through RxSchedulers' transformer before a per-field subscriber handles the
 * result.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.view.CmCounterEditView;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

public class MiUserEditActivity extends CmBaseActivity {

    @ViewInject(R.id.miInfoEditSignatureContainer)
    protected ViewGroup miInfoEditSignatureContainer;
    @ViewInject(R.id.miInfoEditSignature)
    protected CmCounterEditView miInfoEditSignature;
    @ViewInject(R.id.miInfoEditNickContainer)
    protected ViewGroup miInfoEditNickContainer;
    @ViewInject(R.id.miInfoEditNick)
    protected EditText miInfoEditNick;
    @ViewInject(R.id.miInfoEditGenderContainer)
    protected ViewGroup miInfoEditGenderContainer;
    @ViewInject(R.id.miInfoEditGenderMale)
    protected TextView miInfoEditGenderMale;
    @ViewInject(R.id.miInfoEditGenderFemale)
    protected TextView miInfoEditGenderFemale;
    @ViewInject(R.id.miInfoEditGenderUnknown)
    protected TextView miInfoEditGenderUnknown;
    @ViewInject(R.id.miInfoEditCommit)
    protected TextView miInfoEditCommit;
    /**
     * Loaded once in onCreate; a gender commit writes currentGender into this object.
     */
    protected UserInfo userInfo;
    /**
     * 1 is male, 2 is female and 0 is unknown, matching both the click handlers and
     * updateGenderView.
     */
    private int currentGender;
    /**
     * Values outside 0 to 2 leave every container as the layout declares it and make commit do
     * nothing.
     */
    private int editFieldType;

    /**
     * Request code 22 lets the calling activity's onActivityResult recognise this screen.
     */
    public static void from(CmBaseActivity from, int editFieldType) {
        Intent intent = new Intent(from, MiUserEditActivity.class);
        intent.putExtra("field", editFieldType);
        from.startActivityForResult(intent, 22);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());

        // Finishes before setContentView, so none of the injected views are touched on this
        // branch.
        if (userInfo == null) {
            finish();
        } else {
            setContentView(R.layout.mi_myinfo_edit);

            miInfoEditGenderFemale.setOnClickListener(this);
            miInfoEditGenderMale.setOnClickListener(this);
            miInfoEditGenderUnknown.setOnClickListener(this);
            miInfoEditCommit.setOnClickListener(this);

            editFieldType = getIntentIntValue("field");

            // 0: nickname, 1: signature, 2: gender
            switch (editFieldType) {
                case 0:
                    miInfoEditSignatureContainer.setVisibility(View.GONE);
                    miInfoEditNickContainer.setVisibility(View.VISIBLE);
                    miInfoEditGenderContainer.setVisibility(View.GONE);
                    pSetTitleBar(this.getString(R.string.miUserNick), false);
                    break;
                case 1:
                    miInfoEditSignatureContainer.setVisibility(View.VISIBLE);
                    miInfoEditNickContainer.setVisibility(View.GONE);
                    miInfoEditGenderContainer.setVisibility(View.GONE);
                    pSetTitleBar(this.getString(R.string.miSignature), false);
                    break;
                case 2:
                    miInfoEditSignatureContainer.setVisibility(View.GONE);
                    miInfoEditNickContainer.setVisibility(View.GONE);
                    miInfoEditGenderContainer.setVisibility(View.VISIBLE);
                    pSetTitleBar(this.getString(R.string.miGender), false);
                    break;
            }

            // Caps the signature at 200 characters and hands the counter TextView to the edit view
            // to show the count.
            miInfoEditSignature.setMaxLength(200);

            miInfoEditSignature.setUpdateMemoInputTextCounter((TextView) findViewById(R.id.miInfoEditSignatureCounter));

            // Starts with the account name when no nickname is set.
            miInfoEditNick.setText(TextUtils.isEmpty(userInfo.nickName) ? userInfo.userName : userInfo.nickName);
            miInfoEditSignature.setText(userInfo.signature);
            // Kept as a local copy, so taps change only this value and the user object is
            // untouched until commit.
            currentGender = userInfo.gender;
            updateGenderView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miInfoEditGenderMale:
                currentGender = 1;
                updateGenderView();
                break;

            case R.id.miInfoEditGenderFemale:
                currentGender = 2;
                updateGenderView();
                break;

            case R.id.miInfoEditGenderUnknown:
                currentGender = 0;
                updateGenderView();
                break;

            case R.id.miInfoEditCommit:
                switch (editFieldType) {
                    case 0:
                        final String nickName = AppInstallChecker.getInputText(miInfoEditNick);
                        // just emits the typed text, NickNameFilter can drop it before any request
                        // is made, NickNameUpdateFunc turns it into a request Observable, and
                        // compose applies the shared schedulers before NickUpdateSubscriber
                        // receives the outcome.
                        Observable
                                .just(nickName)
                                .filter(new NickNameFilter(this))
                                .flatMap(new NickNameUpdateFunc(this))
                                .compose(RxSchedulers.getSchedulerTransformer())
                                .subscribe(new NickUpdateSubscriber(this));
                        break;
                    case 1:
                        final String signature = AppInstallChecker.getInputText(miInfoEditSignature);
                        // The signature is sent with the stored session key.
                        HttpMethods.USER().postUserUpdateSignature(signature, userInfo.sessionKey)
                                .compose(RxSchedulers.getSchedulerTransformer())
                                .subscribe(new SignatureUpdateSubscriber(this));
                        break;
                    case 2:
                        UserInfoManager.getInstance().saveUserInfo(MiUserEditActivity.this, userInfo);
                        userInfo.gender = currentGender;
                        // The request sends the chosen gender along with the user's name, mobile,
                        // email and session key.
                        HttpMethods.USER().postUserUpdateGender(currentGender, userInfo.userName, userInfo.mobile, userInfo.email, userInfo.sessionKey)
                                .compose(RxSchedulers.getSchedulerTransformer())
                                .subscribe(new GenderUpdateSubscriber(this));
                        break;
                }
                break;
        }
    }

    /**
     * Accepts 2 to 30 characters drawn from digits, ASCII letters, CJK ideographs U+4E00–U+9FA5,
     * underscore and hyphen. matches() tests the whole string, so "ab" passes while "a" and "a b"
     * fail.
     */
    protected boolean checkNickName(String nickName) {
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z\u4e00-\u9fa5_-]{2,30}$");
        Matcher matcher = pattern.matcher(nickName);
        return matcher.matches();
    }

    /**
     * Puts the check drawable on the right of exactly one option and clears it from the other two;
     * any value other than 1 or 2 marks unknown.
     */
    protected void updateGenderView() {
        switch (currentGender) {
            case 1:
                miInfoEditGenderMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gender_selected, 0);
                miInfoEditGenderFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                miInfoEditGenderUnknown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 2:
                miInfoEditGenderMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                miInfoEditGenderFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gender_selected, 0);
                miInfoEditGenderUnknown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 0:
            default:
                miInfoEditGenderMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                miInfoEditGenderFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                miInfoEditGenderUnknown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gender_selected, 0);
                break;
        }
    }


}
