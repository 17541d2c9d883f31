/*
 * Holds summary counts of appointments: overall cancelled and finished totals plus a per-user
 * breakdown kept as a list of inner items. The class has only getters and setters. Nothing ties
 * the totals to the per-item numbers, so nothing checks that they agree.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class AppointmentAnalysis {

	private int totalCancel;
	private int totalFinishNum;
	/**
	 * Stays null until setAnalysisResultList is called, so callers should check it before
	 * iterating.
	 */
	private List<AppointmentAnalysisItem> analysisResultList;

	public List<AppointmentAnalysisItem> getAnalysisResultList() {
		return analysisResultList;
	}

	public int getTotalCancel() {
		return totalCancel;
	}

	public int getTotalFinishNum() {
		return totalFinishNum;
	}

	public void setAnalysisResultList(List<AppointmentAnalysisItem> analysisResultList) {
		this.analysisResultList = analysisResultList;
	}

	public void setTotalCancel(int totalCancel) {
		this.totalCancel = totalCancel;
	}

	public void setTotalFinishNum(int totalFinishNum) {
		this.totalFinishNum = totalFinishNum;
	}

	/**
	 * As a non-static inner class, each item holds a reference to an enclosing
	 * AppointmentAnalysis. It can only be created through one, as in outer.new
	 * AppointmentAnalysisItem().
	 */
	public class AppointmentAnalysisItem {
		private long userId;
		private String userName;
		// 等待确认
		private int waitConfirmNum;
		private int cancelNum;
		private int confirmNum;
		/* 已完成 */private int finishNum;
		private int timeOutNum;

		public int getCancelNum() {
			return cancelNum;
		}

		public int getConfirmNum() {
			return confirmNum;
		}

		public int getFinishNum() {
			return finishNum;
		}

		public int getTimeOutNum() {
			return timeOutNum;
		}

		public long getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public int getWaitConfirmNum() {
			return waitConfirmNum;
		}

		public void setCancelNum(int cancelNum) {
			this.cancelNum = cancelNum;
		}

		public void setConfirmNum(int confirmNum) {
			this.confirmNum = confirmNum;
		}

		public void setFinishNum(int finishNum) {
			this.finishNum = finishNum;
		}

		public void setTimeOutNum(int timeOutNum) {
			this.timeOutNum = timeOutNum;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setWaitConfirmNum(int waitConfirmNum) {
			this.waitConfirmNum = waitConfirmNum;
		}
	}
}
