/*
 * Base model for a point of interest in a travel plan. Subclasses supply the type-specific parts:
 * columns, type codes, hint, intro, title and type name. This class holds the shared data, such as
 * address, coordinates, images, memo, first comment and relations, filled through the setters and
 * read through the getters. release() drops the held references and passes release on to the
 * nested relation and comment objects.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import android.content.res.Resources;

import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

import java.util.List;

public abstract class AbstractTPPoi implements Releasable {

	/**
	 * Subclasses push their own display columns into the given delegate rather than returning
	 * them.
	 */
	public abstract void columns(TPPoiColumnDelegateVC delegate);

	public abstract int avtor();

	public abstract int getPoiId();

	public abstract int getPoiType();

	public abstract String hint();

	public abstract String intro();

	private String addr;

	private int	commentsCount;

	private TPDataComment firstComment;

	private int	id;

	private String imageUrl;

	/**
	 * Raw list whose element type is not fixed here; release() empties it in place before dropping
	 * the reference.
	 */
	private List images;

	/**
	 * Coordinates are stored as floats; TPElementPinned treats a zero latitude or longitude as
	 * having no position.
	 */
	private float lat;

	private float	lng;

	private String memo;

	private String recommend;

	private TPPoiRelation relations;

	private String touchUrl;

	private int type;

	public String getAddr() {
		return addr;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public TPDataComment getFirstComment() {
		return firstComment;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List getImages() {
		return images;
	}

	public float getLat() {
		return lat;
	}

	public float getLng() {
		return lng;
	}

	public String getMemo() {
		return memo;
	}

	public String getRecommend() {
		return recommend;
	}

	public TPPoiRelation getRelations() {
		return relations;
	}

	public String getTouchUrl() {
		return touchUrl;
	}

	public int getType() {
		return type;
	}

	@Override
	public void release() {
		memo = null;
		imageUrl = null;
		recommend = null;
		addr = null;
		ReleaseUtil.release(relations);
		ReleaseUtil.release(firstComment);
		this.relations = null;
		this.firstComment = null;
		CollectionUtil.clear(images);
		this.images = null;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public void setFirstComment(TPDataComment firstComment) {
		this.firstComment = firstComment;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImages(List images) {
		this.images = images;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public void setLng(float lng) {
		this.lng = lng;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public void setRelations(TPPoiRelation relations) {
		this.relations = relations;
	}

	public void setTouchUrl(String touchUrl) {
		this.touchUrl = touchUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Takes Resources so the subclass can resolve its title from string resources.
	 */
	public abstract String title(Resources resource);

	public abstract int typeName();

}
