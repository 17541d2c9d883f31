/*
 * Pairs two IndexData values, one for the user's own figures and one for the team's, with plain
 * accessors.
 */
package com.pridelix.broadband.partner.entity;

public class NewIndexInfo {
	
	//个人数据
	private IndexData personData;
	//团队数据
	private IndexData teamData;
	
	public IndexData getPersonData() {
		return personData;
	}

	public IndexData getTeamData() {
		return teamData;
	}

	public void setPersonData(IndexData personData) {
		this.personData = personData;
	}

	public void setTeamData(IndexData teamData) {
		this.teamData = teamData;
	}
}
