/*
 * Lists the preface element types that can still be inserted into a note book and inserts the
 * tapped one. onCreate leaves when the book has no overview. Otherwise it keeps, in declaration
 * order, every NotePreface type the book does not yet hold. CUSTOM also stays while the book has
 * fewer than 10 CUSTOM elements. onItemClick reads a position from the tapped view's tag and looks
 * it up in that list. addPreface inserts the chosen type at the sort slot of the element whose id
 * is dbId, shifts that element and every later one back by one, and sets result 11196 only if such
 * an element was found.
 */
package com.vallalia.travelplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.db.impl.overview.OverviewDao;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.listener.ItemClickListener;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NotePreface;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class NtPrefaceActivity extends CmBaseActivity implements ItemClickListener {

    @ViewInject(value = R.id.notePrefaceContainer)
    protected RecyclerView notePrefaceContainer; //可插入的headElement列表，RecycledView

    /**
     * Filled in onCreate; the index carried by each item view's tag points into this list.
     */
    protected List<NotePreface> notePrefaces; //notePrefaces的可选类型缓存

    public static void from(NoteMainActivity context, int id, int book) {

        Intent intent = new Intent(context, NtPrefaceActivity.class);
        intent.putExtra("EXTRA_ID", id);
        intent.putExtra("EXTRA_BOOK_ID", book);
        context.startActivityForResult(intent, 1119);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_note_preface);

        //标题
        pSetTitleBar(getString(R.string.atom_gl_noteAddPreface), false, new TitleBarItem[0]);

        //数据拉取
        OverviewDao overviewDao = new OverviewDao(getApplicationContext());
        if (overviewDao.findByBookId(book) == null) {

            onBackPressed();
        }
        else {

            NoteElementDao elementDao = new NoteElementDao(getApplicationContext());

            //清单事项过多的情况
            List<NoteElement> items = elementDao.listByType(book, NotePreface.CUSTOM.name());
            // True when there are no CUSTOM elements or fewer than 10; with 9 the CUSTOM row still
            // shows, with 10 it is dropped.
            boolean forShow = items == null || items.size() < 10; //true表示需要继续显示清单事项

            notePrefaces = new ArrayList<>();
            for (NotePreface preface : NotePreface.values()) {

                //未插入过
                NoteElement element = elementDao.findByPrefaceType(book, preface.ordinal() + 1);
                if (element == null) {

                    //显示
                    notePrefaces.add(preface);
                }
                else {

                    //继续显示添加清单按钮
                    if (forShow && NotePreface.CUSTOM.equals(preface)) {

                        notePrefaces.add(preface);
                    }
                }
            }

            //列表初始化
            notePrefaceContainer.setLayoutManager(new LinearLayoutManager(this));
            notePrefaceContainer.setAdapter(new PrefaceAdapter(this, this));
            notePrefaceContainer.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.atom_gl_divider)).build());
        }
    }

    @Override
    public void onItemClick(View view) {

        // Shows the state masker with mode 5 before inserting; addPreface closes the screen when
        // it ends.
        pShowStateMasker(5);

        // The tag must hold an Integer position into notePrefaces.
        int position = (Integer) view.getTag();

        NotePreface element = notePrefaces.get(position);
        addPreface(element, null);
    }

    /**
     * 插入序言
     *
     * @param preface 序言枚举(headElements)，而不是noteElements
     *
     * @param summary 元素信息拼接的字符串，可为null
     * */
    protected void addPreface(NotePreface preface, String summary){

        boolean isDone = false;

        //插入到当前元素的位置，其后的元素顺延
        NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());
        // Walks the elements in the order listByBook returns them; the element with id dbId and
        // every one after it get their sort raised by one.
        List<NoteElement> elements = noteElementDao.listByBook(book);
        int limit = elements == null ? 0 : elements.size();
        for(int i = 0; i < limit; i++){

            NoteElement noteElement = elements.get(i);

            if(noteElement != null){

                // Once the target is found, isDone stays true. Example: the target has sort 3, so
                // the preface is inserted with sort 3, the target moves to 4, and the next element
                // moves from 4 to 5.
                if(noteElement.getId() == dbId){

                    isDone = true;
                    noteElementDao.insertPreface(preface, book, noteElement.sort, summary);
                }

                if(isDone){

                    noteElement.sort++;
                    noteElementDao.update(noteElement);
                }
            }
        }

        // If no element has id dbId, nothing is inserted and no result is set, but the screen
        // still closes.
        if(isDone){

            setResult(11196);
        }

        onBackPressed();
    }
}
