/*
 * Fills card group 2 with article entries: each article of the result is parsed into a card entity
 * and drawn by the shared rows. A tap takes the base path, going to the shortcut handler when one
 * is set and otherwise opening the entry's link.
 */
package com.vallalia.travelplan.dest.control.controller;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.network.api.result.RecommendArticleResult;

import java.util.ArrayList;
import java.util.List;

public class ArticleController extends CardController<ArticleController> {

    public ArticleController(DtBaseActivity activity) {
        super(activity, 2);
    }

    public void setData(RecommendArticleResult result) {
        List<DtRecommendCardEntity> entities = new ArrayList<>();
        if (result != null && result.getList() != null) {
            for (RecommendArticleResult.ArticleBean item : result.getList()) {
                entities.add(new DtRecommendCardEntity().parseByArticleResult(item));
            }
        }
        showEntities(entities);
    }
}
