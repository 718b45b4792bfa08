/*
 * Holds one photo's details and a page of its comments, as AtlasInfoParse builds them from a mode
 * 8.2 reply; Constants.mAtlasInfo can hold one shared instance.
 */
package com.zalrorix.biztwitter_package151.entity.channel.atlas;

import com.zalrorix.biztwitter_package151.entity.interaction.comment.Comment;
import java.util.Vector;

/**
 * 照片详情及其评论
 */
public class AtlasInfo {
	private String photo_Id;
	private String photo_Path;
	private String photo_content;
	/**
	 * Copied as-is from the reply's page_flag text; it is null when the reply has no such tag.
	 */
	private String page_Flag;
	/**
	 * Created empty and never replaced; AtlasInfoParse appends through getVectorComment in the
	 * order the comment items appear in the reply.
	 */
	private Vector<Comment> vectorComment = new Vector<Comment>(3);

	public String getPhoto_Id() {
		return photo_Id;
	}

	public void setPhoto_Id(String photo_Id) {
		this.photo_Id = photo_Id;
	}

	public String getPhoto_Path() {
		return photo_Path;
	}

	public void setPhoto_Path(String photo_Path) {
		this.photo_Path = photo_Path;
	}

	public String getPhoto_content() {
		return photo_content;
	}

	public void setPhoto_content(String photo_content) {
		this.photo_content = photo_content;
	}

	public String getPage_Flag() {
		return page_Flag;
	}

	public void setPage_Flag(String page_Flag) {
		this.page_Flag = page_Flag;
	}

	public Vector<Comment> getVectorComment() {
		return vectorComment;
	}
}
