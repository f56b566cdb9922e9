/*
 * Lets the user pick an actor type and a trip type for a stored BkOverview record, enter an
 * average price, and save the changes to the local database. onCreate loads the record and starts
 * a BkEditCategoryDelegateDC task with this activity as its callback. onLoadFinish or onLoadFailed
 * then fills the two preference lists, falling back to the bundled asset file through loadList,
 * and only afterwards builds the grids in initPreference. Taps on grid items edit the in-memory
 * bkOverview and move the adapter's highlight. The confirm button writes the record back only if
 * it differs from the stored row.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.dao.BkOverviewDao;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.travelplan.delegate.dc.BkEditCategoryDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.BkPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class BkEditPreferenceActivity extends CmBaseActivity {


    /**
     * Starts the screen with the book id and item id as extras; FLAG_ACTIVITY_NEW_TASK lets the
     * call work from a non-activity Context such as the application context.
     */
    public static void from(Context context, int bookId, int id) {
        Intent intent = new Intent(context, BkEditPreferenceActivity.class);
        intent.putExtra("EXTRA_BOOK_ID", bookId);
        intent.putExtra("EXTRA_ID", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected BkEditCategoryDelegateDC bkEditCategoryDelegateDC;
    /**
     * In-memory copy edited by grid taps; on confirm it is compared against a freshly read row.
     */
    protected BkOverview bkOverview;
    protected GridView bkPreferenceActorGrid;
    protected GridView bkPreferenceFromGrid;
    protected PreferenceAdapter actorPreferenceAdapter;
    /**
     * Adapter for bkPreferenceFromGrid, showing bkTripTypeList.
     */
    protected PreferenceAdapter formPreferenceAdapter;
    protected EditText bkPreferenceAvgEdit;
    /**
     * loadList replaces this list rather than appending to it, so the adapters must be built after
     * loadList has run.
     */
    protected List<BkPreference> bkActorTypeList;
    protected List<BkPreference> bkTripTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_preference);
        BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
        // dbId comes from the base class; if no row matches, the activity finishes before the
        // lists or the network task are created.
        bkOverview = bkOverviewDao.findById(String.valueOf(dbId));
        if (bkOverview != null) {
            setCmNavi(bkOverview.title);
        } else {
            finish();
            return;
        }

        bkActorTypeList = new ArrayList<>();
        bkTripTypeList = new ArrayList<>();
        // The delegate reports back through onLoadFinish or onLoadFailed on this activity; the
        // grids stay empty until one of those calls initPreference.
        bkEditCategoryDelegateDC = new BkEditCategoryDelegateDC(getApplicationContext());
        bkEditCategoryDelegateDC.setNetworkDelegateInterface(this);
        bkEditCategoryDelegateDC.execute(new String[]{""});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yCmNaviRightBtn: {
                int avgPrice = 0;
                BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
                // Reads the stored row again so the comparison is against what is saved, not
                // against the edited copy.
                BkOverview e = bkOverviewDao.findById(String.valueOf(bkOverview.getId()));
                if (e != null) {
                    // Parsed with 0 passed as the default; since initPreference leaves the field
                    // blank for a price of 0, a blank field normally maps back to 0.
                    avgPrice = StringUtil.parseInt(bkPreferenceAvgEdit.getText().toString(), 0);
                    // Writes only when at least one of the three values differs. For example,
                    // picking another trip type with the same actor and price still saves, while
                    // confirming with no changes leaves localUTime as it was.
                    if (e.actorTypeId != bkOverview.actorTypeId || e.tripTypeId != bkOverview.tripTypeId || e.avgPrice != avgPrice) {
                        bkOverview.avgPrice = avgPrice;
                        bkOverview.localUTime = System.currentTimeMillis();
                        bkOverviewDao.update(bkOverview);
                    }
                }
                finish();
            }
            break;

            default: {
                int size;
                BkPreference bkPreference;
                boolean fr;

                // the grid id tag holds the item position, the plain tag whether it is already selected
                Integer actorTag = (Integer) v.getTag(bkPreferenceActorGrid.getId());
                if (actorTag == null) {
                    Integer fromTag = (Integer) v.getTag(bkPreferenceFromGrid.getId());
                    size = bkTripTypeList.size();
                    fr = (boolean) v.getTag();
                    for (int i = 0; i < size; i++) {
                        bkPreference = bkTripTypeList.get(i);
                        // A tap on the already selected item clears the choice to an empty name
                        // and id 0. Otherwise only the item whose position matches the tag is
                        // copied; for example, tag 2 takes the name and type of
                        // bkTripTypeList.get(2).
                        if (fr) {
                            bkOverview.tripType = "";
                            bkOverview.tripTypeId = 0;
                        } else if (fromTag == i) {
                            bkOverview.tripType = bkPreference.name;
                            bkOverview.tripTypeId = bkPreference.type;
                        }
                    }
                    // Setting selectedType to the new id and notifying the adapter redraws the
                    // grid so the highlight follows the choice, including no highlight after a
                    // clear.
                    formPreferenceAdapter.selectedType = bkOverview.tripTypeId;
                    formPreferenceAdapter.notifyDataSetChanged();
                } else {
                    size = bkActorTypeList.size();
                    fr = (boolean) v.getTag();
                    for (int i = 0; i < size; i++) {
                        bkPreference = bkActorTypeList.get(i);
                        if (fr) {
                            bkOverview.actorType = "";
                            bkOverview.actorTypeId = 0;
                        } else if (actorTag == i) {
                            bkOverview.actorType = bkPreference.name;
                            bkOverview.actorTypeId = bkPreference.type;
                        }
                    }
                    // Same refresh for the actor grid, using the actor id just chosen or cleared.
                    actorPreferenceAdapter.selectedType = bkOverview.actorTypeId;
                    actorPreferenceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void initPreference() {
        setCmNaviRightBtn(R.string.bkConfirmDone, 0, true, this);
        setLockUpContainerVisible(false);

        bkPreferenceActorGrid = (GridView) findViewById(R.id.bkPreferenceActorGrid);
        if (bkPreferenceActorGrid != null) {
            // The grid id is passed as the tag key that onClick reads back, along with the current
            // selected id for the first highlight.
            actorPreferenceAdapter = new PreferenceAdapter(this, bkActorTypeList, bkPreferenceActorGrid.getId(), bkOverview.actorTypeId);
            bkPreferenceActorGrid.setAdapter(actorPreferenceAdapter);
        }

        bkPreferenceFromGrid = (GridView) findViewById(R.id.bkPreferenceFromGrid);
        if (bkPreferenceFromGrid != null) {
            formPreferenceAdapter = new PreferenceAdapter(this, bkTripTypeList, bkPreferenceFromGrid.getId(), bkOverview.tripTypeId);
            bkPreferenceFromGrid.setAdapter(formPreferenceAdapter);
        }

        bkPreferenceAvgEdit = (EditText) findViewById(R.id.bkPreferenceAvgEdit);
        // A price of 0 or less is shown as an empty field.
        if (bkPreferenceAvgEdit != null && bkOverview.avgPrice > 0) {
            bkPreferenceAvgEdit.setText(String.valueOf(bkOverview.avgPrice));
        }
    }

    // Reads the bundled preference lists from the assets
    protected void loadList() {
        BufferedReader buffreader = null;
        InputStreamReader in = null;
        try {
            // Lines are joined without separators, which is enough for the JSON parsed below.
            String inputLine = "";
            in = new InputStreamReader(getResources().getAssets().open("bk-preference.txt"));
            buffreader = new BufferedReader(in);
            String dis;
            while ((dis = buffreader.readLine()) != null) {
                    inputLine += dis;
            }

            ObjectNode objectNode = JsonUtil.getMapper().readValue(inputLine, ObjectNode.class);
            if (objectNode != null) {
                ArrayNode arrayNode = (ArrayNode) objectNode.get("actorTypeList");
                int size2;
                // A missing array leaves the existing list untouched.
                if (arrayNode != null) {
                    bkActorTypeList = new ArrayList<>();
                    size2 = arrayNode.size();
                    for (int i = 0; i < size2; i++) {
                        bkActorTypeList.add(JsonUtil.toObject(arrayNode.get(i), BkPreference.class));
                    }
                }

                arrayNode = (ArrayNode) objectNode.get("tripTypeList");
                if (arrayNode != null) {
                    bkTripTypeList = new ArrayList<>();
                    size2 = arrayNode.size();
                    for (int i = 0; i < size2; i++) {
                        bkTripTypeList.add(JsonUtil.toObject(arrayNode.get(i), BkPreference.class));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close failures are ignored so that both readers get a close attempt.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (buffreader != null) {
                try {
                    buffreader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
        if (bkEditCategoryDelegateDC != null && bkEditCategoryDelegateDC.equalsTask(networkTask)) {
            bkEditCategoryDelegateDC.get(bkActorTypeList, bkTripTypeList, bkOverview);
            // If the actor list is still null or empty after the delegate call, both lists are
            // reloaded from the bundled asset.
            if (bkActorTypeList == null || bkActorTypeList.isEmpty()) {
                loadList();
            }
            initPreference();
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask networkTask) {

    }

    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {
        if (bkEditCategoryDelegateDC != null && bkEditCategoryDelegateDC.equalsTask(networkTask)) {
            // On failure the asset file is the only source for both lists.
            loadList();
            initPreference();
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask networkTask) {
        return false;
    }
}
