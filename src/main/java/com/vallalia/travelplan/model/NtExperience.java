/*
 * A result with an experience's type, id, name, special and memo text, the id and name of its
 * book, and a list of memos.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class NtExperience extends BaseResult {

  private static final long serialVersionUID = 7101021538944295529L;

  public int type;
  public int id;
  public String name;
  public String special;
  public String memo;
  public int bookId;
  public String bookName;
  public List<NtMemo> memoList;

}
