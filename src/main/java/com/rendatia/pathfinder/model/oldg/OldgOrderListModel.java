/*
 * Plain bean for one consult order shown in a list: the doctor, when the order was made, and three
 * separate status strings for payment, handling and refund. Nothing here ties the statuses
 * together; each is set on its own.
 */
package com.rendatia.pathfinder.model.oldg;

/**
 * An online-consult order (data.page of getOrders): who, when, and its pay, deal and refund state.
 */
public class OldgOrderListModel {

	private String orderId;
	private String doctorName;
	private String department;
	/**
	 * createTime is kept as text exactly as given; it is not parsed into a date here.
	 */
	private String createTime;
	private String payStatus;
	private String dealStatus;
	private String refundStatus;
	/**
	 * A primitive, so it reads false until set, including when the source leaves it out.
	 */
	private boolean evaluate;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public boolean isEvaluate() {
		return evaluate;
	}

	public void setEvaluate(boolean evaluate) {
		this.evaluate = evaluate;
	}

}
