/*
 * Groups a collection id with three picture strings (front, back and user) in a Serializable bean
 * that only stores and returns what its setters receive.
 */
package com.pridelix.broadband.partner.entity;

import java.io.Serializable;

public class LocalPicCollectInfo implements Serializable{
	
	private String collectId;
	
	private String frontPic;
	
	private String backPic;
	
	private String userPic;

	
	public String getBackPic() {
		return backPic;
	}

	public String getCollectId() {
		return collectId;
	}

	public String getFrontPic() {
		return frontPic;
	}


	public String getUserPic() {
		return userPic;
	}

	public void setBackPic(String backPic) {
		this.backPic = backPic;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public void setFrontPic(String frontPic) {
		this.frontPic = frontPic;
	}

	
	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
	

}
