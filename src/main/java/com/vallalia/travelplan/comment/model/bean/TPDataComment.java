/*
 * Holds one comment record: its author, its text, a parent id, the POI, element, book and place it
 * refers to, and counts. It also implements ITPOwner as a container of child TPDataComment items
 * kept in an internal list. That list exists only after create() or setList(); before then add
 * returns false, get returns null and size returns 0. release clears the String fields but keeps
 * ids, times and the list.
 */
package com.vallalia.travelplan.comment.model.bean;

import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TPDataComment implements ITPOwner, Serializable {
	private int id;

	private String userId;

	private String userName;

	private String userImage;

	private String poiName;

	private String bookTitle;

	private String elementName;

	private String cityName;

	private String provinceName;

	private String regionName;

	private String coutryName;

	private String clientType;

	/**
	 * Passed to DisplayUtil.isFavorite to decide whether the POI screen enables favouriting.
	 */
	private String ownerId;

	/**
	 * On a reply row, a non-empty value is inserted into the reply-to text.
	 */
	private String ownerName;

	private String ownerImage;

	private String comment;

	private String sourceComment;

	/**
	 * The reply delegate shows 0 as plain text, while any other value may get the owner-name
	 * prefix.
	 */
	private int parentId;

	/**
	 * When 0, the adapter opens the element given by elementId and elementType instead of the POI.
	 */
	private int poiId;

	/**
	 * Passed unchanged to the delegate's setCommentDate.
	 */
	private long addTime;

	private int elementId;

	/**
	 * A positive value selects the element label for the type name and overrides poiType.
	 */
	private int elementType;

	private int bookId;

	private int poiType;

	private int cityId;

	private int provinceId;

	private int regionId;

	private int countryId;

	private String mainAuthorId;

	private String mainOwnerId;

	private int replyCount;

	private int subType;

	/** 内部使用变量 **/
	private List list;

	@Override
	public boolean add(ITPOwner pData) {
		// The cast means any ITPOwner that is not a TPDataComment throws ClassCastException. With
		// no list present, nothing is stored and false is returned.
		return list == null ? false : list.add((TPDataComment) pData);
	}

	@Override
	public void create() {
		// Each call replaces any existing list with an empty one, dropping earlier children.
		list = new ArrayList();
	}

	@Override
	public TPDataComment get(int pIndex) {
		// Returns null when CollectionUtil reports the index out of range.
		return CollectionUtil.isOutOfRange(list, pIndex) ? null
				: (TPDataComment) list.get(pIndex);
	}

	public long getAddTime() {
		return addTime;
	}

	public int getBookId() {
		return bookId;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public int getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getClientType() {
		return clientType;
	}

	public String getComment() {
		return comment;
	}

	public int getCountryId() {
		return countryId;
	}

	public String getCoutryName() {
		return coutryName;
	}

	public int getElementId() {
		return elementId;
	}

	public String getElementName() {
		return elementName;
	}

	public int getElementType() {
		return elementType;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns the field itself, so changes made through it show up in add, get and size.
	 */
	public List getList() {
		return list;
	}

	public String getMainAuthorId() {
		return mainAuthorId;
	}

	public String getMainOwnerId() {
		return mainOwnerId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getOwnerImage() {
		return ownerImage;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public int getParentId() {
		return parentId;
	}

	public int getPoiId() {
		return poiId;
	}

	public String getPoiName() {
		return poiName;
	}

	public int getPoiType() {
		return poiType;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public int getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public String getSourceComment() {
		return sourceComment;
	}

	public int getSubType() {
		return subType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public void release() {
		// Numeric fields and the child list are left as they are, so size and get still work after
		// release.
		userId = null;
		userName = null;
		userImage = null;
		poiName = null;
		bookTitle = null;
		elementName = null;
		cityName = null;
		provinceName = null;
		regionName = null;
		coutryName = null;
		clientType = null;
		ownerId = null;
		ownerName = null;
		ownerImage = null;
		comment = null;
		sourceComment = null;
		mainAuthorId = null;
		mainOwnerId = null;
	}

	public void setAddTime(long pAddTime) {
		addTime = pAddTime;
	}

	public void setBookId(int pBookId) {
		bookId = pBookId;
	}

	public void setBookTitle(String pBookTitle) {
		bookTitle = pBookTitle;
	}

	public void setCityId(int pCityId) {
		cityId = pCityId;
	}

	public void setCityName(String pCityName) {
		cityName = pCityName;
	}

	public void setClientType(String pClientType) {
		clientType = pClientType;
	}

	public void setComment(String pComment) {
		comment = pComment;
	}

	public void setCountryId(int pCountryId) {
		countryId = pCountryId;
	}

	public void setCoutryName(String pCoutryName) {
		coutryName = pCoutryName;
	}

	public void setElementId(int pElementId) {
		elementId = pElementId;
	}

	public void setElementName(String pElementName) {
		elementName = pElementName;
	}

	public void setElementType(int pElementType) {
		elementType = pElementType;
	}

	public void setId(int pId) {
		id = pId;
	}

	public void setList(List pList) {
		// Adopts the given list directly; passing null returns the record to the no-list state.
		list = pList;
	}

	public void setMainAuthorId(String pMainAuthorId) {
		mainAuthorId = pMainAuthorId;
	}

	public void setMainOwnerId(String pMainOwnerId) {
		mainOwnerId = pMainOwnerId;
	}

	public void setOwnerId(String pOwnerId) {
		ownerId = pOwnerId;
	}

	public void setOwnerImage(String pOwnerImage) {
		ownerImage = pOwnerImage;
	}

	public void setOwnerName(String pOwnerName) {
		ownerName = pOwnerName;
	}

	public void setParentId(int pParentId) {
		parentId = pParentId;
	}

	public void setPoiId(int pPoiId) {
		poiId = pPoiId;
	}

	public void setPoiName(String pPoiName) {
		poiName = pPoiName;
	}

	public void setPoiType(int pPoiType) {
		poiType = pPoiType;
	}

	public void setProvinceId(int pProvinceId) {
		provinceId = pProvinceId;
	}

	public void setProvinceName(String pProvinceName) {
		provinceName = pProvinceName;
	}

	public void setRegionId(int pRegionId) {
		regionId = pRegionId;
	}

	public void setRegionName(String pRegionName) {
		regionName = pRegionName;
	}

	public void setReplyCount(int pReplyCount) {
		replyCount = pReplyCount;
	}

	public void setSourceComment(String pSourceComment) {
		sourceComment = pSourceComment;
	}

	public void setSubType(int pSubType) {
		subType = pSubType;
	}

	public void setUserId(String pUserId) {
		userId = pUserId;
	}

	public void setUserImage(String pUserImage) {
		userImage = pUserImage;
	}

	public void setUserName(String pUserName) {
		userName = pUserName;
	}

	@Override
	public int size() {
		// Returns 0 when no list was created or set.
		return list == null ? 0 : list.size();
	}

}
